/*
 * Binds a ReplayModel to the replay RecyclerView. setModel sets bit 0x2, a change in the model's
 * items list sets 0x1 and invalidateAll sets 0x4. executeBindings clears the bits under the lock
 * and then refreshes the list's adapter, installing a three-column grid only on a full
 * invalidation. The items list is watched through updateRegistration under local field 0.
 */
package com.zalnora.xiaoketang.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.ui.replay.model.ReplayModel;

public class ReplayLayoutBindingImpl extends ReplayLayoutBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the refresh layout is found by id, in slot 2. The RecyclerView comes from slot 1 by
     * tag.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.replay_refresh_layout, 2);
    }
    // views
    private final android.support.constraint.ConstraintLayout mboundView0;

    public ReplayLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // There are three slots: the root in 0, the RecyclerView in 1 and the refresh layout in 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ReplayLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves id 0 for the observed items list.
        super(bindingComponent, root, 1
            , (android.support.v7.widget.RecyclerView) bindings[1]
            , (com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout) bindings[2]
            );
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the tags mapBindings used to find the root and the list.
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 satisfies both the 0x7 and the 0x4 checks, so the first pass binds the
                // adapter and sets the grid layout manager.
                mDirtyFlags = 0x4L;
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
        if (1 == variableId) {
            setModel((ReplayModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(ReplayModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // 0x2 & 0x7 rebinds the adapter, but 0x2 & 0x4 is zero, so the existing layout manager
            // is kept.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the items list registered in executeBindings.
                return onChangeModelList((android.databinding.ObservableList) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelList(android.databinding.ObservableList<com.zalnora.xiaoketang.ui.replay.model.ReplayItemModel> ModelList, int fieldId) {
        // Only change id 0 marks the binding dirty. Returning true lets the base class schedule
        // the rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    // A list change sets only 0x1, so the adapter is rebound while the layout
                    // manager is left alone.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zalnora.xiaoketang.ui.replay.adapter.ReplayAdapter modelAdapter = null;
        android.databinding.ObservableList<com.zalnora.xiaoketang.ui.replay.model.ReplayItemModel> modelList = null;
        com.zalnora.xiaoketang.ui.replay.model.ReplayModel model = mModel;
        me.tatarka.bindingcollectionadapter2.ItemBinding<com.zalnora.xiaoketang.ui.replay.model.ReplayItemModel> modelItemBinding = null;

        if ((dirtyFlags & 0x7L) != 0) {



                // adapter, items and itemBinding are plain fields read only here. Reassigning them
                // on the same model takes effect only after setModel or invalidateAll. A null
                // model binds nulls.
                if (model != null) {
                    // read model.adapter
                    modelAdapter = model.adapter;
                    // read model.items
                    modelList = model.items;
                    // read model.itemBinding
                    modelItemBinding = model.itemBinding;
                }
                // This moves the observer to the current items list, or removes it when the list
                // is null.
                updateRegistration(0, modelList);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // LayoutManagers.grid(3) builds a grid layout manager with a span count of 3.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setLayoutManager(this.recyclerView, me.tatarka.bindingcollectionadapter2.LayoutManagers.grid(3));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.recyclerView, modelItemBinding, modelList, modelAdapter, null, null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.items
        flag 1 (0x2L): model
        flag 2 (0x4L): null
    flag mapping end*/
}
