/*
 * Binds the speaker test layout to a SpeakerModel, using only its click command on the back image.
 * setSpeakerModel marks bit 0x1 and schedules a rebind, and the constructor's invalidateAll marks
 * bit 0x2. executeBindings takes and clears the bits and reattaches the command when either bit is
 * set. Changes inside the model are not observed.
 */
package com.zalnora.xiaoketang.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.zalnora.xiaoketang.R;

public class SpeakerLayoutBindingImpl extends SpeakerLayoutBinding  {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 2–11 are views with no binding expressions; slot 1, the back image, and slot 0,
        // the root, are located through their tags.
        sViewsWithIds.put(R.id.inspection_step2, 2);
        sViewsWithIds.put(R.id.normal_img, 3);
        sViewsWithIds.put(R.id.speaker_title, 4);
        sViewsWithIds.put(R.id.is_hear, 5);
        sViewsWithIds.put(R.id.audio_view, 6);
        sViewsWithIds.put(R.id.record_time, 7);
        sViewsWithIds.put(R.id.speaker_bottom_layout, 8);
        sViewsWithIds.put(R.id.can_not_hear, 9);
        sViewsWithIds.put(R.id.can_hear, 10);
        sViewsWithIds.put(R.id.look, 11);
    }
    private final android.support.constraint.ConstraintLayout mboundView0;

    public SpeakerLayoutBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The count 12 covers slots 0–11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private SpeakerLayoutBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast order follows the base constructor: slot 10, can_hear, becomes canHearButton,
        // slot 9 becomes canNotHearButton, and slot 2 becomes the unstored stepImg.
        super(bindingComponent, root, 0
            , (pl.droidsonroids.gif.GifImageView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[9]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.Button) bindings[11]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the binding tags on the two tagged views, slot 1 and slot 0.
        this.backImg.setTag(null);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
        // Only id 1 is accepted; a value that is not a SpeakerModel fails the cast.
        if (1 == variableId) {
            setSpeakerModel((com.zalnora.xiaoketang.ui.equipment.model.SpeakerModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSpeakerModel(com.zalnora.xiaoketang.ui.equipment.model.SpeakerModel SpeakerModel) {
        this.speakerModel = SpeakerModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are registered, since the local field count is 0, so nothing arrives here to
        // act on.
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
        // speakerModel.clickCommand
        me.goldze.mvvmhabit.binding.command.BindingCommand speakerModelClickCommand = null;
        // speakerModel
        com.zalnora.xiaoketang.ui.equipment.model.SpeakerModel speakerModel = this.speakerModel;

        // With flags 0x1 after a model is set, 0x1 & 0x3 = 0x1, so clickCommand is read; a null
        // model leaves it null.
        if ((dirtyFlags & 0x3L) != 0) {

            if (speakerModel != null) {
                // read speakerModel.clickCommand
                speakerModelClickCommand = speakerModel.clickCommand;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The command, possibly null, is attached to the back image on every pass that reaches
            // here.
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.backImg, speakerModelClickCommand, false);
        }
    }
    /**
     * All bits stay set until the constructor's invalidateAll sets exactly 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): speakerModel
        flag 1 (0x2L): null
    flag mapping end*/
}
