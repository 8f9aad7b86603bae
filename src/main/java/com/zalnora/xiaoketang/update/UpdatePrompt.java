/*
 * Does all its work in the constructor, so creating an instance is what shows the prompt, and no
 * state is kept afterward. The dialog's callback holds on to the activity and entity so it can
 * launch a VIEW intent later.
 */
package com.zalnora.xiaoketang.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zalnora.xiaoketang.entity.UpdatesEntity;
import com.zalnora.xiaoketang.widget.dialog.PromptDialog;

@SuppressLint("CheckResult")
public class UpdatePrompt {

    /**
     * When the server reports an update (status), shows the new version; "更新" opens update_url.
     */
    public UpdatePrompt(final Activity activity, final UpdatesEntity entity) {
        // Nothing is shown when status is false, though the object is still constructed.
        if (!entity.isStatus()) {
            return;
        }
        PromptDialog dialog = new PromptDialog(activity, 2);
        dialog.setTitle("发现新版本");
        dialog.setContent("最新版本：" + entity.getNew_version());
        dialog.setButtonText("取消", "更新");
        dialog.setDialogCallback(new PromptDialog.DialogCallBack() {
            @Override
            public void onClick(int status) {
                // Status 0 is taken as the 更新 button; any other value does nothing here.
                if (status == 0) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(entity.getUpdate_url())));
                }
            }
        });
        dialog.show();
    }
}
