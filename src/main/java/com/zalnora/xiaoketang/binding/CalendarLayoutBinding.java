/*
 * Declares the views of the calendar schedule layout that callers can reach, plus a
 * ClassScheduleModel slot that a concrete binding fills. CalendarLayoutBindingImpl passes the
 * views from the inflated tree to the constructor.
 */
package com.zalnora.xiaoketang.binding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.zalnora.xiaoketang.ui.schedule.model.ClassScheduleModel;

public abstract class CalendarLayoutBinding extends ViewDataBinding {
    public final CalendarView calendarView;
    public final RecyclerView scheduleList;
    public final TextView monthText;
    public final ImageView backImage;
    public final TextView scheduleTitle;
    protected ClassScheduleModel mModel;

    /**
     * The arguments are positional, and several share a type, so their order must match the casts
     * in the subclass constructor. A swapped pair of TextViews would compile but bind the wrong
     * view.
     */
    protected CalendarLayoutBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount, CalendarLayout calendarLayout, CalendarView calendarView, RecyclerView scheduleList, ConstraintLayout rlTool, TextView monthText, ImageView backImage, TextView scheduleTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.calendarView = calendarView;
        this.scheduleList = scheduleList;
        this.monthText = monthText;
        this.backImage = backImage;
        this.scheduleTitle = scheduleTitle;
    }

}
