/*
 * Binds a ClassScheduleModel to the schedule list and the back image of the calendar layout.
 * setModel and changes to the model's scheduleItems list set bits in mDirtyFlags and request a
 * rebind. executeBindings then takes and clears those bits under the lock and updates only the
 * parts those bits cover. Bit 0x1 marks a list change, 0x2 a new model and 0x4 a full
 * invalidation. The list itself is watched through updateRegistration under local field 0.
 */
package com.zalnora.xiaoketang.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.ui.schedule.model.ClassScheduleModel;

public class CalendarLayoutBindingImpl extends CalendarLayoutBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds the views found by resource id rather than by binding tag. Each value is the slot that
     * mapBindings fills and that the private constructor reads back, so the map and the casts must
     * change together.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_tool, 3);
        sViewsWithIds.put(R.id.tv_month_day, 4);
        sViewsWithIds.put(R.id.calendarLayout, 5);
        sViewsWithIds.put(R.id.calendarView, 6);
        sViewsWithIds.put(R.id.schedule_info_title, 7);
    }
    // views
    private final android.support.constraint.ConstraintLayout mboundView0;

    public CalendarLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 8 slots: root 0, the back image 1 and the schedule list 2 from tags, and 3 to 7 by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private CalendarLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 leaves room for the single observed object, the scheduleItems
        // list, under id 0.
        super(bindingComponent, root, 1
            , (com.haibin.calendarview.CalendarLayout) bindings[5]
            , (com.haibin.calendarview.CalendarView) bindings[6]
            , (android.support.v7.widget.RecyclerView) bindings[2]
            , (android.support.constraint.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[7]
            );
        // Clearing the tags that mapBindings used to find these views keeps them from being
        // mistaken for unbound tags later.
        this.scheduleList.setTag(null);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.backImage.setTag(null);
        // Links the root view to this binding so the binding can be found again from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x4 alone still yields a full bind. 0x4 & 0x7 reads the model and sets
                // the adapter, 0x4 & 0x6 binds the back command, and 0x4 & 0x4 installs the layout
                // manager.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This returns true from any setModel, list change or invalidation until
            // executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 is accepted. Any other id leaves the binding untouched and returns
        // false.
        if (1 == variableId) {
            setModel((ClassScheduleModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(ClassScheduleModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // 0x2 sets off both the list rebind (0x7) and the back command rebind (0x6).
            mDirtyFlags |= 0x2L;
        }
        // Listeners on this binding are notified under the same id 1 that setVariable accepts.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the scheduleItems list registered in executeBindings. No other field is
        // observed, so other ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeModelScheduleItems((android.databinding.ObservableList) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelScheduleItems(android.databinding.ObservableList<com.zalnora.xiaoketang.ui.schedule.model.ClassScheduleItemViewModel> ModelScheduleItems, int fieldId) {
        // Only change id 0 marks the binding dirty. Returning true lets the base class schedule
        // the rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    // A list change sets only 0x1, so the list is rebound but the back command
                    // is left as it was.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and reset inside one lock. A change that arrives while views are
        // being updated sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zalnora.xiaoketang.ui.schedule.adapter.ScheduleAdapter modelAdapter = null;
        android.databinding.ObservableList<com.zalnora.xiaoketang.ui.schedule.model.ClassScheduleItemViewModel> modelScheduleItems = null;
        me.goldze.mvvmhabit.binding.command.BindingCommand modelBackCommand = null;
        com.zalnora.xiaoketang.ui.schedule.model.ClassScheduleModel model = mModel;
        me.tatarka.bindingcollectionadapter2.ItemBinding<com.zalnora.xiaoketang.ui.schedule.model.ClassScheduleItemViewModel> modelItemBinding = null;

        if ((dirtyFlags & 0x7L) != 0) {



                // adapter, itemBinding and backCommand are plain fields read only when a bit is
                // set. Reassigning them on the same model has no effect until setModel or
                // invalidateAll runs again. With a null model, every local stays null and nulls
                // are bound.
                if (model != null) {
                    // read model.adapter
                    modelAdapter = model.adapter;
                    // read model.scheduleItems
                    modelScheduleItems = model.scheduleItems;
                    // read model.itemBinding
                    modelItemBinding = model.itemBinding;
                }
                // This moves the list observer onto the current list, or drops it when the list is
                // null. Until this runs, list changes are not seen.
                updateRegistration(0, modelScheduleItems);


                // 0x6 excludes the list flag 0x1, so a change in the list alone does not re-read
                // backCommand.
                if ((dirtyFlags & 0x6L) != 0) {

                        if (model != null) {
                            // read model.backCommand
                            modelBackCommand = model.backCommand;
                        }
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The linear layout manager is installed only on 0x4, so a new model or list reuses
            // the existing manager.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setLayoutManager(this.scheduleList, me.tatarka.bindingcollectionadapter2.LayoutManagers.linear());
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // This runs for any of the three bits. For example, a list change alone gives 0x1 &
            // 0x7, which rebinds the list with the same item binding and adapter.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.scheduleList, modelItemBinding, modelScheduleItems, modelAdapter, null, null);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Clicking the back image runs backCommand; a null model binds a null command.
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.backImage, modelBackCommand, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.scheduleItems
        flag 1 (0x2L): model
        flag 2 (0x4L): null
    flag mapping end*/
}
