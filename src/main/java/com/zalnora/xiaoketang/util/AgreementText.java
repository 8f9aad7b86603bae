/*
 * Builds the styled text of a consent line in which two fixed character ranges become links, each
 * with an underline span, a click handler and the color_0096ff foreground. A click starts
 * WebViewActivity with an address under "value" and a title under "headTitle" as extras: the first
 * range uses the agreement address and the second the privacy address. The TextView showing the
 * result must dispatch clicks to ClickableSpan, as LinkMovementMethod does, or the links do
 * nothing.
 */
package com.zalnora.xiaoketang.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.ui.WebViewActivity;

public class AgreementText {
    public static SpannableString createAgreementText(final Context context, String text) {
            SpannableString spannableString = new SpannableString(text);
            // The ranges 43–49 and 52–58 are character offsets into text. They must cover the two
            // link words, and text must be at least 58 characters long or setSpan throws.
            spannableString.setSpan(new UnderlineSpan(), 43, 49, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new NoUnderlineClickableSpan() {
                @Override
                public void onClick(View view) {

                    // context starts the activity directly and the intent adds no new-task flag,
                    // so it should be an Activity context.
                    Intent intent = new Intent(context, WebViewActivity.class);
                    Bundle argument = new Bundle();
                    argument.putString("value", "https://app.example/agreement");
                    argument.putString("headTitle", "用户协议");
                    intent.putExtras(argument);
                    context.startActivity(intent);
                }
            }, 43, 49, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources()
                    .getColor(R.color.color_0096ff)), 43, 49, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new UnderlineSpan(), 52, 58, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Same pattern as the first link, over the second range, with the privacy address and
            // title.
            spannableString.setSpan(new NoUnderlineClickableSpan() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, WebViewActivity.class);
                    Bundle argument = new Bundle();
                    argument.putString("value", "https://app.example/privacy");
                    argument.putString("headTitle", "隐私政策");
                    intent.putExtras(argument);
                    context.startActivity(intent);
                }
            }, 52, 58, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources()
                    .getColor(R.color.color_0096ff)), 52, 58, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
