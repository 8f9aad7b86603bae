/*
 * Confirms logout. Both buttons call dismiss, which closes this dialog and the SettingDialog it
 * came from. Confirm then clears stored preferences except the phone number, finishes every
 * activity through AppManager and opens LoginActivity, so the user returns to login with the phone
 * number kept.
 */
package com.zalnora.xiaoketang.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.app.AppConfig;
import com.zalnora.xiaoketang.ui.login.LoginActivity;
import com.zalnora.xiaoketang.util.ViewUtil;

import me.goldze.mvvmhabit.base.AppManager;
import me.goldze.mvvmhabit.utils.SPUtils;

public class LoginOutDialog implements View.OnClickListener {

    private final RelativeLayout layout;
    private Dialog dialog;
    private Activity mActivity;
    private SettingDialog settingDialog;

    public LoginOutDialog(Activity activity, SettingDialog settingDialog) {
        mActivity = activity;
        this.settingDialog = settingDialog;
        dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(R.layout.dialog_login_out);
        dialog.setCanceledOnTouchOutside(false);
        layout = dialog.findViewById(R.id.login_out_layout);
        float heightRatio = AppConfig.getInstance().heightRatio;
        float widthRatio = AppConfig.getInstance().widthRatio;
        // Sizes are scaled from the AppConfig ratios, and the button row height uses widthRatio.
        ViewUtil.getInstance().setViewHeightAndWidth(layout, widthRatio * 50, heightRatio * 30);
        LinearLayout button_layout = dialog.findViewById(R.id.button_layout);
        Button lo_cancel = dialog.findViewById(R.id.lo_cancel);
        Button lo_determine = dialog.findViewById(R.id.lo_determine);
        ViewUtil.getInstance().setViewHeight(button_layout, widthRatio * 7);

        lo_cancel.setOnClickListener(this);
        lo_determine.setOnClickListener(this);
        // Overrides the false value set earlier, so an outside touch cancels the dialog. That
        // cancel does not go through dismiss, so SettingDialog stays open. showWay turns outside
        // cancelling off again and also blocks the back key.
        dialog.setCanceledOnTouchOutside(true);
    }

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
        dialog.hide();
    }

    public void dismiss() {
        dialog.dismiss();
        settingDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lo_cancel) {
            dismiss();
        } else if (v.getId() == R.id.lo_determine) {
            // Closes both dialogs before the activities are finished and login is opened.
            dismiss();
            // 清空本地数据，只保留手机号
            String phone = SPUtils.getInstance().getString("com.zalnora.xiaoketang.phone");
            SPUtils.getInstance().clear();
            SPUtils.getInstance().put("com.zalnora.xiaoketang.phone", phone);
            AppManager.getAppManager().finishAllActivities();
            mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
        }
    }
}
