/*
 * Binds a replay list item to a ReplayItemModel. executeBindings shows the replay entry's course
 * and teacher names and the model's openDate, duration and openTime strings in the item's text
 * views, and routes clicks on the item layout to playCommand. The four observed fields set bits 0
 * to 3 through onFieldChange, setViewModel sets bit 4 and invalidateAll sets bit 5. Each view
 * group has its own mask, so a change to one field refreshes only the views that depend on it,
 * while a new view model or a full refresh re-reads them all.
 */
package com.zalnora.xiaoketang.binding;

import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.entity.ReplayEntity;
import com.zalnora.xiaoketang.ui.replay.model.ReplayItemModel;

public class ReplayItemBinding extends ReplayItemBaseBinding {


    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These ids fill indices 6 to 12 (the divider, icons and their wrapping layouts); indices 0 to
     * 5 hold the views whose tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * The all-ones start is replaced by invalidateAll in the constructor before any binding runs.
     */
    private long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.line, 6);
        sViewsWithIds.put(R.id.course_name_layout, 7);
        sViewsWithIds.put(R.id.course_name_img, 8);
        sViewsWithIds.put(R.id.teacher_name_layout, 9);
        sViewsWithIds.put(R.id.teacher_name_img, 10);
        sViewsWithIds.put(R.id.duration_layout, 11);
        sViewsWithIds.put(R.id.duration_img, 12);
    }

    public ReplayItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Thirteen slots cover indices 0 to 12, the highest index in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private ReplayItemBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 observed fields: replayData, openTime, duration and openDate in slots 0 to 3.
        super(bindingComponent, root, 4
                , (android.support.constraint.ConstraintLayout) bindings[0]
                , (android.widget.TextView) bindings[3]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.RelativeLayout) bindings[7]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[5]
                , (android.widget.ImageView) bindings[12]
                , (android.widget.RelativeLayout) bindings[11]
                , (android.view.View) bindings[6]
                , (android.widget.TextView) bindings[4]
                , (android.widget.ImageView) bindings[10]
                , (android.widget.RelativeLayout) bindings[9]
                , (android.widget.TextView) bindings[2]
        );
        this.itemLayout.setTag(null);
        this.courseNameText.setTag(null);
        this.dateText.setTag(null);
        this.durationText.setTag(null);
        this.teacherNameText.setTag(null);
        this.timeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private boolean onChangeViewModelOpenDate(ObservableField<String> ViewModelOpenDate, int fieldId) {
        // Only field id 0, the whole-object change, sets the bit; other ids return false and
        // request no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelDuration(ObservableField<String> ViewModelDuration, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelReplayData(ObservableField<ReplayEntity.DataBean> ViewModelReplayData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelOpenTime(ObservableField<String> ViewModelOpenTime, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so changes that arrive during the view
        // updates set fresh bits for another pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelCourseName = null;
        java.lang.String viewModelOpenDateGet = null;
        android.databinding.ObservableField<com.zalnora.xiaoketang.entity.ReplayEntity.DataBean> viewModelReplayData = null;
        android.databinding.ObservableField<java.lang.String> viewModelOpenTime = null;
        com.zalnora.xiaoketang.entity.ReplayEntity.DataBean viewModelReplayDataGet = null;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelPlayCommand = null;
        android.databinding.ObservableField<java.lang.String> viewModelDuration = null;
        java.lang.String viewModelOpenTimeGet = null;
        java.lang.String viewModelTeacherName = null;
        java.lang.String viewModelDurationGet = null;
        com.zalnora.xiaoketang.ui.replay.model.ReplayItemModel viewModel = this.viewModel;
        android.databinding.ObservableField<java.lang.String> viewModelOpenDate = null;

        // 0x3f covers all six bits, so any pending change enters the read phase.
        if ((dirtyFlags & 0x3fL) != 0) {


            // Mask 0x31 is bits 0, 4 and 5: replayData changed, a new view model, or a full
            // refresh. An openDate change sets only 0x8, and 0x8 & 0x31 is 0, so the entry is not
            // re-read.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.replayData
                        viewModelReplayData = viewModel.replayData;
                    }
                // Runs even with a null view model, so the slot then holds null and an earlier
                // model's replayData is no longer followed.
                updateRegistration(0, viewModelReplayData);


                if (viewModelReplayData != null) {
                    // read viewModel.replayData.get()
                    viewModelReplayDataGet = viewModelReplayData.get();
                }


                // With a null entry both names stay null, and courseNameText and teacherNameText
                // receive null.
                if (viewModelReplayDataGet != null) {
                    // read viewModel.replayData.get().co_name
                    viewModelCourseName = viewModelReplayDataGet.getCo_name();
                    // read viewModel.replayData.get().te_name
                    viewModelTeacherName = viewModelReplayDataGet.getTe_name();
                }
            }

                // Mask 0x30 is bits 4 and 5, so playCommand is re-read only on a view model swap
                // or a full refresh.
                if ((dirtyFlags & 0x30L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.playCommand
                        viewModelPlayCommand = viewModel.playCommand;
                    }
                }
                // The openTime value goes to timeText further down, not to dateText.
                if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.openTime
                        viewModelOpenTime = viewModel.openTime;
                    }
                    // Slots 1 to 3 are registered the same way as slot 0, each replaced by the
                    // current model's field or by null.
                    updateRegistration(1, viewModelOpenTime);


                    if (viewModelOpenTime != null) {
                        // read viewModel.openTime.get()
                        viewModelOpenTimeGet = viewModelOpenTime.get();
                    }
                }
                if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.duration
                        viewModelDuration = viewModel.duration;
                    }
                    updateRegistration(2, viewModelDuration);


                    if (viewModelDuration != null) {
                        // read viewModel.duration.get()
                        viewModelDurationGet = viewModelDuration.get();
                    }
                }
                // The openDate value goes to dateText.
                if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.openDate
                        viewModelOpenDate = viewModel.openDate;
                    }
                    updateRegistration(3, viewModelOpenDate);


                    if (viewModelOpenDate != null) {
                        // read viewModel.openDate.get()
                        viewModelOpenDateGet = viewModelOpenDate.get();
                    }
                }
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // A null view model passes a null command to the click adapter.
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.itemLayout, viewModelPlayCommand, false);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.courseNameText, viewModelCourseName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.teacherNameText, viewModelTeacherName);
        }
        // Worked case: openDate is set, onChangeViewModelOpenDate sets 0x8, and only the 0x38
        // block matches, so only dateText is rewritten.
        if ((dirtyFlags & 0x38L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, viewModelOpenDateGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, viewModelDurationGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, viewModelOpenTimeGet);
        }
    }

    /**
     * Sets bit 4 (0x10), which lies in 0x31, 0x30, 0x32, 0x34 and 0x38, so the next pass re-reads
     * every field and moves all four registrations to the new model. The value is stored in the
     * base class's protected viewModel field.
     */
    public void setViewModel(ReplayItemModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 1 is accepted; any other id returns false and stores nothing.
        boolean variableSet = true;
        if (1 == variableId) {
            setViewModel((ReplayItemModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Each slot's handler sets the bit of the same number, as in the flag mapping below.
                return onChangeViewModelReplayData((ObservableField<ReplayEntity.DataBean>) object, fieldId);
            case 1 :
                return onChangeViewModelOpenTime((ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelDuration((ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelOpenDate((ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 5 is in every mask, so replacing pending bits with it re-reads everything on the
            // next pass.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }
/* flag mapping
        flag 0 (0x1L): viewModel.replayData
        flag 1 (0x2L): viewModel.openTime
        flag 2 (0x4L): viewModel.duration
        flag 3 (0x8L): viewModel.openDate
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/

}
