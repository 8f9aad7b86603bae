/*
 * Splash screen: restores the screen size from SPUtils, or caches it on the first run, then goes
 * full screen, draws the start image as the background and hands off to
 * LoadingViewModel.checkAuthAndEnter.
 */
package com.zalnora.xiaoketang.ui.loading;

import android.os.Bundle;

import com.gyf.barlibrary.ImmersionBar;
import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.binding.RootLayoutBaseBinding;
import com.zalnora.xiaoketang.app.AppConfig;
import com.zalnora.xiaoketang.base.HXBaseActivity;
import com.zalnora.xiaoketang.ui.loading.model.LoadingViewModel;
import com.zalnora.xiaoketang.util.ViewUtil;

import me.goldze.mvvmhabit.utils.SPUtils;

public class LoadingActivity extends HXBaseActivity<RootLayoutBaseBinding, LoadingViewModel> {

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_loading;
    }

    @Override
    public void initData() {
        // init runs before the size checks because the else branches save whatever AppConfig holds
        // after it.
        AppConfig.getInstance().init(this);
        float screenWidth = SPUtils.getInstance().getFloat("width");
        float screenHeight = SPUtils.getInstance().getFloat("height");
        // A stored value above zero overrides AppConfig; otherwise the current AppConfig value is
        // saved for later launches.
        if (screenWidth > 0) {
            AppConfig.getInstance().screenWidth = screenWidth;
        } else {
            SPUtils.getInstance().put("width", AppConfig.getInstance().screenWidth);
        }
        if (screenHeight > 0) {
            AppConfig.getInstance().screenHeight = screenHeight;
        } else {
            SPUtils.getInstance().put("height", AppConfig.getInstance().screenHeight);
        }
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.fullScreen(true);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();

        binding.rootLayout.setBackground(ViewUtil.loadDrawableFromRaw(this, R.mipmap.start));
        viewModel.checkAuthAndEnter(this);
    }

    @Override
    public int getBindingVariable() {
        return 1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        // Clearing the background lets go of the drawable loaded from raw in initData.
        binding.rootLayout.setBackground(null);
    }
}
