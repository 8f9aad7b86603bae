/*
 * Holds the web page screen's back image, title text and content layout. The header layout passed
 * as webviewHead is not kept in a field, so it cannot be reached through this binding.
 */
package com.zalnora.xiaoketang.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class WebViewLayoutBinding extends ViewDataBinding {
  public final ImageView backImg;

  public final TextView title;

  public final LinearLayout webViewLayout;

  protected WebViewLayoutBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView backImg, TextView title, RelativeLayout webviewHead, LinearLayout webViewLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backImg = backImg;
    this.title = title;
    this.webViewLayout = webViewLayout;
  }

}
