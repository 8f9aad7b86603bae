/*
 * Shows a two-choice dialog, skip or try again, sized to 40 by 40 scale units from AppConfig. Each
 * choice closes the dialog and then reports its status to the SpeakerCallBack given to the
 * constructor. That callback must not be null, as both handlers call it unchecked. It starts
 * closable by an outside touch until showWay disables that.
 */
package com.zalnora.xiaoketang.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.app.AppConfig;
import com.zalnora.xiaoketang.util.ViewUtil;

/**
 * 提示对话框
 */
public class SpeakerDialog implements View.OnClickListener {
    private Activity mActivity;
    private Dialog dialog;
    private final RelativeLayout layout;
    private SpeakerCallBack mSpeakerCallBack;

    public SpeakerDialog(Activity activity, SpeakerCallBack mSpeakerCallBack){
        this.mActivity =activity;
        this.mSpeakerCallBack = mSpeakerCallBack;
        dialog = new Dialog(mActivity,R.style.dialog);
        dialog.setContentView(R.layout.dialog_speaker);
        // Overridden by the setCanceledOnTouchOutside(true) at the end of the constructor.
        dialog.setCanceledOnTouchOutside(false);
        layout = (RelativeLayout) dialog.findViewById(R.id.speaker_layout);
        float widthScale = AppConfig.getInstance().widthScale;
        float heightScale = AppConfig.getInstance().heightScale;
        ViewUtil.getInstance().setViewHeightAndWidth(layout,heightScale*40,40*widthScale);

        TextView jump_over = (TextView) dialog.findViewById(R.id.jump_over);
        TextView try_again = (TextView) dialog.findViewById(R.id.try_again);
        TextView clear_cache = (TextView) dialog.findViewById(R.id.clear_cache_layout);
        LinearLayout bottom = (LinearLayout) dialog.findViewById(R.id.speaker_bottom_layout);


        // Only the two choice views get a listener; onClick ignores any other id.
        jump_over.setOnClickListener(this);
        try_again.setOnClickListener(this);
        dialog.setCanceledOnTouchOutside(true);
    }


    public void dismiss() {
        dialog.dismiss();
    }

    public void hide() {
        dialog.hide();
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.jump_over) {
            // The dialog is dismissed before the callback runs, so the callback can safely show
            // another dialog.
            dismiss();
            mSpeakerCallBack.mCallBack(0);
        }else if (view.getId() == R.id.try_again) {
            dismiss();
            mSpeakerCallBack.mCallBack(1);
        }
    }


    public void show() {
        if (dialog!=null) {
            dialog.show();
        }
    }

    public void showWay() {
        if (dialog!=null) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }
    }

    /**
     * status is 0 for skip and 1 for try again.
     */
    public interface SpeakerCallBack{
        void mCallBack(int status);
    }
}
