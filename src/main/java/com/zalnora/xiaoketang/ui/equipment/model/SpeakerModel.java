/*
 * Holds no state of its own. Its only behaviour is the click command below, and the constructor
 * just passes the Application up to HXBaseViewModel.
 */
package com.zalnora.xiaoketang.ui.equipment.model;

import android.app.Application;

import com.zalnora.xiaoketang.base.HXBaseViewModel;

import me.goldze.mvvmhabit.binding.command.BindingAction;
import me.goldze.mvvmhabit.binding.command.BindingCommand;

public class SpeakerModel extends HXBaseViewModel {

    /**
     * Bound from the layout; calls the inherited finish() on click.
     */
    public BindingCommand clickCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
           finish();
        }
    });


    /**
     * Passes the Application to the base view model and adds no setup of its own.
     */
    public SpeakerModel(Application application) {
        super(application);
    }

}
