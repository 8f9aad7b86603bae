/*
 * Binds one ClassScheduleItemViewModel to the time and title text of a schedule entry.
 * setViewModel sets bit 0x2, a new value in the view model's schedule field sets 0x1 and
 * invalidateAll sets 0x4. Any of these makes executeBindings follow viewModel.schedule.get() and
 * write its time and course_tile into the two TextViews. The schedule ObservableField is observed
 * under local field 0, so replacing its value updates the text without a new view model.
 */
package com.zalnora.xiaoketang.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.zalnora.xiaoketang.ui.schedule.model.ClassScheduleItemViewModel;

public class ScheduleInfoLayoutBindingImpl extends ScheduleInfoLayoutBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // No view is found by id. The root and both TextViews are located through their binding
        // tags alone.
        sViewsWithIds = null;
    }
    // views
    private final LinearLayout mboundView0;

    public ScheduleInfoLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // There are three slots: the LinearLayout root in 0, the time text in 1 and the title text
        // in 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ScheduleInfoLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves id 0 for the observed schedule field.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the binding tags once the views are stored in fields.
        this.timeText.setTag(null);
        this.titleText.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 & 0x7 is nonzero, so the first pass reads the schedule and sets both texts.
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
            setViewModel((ClassScheduleItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(ClassScheduleItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // A new view model sets 0x2. The next pass re-registers the observer on its schedule
            // field and rewrites both texts.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The cast is unchecked. The only object registered under id 0 is
                // viewModel.schedule.
                return onChangeViewModelSchedule((android.databinding.ObservableField<com.zalnora.xiaoketang.entity.ScheduleEntity>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSchedule(android.databinding.ObservableField<com.zalnora.xiaoketang.entity.ScheduleEntity> ViewModelSchedule, int fieldId) {
        // Only change id 0 counts. For example, setting a new ScheduleEntity on the field sets
        // 0x1, and the next pass reads get().time again.
        if (fieldId == 0) {
            synchronized(this) {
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
        java.lang.String viewModelScheduleTime = null;
        java.lang.String viewModelScheduleCourseTile = null;
        android.databinding.ObservableField<com.zalnora.xiaoketang.entity.ScheduleEntity> viewModelSchedule = null;
        com.zalnora.xiaoketang.ui.schedule.model.ClassScheduleItemViewModel viewModel = mViewModel;
        com.zalnora.xiaoketang.entity.ScheduleEntity viewModelScheduleGet = null;

        // The time and title are derived together, so any of the three bits reads the whole chain.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.schedule
                    viewModelSchedule = viewModel.schedule;
                }
                // This attaches the observer to the current schedule field, or drops it when the
                // view model or field is null.
                updateRegistration(0, viewModelSchedule);


                // A null field or a null stored entity leaves both strings null.
                if (viewModelSchedule != null) {
                    // read viewModel.schedule.get()
                    viewModelScheduleGet = viewModelSchedule.get();
                }


                if (viewModelScheduleGet != null) {
                    // read viewModel.schedule.get().time
                    viewModelScheduleTime = viewModelScheduleGet.getTime();
                    // read viewModel.schedule.get().course_tile
                    viewModelScheduleCourseTile = viewModelScheduleGet.getCourse_tile();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Both TextViews are always written on a pass, so a null entity sets both texts to
            // null.
            TextViewBindingAdapter.setText(this.timeText, viewModelScheduleTime);
            TextViewBindingAdapter.setText(this.titleText, viewModelScheduleCourseTile);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.schedule
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
