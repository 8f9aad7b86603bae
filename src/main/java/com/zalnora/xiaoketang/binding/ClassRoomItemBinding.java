/*
 * Abstract data-binding base for a student row: it keeps the avatar and nickname views that the
 * subclass supplies, passes the root and observable-slot count to ViewDataBinding, and holds the
 * StudentItemViewModel that the subclass reads when it rebinds.
 */
package com.zalnora.xiaoketang.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnora.xiaoketang.ui.classRoom.model.StudentItemViewModel;

public abstract class ClassRoomItemBinding extends ViewDataBinding {
  public final ImageView avatarImage;

  public final TextView nicknameText;

  protected StudentItemViewModel mModel;

  protected ClassRoomItemBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarImage, TextView nicknameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.nicknameText = nicknameText;
  }
}
