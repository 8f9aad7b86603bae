package com.zalnora.xiaoketang.binding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnora.xiaoketang.ui.login.model.LoginViewModel;

/**
 * Base for the login screen; exposes the containers and texts the login binding updates.
 */
public abstract class LoginBaseBinding extends ViewDataBinding {
  public final ConstraintLayout loginLayout;

  public final LinearLayout phoneLayout;

  public final TextView titleText;

  public final TextView subtitleText;

  public final ConstraintLayout buttonLayout;

  protected LoginViewModel mModel;

  protected LoginBaseBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout loginButtonLayout, ConstraintLayout loginLayout, ImageView logImage,
      LinearLayout passwordLayout, LinearLayout phoneLayout, TextView titleText,
      TextView subtitleText, ImageView yzmImg, ConstraintLayout buttonLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loginLayout = loginLayout;
    this.phoneLayout = phoneLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.buttonLayout = buttonLayout;
  }
}
