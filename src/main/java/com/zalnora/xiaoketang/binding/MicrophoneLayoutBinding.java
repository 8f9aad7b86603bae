/*
 * Holds the microphone test screen's views and the MediaRecorderModel variable that subclasses
 * set. The views arrive through the protected constructor and stay fixed in final fields once the
 * binding is built.
 */
package com.zalnora.xiaoketang.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnora.xiaoketang.ui.equipment.model.MediaRecorderModel;
import com.zalnora.xiaoketang.util.AudioWaveView;

public abstract class MicrophoneLayoutBinding extends ViewDataBinding {
  public final AudioWaveView audioWaveView;

  public final ImageView backImg;

  public final ImageView controlRecord;

  public final Button listen;

  public final TextView microphoneTitle;

  public final TextView microphoneHint;

  public final ImageView normalImg;

  public final TextView startRecordText;

  /**
   * Bound variable, read only by subclasses since there is no getter here; the subclass copes with
   * it being null.
   */
  protected MediaRecorderModel mediaRecorderModel;

  /**
   * inspectionStep1 is accepted but not stored in a field.
   */
  protected MicrophoneLayoutBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      AudioWaveView audioWaveView, ImageView backImg, ImageView controlRecord, ImageView inspectionStep1,
      Button listen, TextView microphoneTitle, TextView microphoneHint,
      ImageView normalImg, TextView startRecordText) {
    // The super call comes first; the local field count here tells the base class how many
    // observable fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.audioWaveView = audioWaveView;
    this.backImg = backImg;
    this.controlRecord = controlRecord;
    this.listen = listen;
    this.microphoneTitle = microphoneTitle;
    this.microphoneHint = microphoneHint;
    this.normalImg = normalImg;
    this.startRecordText = startRecordText;
  }

}
