/*
 * Presents the user-agreement prompt with agree and decline buttons. The constructor sets the
 * content view before initView, which must run in that order because initView looks views up in
 * it. Clicks are forwarded to an OnCloseListener as a confirm flag. The class never dismisses
 * itself on a click, so the listener decides whether to close the dialog it is given.
 */
package com.zalnora.xiaoketang.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.app.AppConfig;
import com.zalnora.xiaoketang.util.AgreementText;

/**
 * 用户协议提示框
 */
public class TreatyDialog implements View.OnClickListener {
    private Dialog dialog;
    private Context mContext;
    private TextView contentTxt;
    private TextView cancelTxt;
    private TextView submitTxt;
    private OnCloseListener listener;

    public TreatyDialog(Context context) {
        this.mContext = context;
        dialog = new Dialog(mContext, R.style.dialog); // 创建Dialog并设置样式主题
        dialog.setContentView(R.layout.dialog_treaty);
        dialog.setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.treaty_layout);

        float widthScale = AppConfig.getInstance().widthScale;

        // Only the width is scaled (45 units); the height comes from the layout.
        layout.getLayoutParams().width = (int) (widthScale * 45);

        // 内容
        contentTxt = (TextView) dialog.findViewById(R.id.content);
        // AgreementText builds the message from this string and the context.
        contentTxt.setText(AgreementText.createAgreementText(mContext,"亲爱的用户，感谢您信任并使用星辰网旗下的产品\n星辰乐园。\n我们已按照相关法律法规制定了《用户协议》 与\n《隐私政策》， 请您在点击同意确认前仔细阅读并\n充分理解相关条款内容。\n阅读过程中，如果您不同意其中的任何条款约定，\n请您停止注册登录使用。\n如您同意，请点击“同意“开始接受我们的服务"));

        // LinkMovementMethod is needed for any clickable spans in the built text to respond to
        // taps.
        contentTxt.setMovementMethod(LinkMovementMethod.getInstance());
        // 确定
        submitTxt = (TextView) dialog.findViewById(R.id.submit);
        submitTxt.setOnClickListener(this);
        cancelTxt = (TextView) dialog.findViewById(R.id.cancel);
        cancelTxt.setOnClickListener(this);

    }

    public void hide() {
        dialog.hide();
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void showWay() {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.cancel) {
            // With no listener set, a click is ignored and the dialog stays open.
            if (listener == null) {
                return;
            }
            listener.onClick(dialog, false);
        } else if (id == R.id.submit) {
            if (listener == null) {
                return;
            }
            // The raw Dialog is passed so the listener can dismiss it itself.
            listener.onClick(dialog, true);
        }
    }



    /**
     * The new plain string replaces the built agreement text, so any of its link spans are lost.
     * Like setButtonText, it returns this so calls can be chained.
     */
    public TreatyDialog setContent(String content) {
        contentTxt.setText(content);
        return this;
    }

    public TreatyDialog setButtonText(String negtive, String positive) {
        cancelTxt.setText(negtive);
        submitTxt.setText(positive);
        return this;
    }

    /**
     * Replaces any earlier listener; passing null makes both buttons do nothing.
     */
    public void setCloseCallback(OnCloseListener listener) {
        this.listener = listener;
    }


    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
