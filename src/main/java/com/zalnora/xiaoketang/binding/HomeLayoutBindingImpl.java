/*
 * Binds the home screen layout to a MainViewModel. The constructor collects the layout's views
 * into a 17-slot array, hands them to the base class and forces a first bind. Setting the view
 * model, a change in its lessons list and a change in its userName field each set a bit in
 * mDirtyFlags and schedule a rebind. executeBindings then takes and clears those bits and
 * refreshes only the views whose inputs changed. Edits typed into the user name text view flow
 * back into viewModel.userName through an inverse listener, so the name is bound both ways.
 */
package com.zalnora.xiaoketang.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.zalnora.xiaoketang.R;

public class HomeLayoutBindingImpl extends HomeLayoutBinding2  {

    private static final IncludedLayouts sIncludes;
    /**
     * Maps the ids of views with no binding expressions to array slots 8–16; slots 0–7 are found
     * through their binding tags instead, which is why the constructor clears those tags.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_button_layout, 8);
        sViewsWithIds.put(R.id.user_name_img, 9);
        sViewsWithIds.put(R.id.setting_img, 10);
        sViewsWithIds.put(R.id.refresh_img, 11);
        sViewsWithIds.put(R.id.detection_img, 12);
        sViewsWithIds.put(R.id.bottom_layout, 13);
        sViewsWithIds.put(R.id.history_replay_img, 14);
        sViewsWithIds.put(R.id.class_schedule_img, 15);
        sViewsWithIds.put(R.id.home_yun1_view, 16);
    }
    /**
     * Slot 1, the text view showing viewModel.userName; the base class has no public field for it,
     * so it is only reachable here.
     */
    private final android.widget.TextView mboundView1;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener userNameTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.userName.get()
            //         is viewModel.userName.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView1);
            // localize variables for thread safety
            // viewModel
            com.zalnora.xiaoketang.ui.home.model.MainViewModel viewModel = HomeLayoutBindingImpl.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.userName != null
            boolean viewModelUserNameJavaLangObjectNull = false;
            // viewModel.userName
            android.databinding.ObservableField<java.lang.String> viewModelUserName = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelUserName = viewModel.userName;

