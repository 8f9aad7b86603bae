/*
 * Resolves the follow-up dialog: confirming reopens the original agreement dialog held by the
 * owner, and otherwise LoginActivity is finished.
 */
package com.zalnora.xiaoketang.ui.login;

import android.app.Dialog;

import com.zalnora.xiaoketang.widget.dialog.TreatyDialog;

class TreatyDecisionListener implements TreatyDialog.OnCloseListener {
    final TreatyCloseListener owner;

    TreatyDecisionListener(TreatyCloseListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(Dialog dialog, boolean confirm) {
        dialog.dismiss();
        // The reopened dialog still has its TreatyCloseListener, so the agree-or-decline cycle can
        // repeat.
        if (confirm) {
            //再次查看
            owner.treatyDialog.show();
        } else {
            //退出应用
            owner.activity.finish();
        }
    }
}
