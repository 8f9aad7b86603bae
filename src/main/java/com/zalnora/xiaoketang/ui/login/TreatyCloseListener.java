/*
 * Handles the close of the first agreement dialog: confirming saves the flag and calls
 * onTreatyAccepted, while declining opens a second TreatyDialog that TreatyDecisionListener
 * resolves.
 */
package com.zalnora.xiaoketang.ui.login;

import android.app.Dialog;
import android.content.SharedPreferences;

import com.zalnora.xiaoketang.widget.dialog.TreatyDialog;

class TreatyCloseListener implements TreatyDialog.OnCloseListener {
    final LoginActivity activity;
    final SharedPreferences preferences;
    final TreatyDialog treatyDialog;

    TreatyCloseListener(LoginActivity activity, SharedPreferences preferences, TreatyDialog treatyDialog) {
        this.activity = activity;
        this.preferences = preferences;
        this.treatyDialog = treatyDialog;
    }

    @Override
    public void onClick(Dialog dialog, boolean confirm) {
        dialog.dismiss();
        if (confirm) {
            //同意协议
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("com.zalnora.xiaoketang.isFirst", true);
            // commit writes synchronously, so the flag is saved before the view model goes on.
            editor.commit();
            activity.viewModel.onTreatyAccepted();
        } else {
            //不同意协议
            TreatyDialog dialog1 = new TreatyDialog(activity);
            dialog1.setContent("若您不同意本用户协议与隐私政策,我们将无法继续为您提供服务。");
            dialog1.setButtonText("退出应用", "再次查看");
            dialog1.show();
            // The follow-up listener holds this object to reach the original dialog and the
            // activity.
            dialog1.setCloseCallback(new TreatyDecisionListener(this));
        }
    }
}