                viewModelUserNameJavaLangObjectNull = (viewModelUserName) != (null);
                if (viewModelUserNameJavaLangObjectNull) {

                    viewModelUserName.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    public HomeLayoutBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The count 17 covers slots 0–16, the highest slot used in sViewsWithIds being 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private HomeLayoutBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable fields tracked: local id 0 for lessons and 1 for
        // userName, as used by onFieldChange. The cast order must match the base constructor's
        // parameter order; for example slot 13 is bottomLayout and slot 8 is topButtonLayout, both
        // passed but not stored.
        super(bindingComponent, root, 2
            , (android.support.constraint.ConstraintLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[14]
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[16]
            , (android.support.v7.widget.RecyclerView) bindings[7]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[2]
            , (android.support.constraint.ConstraintLayout) bindings[8]
            , (android.widget.ImageView) bindings[9]
            );
        // Clears the binding tags that mapBindings used to locate these views.
        this.homeDetectionButton.setTag(null);
        this.homeRefreshButton.setTag(null);
        this.homeReplayButton.setTag(null);
        this.rootLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.homeSettingButton.setTag(null);
        this.homeScheduleButton.setTag(null);
        // Tags the root with this binding so the binding can later be found from the view.
        setRootTag(root);
        // Replaces the all-ones initial flag value with the one-time bit 0x8 and schedules the
        // first executeBindings. That pass sets up the layout manager and the text watcher and
        // binds whatever view model is present, possibly none.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x8 is set, yet it still drives every branch: 0x8 falls inside the
                // masks 0xc, 0xd, 0xe and 0xf, so a full invalidate rebinds the commands, the
                // list, the text and the one-time setup.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings clears the flags, and true
            // again after any setter call or observed field change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 1 is the only variable id accepted. Any other id returns false so the caller knows
        // this layout has no such variable. A wrong object type for id 1 fails the cast with
        // ClassCastException.
        if (1 == variableId) {
            setViewModel((com.zalnora.xiaoketang.ui.home.model.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(com.zalnora.xiaoketang.ui.home.model.MainViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 lies in the masks 0xc, 0xd and 0xe, so a new view model rebinds the click
            // commands, the list and the name, but not the one-time setup guarded by 0x8.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        // Schedules executeBindings instead of running it now, so several setter calls made before
        // the next pass collapse into one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids come from updateRegistration in executeBindings: 0 for viewModel.lessons and 1
        // for viewModel.userName. Returning true is what makes the base class request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLessons((android.databinding.ObservableList<com.zalnora.xiaoketang.ui.home.model.CourseItemViewModel>) object, fieldId);
            case 1 :
                return onChangeViewModelUserName((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLessons(android.databinding.ObservableList<com.zalnora.xiaoketang.ui.home.model.CourseItemViewModel> viewModelLessons, int fieldId) {
        // Only a whole-object change, fieldId 0, sets bit 0x1; any other id returns false and no
        // rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUserName(android.databinding.ObservableField<java.lang.String> viewModelUserName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 overlaps only the mask 0xe, so a name change re-reads userName.get()
                    // and resets the text without touching the buttons or the list.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives during this pass
            // sets fresh bits and triggers another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel.userName.get()
        java.lang.String viewModelUserNameGet = null;
        // viewModel.scheduleCommand
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelScheduleCommand = null;
        // viewModel.userName
        android.databinding.ObservableField<java.lang.String> viewModelUserName = null;
        // viewModel.itemBinding
        me.tatarka.bindingcollectionadapter2.ItemBinding viewModelItemBinding = null;
        // viewModel.replayCommand
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelReplayCommand = null;
        // viewModel.settingCommand
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelSettingCommand = null;
        // viewModel.refreshCommand
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelRefreshCommand = null;
        // viewModel.lessons
        android.databinding.ObservableList<com.zalnora.xiaoketang.ui.home.model.CourseItemViewModel> viewModelLessons = null;
        // viewModel
        com.zalnora.xiaoketang.ui.home.model.MainViewModel viewModel = this.viewModel;
        // viewModel.liveLessonAdapter
        com.zalnora.xiaoketang.ui.home.adapter.LiveLessonAdapter viewModelLiveLessonAdapter = null;
        // viewModel.inspectionCommand
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelInspectionCommand = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // Worked case: after setViewModel the flags are 0x4, and 0x4 & 0xc = 0x4, so the five
            // commands are re-read. After a lessons change the flags are 0x1, and 0x1 & 0xc = 0,
            // so the commands are left as they are.
            if ((dirtyFlags & 0xcL) != 0) {

                    // A null view model leaves all five commands null, and the click bindings
                    // below are then applied with null commands.
                    if (viewModel != null) {
                        // read viewModel.scheduleCommand
                        viewModelScheduleCommand = viewModel.scheduleCommand;
                        // read viewModel.replayCommand
                        viewModelReplayCommand = viewModel.replayCommand;
                        // read viewModel.settingCommand
                        viewModelSettingCommand = viewModel.settingCommand;
                        // read viewModel.refreshCommand
                        viewModelRefreshCommand = viewModel.refreshCommand;
                        // read viewModel.inspectionCommand
                        viewModelInspectionCommand = viewModel.inspectionCommand;
                    }
            }
            if ((dirtyFlags & 0xdL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.itemBinding
                        viewModelItemBinding = viewModel.itemBinding;
                        // read viewModel.liveLessonAdapter
                        viewModelLiveLessonAdapter = viewModel.liveLessonAdapter;
                        // read viewModel.lessons
                        viewModelLessons = viewModel.lessons;
                    }


                    // Moves the listener at local id 0 to the current lessons list; passing null
                    // removes the previous list's listener, so an old view model's list no longer
                    // triggers rebinds.
                    updateRegistration(0, viewModelLessons);
            }
            if ((dirtyFlags & 0xeL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.userName
                        viewModelUserName = viewModel.userName;
                    }
                    // The listener at local id 1 follows the current userName field in the same
                    // way, and a null field removes it.
                    updateRegistration(1, viewModelUserName);


                    // A null field leaves viewModelUserNameGet null, and that null is still passed
                    // to setText below.
                    if (viewModelUserName != null) {
                        // read viewModel.userName.get()
                        viewModelUserNameGet = viewModelUserName.get();
                    }
            }
        }
        // Runs for bit 0x4 or 0x8 and attaches a click command to each button row: the detection,
        // refresh, replay, setting and schedule rows get the inspection, refresh, replay, setting
        // and schedule commands.
        if ((dirtyFlags & 0xcL) != 0) {

            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.homeDetectionButton, viewModelInspectionCommand, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.homeRefreshButton, viewModelRefreshCommand, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.homeReplayButton, viewModelReplayCommand, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.homeSettingButton, viewModelSettingCommand, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.homeScheduleButton, viewModelScheduleCommand, false);
        }
        // Only the one-time bit reaches here. The list's layout manager (horizontal, not reversed)
        // and the text watcher feeding the inverse listener are installed once per invalidateAll,
        // not on every view model swap.
        if ((dirtyFlags & 0x8L) != 0) {

            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setLayoutManager(this.recyclerView, me.tatarka.bindingcollectionadapter2.LayoutManagers.linear(0, false));
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView1, null, null, null, userNameTextandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Passes the item binding, the list and the adapter together, so a change to lessons
            // (0x1) or to the view model (0x4) rebinds all three.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.recyclerView, viewModelItemBinding, viewModelLessons, viewModelLiveLessonAdapter, null, null);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelUserNameGet);
        }
    }
    /**
     * Starts with all bits set; the constructor's invalidateAll overwrites this with 0x8 before
     * any pass runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.lessons
        flag 1 (0x2L): viewModel.userName
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
