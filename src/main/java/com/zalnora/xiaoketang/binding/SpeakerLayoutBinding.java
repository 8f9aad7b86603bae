/*
 * Holds the speaker test screen's views, including an animated GIF view and three buttons, and the
 * SpeakerModel variable that subclasses set. The protected constructor receives the views and
 * stores them in final fields.
 */
package com.zalnora.xiaoketang.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnora.xiaoketang.ui.equipment.model.SpeakerModel;

import pl.droidsonroids.gif.GifImageView;

public abstract class SpeakerLayoutBinding extends ViewDataBinding {
  public final GifImageView audioView;

  public final ImageView backImg;

  public final Button canHearButton;

  public final Button canNotHearButton;

  public final ImageView normalImg;

  public final TextView isHearText;

  public final Button lookButton;

  public final TextView recordTimeText;

  public final LinearLayout bottomLayout;

  public final TextView speakerTitleText;

  /**
   * Bound variable with no getter here; the subclass copes with it being null.
   */
  protected SpeakerModel speakerModel;

  protected SpeakerLayoutBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      GifImageView audioView, ImageView backImg, Button canHearContinueButton,
      Button canNotHearButton, ImageView stepImg, TextView isHearText, Button lookButton,
      ImageView normalImg, TextView recordTimeText, LinearLayout bottomLayout,
      TextView speakerTitleText) {
    // The super call comes first. Afterwards the canHearContinueButton argument is stored as
    // canHearButton, and the stepImg argument is not stored, so that image cannot be reached
    // through this binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.audioView = audioView;
    this.backImg = backImg;
    this.canHearButton = canHearContinueButton;
    this.canNotHearButton = canNotHearButton;
    this.normalImg = normalImg;
    this.isHearText = isHearText;
    this.lookButton = lookButton;
    this.recordTimeText = recordTimeText;
    this.bottomLayout = bottomLayout;
    this.speakerTitleText = speakerTitleText;
  }

}
