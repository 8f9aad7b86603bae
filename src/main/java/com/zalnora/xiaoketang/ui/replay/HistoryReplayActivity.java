/*
 * Hosts the history-replay screen, with four ReplayFragment pages for today, the last 7 days, the
 * last 30 days and all, held in a ViewPager and tied to a tab navigation bar. initData sets up the
 * immersive status bar and registers the activity with AppManager. It then stores itself in
 * activity before setupTabs, which passes that reference to the navigation layout. onDestroy
 * removes the status bar setup and the AppManager entry.
 */
package com.zalnora.xiaoketang.ui.replay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.gyf.barlibrary.ImmersionBar;
import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.app.AppConfig;
import com.zalnora.xiaoketang.base.HXBaseActivity;
import com.zalnora.xiaoketang.binding.HistoryReplayBaseBinding;
import com.zalnora.xiaoketang.ui.replay.adapter.ViewPagerAdapter;
import com.zalnora.xiaoketang.ui.replay.model.HistoryReplayModel;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.base.AppManager;

public class HistoryReplayActivity extends HXBaseActivity<HistoryReplayBaseBinding, HistoryReplayModel> {


    private Activity activity;


    @Override
    public int getBindingVariable() {
        return 1;
    }


    /**
     * 设置顶部菜单
     */
    private void setupTabs() {

        FragmentManager fragmentManager = getSupportFragmentManager();

        List<Fragment> fragments = new ArrayList<>();

        // Titles match the fragments below by index, and each fragment's argument becomes the
        // search value of its list request.
        String[] titles = new String[]{"今天", "最近7天", "最近30天", "全部"};

        fragments.add(new ReplayFragment("d"));
        fragments.add(new ReplayFragment("w"));
        fragments.add(new ReplayFragment("m"));
        fragments.add(new ReplayFragment(""));

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(fragmentManager, fragments);

        binding.viewPager.setAdapter(viewPagerAdapter);
        // The limit equals the page count, 4, so every page stays loaded and switching tabs does
        // not rebuild a page.
        binding.viewPager.setOffscreenPageLimit(fragments.size());


        binding.navigationLayout.getLayoutParams().width = (int) (AppConfig.getInstance().widthUnit * 35);


        // In the last argument the cast applies to widthUnit alone, so widthUnit is truncated
        // before it is multiplied: a widthUnit of 10.8 gives 10 * 4 = 40.
        binding.navigationLayout.setViewPager(activity, titles, binding.viewPager, R.color.text_blue2,
                R.color.text_blue2, 14, 14, 0, true,
                R.color.white, 0f, 0, 0f, (int) AppConfig.getInstance().widthUnit * 4);

        binding.navigationLayout.setBgLine(activity, 0, R.color.transparent);

        binding.navigationLayout.setNavLine(activity, 0, R.color.white);


    }

    @SuppressLint("CheckResult")
    @Override
    public void initData() {

        //使用沉浸式状态栏
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.fullScreen(true);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();

        AppManager.getAppManager().addActivity(this);

        // This must be assigned before setupTabs, which hands the field to the navigation layout.
        activity = this;

        setupTabs();

    }


    /**
     * 注入Layout布局
     */
    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_history_replay;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //移除沉浸式状态栏
        ImmersionBar.with(this).destroy();

        AppManager.getAppManager().removeActivity(this);
    }
}
