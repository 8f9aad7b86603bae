/*
 * Empty view model for the player screen; it adds nothing to HXBaseViewModel.
 */
package com.zalnora.xiaoketang.ui.replay.model;

import android.app.Application;

import com.zalnora.xiaoketang.base.HXBaseViewModel;

public class ReplayViewModel extends HXBaseViewModel {


    public ReplayViewModel(Application application) {
        super(application);
    }
}
