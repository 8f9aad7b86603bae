/*
 * Holds direct references to the home screen's views and to the MainViewModel variable behind
 * them, so subclasses and callers can reach the five button rows, the icons, the root layout and
 * the list without looking views up by id. A subclass passes every view in through the protected
 * constructor and sets viewModel. The fields are final, so the set of views is fixed once the
 * binding exists.
 */
package com.zalnora.xiaoketang.binding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalnora.xiaoketang.ui.home.model.MainViewModel;

public abstract class HomeLayoutBinding2 extends ViewDataBinding {
  public final LinearLayout homeDetectionButton;

  public final ImageView classScheduleImg;

  public final ImageView detectionImg;

  public final LinearLayout homeRefreshButton;

  public final LinearLayout homeReplayButton;

  public final ImageView historyReplayImg;

  public final ConstraintLayout rootLayout;

  public final View homeYunView;

  public final RecyclerView recyclerView;

  public final ImageView refreshImg;

  public final LinearLayout homeSettingButton;

  public final ImageView settingImg;

  public final LinearLayout homeScheduleButton;

  /**
   * Bound variable; it is protected and has no getter here, so only subclasses read or replace it,
   * and the subclass copes with it being null.
   */
  protected MainViewModel viewModel;

  /**
   * bottomLayout, topButtonLayout and userNameImg are accepted but not kept in fields, so callers
   * cannot reach those views through this binding.
   */
  protected HomeLayoutBinding2(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout bottomLayout, LinearLayout homeDetectionButton, ImageView classScheduleImg,
      ImageView detectionImg, LinearLayout homeRefreshButton, LinearLayout homeReplayButton,
      ImageView historyReplayImg, ConstraintLayout rootLayout, View homeYunView,
      RecyclerView recyclerView, ImageView refreshImg, LinearLayout homeSettingButton,
      ImageView settingImg, LinearLayout homeScheduleButton, ConstraintLayout topButtonLayout,
      ImageView userNameImg) {
    // The super call must come before the field assignments; the local field count passed here
    // tells the base class how many observable fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.homeDetectionButton = homeDetectionButton;
    this.classScheduleImg = classScheduleImg;
    this.detectionImg = detectionImg;
    this.homeRefreshButton = homeRefreshButton;
    this.homeReplayButton = homeReplayButton;
    this.historyReplayImg = historyReplayImg;
    this.rootLayout = rootLayout;
    this.homeYunView = homeYunView;
    this.recyclerView = recyclerView;
    this.refreshImg = refreshImg;
    this.homeSettingButton = homeSettingButton;
    this.settingImg = settingImg;
    this.homeScheduleButton = homeScheduleButton;
  }

}
