/*
 * Abstract binding base for the login screen: it stores the login layout, password row, code
 * layout, mode-switch text and get-code text for callers and the subclass, and holds the
 * LoginViewModel read on each rebind. The nine view parameters must arrive in this exact order,
 * matching the subclass's casts from its bindings array.
 */
package com.zalnora.xiaoketang.binding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnora.xiaoketang.ui.login.model.LoginViewModel;

public abstract class LoginBaseBinding extends ViewDataBinding {
  public final ConstraintLayout loginLayout;

  public final LinearLayout passwordLayout;

  public final TextView loginModeText;

  public final TextView loginGetCode;

  public final ConstraintLayout codeLayout;

  protected LoginViewModel mModel;

  protected LoginBaseBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout loginButtonLayout, ConstraintLayout loginLayout, ImageView logImage,
      LinearLayout loginPhoneLayout, LinearLayout passwordLayout, TextView loginModeText,
      TextView loginGetCode, ImageView yzmImg, ConstraintLayout codeLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loginLayout = loginLayout;
    this.passwordLayout = passwordLayout;
    this.loginModeText = loginModeText;
    this.loginGetCode = loginGetCode;
    this.codeLayout = codeLayout;
  }
}
