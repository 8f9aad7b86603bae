package com.zalnora.xiaoketang.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.base.HXBaseActivity;
import com.zalnora.xiaoketang.base.HXBaseViewModel;
import com.zalnora.xiaoketang.binding.WebViewLayoutBinding;

/**
 * Shows the page whose URL comes in the "value" extra under the "headTitle" extra's title, as
 * util.AgreementText opens it; the back image closes it.
 */
public class WebViewActivity extends HXBaseActivity<WebViewLayoutBinding, HXBaseViewModel> {

    private String url;
    private String headTitle;
    private WebView webView;

    @Override
    public void initParam() {
        Bundle extras = getIntent().getExtras();
        // Without extras, url and headTitle stay null.
        if (extras != null) {
            url = extras.getString("value");
            headTitle = extras.getString("headTitle");
        }
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_web_view;
    }

    @Override
    public int getBindingVariable() {
        return 1;
    }

    @Override
    public void initData() {
        binding.title.setText(headTitle);
        // The layout holds a container; the page opens in a WebView put into it, and links stay
        // in that view.
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        // MATCH_PARENT both ways makes the page fill the container.
        binding.webViewLayout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(url);
        binding.backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() leads to onDestroy, which tears the WebView down.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its container before destroy(), as a WebView is not to be
        // destroyed while still in a view tree.
        binding.webViewLayout.removeView(webView);
        webView.destroy();
        // super.onDestroy() comes last, after the binding has been used to reach the container.
        super.onDestroy();
    }
}
