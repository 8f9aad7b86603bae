package com.zalnora.xiaoketang.app;

import android.app.Application;

import com.zalnora.xiaoketang.core.LoginRepository;

import me.goldze.mvvmhabit.utils.Utils;

/**
 * Sets up what the code reads statically before any screen starts, and owns the one classroom
 * manager.
 */
public class HXApplication extends Application {
    private LoginRepository loginRepository;

    @Override
    public void onCreate() {
        super.onCreate();
        // Utils and AppConfig are set up before the repository is built and any screen starts,
        // since both are read statically later.
        Utils.init(this);
        AppConfig.getInstance().init(this);
        loginRepository = new LoginRepository(this);
    }

    public LoginRepository getLoginRepository() {
        return loginRepository;
    }
}
