/*
 * Wraps the player layout, whose only non-root view is the player in slot 1. It declares a
 * ReplayViewModel variable but binds nothing from it, so every pass only clears the dirty flags.
 */
package com.zalnora.xiaoketang.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.zalnora.xiaoketang.R;

public class PlayerLayoutBindingImpl extends PlayerLayoutBinding  {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.player_view, 1);
    }
    private final android.support.constraint.ConstraintLayout mboundView0;

    public PlayerLayoutBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The count 2 covers slot 0, the root, and slot 1, the player view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private PlayerLayoutBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields are tracked, since nothing in the layout reads the view model.
        super(bindingComponent, root, 0
            , (com.tencent.liteav.demo.play.SuperPlayerView) bindings[1]
            );
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules a first pass that does nothing but clear the flags; until it runs,
        // hasPendingBindings reports true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 1 is accepted and reported as set even though setReplayViewModel keeps nothing; other
        // ids return false.
        if (1 == variableId) {
            setReplayViewModel((com.zalnora.xiaoketang.ui.replay.model.ReplayViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    // The layout binds nothing from the view model
    public void setReplayViewModel(com.zalnora.xiaoketang.ui.replay.model.ReplayViewModel ReplayViewModel) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass; hasPendingBindings turns false afterwards.
            mDirtyFlags = 0;
        }
    }
    /**
     * All bits stay set until the constructor's invalidateAll replaces them with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
