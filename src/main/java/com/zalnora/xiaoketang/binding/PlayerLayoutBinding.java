/*
 * Holds the player layout's single player view in a final field, set once by a subclass through
 * the protected constructor.
 */
package com.zalnora.xiaoketang.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.tencent.liteav.demo.play.SuperPlayerView;

public abstract class PlayerLayoutBinding extends ViewDataBinding {
  public final SuperPlayerView playerView;

  protected PlayerLayoutBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      SuperPlayerView playerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.playerView = playerView;
  }

}
