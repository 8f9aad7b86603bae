/*
 * Abstract binding base for the history replay screen that keeps the navigation bar, back image
 * and view pager as public fields and holds a protected HistoryReplayModel for subclasses.
 */
package com.zalnora.xiaoketang.binding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnora.xiaoketang.ui.replay.model.HistoryReplayModel;
import com.zalnora.xiaoketang.widget.bar.NavigationScrollLayout;

public abstract class HistoryReplayBaseBinding extends ViewDataBinding {

    public final NavigationScrollLayout navigationLayout;
    public final ImageView backImage;
    public final ViewPager viewPager;

    protected HistoryReplayModel viewModel;

    /**
     * Of the ten view arguments, only navigationLayout, backImage and viewPager are stored; the
     * rest are received but not kept.
     */
    protected HistoryReplayBaseBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount, TextView attendedCourse,
                                       RelativeLayout barLayoutLayout, TextView historyReplay, NavigationScrollLayout navigationLayout,
                                       ConstraintLayout historyReplayHeadLayout, ImageView backImage, ViewPager viewPager, ImageView searchImg) {
        super(bindingComponent, root, localFieldCount);
        this.navigationLayout = navigationLayout;
        this.backImage = backImage;
        this.viewPager = viewPager;
    }

}
