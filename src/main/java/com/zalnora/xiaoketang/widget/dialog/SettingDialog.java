/*
 * Builds the personal-center settings dialog, sized from the AppConfig scale factors through
 * ViewUtil. Each row and button routes its click to the onClick method: two rows open a
 * CommonDialog in mode 1 or 2, the cache row clears the cache and refreshes the size label, and
 * the logout button opens a LoginOutDialog. This instance is passed to those child dialogs. After
 * the constructor the dialog closes on an outside touch until showWay turns that off.
 */
package com.zalnora.xiaoketang.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.app.AppConfig;
import com.zalnora.xiaoketang.base.HXBaseViewModel;
import com.zalnora.xiaoketang.util.CacheUtil;
import com.zalnora.xiaoketang.util.ViewUtil;

import me.goldze.mvvmhabit.utils.ToastUtils;

/**
 * 个人中心--设置
 */
public class SettingDialog implements View.OnClickListener {

    private Activity mActivity;
    private Dialog dialog;
    /**
     * cache_size is set in the constructor and updated again after each successful cache clear.
     */
    private final TextView cache_size,version;
    private final RelativeLayout layout;
    /**
     * Only passed through to the CommonDialog instances; this class never calls it.
     */
    private HXBaseViewModel viewModel;

    public SettingDialog(Activity activity, HXBaseViewModel viewModel){
        this.mActivity =activity;
        this.viewModel = viewModel;
        dialog = new Dialog(mActivity,R.style.dialog);
        dialog.setContentView(R.layout.dialog_setting);
        // Overridden by the later setCanceledOnTouchOutside(true), so the dialog starts out
        // closable by an outside touch.
        dialog.setCanceledOnTouchOutside(false);
        layout = (RelativeLayout) dialog.findViewById(R.id.setting_layout);
        float widthScale = AppConfig.getInstance().widthScale;
        float heightScale = AppConfig.getInstance().heightScale;
        // The outer layout is 75 height units by 40 width units; the four rows below are 8 by 30
        // and the logout button 7 by 18.
        ViewUtil.getInstance().setViewHeightAndWidth(layout,heightScale*75,40*widthScale);

        RelativeLayout mine_info = (RelativeLayout) dialog.findViewById(R.id.mine_info_layout);
        RelativeLayout change_pwd = (RelativeLayout) dialog.findViewById(R.id.change_password_layout);
        RelativeLayout clear_cache = (RelativeLayout) dialog.findViewById(R.id.clear_cache_layout);
        RelativeLayout about_us = (RelativeLayout) dialog.findViewById(R.id.about_us_layout);
        Button login_out = (Button) dialog.findViewById(R.id.login_out);
        ImageView clear = (ImageView) dialog.findViewById(R.id.clear);
        cache_size = (TextView) dialog.findViewById(R.id.cache_size);
        version = (TextView) dialog.findViewById(R.id.version);

        ViewUtil.getInstance().setViewHeightAndWidth(mine_info,8 * heightScale,30*widthScale);
        ViewUtil.getInstance().setViewHeightAndWidth(change_pwd,8 * heightScale,30*widthScale);
        ViewUtil.getInstance().setViewHeightAndWidth(clear_cache,8 * heightScale,30*widthScale);
        ViewUtil.getInstance().setViewHeightAndWidth(about_us,8 * heightScale,30*widthScale);
        ViewUtil.getInstance().setViewHeightAndWidth(login_out,7 * heightScale,18*widthScale);

        mine_info.setOnClickListener(this);
        change_pwd.setOnClickListener(this);
        clear_cache.setOnClickListener(this);
        about_us.setOnClickListener(this);
        login_out.setOnClickListener(this);
        clear.setOnClickListener(this);
        dialog.setCanceledOnTouchOutside(true);

        version.setText("1.0.0");
        // If reading the cache size throws, the stack trace is printed and the label keeps the
        // text from the layout.
        try {
            cache_size.setText(CacheUtil.getTotalCacheSize(mActivity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void dismiss() {
        dialog.dismiss();
    }

    public void hide() {
        dialog.hide();
    }

    @Override
    public void onClick(View view) {
        // The branches compare view ids, so each registered view must have a distinct id; a click
        // from any other view does nothing.
        if (view.getId() == R.id.mine_info_layout) {
            // The settings dialog stays open underneath; the child dialog receives this instance
            // along with the view model.
            CommonDialog infoDialog = new CommonDialog(mActivity,1,this,viewModel);
            infoDialog.show();
        }else if (view.getId() == R.id.change_password_layout) {
            CommonDialog pwdDialog = new CommonDialog(mActivity,2,this,viewModel);
            pwdDialog.show();
        }else if (view.getId() == R.id.clear_cache_layout) {
            // A false result ends the handling here: no label refresh and no toast.
            if (!CacheUtil.clearCache(mActivity)) {
                return;
            }
            try {
                cache_size.setText(CacheUtil.getTotalCacheSize(mActivity));
            } catch (Exception e) {
                e.printStackTrace();
            }
            ToastUtils.showShort("已清除");
        }else if (view.getId() == R.id.about_us_layout) {
            ToastUtils.showShort("关于我们");
        }else if (view.getId() == R.id.login_out) {
            LoginOutDialog loginOutDialog = new LoginOutDialog(mActivity, this);
            loginOutDialog.show();
        }else if (view.getId() == R.id.clear) {
            // The clear image acts as the close button.
            dismiss();
        }
    }

    public void show() {
        if (dialog!=null) {
            dialog.show();
        }
    }

    /**
     * Removes both the outside-touch and back-key ways of closing, so only the close image or
     * child dialogs can end it.
     */
    public void showWay() {
        if (dialog!=null) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }
    }
}
