/*
 * Declares the views of a course item in the home list that callers can reach, plus a
 * CourseItemViewModel slot. The constructor receives the views in a fixed order and keeps them in
 * fields for status, date, name, teacher, time and the action button.
 */
package com.zalnora.xiaoketang.binding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnora.xiaoketang.ui.home.model.CourseItemViewModel;

public abstract class HomeLayoutBinding extends ViewDataBinding {
    public final TextView lessonStatus;
    public final Button actionButton;
    public final ImageView iconLiveBroadcast;
    public final ConstraintLayout headerLayout;
    public final ConstraintLayout bodyLayout;
    public final TextView lessonDate;
    public final TextView lessonName;
    public final TextView lessonTeacher;
    public final TextView timeText;
    /**
     * Nothing in this class assigns the view model; only the declaration is here.
     */
    protected CourseItemViewModel mViewModel;

    /**
     * lessonDuration and lessonStartingTime are accepted but dropped.
     */
    protected HomeLayoutBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView lessonStatus, Button actionButton, ImageView iconLiveBroadcast, ConstraintLayout headerLayout, ConstraintLayout bodyLayout, TextView lessonDate, LinearLayout lessonDuration, TextView lessonName, LinearLayout lessonStartingTime, TextView lessonTeacher, TextView timeText) {
        // Arguments are positional and several TextViews sit next to each other, so callers must
        // pass them in exactly this order or a label lands in the wrong field.
        super(_bindingComponent, _root, _localFieldCount);
        this.lessonStatus = lessonStatus;
        this.actionButton = actionButton;
        this.iconLiveBroadcast = iconLiveBroadcast;
        this.headerLayout = headerLayout;
        this.bodyLayout = bodyLayout;
        this.lessonDate = lessonDate;
        this.lessonName = lessonName;
        this.lessonTeacher = lessonTeacher;
        this.timeText = timeText;
    }

}
