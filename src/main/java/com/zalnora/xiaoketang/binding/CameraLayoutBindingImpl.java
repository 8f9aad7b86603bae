/*
 * Binds a CameraModel to the camera layout, where the only data-driven part is the click command
 * of the back image. setModel sets bit 0x1 and invalidateAll sets 0x2; executeBindings clears them
 * under the lock and, on either one, re-reads clickCommand and attaches it to backImage. Nothing
 * observable is registered, so only those two calls cause a rebind.
 */
package com.zalnora.xiaoketang.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.ui.equipment.model.CameraModel;

public class CameraLayoutBindingImpl extends CameraLayoutBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 2 to 12 are filled by resource id. The private constructor casts the same slots, so
     * this map and the casts must be edited together.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.inspection_step3, 2);
        sViewsWithIds.put(R.id.normal_img, 3);
        sViewsWithIds.put(R.id.camera_starting, 4);
        sViewsWithIds.put(R.id.camera_hint, 5);
        sViewsWithIds.put(R.id.texture_view, 6);
        sViewsWithIds.put(R.id.view, 7);
        sViewsWithIds.put(R.id.switch_btn, 8);
        sViewsWithIds.put(R.id.camera_bottom_layout, 9);
        sViewsWithIds.put(R.id.can_not_see, 10);
        sViewsWithIds.put(R.id.can_see, 11);
        sViewsWithIds.put(R.id.test_finished, 12);
    }
    // views
    private final android.support.constraint.ConstraintLayout mboundView0;

    public CameraLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // There are 13 slots: the root in 0, the back image in 1 found by tag, and 2 to 12 found
        // by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private CameraLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable is tracked, which is why onFieldChange has
        // no cases.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[11]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[12]
            , (android.view.TextureView) bindings[6]
            , (android.view.View) bindings[7]
            );
        // Clears the tags used to locate these two views during mapBindings.
        this.backImage.setTag(null);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 passes the 0x3 checks in executeBindings, so the first pass binds the click
                // command.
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
        // Only variable id 1 is accepted; other ids return false and change nothing.
        if (1 == variableId) {
            setModel((CameraModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(CameraModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // 0x1 & 0x3 is nonzero, so a new model rebinds the back image's command on the next
            // pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no registered fields, every call falls through to false and never requests a
        // rebind.
        switch (localFieldId) {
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
        me.goldze.mvvmhabit.binding.command.BindingCommand modelClickCommand = null;
        com.zalnora.xiaoketang.ui.equipment.model.CameraModel model = mModel;

        // Either bit re-reads the command. With a null model the command stays null and null is
        // bound to the click.
        if ((dirtyFlags & 0x3L) != 0) {



                if (model != null) {
                    // read model.clickCommand
                    modelClickCommand = model.clickCommand;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The false argument is passed to the click adapter unchanged on every bind.
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.backImage, modelClickCommand, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
