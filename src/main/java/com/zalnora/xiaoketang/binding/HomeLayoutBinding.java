package com.zalnora.xiaoketang.binding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnora.xiaoketang.ui.home.model.CourseItemViewModel;

/**
 * Holds the course entry's views and the item view model that a generated subclass binds from.
 */
public abstract class HomeLayoutBinding extends ViewDataBinding {
    public final TextView titleText;
    public final Button actionButton;
    public final ImageView avatarImage;
    public final ConstraintLayout headerLayout;
    public final ConstraintLayout bodyLayout;
    public final TextView nameText;
    public final TextView dateText;
    public final TextView scoreText;
    public final TextView rankText;
    protected CourseItemViewModel mViewModel;

    /**
     * The imageView2 parameter is stored as avatarImage; infoLayout and numbersLayout are accepted
     * but dropped.
     */
    protected HomeLayoutBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView titleText, Button actionButton, ImageView imageView2, ConstraintLayout headerLayout, ConstraintLayout bodyLayout, TextView nameText, LinearLayout infoLayout, TextView dateText, LinearLayout numbersLayout, TextView scoreText, TextView rankText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.avatarImage = imageView2;
        this.headerLayout = headerLayout;
        this.bodyLayout = bodyLayout;
        this.nameText = nameText;
        this.dateText = dateText;
        this.scoreText = scoreText;
        this.rankText = rankText;
    }

}
