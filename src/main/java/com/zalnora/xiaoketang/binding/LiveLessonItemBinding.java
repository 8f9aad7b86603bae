/*
 * Binds a live lesson item layout to a CourseItemViewModel. executeBindings reads the course
 * entity from viewModel.course and writes its date, course name, teacher, time and a formatted
 * duration into text views. It also shows viewModel.statusText in lessonStatus and attaches
 * viewModel.enterCommand to actionButton's clicks. Bits 0 and 1 come from the observed course and
 * statusText fields through onFieldChange, bit 2 from setViewModel and bit 3 from invalidateAll.
 * Each group of views is refreshed only when its mask matches, and the inverse listener on
 * lessonStatus writes edits back to statusText.
 */
package com.zalnora.xiaoketang.binding;

import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.entity.CourseEntity;
import com.zalnora.xiaoketang.ui.home.model.CourseItemViewModel;

public class LiveLessonItemBinding extends  HomeLayoutBinding{

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These ids fill indices 8 to 11 of the binding array; the lower indices hold the views whose
     * tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bit 0 is course, bit 1 statusText, bit 2 the view model and bit 3 a full refresh. The
     * all-ones start is replaced by invalidateAll in the constructor.
     */
    private long dirtyFlags = -1L;
    /**
     * durationText is held here rather than in the parent binding, so this class tags, fills and
     * refreshes it on its own.
     */
    private final TextView durationText;

