/*
 * Plays one recorded lesson full screen. initParam reads the record_file extra that
 * ReplayItemModel puts in the bundle. initData then gives that value to the player view as its URL
 * and registers this activity as the player's callback. The player's return button finishes the
 * activity, and onDestroy resets the player before it removes the status bar setup and the
 * AppManager entry.
 */
package com.zalnora.xiaoketang.ui.replay;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.gyf.barlibrary.ImmersionBar;
import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.base.HXBaseActivity;
import com.zalnora.xiaoketang.binding.PlayerLayoutBinding;
import com.zalnora.xiaoketang.ui.replay.model.ReplayViewModel;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;

import me.goldze.mvvmhabit.base.AppManager;

public class ReplayActivity extends HXBaseActivity<PlayerLayoutBinding, ReplayViewModel> implements SuperPlayerView.OnSuperPlayerViewCallback {

    private String recordFile;

    @Override
    public void initParam() {
        Bundle extras = this.getIntent().getExtras();
        // Without extras, recordFile stays null, and the player model receives that null as its
        // URL.
        if (extras != null) {
            recordFile = extras.getString("record_file");
        }
    }

    @Override
    public int getBindingVariable() {
        return 1;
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

        SuperPlayerModel model = new SuperPlayerModel();
        model.url = recordFile;
        binding.playerView.playWithModel(model);

        binding.playerView.requestPlayMode();

        // This lets onClickReturnBtn below receive the player's return click.
        binding.playerView.setPlayerViewCallback(this);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_replay;
    }

    @Override
    public void onClickReturnBtn() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        binding.playerView.resetPlayer();

        //移除沉浸式状态栏
        ImmersionBar.with(this).destroy();

        AppManager.getAppManager().removeActivity(this);
    }
}
