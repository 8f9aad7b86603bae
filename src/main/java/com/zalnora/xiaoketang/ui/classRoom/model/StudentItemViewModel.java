/*
 * Wraps one member's UserEntity in an observable field for a classroom row; the parent view model
 * goes to ItemViewModel and the context argument is not stored.
 */
package com.zalnora.xiaoketang.ui.classRoom.model;

import android.content.Context;
import android.databinding.ObservableField;

import com.zalnora.xiaoketang.base.HXBaseViewModel;
import com.zalnora.xiaoketang.base.ItemViewModel;
import com.zalnora.xiaoketang.entity.UserEntity;

public class StudentItemViewModel extends ItemViewModel<HXBaseViewModel> {

    public ObservableField<UserEntity> user = new ObservableField<>();

    public StudentItemViewModel(HXBaseViewModel viewModel, Context context, UserEntity user) {
        super(viewModel);
        this.user.set(user);
    }
}
