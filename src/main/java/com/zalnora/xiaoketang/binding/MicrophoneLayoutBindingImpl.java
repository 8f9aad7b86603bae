/*
 * Binds the microphone test layout to a MediaRecorderModel, whose only use is the click command
 * behind the back image. Setting the model marks bit 0x1 and schedules a rebind. executeBindings
 * then takes and clears the flags and reattaches the command. No observable fields are tracked, so
 * later changes inside the model do not rebind.
 */
package com.zalnora.xiaoketang.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.zalnora.xiaoketang.R;

public class MicrophoneLayoutBindingImpl extends MicrophoneLayoutBinding  {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 2–9 are views without binding expressions; slot 1, the back image, and slot 0, the
        // root, are found through their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.inspection_step1, 2);
        sViewsWithIds.put(R.id.normal_img, 3);
        sViewsWithIds.put(R.id.microphone_title, 4);
        sViewsWithIds.put(R.id.microphone_hint, 5);
        sViewsWithIds.put(R.id.audio_view, 6);
        sViewsWithIds.put(R.id.start_record, 7);
        sViewsWithIds.put(R.id.control_record, 8);
        sViewsWithIds.put(R.id.listen, 9);
    }
    private final android.support.constraint.ConstraintLayout mboundView0;

    public MicrophoneLayoutBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The count 10 covers slots 0–9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private MicrophoneLayoutBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields are tracked. The cast order follows the base constructor, so slot
        // 2 fills inspectionStep1.
        super(bindingComponent, root, 0
            , (com.zalnora.xiaoketang.util.AudioWaveView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.Button) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[7]
            );
        this.backImg.setTag(null);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets only bit 0x2 and schedules the first pass, which binds the back image even if no
        // model has been set.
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
        // Id 1 is the only accepted variable id; other ids return false.
        if (1 == variableId) {
            setMediaRecorderModel((com.zalnora.xiaoketang.ui.equipment.model.MediaRecorderModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMediaRecorderModel(com.zalnora.xiaoketang.ui.equipment.model.MediaRecorderModel MediaRecorderModel) {
        this.mediaRecorderModel = MediaRecorderModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since the local field count is 0 and no field is ever registered.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // mediaRecorderModel
        com.zalnora.xiaoketang.ui.equipment.model.MediaRecorderModel mediaRecorderModel = this.mediaRecorderModel;
        // mediaRecorderModel.clickCommand
        me.goldze.mvvmhabit.binding.command.BindingCommand mediaRecorderModelClickCommand = null;

        // The mask 0x3 covers both the model bit and the one-time bit. For example, the first pass
        // has flags 0x2, and 0x2 & 0x3 = 0x2, so the command is read, or left null when no model
        // is set.
        if ((dirtyFlags & 0x3L) != 0) {

            if (mediaRecorderModel != null) {
                // read mediaRecorderModel.clickCommand
                mediaRecorderModelClickCommand = mediaRecorderModel.clickCommand;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // A null model passes a null command here.
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.backImg, mediaRecorderModelClickCommand, false);
        }
    }
    /**
     * All bits stay set until invalidateAll in the constructor replaces them with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mediaRecorderModel
        flag 1 (0x2L): null
    flag mapping end*/
}
