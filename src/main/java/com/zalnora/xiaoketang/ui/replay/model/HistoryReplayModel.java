/*
 * View model for the history-replay screen; its layout uses backCommand to close the screen
 * through the inherited finish.
 */
package com.zalnora.xiaoketang.ui.replay.model;

import android.app.Application;

import com.zalnora.xiaoketang.base.HXBaseViewModel;

import me.goldze.mvvmhabit.binding.command.BindingAction;
import me.goldze.mvvmhabit.binding.command.BindingCommand;

/**
 * backCommand only closes the screen.
 */
public class HistoryReplayModel extends HXBaseViewModel {

    public BindingCommand backCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            finish();
        }
    });

    public HistoryReplayModel(Application application) {
        super(application);
    }
}
