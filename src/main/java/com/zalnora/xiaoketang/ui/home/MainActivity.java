/*
 * Home screen. It sets an immersive full-screen bar and hands itself to MainViewModel, which loads
 * the user name, the current month's schedule and the course cards. It also starts a translation
 * animation on homeYunView and sizes the button icons from AppConfig. The back key goes through
 * DoubleClickExitHelper, and the activity stays registered with AppManager until onDestroy.
 */
package com.zalnora.xiaoketang.ui.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;

import com.gyf.barlibrary.ImmersionBar;
import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.binding.HomeLayoutBinding2;
import com.zalnora.xiaoketang.app.AppConfig;
import com.zalnora.xiaoketang.base.HXBaseActivity;
import com.zalnora.xiaoketang.ui.home.model.MainViewModel;
import com.zalnora.xiaoketang.util.DoubleClickExitHelper;
import com.zalnora.xiaoketang.util.ViewUtil;

import me.goldze.mvvmhabit.base.AppManager;

public class MainActivity extends HXBaseActivity<HomeLayoutBinding2,MainViewModel> {
    private DoubleClickExitHelper keyHandler;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_main;
    }

    @Override
    @SuppressLint("CheckResult")
    public void initData() {
        //使用沉浸式
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.fullScreen(true);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();

        keyHandler = new DoubleClickExitHelper(this);
        AppManager.getAppManager().addActivity(this);
        // init must run first because it stores this activity, which the view model's schedule
        // callback and setting dialog later use.
        viewModel.init(this);
        viewModel.loadCourses();
        ViewUtil.getInstance().setViewWidth(binding.homeYunView,ViewUtil.dpToPx(this,2138.0F));
        // The fourth animation argument is 1920 times the screen width, divided by 60. With a
        // width of 1080 that is 2,073,600 / 60 = 34,560.
        long screeWidth = 1920 * ViewUtil.getInstance().getScreenWidth(this);
        ViewUtil.getInstance().startTranslationAnimation(this, binding.homeYunView,
                ViewUtil.dpToPx(this,2138.0F), screeWidth/60);

        adjustViewSizes();
    }

    /**
     * Sizes the five button icons as squares six times the configured height unit.
     */
    private void adjustViewSizes() {
        //高
        float height = AppConfig.getInstance().height;
        ViewUtil.getInstance().setViewHeightAndWidth(binding.settingImg,height*6,height*6);
        ViewUtil.getInstance().setViewHeightAndWidth(binding.refreshImg,height*6,height*6);
        ViewUtil.getInstance().setViewHeightAndWidth(binding.detectionImg,height*6,height*6);
        ViewUtil.getInstance().setViewHeightAndWidth(binding.classScheduleImg,height*6,height*6);
        ViewUtil.getInstance().setViewHeightAndWidth(binding.historyReplayImg,height*6,height*6);
    }

    @Override
    public int getBindingVariable() {
        return 1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        binding.rootLayout.setBackground(null);
        AppManager.getAppManager().removeActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is delegated; the helper's return value decides whether the press is
        // consumed.
        return keyCode == KeyEvent.KEYCODE_BACK ? keyHandler.onKeyDown(keyCode,event) : super.onKeyDown(keyCode, event);
    }
}
