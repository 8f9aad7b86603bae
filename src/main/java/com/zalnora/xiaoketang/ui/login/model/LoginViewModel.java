/*
 * Drives the login screen: bound fields hold the phone, code and password inputs and the
 * visibility of the password and code layouts, while commands check input and start network calls.
 * Each request goes through ApiClient and ApiService, is bound to the lifecycle provider, runs on
 * the I/O scheduler with results on the main thread, and is unwrapped by ResultTransformer. A
 * public key is fetched, cached in SPUtils with its fetch time, and sent with each login and code
 * request. When login is pressed before any key exists, pendingKeyLogin is set and the key
 * callback carries on with the login. attach must run before a login completes or an update result
 * arrives, since onLoginSuccess uses the repository and checkUpdate hands the activity to
 * UpdatePrompt.
 */
package com.zalnora.xiaoketang.ui.login.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.view.View;

import com.zalnora.xiaoketang.base.HXBaseViewModel;
import com.zalnora.xiaoketang.entity.LoginEntity;
import com.zalnora.xiaoketang.entity.UpdatesEntity;
import com.zalnora.xiaoketang.core.LoginRepository;
import com.zalnora.xiaoketang.service.ApiClient;
import com.zalnora.xiaoketang.service.ApiService;
import com.zalnora.xiaoketang.service.Result;
import com.zalnora.xiaoketang.service.ResultTransformer;
import com.zalnora.xiaoketang.ui.home.MainActivity;
import com.zalnora.xiaoketang.update.UpdatePrompt;
import com.zalnora.xiaoketang.util.DateUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import me.goldze.mvvmhabit.base.AppManager;
import me.goldze.mvvmhabit.binding.command.BindingAction;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.http.ResponseThrowable;
import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.SPUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

import org.json.JSONObject;

/**
 * Subscriptions below discard their Disposable; each request chain is bound to the view model's
 * lifecycle provider instead.
 */
@SuppressLint("CheckResult")
public class LoginViewModel extends HXBaseViewModel {

    public ObservableField<String> phone = new ObservableField<>("");
    public ObservableField<String> verifyCode = new ObservableField<>("");
    public ObservableField<String> password = new ObservableField<>("");

    /**
     * The screen starts in password mode, with the password layout visible and the code layout
     * gone; switchModeCommand changes these three fields together.
     */
    public ObservableField<String> loginModeText = new ObservableField<>("密码登录");
    public ObservableInt passwordLayoutVisibility = new ObservableInt(View.VISIBLE);
    public ObservableInt codeLayoutVisibility = new ObservableInt(View.GONE);

    /**
     * Label and enabled state of the get-code control, driven by the countdown in sendVerifyCode.
     */
    public ObservableField<String> getCodeText = new ObservableField<>("获取验证码");
    public ObservableBoolean getCodeEnabled = new ObservableBoolean(true);

    /**
     * Both fields are set only through attach and are null until it runs.
     */
    private LoginRepository loginRepository;
    private Activity activity;
    /**
     * Set by loginCommand when no key is stored, and read in fetchPublicKey's success callback to
     * carry straight on into a login.
     */
    private boolean pendingKeyLogin = false;       // 获取key后自动登录
    /**
     * Becomes true only after sendVerifyCode succeeds; loginWithSmsCode will not run until then.
     */
    private boolean codeRequested = false;         // 是否已获取验证码

    public LoginViewModel(Application application) {
        super(application);
        passwordLayoutVisibility.set(View.VISIBLE);
        codeLayoutVisibility.set(View.GONE);
        loginModeText.set("密码登录");

        // 恢复手机号
        String savedPhone = SPUtils.getInstance().getString("com.zalnora.xiaoketang.phone");
        // Only a non-empty stored phone replaces the initial value, so the number saved by the
        // last successful login is filled in again.
        if (!savedPhone.isEmpty()) {
            phone.set(savedPhone);
        }
    }

    public void attach(Activity activity, LoginRepository repository) {
        this.activity = activity;
        this.loginRepository = repository;
    }

    /** 同意协议后：获取公钥并检查更新 */
    public void onTreatyAccepted() {
        // The key fetch and the update check run independently, and neither waits for the other.
        fetchPublicKey();
        checkUpdate();
    }