    /**
     * Reverse binding for lessonStatus, stored into viewModel.statusText. With a null view model or
     * a null field the edit is dropped.
     */
    private android.databinding.InverseBindingListener lessonStatusandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String lessonStatusString = android.databinding.adapters.TextViewBindingAdapter.getTextString(lessonStatus);
            CourseItemViewModel viewModel = LiveLessonItemBinding.this.mViewModel;
            boolean viewModelJavaLangObjectNull = (viewModel != null);
            if (viewModelJavaLangObjectNull) {
                ObservableField<String> viewModelStatusText = viewModel.statusText;
                boolean viewModelStatusTextJavaLangObjectNull = (viewModelStatusText != null);
                if (viewModelStatusTextJavaLangObjectNull) {
                    viewModelStatusText.set(lessonStatusString);
                }
            }
        }
    };

    static {
        sViewsWithIds.put(R.id.item_live_lesson_top_layout, 8);
        sViewsWithIds.put(R.id.icon_live_broadcast, 9);
        sViewsWithIds.put(R.id.lesson_duration, 10);
        sViewsWithIds.put(R.id.lesson_starting_time, 11);
    }

    public LiveLessonItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Twelve slots: the root at 0, the tag-cleared views at 1 to 7, and the id table's views
        // at 8 to 11.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private LiveLessonItemBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: course in 0 and statusText in 1, matching onFieldChange.
        super(bindingComponent, root, 2
                , (android.widget.TextView) bindings[6]
                , (android.widget.Button) bindings[7]
                , (android.widget.ImageView) bindings[9]
                , (android.support.constraint.ConstraintLayout) bindings[0]
                , (android.support.constraint.ConstraintLayout) bindings[8]
                , (android.widget.TextView) bindings[1]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.TextView) bindings[3]
                , (android.widget.LinearLayout) bindings[11]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[2]
        );
        this.lessonStatus.setTag(null);
        this.actionButton.setTag(null);
        this.headerLayout.setTag(null);
        this.lessonDate.setTag(null);
        this.lessonName.setTag(null);
        this.lessonTeacher.setTag(null);
        this.timeText.setTag(null);
        this.durationText = (android.widget.TextView) bindings[5];
        this.durationText.setTag(null);
        setRootTag(root);
        // Leaves only bit 3 set; every update mask contains it, so the first pass binds every
        // view.
        invalidateAll();
    }

    private boolean onChangeViewModelCourse(ObservableField<CourseEntity> ViewModelCourse, int fieldId) {
        // Only field id 0, the whole-object change, marks the slot dirty; other ids return false
        // and request no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelStatusText(ObservableField<String> ViewModelStatusText, int fieldId) {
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
        // The flags are copied and cleared under the lock, so changes during the view updates set
        // fresh bits for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String androidTextDurationTextStringInteger = null;
        int viewModelCourseDuration = 0;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelEnterCommand = null;
        java.lang.String viewModelStatusTextGet = null;
        com.zalnora.xiaoketang.entity.CourseEntity viewModelCourseGet = null;
        java.lang.String viewModelCourseDate = null;
        java.lang.String viewModelCourseTeName = null;
        java.lang.String androidTextLessonRankTextViewModelCourseGetTime = null;
        android.databinding.ObservableField<com.zalnora.xiaoketang.entity.CourseEntity> viewModelCourse = null;
        com.zalnora.xiaoketang.ui.home.model.CourseItemViewModel viewModel = this.mViewModel;
        android.content.res.Resources androidTextDurationTextAndroidResources = null;
        java.lang.String viewModelCourseCoName = null;
        android.databinding.ObservableField<java.lang.String> viewModelStatusText = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // Mask 0xd means course changed, a new view model, or a full refresh. A statusText
            // change alone sets 0x2, which misses this mask, so the course is not re-read.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.course
                        viewModelCourse = viewModel.course;
                    }
                // Runs even with a null view model, so the slot then holds null and a course field
                // from an earlier model is no longer followed.
                updateRegistration(0, viewModelCourse);


                if (viewModelCourse != null) {
                    // read viewModel.course.get()
                    viewModelCourseGet = viewModelCourse.get();
                }


                // With no view model, no course field or an empty course, the four strings stay
                // null and the duration stays 0.
                if (viewModelCourseGet != null) {
                    // read viewModel.course.get().date
                    viewModelCourseDate = viewModelCourseGet.getDate();
                    // read viewModel.course.get().co_name
                    viewModelCourseCoName = viewModelCourseGet.getCo_name();
                    // read viewModel.course.get().duration
                    viewModelCourseDuration = viewModelCourseGet.getDuration();
                    // read viewModel.course.get().time
                    androidTextLessonRankTextViewModelCourseGetTime = viewModelCourseGet.getTime();
                    // read viewModel.course.get().te_name
                    viewModelCourseTeName = viewModelCourseGet.getTe_name();
                }


                // read Integer.valueOf(viewModel.course.get().duration)
                viewModelCourseDuration = java.lang.Integer.valueOf(viewModelCourseDuration);
                // read @string/duration_text
                androidTextDurationTextAndroidResources = durationText.getResources();
                // The duration is passed as the single argument of the duration_text resource. For
                // a course duration of 45, getString receives 45. With no course the argument is
                // 0, so durationText still shows the formatted text with a zero rather than being
                // emptied.
                androidTextDurationTextStringInteger = androidTextDurationTextAndroidResources.getString(R.string.duration_text, viewModelCourseDuration);
            }

                // Mask 0xc is bits 2 and 3 only, so the command is re-read when the view model is
                // replaced or everything is invalidated, never on a course or status change alone.
                if ((dirtyFlags & 0xcL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.enterCommand
                        viewModelEnterCommand = viewModel.enterCommand;
                    }
                }
                if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.statusText
                        viewModelStatusText = viewModel.statusText;
                    }
                    // As with the course slot, a null view model registers null here and drops any
                    // earlier statusText.
                    updateRegistration(1, viewModelStatusText);


                    if (viewModelStatusText != null) {
                        // read viewModel.statusText.get()
                        viewModelStatusTextGet = viewModelStatusText.get();
                    }
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.lessonStatus, viewModelStatusTextGet);
        }
        // Bit 3 only: the watcher that feeds lessonStatusandroidTextAttrChanged is attached on the
        // first pass and after each full invalidate, not on every status change.
        if ((dirtyFlags & 0x8L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.lessonStatus, null, null, null, lessonStatusandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.actionButton, viewModelEnterCommand, false);
        }
        // These views show the course fields in this order: lessonDate gets date, lessonName gets
        // co_name, lessonTeacher gets te_name and timeText gets time.
        if ((dirtyFlags & 0xdL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.lessonDate, viewModelCourseDate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.lessonName, viewModelCourseCoName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.lessonTeacher, viewModelCourseTeName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, androidTextLessonRankTextViewModelCourseGetTime);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, androidTextDurationTextStringInteger);
        }
    }

    /**
     * Sets bit 2, which lies in 0xd, 0xc and 0xe, so the next pass re-reads the course, the
     * command and the status text and moves both registrations to the new model's fields.
     * notifyPropertyChanged(1) uses the variable id that setVariable accepts.
     */
    public void setViewModel(CourseItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 1 is accepted; any other id returns false and stores nothing.
        boolean variableSet = true;
        if (1 == variableId) {
            setViewModel((CourseItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is course and slot 1 is statusText, as registered in executeBindings; an unknown
        // slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCourse((ObservableField<CourseEntity>) object, fieldId);
            case 1 :
                return onChangeViewModelStatusText((ObservableField<java.lang.String>) object, fieldId);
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
                // This assigns rather than ORs; bit 3 is in every mask, so replacing pending bits
                // with it loses no update.
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

}
