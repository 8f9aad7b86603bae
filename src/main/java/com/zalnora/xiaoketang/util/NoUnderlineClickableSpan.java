/*
 * A ClickableSpan drawn in the paint's link color without underline whose own click does nothing;
 * subclasses, as in AgreementText, supply onClick.
 */
package com.zalnora.xiaoketang.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 去除spannable的下划线，使用链接颜色
 * */
public class NoUnderlineClickableSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {// 改变文字的颜色
        super.updateDrawState(ds);
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);// 去掉下划线
    }

    @Override
    public void onClick(View widget) {

    }
}
