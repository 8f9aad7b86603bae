/*
 * Wraps one ScheduleEntity in an observable field so a schedule row can bind to it, and keeps the
 * parent ClassScheduleModel.
 */
package com.zalnora.xiaoketang.ui.schedule.model;

import android.databinding.ObservableField;

import com.zalnora.xiaoketang.base.ItemViewModel;
import com.zalnora.xiaoketang.entity.ScheduleEntity;

public class ClassScheduleItemViewModel extends ItemViewModel<ClassScheduleModel> {

    public ObservableField<ScheduleEntity> schedule = new ObservableField<>();

    public ClassScheduleItemViewModel(ClassScheduleModel viewModel, ScheduleEntity entity) {
        super(viewModel);
        //设置数据
        schedule.set(entity);
    }
}
