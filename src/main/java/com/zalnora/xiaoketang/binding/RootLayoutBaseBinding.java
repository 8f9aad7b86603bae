/*
 * Abstract binding base that only keeps the root ConstraintLayout supplied by the subclass, after
 * passing the root and observable-slot count to ViewDataBinding.
 */
package com.zalnora.xiaoketang.binding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.view.View;

public abstract class RootLayoutBaseBinding extends ViewDataBinding {
  public final ConstraintLayout rootLayout;

  protected RootLayoutBaseBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }

}
