package com.zalnora.xiaoketang.binding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalnora.xiaoketang.ui.home.model.MainViewModel;

/**
 * Abstract binding for the home screen layout. It exposes the views that callers touch directly
 * and holds the MainViewModel that the subclass binds from.
 */
public abstract class HomeLayoutBinding2 extends ViewDataBinding {
  public final LinearLayout settingLayout;

  public final ImageView settingImg;

  public final ImageView refreshImg;

  public final LinearLayout historyLayout;

  public final LinearLayout classScheduleLayout;

  public final ImageView detectionImg;

  public final ConstraintLayout topButtonLayout;

  public final View homeYunView;

  public final RecyclerView recyclerView;

  public final ImageView historyReplayImg;

  public final LinearLayout bottomLayout;

  public final ImageView userNameImg;

  public final LinearLayout refreshLayout;

  protected MainViewModel viewModel;

  /**
   * headLayout, rootLayout and homeYun1View are accepted but not kept in fields, so callers cannot
   * reach those views through this binding.
   */
  protected HomeLayoutBinding2(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout headLayout, LinearLayout settingLayout, ImageView settingImg,
      ImageView refreshImg, LinearLayout historyLayout, LinearLayout classScheduleLayout,
      ImageView detectionImg, ConstraintLayout topButtonLayout, View homeYunView,
      RecyclerView recyclerView, ImageView historyReplayImg, LinearLayout bottomLayout,
      ImageView userNameImg, LinearLayout refreshLayout, ConstraintLayout rootLayout,
      ImageView homeYun1View) {
    // The base constructor must run first. It records the root view and allocates one observer
    // slot per local field, as _localFieldCount says.
    super(_bindingComponent, _root, _localFieldCount);
    this.settingLayout = settingLayout;
    this.settingImg = settingImg;
    this.refreshImg = refreshImg;
    this.historyLayout = historyLayout;
    this.classScheduleLayout = classScheduleLayout;
    this.detectionImg = detectionImg;
    this.topButtonLayout = topButtonLayout;
    this.homeYunView = homeYunView;
    this.recyclerView = recyclerView;
    this.historyReplayImg = historyReplayImg;
    this.bottomLayout = bottomLayout;
    this.userNameImg = userNameImg;
    this.refreshLayout = refreshLayout;
  }

}
