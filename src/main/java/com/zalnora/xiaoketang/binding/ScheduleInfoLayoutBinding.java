/*
 * Declares the time and title TextViews of one schedule entry, plus the ClassScheduleItemViewModel
 * slot that ScheduleInfoLayoutBindingImpl fills.
 */
package com.zalnora.xiaoketang.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.zalnora.xiaoketang.ui.schedule.model.ClassScheduleItemViewModel;

public abstract class ScheduleInfoLayoutBinding extends ViewDataBinding {
    public final TextView timeText;
    public final TextView titleText;
    protected ClassScheduleItemViewModel mViewModel;

    protected ScheduleInfoLayoutBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView timeText, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.timeText = timeText;
        this.titleText = titleText;
    }

}
