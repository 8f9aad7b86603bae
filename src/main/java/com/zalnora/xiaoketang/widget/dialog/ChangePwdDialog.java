/*
 * Collects a new password twice and submits it as the last step of the verification-code flow that
 * CommonDialog starts. The constructor builds the dialog, sizes its views from the AppConfig
 * screen ratios and routes every button to onClick. onClick checks the two fields and then calls
 * editPwd, which posts the stored public key and token together with both entries. On success this
 * dialog closes itself and also the CommonDialog that opened it, which in turn closes its
 * SettingDialog, so the whole chain disappears at once. On failure only a toast is shown and the
 * dialog stays open.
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
import com.zalnora.xiaoketang.service.ApiClient;
import com.zalnora.xiaoketang.service.ApiService;
import com.zalnora.xiaoketang.service.Result;
import com.zalnora.xiaoketang.service.ResultTransformer;
import com.zalnora.xiaoketang.util.ViewUtil;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.SPUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;
import me.goldze.mvvmhabit.http.ResponseThrowable;

import org.json.JSONObject;

@SuppressLint("CheckResult")
public class ChangePwdDialog implements View.OnClickListener {

    private static final String TAG = "ChangePwdDialog";
    private Dialog dialog;
    private Activity mActivity;
    /**
     * Parent dialog. Calling dismiss2 on it closes both it and its SettingDialog; the clear button
     * and a successful save both use this.
     */
    private CommonDialog commonDialog;
    private final EditText editText1, editText2;
    /**
     * Supplies the lifecycle provider that the request binds to, so a response that arrives after
     * that lifecycle ends is not delivered.
     */
    private HXBaseViewModel viewModel;


    public ChangePwdDialog(Activity activity, CommonDialog commonDialog, HXBaseViewModel viewModel) {
        mActivity = activity;
        this.commonDialog = commonDialog;
        this.viewModel = viewModel;
        dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(R.layout.dialog_change_pwd);
        // Touching outside leaves the dialog open, but the back key can still cancel it unless
        // showWay is called.
        dialog.setCanceledOnTouchOutside(false);
        RelativeLayout changePwdLayout = dialog.findViewById(R.id.change_password_layout);
        float heightRatio = AppConfig.getInstance().heightRatio;
        float widthRatio = AppConfig.getInstance().widthRatio;
        // Sizes are scaled from the AppConfig ratios so the dialog keeps the same proportions on
        // different screens.
        ViewUtil.getInstance().setViewHeightAndWidth(changePwdLayout, widthRatio * 75, heightRatio * 40);

        RelativeLayout titleLayout = dialog.findViewById(R.id.dialog_title_layout);
        TextView title = dialog.findViewById(R.id.title);
        ImageView backImg = dialog.findViewById(R.id.back_img);
        ImageView clear = dialog.findViewById(R.id.clear);
        editText1 = dialog.findViewById(R.id.editText1);
        editText2 = dialog.findViewById(R.id.editText2);
        Button save = dialog.findViewById(R.id.save);

        ViewUtil.getInstance().setViewHeightAndWidth(titleLayout, widthRatio * 8, heightRatio * 30);
        ViewUtil.getInstance().setViewHeightAndWidth(editText1, widthRatio * 8, heightRatio * 30);
        ViewUtil.getInstance().setViewHeightAndWidth(editText2, widthRatio * 8, heightRatio * 30);
        ViewUtil.getInstance().setViewHeightAndWidth(save, widthRatio * 7, heightRatio * 18);
        backImg.setOnClickListener(this);
        clear.setOnClickListener(this);
        save.setOnClickListener(this);

        // Centers the window, lets it wrap the scaled content and applies the shared enter and
        // exit animation style. CommonDialog uses the same window settings.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.rightFadeInOutAnimations);
    }

    /**
     * Also blocks the back key, so the dialog can only be closed through its own buttons.
     */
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

    @Override
    public void onClick(View v) {
        // The forced show is undone at once by the hide that follows, so every click ends with the
        // keyboard hidden, whichever button was pressed.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText1, InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(editText1.getWindowToken(), 0);
        // Back closes only this dialog and returns to CommonDialog, whose fields still hold the
        // phone and code.
        if (v.getId() == R.id.back_img) {
            dismiss();
        } else if (v.getId() == R.id.clear) {
            // Clear closes the whole chain: first CommonDialog and its SettingDialog through
            // dismiss2, then this dialog.
            commonDialog.dismiss2();
            dismiss();
        } else if (v.getId() == R.id.save) {
            String pwd = editText1.getText().toString();
            String con_pwd = editText2.getText().toString();
            // Checks run in order: first field empty, second field empty, then a mismatch. For
            // example, "abc" and "abd" pass both emptiness checks and get the mismatch toast, with
            // no request sent. No length or content rules apply.
            if (pwd.isEmpty()) {
                ToastUtils.showShort("请输入新密码！");
                return;
            }
            if (con_pwd.isEmpty()) {
                ToastUtils.showShort("请再次输入新密码！");
                return;
            }
            if (pwd.equals(con_pwd)) {
                editPwd();
            } else {
                ToastUtils.showShort("两次输入的密码不一致！");
            }
        }

    }

    /**
     * Reads the fields again instead of taking them as parameters. onClick only calls this after
     * confirming the two entries match.
     */
    public void editPwd() {
        String key = SPUtils.getInstance().getString("com.zalnora.xiaoketang.key");
        String token = SPUtils.getInstance().getString("com.zalnora.xiaoketang.token");
        Map<String, Object> all = new HashMap<>();
        all.put("public_key", key);
        Map<String, String> param = new HashMap<>();
        param.put("token", token);
        param.put("pwd", editText1.getText().toString());
        param.put("con_pwd", editText2.getText().toString());
        // The body has two entries: public_key as a plain string, and param as a JSONObject
        // holding token, pwd and con_pwd.
        all.put("param", new JSONObject(param));
        // The request runs on an IO thread and is delivered on the main thread, which the
        // callbacks need because they touch dialogs and show toasts.
        ApiClient.getInstance().create(ApiService.class)
                .editPassword(all)
                .compose(RxUtils.bindToLifecycle(viewModel.getLifecycleProvider()))
                .compose(RxUtils.ioMainScheduler())
                .compose(ResultTransformer.create())
                .subscribe(new Consumer<Result<String>>() {
                    @Override
                    public void accept(Result<String> stringResult) {
                        // The success payload is not read; any successful result closes the whole
                        // chain.
                        commonDialog.dismiss2();
                        dismiss();
                    }
                }, new Consumer<ResponseThrowable>() {
                    @Override
                    public void accept(ResponseThrowable throwable) {
                        // On failure the dialog stays open so the user can retry. The server
                        // message is appended after the fixed prefix.
                        String message = "修改密码失败:" + throwable.message;
                        ToastUtils.showShort(message);
                    }
                });
    }


}
