/*
 * Binds each schedule row and, before the superclass does the standard binding, paints the row's
 * time label with a rounded background whose colour depends on the class type.
 */
package com.zalnora.xiaoketang.ui.schedule.adapter;

import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;

import com.zalnora.xiaoketang.binding.ScheduleInfoLayoutBinding;
import com.zalnora.xiaoketang.entity.ScheduleEntity;
import com.zalnora.xiaoketang.ui.schedule.model.ClassScheduleItemViewModel;
import com.zalnora.xiaoketang.util.ViewUtil;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

public class ScheduleAdapter extends BindingRecyclerViewAdapter {

    @Override
    public void onBindBinding(ViewDataBinding binding, int variableId, int layoutRes, int position, Object item) {
        ScheduleInfoLayoutBinding scheduleBinding = (ScheduleInfoLayoutBinding) binding;
        ClassScheduleItemViewModel itemViewModel = (ClassScheduleItemViewModel) item;
        ObservableField<ScheduleEntity> schedule = itemViewModel.schedule;
        // 按课程类型设置时间标签背景色
        if (schedule.get().getType() == 1) {
            ViewUtil.getInstance().setRoundRectBackground(scheduleBinding.timeText, 0xFF6FC8F0);
        } else if (schedule.get().getType() == 2) {
            ViewUtil.getInstance().setRoundRectBackground(scheduleBinding.timeText, 0xFFF39C55);
        } else {
            ViewUtil.getInstance().setRoundRectBackground(scheduleBinding.timeText, 0xFFCDD7E3);
        }
        super.onBindBinding(binding, variableId, layoutRes, position, item);

    }

}
