/*
 * Abstract binding base for the inspection screen that stores the back image and start button for
 * callers and holds the InspectionModel the subclass binds; constructor arguments arrive in the
 * subclass's cast order.
 */
package com.zalnora.xiaoketang.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnora.xiaoketang.ui.equipment.model.InspectionModel;

public abstract class InspectionBaseBinding extends ViewDataBinding {
  public final ImageView backImage;

  public final Button startButton;

  protected InspectionModel mModel;

  protected InspectionBaseBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView backImage, TextView detection, ImageView inspectionLogo, Button startButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backImage = backImage;
    this.startButton = startButton;
  }
}
