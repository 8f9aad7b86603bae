/*
 * Binds the classroom screen layout to a ClassRoomViewModel. The constructor maps the inflated
 * view tree into the typed view fields of the parent binding. executeBindings then pushes the view
 * model's student list, adapter and item binding into the student RecyclerView, and its countText
 * into titleText. Changes arrive four ways: setViewModel marks bit 2, the observed list and text
 * field mark bits 0 and 1 through onFieldChange, and invalidateAll marks bit 3. executeBindings
 * reads the bits gathered so far and refreshes only the views they touch, while the inverse
 * listener copies edits of titleText back into countText.
 */
package com.zalnora.xiaoketang.binding;

import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.ui.classRoom.model.ClassRoomViewModel;
import com.zalnora.xiaoketang.ui.classRoom.model.StudentItemViewModel;

public class ClassRoomBinding extends ClassRoomLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to their index in the array built by mapBindings; each number is the index the
     * constructor later casts, so board_view_container at 25 becomes the FrameLayout argument.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final ConstraintLayout rootLayout;
    /**
     * Reverse binding: typing in titleText is written back into viewModel.countText. With a null view
     * model or a null text field the edit is not stored.
     */
    private android.databinding.InverseBindingListener titleTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String titleTextString = android.databinding.adapters.TextViewBindingAdapter.getTextString(titleText);
            ClassRoomViewModel viewModel = ClassRoomBinding.this.mViewModel;
            boolean viewModelJavaLangObjectNull = (viewModel != null);
            if (viewModelJavaLangObjectNull) {
                ObservableField<String> viewModelCountText = viewModel.countText;
                boolean viewModelCountTextJavaLangObjectNull = (viewModelCountText != null);
                if (viewModelCountTextJavaLangObjectNull) {
                    viewModelCountText.set(titleTextString);
                }
            }
        }
    };
    /**
     * Pending-change bits: bits 0 to 2 as in the flag mapping at the end, plus bit 3 for a full
     * refresh. The starting value of all ones is replaced by invalidateAll in the constructor
     * before any binding runs. Access goes through synchronized (this) because listeners may set
     * bits while executeBindings takes its snapshot.
     */
    private long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.right_layout, 3);
        sViewsWithIds.put(R.id.videoView_layout, 4);
        sViewsWithIds.put(R.id.trtc_root_view, 5);
        sViewsWithIds.put(R.id.trtc_view_bg, 6);
        sViewsWithIds.put(R.id.teacher_name, 7);
        sViewsWithIds.put(R.id.te_camera, 8);
        sViewsWithIds.put(R.id.te_voice, 9);
        sViewsWithIds.put(R.id.trtc_root_view1, 10);
        sViewsWithIds.put(R.id.student_name, 11);
        sViewsWithIds.put(R.id.trtc_view1_bg, 12);
        sViewsWithIds.put(R.id.st_camera, 13);
        sViewsWithIds.put(R.id.st_voice, 14);
        sViewsWithIds.put(R.id.hand_button, 15);
        sViewsWithIds.put(R.id.left_layout, 16);
        sViewsWithIds.put(R.id.tool_layout, 17);
        sViewsWithIds.put(R.id.tool_top_layout, 18);
        sViewsWithIds.put(R.id.handwriting_img, 19);
        sViewsWithIds.put(R.id.undo_img, 20);
        sViewsWithIds.put(R.id.eraser_img, 21);
        sViewsWithIds.put(R.id.typing_img, 22);
        sViewsWithIds.put(R.id.drop_out_img, 23);
        sViewsWithIds.put(R.id.equipment_img, 24);
        sViewsWithIds.put(R.id.board_view_container, 25);
        sViewsWithIds.put(R.id.vote_layout, 26);
        sViewsWithIds.put(R.id.vote_a, 27);
        sViewsWithIds.put(R.id.vote_b, 28);
        sViewsWithIds.put(R.id.vote_c, 29);
        sViewsWithIds.put(R.id.vote_d, 30);
        sViewsWithIds.put(R.id.screen_layout, 31);
        sViewsWithIds.put(R.id.trtc_screen_view, 32);
        sViewsWithIds.put(R.id.full_screen, 33);
        sViewsWithIds.put(R.id.mask_layout, 34);
        sViewsWithIds.put(R.id.classroom_back_image, 35);
    }

    public ClassRoomBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The count 36 sizes the array to hold indices 0 through 35, the highest index used in
        // sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }

    private ClassRoomBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots this binding watches: studentItems in slot 0 and
        // countText in slot 1, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
                , (android.widget.FrameLayout) bindings[25]
                , (android.widget.ImageView) bindings[35]
                , (android.widget.ImageView) bindings[23]
                , (android.widget.ImageView) bindings[24]
                , (android.widget.ImageView) bindings[21]
                , (android.widget.ImageView) bindings[33]
                , (android.widget.ImageView) bindings[15]
                , (android.widget.ImageView) bindings[19]
                , (android.widget.RelativeLayout) bindings[16]
                , (android.widget.RelativeLayout) bindings[34]
                , (android.support.constraint.ConstraintLayout) bindings[3]
                , (android.widget.RelativeLayout) bindings[31]
                , (android.support.v7.widget.RecyclerView) bindings[2]
                , (android.widget.ImageView) bindings[13]
                , (android.widget.ImageView) bindings[14]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[1]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.TextView) bindings[7]
                , (android.widget.RelativeLayout) bindings[17]
                , (android.widget.LinearLayout) bindings[18]
                , (com.zalnora.xiaoketang.widget.room.TICVideoRootView) bindings[5]
                , (com.zalnora.xiaoketang.widget.room.TICVideoRootView) bindings[10]
                , (com.zalnora.xiaoketang.widget.room.TICVideoRootView1) bindings[32]
                , (android.widget.ImageView) bindings[12]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.ImageView) bindings[22]
                , (android.widget.ImageView) bindings[20]
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.TextView) bindings[27]
                , (android.widget.TextView) bindings[28]
                , (android.widget.TextView) bindings[29]
                , (android.widget.TextView) bindings[30]
                , (android.widget.LinearLayout) bindings[26]
        );
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        // The root, studentList and titleText sit at indices 0, 2 and 1, which are not in the id
        // table, so their tags are cleared here after mapping.
        this.rootLayout.setTag(null);
        this.studentList.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Sets only bit 3. The first pass therefore installs the layout manager and text watcher,
        // and because 0xd and 0xe both contain bit 3, it also reads whatever view model is already
        // set.
        invalidateAll();
    }

    private boolean onChangeViewModelCountText(ObservableField<String> ViewModelCountText, int fieldId) {
        // Field id 0 is the whole-object change these observables report; any other id returns
        // false, leaves the flags alone and requests no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelStudentItems(android.databinding.ObservableList<StudentItemViewModel> ViewModelStudentItems, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change that arrives while views
        // are being updated sets fresh bits for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelCountTextGet = null;
        me.tatarka.bindingcollectionadapter2.ItemBinding viewModelItemBinding = null;
        com.zalnora.xiaoketang.ui.classRoom.adapter.StudentAdapter viewModelAdapter = null;
        android.databinding.ObservableField<java.lang.String> viewModelCountText = null;
        android.databinding.ObservableList<com.zalnora.xiaoketang.ui.classRoom.model.StudentItemViewModel> viewModelStudentItems = null;
        com.zalnora.xiaoketang.ui.classRoom.model.ClassRoomViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0xfL) != 0) {


            // Mask 0xd means studentItems changed, a new view model was set, or a full refresh. A
            // countText change alone sets 0x2, and 0x2 & 0xd is 0, so the adapter is not set again
            // when only the title text moves.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.studentItems
                        viewModelItemBinding = viewModel.itemBinding;
                        viewModelAdapter = viewModel.adapter;
                        viewModelStudentItems = viewModel.studentItems;
                    }
                // Runs even when the view model is null, so the slot is then registered with null
                // and no longer follows a list from an earlier view model.
                updateRegistration(0, viewModelStudentItems);


            }

            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.countText
                        viewModelCountText = viewModel.countText;
                    }
                // Slot 1 follows viewModel.countText; its changes arrive through onFieldChange case 1
                // and set bit 1.
                updateRegistration(1, viewModelCountText);


                // With a null view model or a null field, viewModelCountTextGet stays null and
                // titleText is given null below.
                if (viewModelCountText != null) {
                    // read viewModel.countText.get()
                    viewModelCountTextGet = viewModelCountText.get();
                }
            }
        }
        // Bit 3 is set only by invalidateAll, so the linear layout manager and the watcher feeding
        // titleTextandroidTextAttrChanged are installed on the first pass and after each full
        // invalidate, not on every change.
        if ((dirtyFlags & 0x8L) != 0) {

            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setLayoutManager(this.studentList, me.tatarka.bindingcollectionadapter2.LayoutManagers.linear());
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.titleText, null, null, null, titleTextandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.studentList, viewModelItemBinding, viewModelStudentItems, viewModelAdapter, null, null);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelCountTextGet);
        }
    }

    /**
     * Sets bit 2, which lies in both 0xd and 0xe, so the next pass re-reads studentItems, adapter,
     * item binding and countText from the new model and moves both registrations to its fields.
     * notifyPropertyChanged(1) uses the same variable id that setVariable accepts.
     */
    public void setViewModel(com.zalnora.xiaoketang.ui.classRoom.model.ClassRoomViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 1, the view model, is accepted; any other id returns false and stores
        // nothing.
        boolean variableSet = true;
        if (1 == variableId) {
            setViewModel((com.zalnora.xiaoketang.ui.classRoom.model.ClassRoomViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers are those passed to updateRegistration in executeBindings; an unknown slot
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelStudentItems((android.databinding.ObservableList<StudentItemViewModel>) object, fieldId);
            case 1 :
                return onChangeViewModelCountText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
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
                // This assigns rather than ORs, so any pending bits are replaced by bit 3. Every
                // update mask contains bit 3, so nothing they covered is skipped.
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }
/* flag mapping
        flag 0 (0x1L): viewModel.studentItems
        flag 1 (0x2L): viewModel.countText
        flag 2 (0x4L): viewModel
    flag mapping end*/
}
