/*
 * A loading box with a message. builder inflates the layout, sizes it, sets the text and creates
 * an inner Dialog, and show and dismiss forward to that inner dialog. builder must run before show
 * or dismiss, because the inner dialog only exists after it. It returns this so the calls can be
 * chained.
 */
package com.zalnora.xiaoketang.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.app.AppConfig;

public class LoadingDialog extends Dialog {
    private Dialog dialog;//对话框
    private View view;//对话框的布局
    private boolean mShowing = false;
    private Context context;
    private TextView loading_text;
    private String text;

    public LoadingDialog(Context context, String text) {
        super(context);
        this.context = context;
        this.text = text;
    }

    public LoadingDialog builder() {
        //1、加载布局
        view = View.inflate(context, R.layout.view_loading, null);
        //2、得到加载view
        ConstraintLayout layout_loading = view.findViewById(R.id.loading_layout);
        // Height and width both use widthRatio, so the box stays square. The result is truncated
        // to int; for example, a ratio of 5.53 gives 110.6, which becomes 110.
        layout_loading.getLayoutParams().height = (int) (AppConfig.getInstance().widthRatio * 20);
        layout_loading.getLayoutParams().width = (int) (AppConfig.getInstance().widthRatio * 20);
        loading_text = view.findViewById(R.id.loading_text);
        AppConfig.applyTextStyle(loading_text);
        loading_text.setText(text);
        //对话框
        dialog = new Dialog(context, R.style.loading_dialog);
        //点击外部不可取消
        dialog.setCanceledOnTouchOutside(false);
        //设置布局
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With center gravity, zero offsets keep the box exactly centered.
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        return this;
    }

    @Override
    public void show() {
        dialog.show();
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Before builder runs, loading_text is null and this call does nothing. Afterwards it changes
     * the displayed text in place.
     */
    public void setText(String text) {
        if (dialog != null && loading_text != null) {
            loading_text.setText(text);
        }
    }
}
