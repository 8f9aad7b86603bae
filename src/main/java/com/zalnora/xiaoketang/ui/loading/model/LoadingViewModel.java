/*
 * Chooses the first screen after the splash. checkAuthAndEnter reuses the stored public key when
 * it is non-empty and not expired; otherwise it requests a key with app_id 1 and stores it
 * together with the current time in seconds. navigateNext waits 200 ms, then opens LoginActivity
 * or MainActivity depending on whether a token is stored, and calls finish. A failed key request
 * still navigates, so startup goes on without a fresh key.
 */
package com.zalnora.xiaoketang.ui.loading.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Application;
import android.content.Intent;

import com.zalnora.xiaoketang.base.HXBaseViewModel;
import com.zalnora.xiaoketang.service.ApiClient;
import com.zalnora.xiaoketang.service.ApiService;
import com.zalnora.xiaoketang.service.Result;
import com.zalnora.xiaoketang.service.ResultTransformer;
import com.zalnora.xiaoketang.ui.home.MainActivity;
import com.zalnora.xiaoketang.ui.login.LoginActivity;
import com.zalnora.xiaoketang.util.DateUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.SPUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;
import me.goldze.mvvmhabit.http.ResponseThrowable;

@SuppressLint("CheckResult")
public class LoadingViewModel extends HXBaseViewModel {

    public LoadingViewModel(Application application) {
        super(application);
    }

    private void navigateNext(Activity context) {
        // The empty string only triggers the delayed callback; the delay is bound to the given
        // activity's lifecycle and the callback then runs through RxUtils.ioMainScheduler.
        Observable.just("")
                .delay(200L, TimeUnit.MILLISECONDS)
                .compose(RxUtils.bindToLifecycle(context))
                .compose(RxUtils.ioMainScheduler())
                .subscribe(
                        new Consumer<Object>() {
                            @Override
                            public void accept(Object o) {
                                Intent mainIntent;
                                ActivityOptions options;
                                //获取到公钥后跳转
                                boolean isLogin = !SPUtils.getInstance().getString("com.zalnora.xiaoketang.token").isEmpty();
                                // Both branches build the same transition options; only the target
                                // activity differs.
                                if (!isLogin) {
                                    mainIntent = new Intent(context, LoginActivity.class);
                                    options = ActivityOptions.makeSceneTransitionAnimation(context);
                                } else {
                                    mainIntent = new Intent(context, MainActivity.class);
                                    options = ActivityOptions.makeSceneTransitionAnimation(context);
                                }
                                context.startActivity(mainIntent, options.toBundle());
                                // Passing 0, 0 turns off the default window animation for this
                                // switch.
                                context.overridePendingTransition(0, 0);
                                // This resolves to the view model's inherited finish, since
                                // Consumer has no such method.
                                finish();
                            }
                        });
    }

    public void checkAuthAndEnter(final Activity context) {
        // This is the seconds value written together with the key on a successful request.
        int keyTime = SPUtils.getInstance().getInt("com.zalnora.xiaoketang.key.time");
        if (!SPUtils.getInstance().getString("com.zalnora.xiaoketang.key").isEmpty() &&
                !DateUtil.getInstance().isExpired(keyTime)) {
            //key不为空且未过期时直接跳转
            navigateNext(context);
        } else {
            Map<String, Object> param = new HashMap<>();
            param.put("app_id", 1);
            ApiClient.getInstance().create(ApiService.class)
                    .getPublicKey(param)
                    .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                    .compose(RxUtils.ioMainScheduler())
                    .compose(ResultTransformer.create()).subscribe(
                    new Consumer<Result<String>>() {
                        @Override
                        public void accept(Result<String> responseThrowable) {
                            String strMessage = "获取公钥成功 key：" + responseThrowable.getData();
                            // Error code 1007 only shows a toast: no key is stored and
                            // navigateNext is not called, so the splash stays open.
                            if (responseThrowable.getErrorCode() == 1007) {
                                ToastUtils.showShort("数据异常，请稍后再试");
                            } else {
                                // The key and its time are saved together so the next launch's
                                // expiry check measures from this moment.
                                SPUtils.getInstance().put("com.zalnora.xiaoketang.key", responseThrowable.getData());
                                SPUtils.getInstance().put("com.zalnora.xiaoketang.key.time", DateUtil.getInstance().getCurrentTimeSeconds());
                                navigateNext(context);
                            }
                        }
                    },
                    new Consumer<ResponseThrowable>() {
                        @Override
                        public void accept(ResponseThrowable responseThrowable) {
                            // Errors show the server message and then navigate anyway.
                            ToastUtils.showShort(responseThrowable.message);
                            navigateNext(context);
                        }
                    }
            );
        }
    }
}
