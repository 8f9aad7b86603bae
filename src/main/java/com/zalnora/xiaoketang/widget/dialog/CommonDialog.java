/*
 * One dialog class with two modes, chosen by type. Type 1 edits the user's name; any other value
 * starts a password change by checking a verification code sent to the phone. The constructor
 * fills the phone field from stored preferences and sets the title, hint, visible buttons and save
 * label for the mode. In name mode, save calls editName. In code mode, the user first taps get
 * code, which starts a countdown and calls getCode; save then calls next and checkCode, which
 * opens ChangePwdDialog on a match. The isGetCode flag links these steps, and dismiss2 lets
 * callbacks and the child dialog close this dialog together with its SettingDialog.
 */
package com.zalnora.xiaoketang.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.app.AppConfig;
import com.zalnora.xiaoketang.base.HXBaseViewModel;
import com.zalnora.xiaoketang.entity.RxBusEntity;
import com.zalnora.xiaoketang.service.ApiClient;
import com.zalnora.xiaoketang.service.ApiService;
import com.zalnora.xiaoketang.service.Result;
import com.zalnora.xiaoketang.service.ResultTransformer;
import com.zalnora.xiaoketang.util.ViewUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.goldze.mvvmhabit.bus.RxBus;
import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.SPUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;
import me.goldze.mvvmhabit.http.ResponseThrowable;

import org.json.JSONObject;

@SuppressLint("CheckResult")
public class CommonDialog implements View.OnClickListener {

    private static final String TAG = "CommonDialog";
    private Dialog dialog;
    /**
     * Mode switch: 1 means name editing, and any other value means the verification-code step.
     */
    private int type;
    private Activity mActivity;
    private final EditText editText1, editText2;
    private final Button get_verification_code;
    private HXBaseViewModel viewModel;
    /**
     * Closed together with this dialog by dismiss2 and by the clear button.
     */
    private SettingDialog settingDialog;
    /**
     * Stays false until a getCode request succeeds, and next refuses to check a code before then.
     * It is never reset, so after one success, later checks with the same instance are allowed.
     */
    private boolean isGetCode = false;

