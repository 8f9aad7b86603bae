/*
 * Sets up the login screen: goes full screen, registers with AppManager and asks for camera, audio
 * and storage permissions. Once the user answers, it creates the app directories if the
 * permissions were granted and then checks for the user agreement. The agreement flag lives in the
 * "isFirst" SharedPreferences file. When the flag is already true, the view model is told directly
 * through onTreatyAccepted; otherwise a TreatyDialog is shown and TreatyCloseListener handles the
 * result.
 */
package com.zalnora.xiaoketang.ui.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.gyf.barlibrary.ImmersionBar;
import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.binding.LoginBaseBinding;
import com.zalnora.xiaoketang.app.AppConfig;
import com.zalnora.xiaoketang.base.HXBaseActivity;
import com.zalnora.xiaoketang.ui.login.model.LoginViewModel;
import com.zalnora.xiaoketang.util.DirectoryUtil;
import com.zalnora.xiaoketang.widget.dialog.TreatyDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;
import me.goldze.mvvmhabit.base.AppManager;
import me.goldze.mvvmhabit.utils.ToastUtils;

@SuppressLint("CheckResult")
public class LoginActivity extends HXBaseActivity<LoginBaseBinding, LoginViewModel> {
    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_login;
    }

    @Override
    public void initData() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.fullScreen(true);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
        // Added here and removed in onDestroy, so AppManager tracks this screen only while it
        // exists.
        AppManager.getAppManager().addActivity(this);
        initDialog();
        //请求摄像机录音读写权限
        new RxPermissions(this)
                .request(Manifest.permission.CAMERA, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(
                        new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {
                                // RxPermissions emits true here only when every requested
                                // permission is granted.
                                if (aBoolean) {
                                    DirectoryUtil.createDirectory(AppConfig.getInstance().rootDir);
                                    DirectoryUtil.createDirectory(AppConfig.getInstance().cacheDir);
                                    DirectoryUtil.createDirectory(AppConfig.getInstance().cacheDir);
                                } else {
                                    ToastUtils.showLong("未授权权限，部分功能不能使用");
                                }
                                // The agreement check follows the permission answer whether or not
                                // the permissions were granted.
                                showTreatyDialog();
                            }
                        });
        viewModel.attach(this, RoomManager);
    }

    @SuppressLint("ApplySharedPref")
    private void showTreatyDialog() {
        SharedPreferences preferences = getSharedPreferences("isFirst", MODE_PRIVATE);
        // The default is false, so a fresh install shows the dialog; the key turns true only after
        // the user confirms in TreatyCloseListener.
        boolean isFrist = preferences.getBoolean("com.zalnora.xiaoketang.isFirst", false);
        if (!isFrist) {
            final TreatyDialog treatyDialog = new TreatyDialog(this);
            // The listener gets the preferences to save the flag and this dialog so it can be
            // reopened later.
            treatyDialog.setCloseCallback(new TreatyCloseListener(this, preferences, treatyDialog));
            treatyDialog.show();
        } else {
            viewModel.onTreatyAccepted();
        }
    }

    @Override
    public int getBindingVariable() {
        return 1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        binding.loginLayout.setBackground(null);
        AppManager.getAppManager().removeActivity(this);
    }
}
