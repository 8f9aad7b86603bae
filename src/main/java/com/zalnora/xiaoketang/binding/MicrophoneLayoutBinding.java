package com.zalnora.xiaoketang.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnora.xiaoketang.ui.equipment.model.MediaRecorderModel;
import com.zalnora.xiaoketang.util.AudioWaveView;

/**
 * Abstract binding for the microphone check layout. It holds the MediaRecorderModel bound by the
 * subclass.
 */
public abstract class MicrophoneLayoutBinding extends ViewDataBinding {
  public final AudioWaveView audioWaveView;

  public final ImageView backImg;

  public final ImageView stepImg;

  public final Button controlRecordButton;

  public final TextView microphoneTitle;

  public final TextView microphoneHint;

  public final ImageView normalImg;

  public final TextView startRecordText;

  protected MediaRecorderModel mediaRecorderModel;

  /**
   * hintImg is accepted but not stored in a field.
   */
  protected MicrophoneLayoutBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      AudioWaveView audioWaveView, ImageView backImg, ImageView stepImg, ImageView hintImg,
      Button controlRecordButton, TextView microphoneTitle, TextView microphoneHint,
      ImageView normalImg, TextView startRecordText) {
    // The base constructor runs before the fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.audioWaveView = audioWaveView;
    this.backImg = backImg;
    this.stepImg = stepImg;
    this.controlRecordButton = controlRecordButton;
    this.microphoneTitle = microphoneTitle;
    this.microphoneHint = microphoneHint;
    this.normalImg = normalImg;
    this.startRecordText = startRecordText;
  }

}