    public CommonDialog(Activity activity, int type, SettingDialog settingDialog,HXBaseViewModel viewModel) {
        mActivity = activity;
        this.type = type;
        this.settingDialog = settingDialog;
        this.viewModel = viewModel;
        dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(R.layout.dialog_common);
        dialog.setCanceledOnTouchOutside(false);
        RelativeLayout commonLayout = dialog.findViewById(R.id.common_layout);
        float heightRatio = AppConfig.getInstance().heightRatio;
        float widthRatio = AppConfig.getInstance().widthRatio;
        ViewUtil.getInstance().setViewHeightAndWidth(commonLayout, widthRatio * 75, heightRatio * 40);
        RelativeLayout titleLayout = dialog.findViewById(R.id.common_dialog_title_layout);
        TextView title = dialog.findViewById(R.id.title);
        ImageView backImg = dialog.findViewById(R.id.back_img);
        ImageView clear = dialog.findViewById(R.id.clear);
        editText1 = dialog.findViewById(R.id.editText1);
        get_verification_code = dialog.findViewById(R.id.get_verification_code);
        RelativeLayout layout2 = dialog.findViewById(R.id.edit2_layout);
        ImageView clear2 = dialog.findViewById(R.id.edit2_clear);
        editText2 = dialog.findViewById(R.id.editText2);
        Button save = dialog.findViewById(R.id.save);

        ViewUtil.getInstance().setViewHeightAndWidth(titleLayout, widthRatio * 8, heightRatio * 30);
        ViewUtil.getInstance().setViewHeightAndWidth(editText1, widthRatio * 8, heightRatio * 30);
        ViewUtil.getInstance().setViewHeightAndWidth(layout2, widthRatio * 8, heightRatio * 30);
        ViewUtil.getInstance().setViewHeightAndWidth(get_verification_code, widthRatio * 5, heightRatio * 8);
        ViewUtil.getInstance().setViewHeightAndWidth(save, widthRatio * 7, heightRatio * 18);
        backImg.setOnClickListener(this);
        clear.setOnClickListener(this);
        get_verification_code.setOnClickListener(this);
        clear2.setOnClickListener(this);
        save.setOnClickListener(this);

        // The phone field is prefilled in both modes. Save later rejects it unless it has exactly
        // 11 characters.
        editText1.setText(SPUtils.getInstance().getString("com.zalnora.xiaoketang.phone"));

        // In type 1 the get-code button is hidden, the field clear icon is shown and the second
        // field holds the stored name. Otherwise the code button is shown, the clear icon is
        // hidden, the second field is left for the code and save is labelled next.
        if (type == 1) {
            title.setText(mActivity.getResources().getString(R.string.mine_info));
            get_verification_code.setVisibility(View.GONE);
            clear2.setVisibility(View.VISIBLE);
            editText2.setHint(mActivity.getResources().getString(R.string.name_hint));
            save.setText(mActivity.getResources().getString(R.string.save));
            editText2.setText(SPUtils.getInstance().getString("com.zalnora.xiaoketang.user_name"));
        } else {
            title.setText(mActivity.getResources().getString(R.string.change_password));
            get_verification_code.setVisibility(View.VISIBLE);
            clear2.setVisibility(View.GONE);
            editText2.setHint(mActivity.getResources().getString(R.string.code_hint));
            save.setText(mActivity.getResources().getString(R.string.next));
        }

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.rightFadeInOutAnimations);
    }

    public void showWay() {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void hide() {
        if (dialog != null) {
            dialog.hide();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Closes this dialog and its SettingDialog. It runs after a name save succeeds and from
     * ChangePwdDialog, so the settings chain closes in one step.
     */
    public void dismiss2() {
        if (dialog != null) {
            dialog.dismiss();
            settingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Same keyboard handling as ChangePwdDialog: every click ends with the keyboard hidden.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText1, InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(editText1.getWindowToken(), 0);
        if (v.getId() == R.id.back_img) {
            dismiss();
        } else if (v.getId() == R.id.clear) {
            // Closes SettingDialog and then this dialog, which has the same result as dismiss2.
            settingDialog.dismiss();
            dismiss();
        } else if (v.getId() == R.id.get_verification_code) {
            getVerificationCode();
        } else if (v.getId() == R.id.edit2_clear) {
            // The edit2_clear icon is only visible in name mode, so this empties the name field.
            editText2.setText("");
        } else if (v.getId() == R.id.save) {
            // The phone is checked in both modes. For example, a 10-character entry shows a toast
            // and stops before editName or next runs.
            String phone = editText1.getText().toString();
            if (phone.isEmpty()) {
                ToastUtils.showShort("请输入手机号！");
                return;
            }
            if (phone.length() != 11) {
                ToastUtils.showShort("请输入正确的手机号！");
                return;
            }
            if (type == 1) {
                editName();
            } else {
                next();
            }
        }
    }

    /**
     * An empty name, or one equal to the stored name, shows a toast and sends nothing. The
     * comparison is exact, so a name that differs only in case or spacing is still sent.
     */
    public void editName() {
        String name = editText2.getText().toString();
        String old_name = SPUtils.getInstance().getString("com.zalnora.xiaoketang.user_name");
        if (name.isEmpty()) {
            ToastUtils.showShort("姓名为空！");
            return;
        }
        if (old_name.equals(name)) {
            ToastUtils.showShort("姓名未修改！");
            return;
        }
        String key = SPUtils.getInstance().getString("com.zalnora.xiaoketang.key");
        String token = SPUtils.getInstance().getString("com.zalnora.xiaoketang.token");
        Map<String, Object> all = new HashMap<>();
        all.put("public_key", key);
        Map<String, String> param = new HashMap<>();
        param.put("token", token);
        param.put("st_name", name);
        // Same body shape as the other requests: public_key plus a JSONObject param, here holding
        // token and st_name.
        all.put("param", new JSONObject(param));
        ApiClient.getInstance().create(ApiService.class)
                .editName(all)
                .compose(RxUtils.bindToLifecycle(viewModel.getLifecycleProvider()))
                .compose(RxUtils.ioMainScheduler())
                .compose(ResultTransformer.create())
                .subscribe(new Consumer<Result<String>>() {
                    @Override
                    public void accept(Result<String> stringResult) {
                        // The new name is stored before the RxBus event is posted, so the stored
                        // value already matches when the event goes out. The chain is then closed.
                        SPUtils.getInstance().put("com.zalnora.xiaoketang.user_name", name);
                        RxBus.getInstance().post(new RxBusEntity("com.zalnora.xiaoketang.edit_name"));
                        dismiss2();
                    }
                }, new Consumer<ResponseThrowable>() {
                    @Override
                    public void accept(ResponseThrowable throwable) {
                        String message = "修改姓名失败:" + throwable.message;
                        ToastUtils.showShort(message);
                    }
                });
    }

    /**
     * Starts the countdown and the request together. The countdown does not wait on the request,
     * so the button stays disabled for the full interval even if the request fails.
     */
    public void getVerificationCode() {
        // 61 秒倒计时，结束后恢复按钮
        io.reactivex.Flowable
                .intervalRange(1, 10 * 6 + 1, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Disabling the button on every tick, including the immediate first one,
                        // blocks repeated taps during the countdown.
                        get_verification_code.setEnabled(false);
                        get_verification_code.setText(60 - (aLong - 1) + "s");
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        get_verification_code.setText("获取验证码");
                        get_verification_code.setEnabled(true);
                    }
                })
                .subscribe();

        getCode();
    }

    /**
     * Sends only the public key and the phone, with no token. The phone is read from the field at
     * the time of the call.
     */
    public void getCode() {
        String key = SPUtils.getInstance().getString("com.zalnora.xiaoketang.key");
        Map<String, Object> all = new HashMap<>();
        all.put("public_key", key);
        Map<String, String> param = new HashMap<>();
        param.put("phone", editText1.getText().toString());
        all.put("param", new JSONObject(param));
        ApiClient.getInstance().create(ApiService.class)
                .getLoginCode(all)
                .compose(RxUtils.bindToLifecycle(viewModel.getLifecycleProvider()))
                .compose(RxUtils.ioMainScheduler())
                .compose(ResultTransformer.create())
                .subscribe(new Consumer<Result<String>>() {
                    @Override
                    public void accept(Result<String> stringResult) {
                        // Only a success unlocks next. A failed request leaves isGetCode unchanged
                        // and shows a toast.
                        isGetCode = true;
                    }
                }, new Consumer<ResponseThrowable>() {
                    @Override
                    public void accept(ResponseThrowable throwable) {
                        String message = "获取验证码失败:" + throwable.message;
                        ToastUtils.showShort(message);
                    }
                });
    }


    /**
     * isGetCode is checked before the code field, so if no code was requested, the get-code-first
     * toast appears even when the field is empty.
     */
    public void next() {
        String code = editText2.getText().toString();
        if (!isGetCode) {
            ToastUtils.showShort("请先获取验证码");
            return;
        }
        if (code.isEmpty()) {
            ToastUtils.showShort("请输入验证码");
            return;
        }
        checkCode(code);
    }

    /**
     * The phone is read from the field again, so it can differ from the number the code was sent
     * to if the field was edited in between.
     */
    public void checkCode(String code) {
        String key = SPUtils.getInstance().getString("com.zalnora.xiaoketang.key");
        Map<String, Object> all = new HashMap<>();
        all.put("public_key", key);
        Map<String, String> param = new HashMap<>();
        param.put("phone", editText1.getText().toString());
        param.put("code", code);
        all.put("param", new JSONObject(param));
        ApiClient.getInstance().create(ApiService.class)
                .checkCode(all)
                .compose(RxUtils.bindToLifecycle(viewModel.getLifecycleProvider()))
                .compose(RxUtils.ioMainScheduler())
                .compose(ResultTransformer.create())
                .subscribe(new Consumer<Result<Integer>>() {
                    @Override
                    public void accept(Result<Integer> result) {
                        // Data 1 means the code matched: ChangePwdDialog opens on top and receives
                        // this dialog so it can close the chain later. Any other value only shows
                        // a toast and keeps this dialog open.
                        if (result.getData() == 1) {
                            new ChangePwdDialog(mActivity, CommonDialog.this,viewModel).show();
                        } else {
                            ToastUtils.showShort("验证码错误");
                        }
                    }
                }, new Consumer<ResponseThrowable>() {
                    @Override
                    public void accept(ResponseThrowable throwable) {
                        // Unlike the other error handlers in this class, this one shows the server
                        // message alone, without a prefix.
                        ToastUtils.showShort(throwable.message);
                    }
                });
    }

}
