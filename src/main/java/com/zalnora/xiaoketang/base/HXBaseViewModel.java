package com.zalnora.xiaoketang.base;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.os.Bundle;

import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * Base of every screen's view model. The activity (or the fragment with its activity) that
 * creates it hands itself over, so the view model can bind requests to its lifecycle, show and
 * dismiss its loading dialog, start screens and finish it.
 */
public class HXBaseViewModel extends AndroidViewModel {
    private LifecycleProvider lifecycle;
    private HXBaseActivity activity;

    public HXBaseViewModel(Application application) {
        super(application);
    }

    /**
     * Only the two bases call this, right after creating the view model. Until then,
     * getLifecycleProvider returns null and the dialog and navigation methods throw.
     */
    void attachOwner(LifecycleProvider lifecycle, HXBaseActivity activity) {
        this.lifecycle = lifecycle;
        this.activity = activity;
    }

    public LifecycleProvider getLifecycleProvider() {
        return lifecycle;
    }

    public void showDialog() {
        // For a fragment's view model this is the host activity's dialog.
        activity.showDialog();
    }

    public void dismissDialog() {
        activity.dismissDialog();
    }

    public void startActivity(Class<?> clz) {
        activity.startActivity(clz);
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        activity.startActivity(clz, bundle);
    }

    public void finish() {
        activity.finish();
    }

    /** Subscribes to the bus; called once the view model is bound to its screen. */
    public void registerRxBus() {
    }

    /** Drops the bus subscriptions; called when the screen is destroyed. */
    public void removeRxBus() {
    }
}