    /** 切换登录模式 */
    public BindingCommand switchModeCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            // The current mode is judged from codeLayoutVisibility alone: GONE means password
            // mode, so this branch switches to code mode.
            if (codeLayoutVisibility.get() == View.GONE) {
                passwordLayoutVisibility.set(View.GONE);
                codeLayoutVisibility.set(View.VISIBLE);
                loginModeText.set("验证码登录");
            } else {
                passwordLayoutVisibility.set(View.VISIBLE);
                codeLayoutVisibility.set(View.GONE);
                loginModeText.set("密码登录");
            }
        }
    });

    /** 登录按钮：如果未获取key先获取，然后自动登录 */
    public BindingCommand loginCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            if (phone.get().isEmpty()) {
                ToastUtils.showShort("请输入手机号！");
                return;
            }
            // With no stored key, the login is not sent from here; it continues in
            // fetchPublicKey's success callback once the key arrives.
            if (SPUtils.getInstance().getString("com.zalnora.xiaoketang.key").isEmpty()) {
                // 未获取key，先获取再自动登录
                pendingKeyLogin = true;
                fetchPublicKey();
            } else {
                // A GONE code layout leads to loginWithSmsCode, otherwise to loginWithPassword;
                // fetchPublicKey's callback repeats this same branch, so the two must stay in
                // step.
                if (codeLayoutVisibility.get() == View.GONE) {
                    loginWithSmsCode();
                } else {
                    loginWithPassword();
                }
            }
        }
    });

    /** 校验手机号后获取验证码 */
    public BindingCommand nextCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            String p = phone.get();
            if (p.isEmpty()) {
                ToastUtils.showShort("请输入手机号！");
                return;
            }
            // Only the length is checked, so any 11-character input goes on to sendVerifyCode.
            if (p.length() != 11) {
                ToastUtils.showShort("请输入正确的手机号！");
                return;
            }
            sendVerifyCode();
        }
    });

    /**
     * 获取公钥
     */
    public void fetchPublicKey() {
        // The cached key is reused while it is non-empty and DateUtil reports its stored fetch
        // time as not expired; otherwise a new key is requested.
        int keyTime = SPUtils.getInstance().getInt("com.zalnora.xiaoketang.key.time");
        if (!SPUtils.getInstance().getString("com.zalnora.xiaoketang.key").isEmpty()
                && !DateUtil.getInstance().isExpired(keyTime)) {
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("app_id", 1);
        ApiClient.getInstance()
                .create(ApiService.class)
                .getPublicKey(param)
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.ioMainScheduler())
                .compose(ResultTransformer.create())
                .subscribe(new Consumer<Result<String>>() {
                    @Override
                    public void accept(Result<String> result) {
                        // The key and its fetch time in seconds are stored together, so the next
                        // fetchPublicKey call can judge expiry.
                        SPUtils.getInstance().put("com.zalnora.xiaoketang.key", result.getData());
                        SPUtils.getInstance().put("com.zalnora.xiaoketang.key.time", DateUtil.getInstance().getCurrentTimeSeconds());

                        // 如果是点登录按钮触发的获取key，自动登录
                        if (pendingKeyLogin) {
                            if (codeLayoutVisibility.get() == View.GONE) {
                                loginWithSmsCode();
                            } else {
                                loginWithPassword();
                            }
                        }
                    }
                }, new Consumer<ResponseThrowable>() {
                    @Override
                    public void accept(ResponseThrowable t) {
                        // A failed fetch only shows the message, and any pending login is not
                        // attempted.
                        ToastUtils.showShort(t.message);
                    }
                });
    }

    /**
     * 密码登录
     */
    public void loginWithPassword() {
        // An empty password stops here with a toast before showDialog, so no request is made.
        if (password.get().isEmpty()) {
            ToastUtils.showShort("请输入密码！");
            dismissDialog();
            return;
        }
        showDialog();

        // The request body places the credentials as a JSON object under "param", next to the
        // cached public key.
        String key = SPUtils.getInstance().getString("com.zalnora.xiaoketang.key");
        Map<String, Object> param = new HashMap<>();
        param.put("public_key", key);
        Map<String, Object> bizParam = new HashMap<>();
        bizParam.put("login_name", phone.get());
        bizParam.put("password", password.get());
        param.put("param", new JSONObject(bizParam));

        ApiClient.getInstance()
                .create(ApiService.class)
                .loginAsPwd(param)
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.ioMainScheduler())
                .compose(ResultTransformer.create())
                .subscribe(new Consumer<Result<LoginEntity>>() {
                    @Override
                    public void accept(Result<LoginEntity> result) {
                        // On success the dialog stays open until the repository callback in
                        // onLoginSuccess closes it.
                        onLoginSuccess(result.getData());
                    }
                }, new Consumer<ResponseThrowable>() {
                    @Override
                    public void accept(ResponseThrowable t) {
                        // On error the dialog opened above is closed and the server message is
                        // shown.
                        dismissDialog();
                        ToastUtils.showShort(t.message);
                    }
                });
    }

    /**
     * 验证码登录
     */
    public void loginWithSmsCode() {
        // Code login is allowed only after sendVerifyCode has succeeded in this view model.
        if (!codeRequested) {
            ToastUtils.showShort("请先获取验证码！");
            dismissDialog();
            return;
        }
        showDialog();

        String key = SPUtils.getInstance().getString("com.zalnora.xiaoketang.key");
        Map<String, Object> param = new HashMap<>();
        param.put("public_key", key);
        Map<String, Object> bizParam = new HashMap<>();
        // Uses the same envelope as the password login, with phone and code as the inner fields.
        bizParam.put("phone", phone.get());
        bizParam.put("code", verifyCode.get());
        param.put("param", new JSONObject(bizParam));

        ApiClient.getInstance()
                .create(ApiService.class)
                .loginAsSms(param)
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.ioMainScheduler())
                .compose(ResultTransformer.create())
                .subscribe(new Consumer<Result<LoginEntity>>() {
                    @Override
                    public void accept(Result<LoginEntity> result) {
                        onLoginSuccess(result.getData());
                    }
                }, new Consumer<ResponseThrowable>() {
                    @Override
                    public void accept(ResponseThrowable t) {
                        dismissDialog();
                        ToastUtils.showShort(t.message);
                    }
                });
    }

    /**
     * 登录成功处理（密码/验证码共用）
     */
    private void onLoginSuccess(LoginEntity loginEntity) {
        String account = phone.get();
        // Passes the phone and the returned token to the repository; preferences are written and
        // navigation happens only when it reports success.
        loginRepository.login(account, loginEntity.getToken(), new LoginRepository.LoginCallback() {
            @Override
            public void onSuccess(Object data) {
                dismissDialog();
                // Token, phone and name are saved; the saved phone is what the constructor
                // restores next time.
                SPUtils.getInstance().put("com.zalnora.xiaoketang.token", loginEntity.getToken());
                SPUtils.getInstance().put("com.zalnora.xiaoketang.phone", phone.get());
                SPUtils.getInstance().put("com.zalnora.xiaoketang.user_name", loginEntity.getName());
                dismissDialog();
                startActivity(MainActivity.class);
                AppManager.getAppManager().finishActivity(MainActivity.class);
            }

            @Override
            public void onError(String message, int code, String description) {
                dismissDialog();
                // Code 6208 gets its own fixed toast; every other error shows the description.
                if (code == 6208) {
                    ToastUtils.showShort("已挤掉在线设备");
                } else {
                    ToastUtils.showShort(description);
                }
            }
        });
    }

    /** 检查更新 */
    public void checkUpdate(){
        Map<String, Object> param = new HashMap<>();
        param.put("app_id", 1);
        // The installed package's versionName is sent; "1.0.0" only if it cannot be read.
        String appVersion = "1.0.0";
        try {
            // Reads the versionName of this app's own package; on NameNotFoundException the
            // default set above is sent.
            appVersion = getApplication().getPackageManager().getPackageInfo(getApplication().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        param.put("app_version", appVersion);
        ApiClient.getInstance().create(ApiService.class)
                .getUpdates(param)
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.ioMainScheduler())
                .compose(ResultTransformer.create())
                .subscribe(new Consumer<Result<UpdatesEntity>>() {
                    @Override
                    public void accept(Result<UpdatesEntity> result) {
                        String s = "检查更新最低版本：" + result.getData().getMin_version();
                        UpdatesEntity data = result.getData();
                        // Builds an UpdatePrompt from the attached activity and the returned data;
                        // nothing else is done with the result.
                        new UpdatePrompt(activity, data);
                    }
                },new Consumer<ResponseThrowable>() {
                    @Override
                    public void accept(ResponseThrowable t) {
                        // A failed check only shows a toast and does not stop the login flow.
                        dismissDialog();
                        ToastUtils.showShort(t.message);
                    }
                });
    }

    /** 发送验证码 */
    public void sendVerifyCode() {
        // Sends whatever key is cached; nextCommand does not fetch a key first.
        String key = SPUtils.getInstance().getString("com.zalnora.xiaoketang.key");
        Map<String, Object> param = new HashMap<>();
        param.put("public_key", key);
        Map<String, Object> bizParam = new HashMap<>();
        bizParam.put("phone", phone.get());
        param.put("param", new JSONObject(bizParam));
        ApiClient.getInstance()
                .create(ApiService.class)
                .getLoginCode(param)
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.ioMainScheduler())
                .compose(ResultTransformer.create())
                .subscribe(new Consumer<Result<String>>() {
                    @Override
                    public void accept(Result<String> result) {
                        ToastUtils.showShort("获取验证码成功");
                        // Marks a code as requested and disables the control before the countdown
                        // starts.
                        codeRequested = true;
                        getCodeEnabled.set(false);
                        // 启动60s倒计时
                        io.reactivex.Flowable.intervalRange(1L, 61L, 0L, 1L, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnNext(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long t) {
                                        // intervalRange emits 1 through 61, the first at once and
                                        // then one per second, so the label runs from 61-1 = "60s"
                                        // down to 61-61 = "0s" across 61 ticks.
                                        getCodeText.set((61L - t) + "s");
                                    }
                                })
                                .doOnComplete(new Action() {
                                    @Override
                                    public void run() {
                                        // Restores the original label and enables the control
                                        // again once the countdown completes.
                                        getCodeText.set("获取验证码");
                                        getCodeEnabled.set(true);
                                    }
                                }).subscribe();
                    }
                }, new Consumer<ResponseThrowable>() {
                    @Override
                    public void accept(ResponseThrowable t) {
                        // On failure the control stays enabled and codeRequested is unchanged, so
                        // the user can try again.
                        dismissDialog();
                        ToastUtils.showShort(t.message);
                    }
                });
    }
}
