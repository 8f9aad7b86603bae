/*
 * Wraps an Android Dialog as a prompt with a title, a message and either two buttons (cancel and
 * confirm) or one confirm button, sized from the AppConfig scale factors. The constructor inflates
 * the layout, sizes each view, wires the buttons to DialogCallBack and picks the button set from
 * promptType. A one-shot pre-draw listener then resizes the dialog once the message's line count
 * is known. Callers should call setDialogCallback before the dialog can be clicked, since every
 * button handler calls it without a null check.
 */
package com.zalnora.xiaoketang.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.app.AppConfig;

public class PromptDialog {

    /**
     * Kept from the constructor; only the color lookup reads it.
     */
    private Context context;
    private Dialog dialog;
    private RelativeLayout dialog_layout;
    private TextView title,content,cancel,assign,assign1;
    private DialogCallBack dialogCallback;
    /**
     * Kept as a float, so width is cast only after multiplying: a scale of 10.5 gives
     * (int)(10.5*40)=420.
     */
    private float width = AppConfig.getInstance().widthScale;
    /**
     * Truncated to int once, so every height below is a whole multiple of it: a scale of 12.7
     * becomes 12, and 30*height gives 360.
     */
    private int height = (int)AppConfig.getInstance().heightScale;
    private AppConfig appConfig = AppConfig.getInstance();


    public PromptDialog(Context context, int promptType) {
        this.context = context;
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_prompt);
        dialog.setCanceledOnTouchOutside(false);

        // The dialog and content heights set here are only starting values; the pre-draw listener
        // replaces them while the content is visible.
        dialog_layout = (RelativeLayout) dialog.findViewById(R.id.dialog_layout);
        dialog_layout.getLayoutParams().width = (int)(width*40);
        dialog_layout.getLayoutParams().height = 30*height;

        LinearLayout btnLayout = (LinearLayout) dialog.findViewById(R.id.dialog_btn_layout);
        btnLayout.getLayoutParams().height = 8*height;

        title = (TextView) dialog.findViewById(R.id.prompt_title);
        title.setTextColor(Color.BLACK);
        AppConfig.applyFont(title);
        title.getLayoutParams().height = 10*height;
        appConfig.setViewPadding(title,0,2*height,0,height);

        content = (TextView) dialog.findViewById(R.id.prompt_content);
        AppConfig.applyFont(content);
        content.setTextColor(ContextCompat.getColor(context,R.color.black));
        content.getLayoutParams().height = 8*height;


        cancel = (TextView) dialog.findViewById(R.id.prompt_cancel);
        AppConfig.applyFont(cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports status 1 and then closes the dialog.
                dialogCallback.onClick(1);
                dismiss();
            }
        });
        assign = (TextView) dialog.findViewById(R.id.prompt_assign);
        AppConfig.applyFont(assign);
        assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm in the two-button layout reports status 0 and then closes the dialog.
                dialogCallback.onClick(0);
                dismiss();
            }
        });

        assign1 = (TextView) dialog.findViewById(R.id.assign);
        AppConfig.applyFont(assign1);
        assign1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The single-button confirm reports status 0 but leaves the dialog open; closing
                // it is left to the callback.
                dialogCallback.onClick(0);
            }
        });
        // Type 1 shows only the single confirm button; every other value shows the cancel and
        // confirm pair. setType applies the same rule after construction.
        if (promptType == 1) {
            assign1.setVisibility(View.VISIBLE);
            assign.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
        }else{
            assign1.setVisibility(View.GONE);
            assign.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.VISIBLE);
        }

        //内容高度不固定，控制对话框高度
        content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // getLineCount is only meaningful once the text has been laid out, which is why
                // the resize waits for the first pre-draw.
                int line = content.getLineCount();
                // Each content line adds 2 height units to both views. Three lines at a scale of
                // 12 gives 12*(28+6)=408 for the dialog and 12*(8+6)=168 for the content. A
                // hidden content (hideContent) keeps the heights hideContent set.
                if (content.getVisibility() == View.VISIBLE) {
                    dialog_layout.getLayoutParams().height =height*(28+2*line);
                    content.getLayoutParams().height =height*(8+2*line);
                }
                //移除监听器
                content.getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning false cancels this draw pass, so the content is not drawn once at the
                // height it had before the resize.
                return false;
            }
        });
    }


    /**
     * Dialog.hide keeps the window, so show can bring it back; dismiss removes it.
     */
    public void hide() {
        dialog.hide();
    }

    public void show() {
        // dialog is assigned in the constructor, so this check only guards show.
        if (dialog!=null) {
            dialog.show();
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Despite the name, this shows nothing; it makes the dialog ignore outside touches and the
     * back key, leaving the buttons as the only way out.
     */
    public void showWay() {
        if (dialog!=null) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }
    }

    public void setDialogCallback(DialogCallBack dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    /**
     * Only the two-button pair is relabelled; the single confirm button keeps its layout text.
     */
    public void setButtonText(String cancelText,String assignText) {
        cancel.setText(cancelText);
        assign.setText(assignText);
    }

    /**
     * Bolds the confirm text when isBoldAssign is true, otherwise the cancel text. Neither branch
     * clears bold, so a later call with the other flag leaves both bold.
     */
    public void setButtonText(String cancelText,String assignText,boolean isBoldAssign) {
        cancel.setText(cancelText);
        assign.setText(assignText);
        TextPaint paint = cancel.getPaint();
        TextPaint assignPaint = assign.getPaint();
        if (isBoldAssign) {
            assignPaint.setFakeBoldText(true);
        }else{
            paint.setFakeBoldText(true);
        }
    }

    public void setTitle(String str) {
        title.setText(str);
        // Visibility is forced on in case the layout starts with the title hidden.
        title.setVisibility(View.VISIBLE);
    }

    /**
     * Takes effect before the first draw, so the pre-draw pass sizes the dialog for this text.
     */
    public void setContent(String str){
        content.setText(str);
    }

    public void setType(int promptype) {
        if (promptype == 1) {
            assign1.setVisibility(View.VISIBLE);
            assign.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
        } else {
            assign1.setVisibility(View.GONE);
            assign.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Collapses to a title-only dialog 15 height units tall. The pre-draw pass leaves this height
     * alone, since it only resizes while the content is visible.
     */
    public void hideContent() {
        // Padding is cleared so the title fits the smaller 8-unit height in the collapsed dialog.
        appConfig.setViewPadding(title,0,0,0,0);
        content.setVisibility(View.GONE);
        dialog_layout.getLayoutParams().height = 15*height;
        title.getLayoutParams().height = 8*height;
    }

    /**
     * status is 0 for either confirm button and 1 for cancel.
     */
    public interface DialogCallBack{
        void onClick(int status);
    }
}
