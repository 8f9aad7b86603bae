/*
 * Maps a layout resource id and its inflated root view to the matching binding class.
 * getDataBinder first turns the root view's tag back into a layout id through getLayoutId. It
 * rejects the view when that id differs from the one asked for, and otherwise picks the binding
 * constructor by layout id. Both switches list the same seventeen layouts, so adding a layout
 * means adding a case to each. convertBrIdToString gives the name behind each binding variable id.
 */
package android.databinding;

import android.view.View;

import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.binding.*;

/**
 * Stands in for the mapper the data-binding compiler generates per app: DataBindingUtil creates
 * it and asks it for the binding of each layout, found by the root tag "layout/NAME_0".
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 19;

    public DataBinderMapper() {
    }

    /**
     * The tag is checked before any binding is built. For example, a view tagged
     * "layout/activity_login_0" asked for as R.layout.activity_login maps to that same id, passes,
     * and yields a LoginBinding. The same view asked for as R.layout.activity_main throws
     * IllegalArgumentException, and the message shows the tag it received.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        Object tag = view.getTag();
        // A null tag fails here, and so does a tag naming another layout. An unknown tag maps to
        // 0, which differs from every layout id listed in the switch below.
        if (tag == null || getLayoutId(tag.toString()) != layoutId) {
            throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
        }
        switch (layoutId) {
            case R.layout.activity_loading:
                return new RootLayoutBinding(bindingComponent, view);
            case R.layout.activity_login:
                return new LoginBinding(bindingComponent, view);
            case R.layout.activity_main:
                return new HomeLayoutBindingImpl(bindingComponent, view);
            case R.layout.item_live_lesson:
                return new LiveLessonItemBinding(bindingComponent, view);
            case R.layout.activity_class_schedule:
                return new CalendarLayoutBindingImpl(bindingComponent, view);
            case R.layout.item_class_schedule:
                return new ScheduleInfoLayoutBindingImpl(bindingComponent, view);
            case R.layout.activity_history_replay:
                return new HistoryReplayBinding(bindingComponent, view);
            case R.layout.fragment_replay:
                return new ReplayLayoutBindingImpl(bindingComponent, view);
            case R.layout.item_replay:
                return new ReplayItemBinding(bindingComponent, view);
            case R.layout.activity_replay:
                return new PlayerLayoutBindingImpl(bindingComponent, view);
            case R.layout.activity_inspection:
                return new InspectionBinding(bindingComponent, view);
            case R.layout.activity_media_recorder:
                return new MicrophoneLayoutBindingImpl(bindingComponent, view);
            case R.layout.activity_speaker:
                return new SpeakerLayoutBindingImpl(bindingComponent, view);
            case R.layout.activity_camera:
                return new CameraLayoutBindingImpl(bindingComponent, view);
            case R.layout.activity_classroom:
                return new ClassRoomBinding(bindingComponent, view);
            case R.layout.item_student:
                return new StudentItemBinding(bindingComponent, view);
            case R.layout.activity_web_view:
                return new WebViewLayoutBindingImpl(bindingComponent, view);
        }
        // Reached only for a layout id that passed the tag check but has no case below. Since both
        // switches list the same layouts, that means a layoutId of 0 together with an unknown tag.
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * Tags have the form "layout/" + resource name + "_0", the tag carried by the layout's root
     * view. A null tag or any other string gives 0.
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/activity_loading_0": return R.layout.activity_loading;
            case "layout/activity_login_0": return R.layout.activity_login;
            case "layout/activity_main_0": return R.layout.activity_main;
            case "layout/item_live_lesson_0": return R.layout.item_live_lesson;
            case "layout/activity_class_schedule_0": return R.layout.activity_class_schedule;
            case "layout/item_class_schedule_0": return R.layout.item_class_schedule;
            case "layout/activity_history_replay_0": return R.layout.activity_history_replay;
            case "layout/fragment_replay_0": return R.layout.fragment_replay;
            case "layout/item_replay_0": return R.layout.item_replay;
            case "layout/activity_replay_0": return R.layout.activity_replay;
            case "layout/activity_inspection_0": return R.layout.activity_inspection;
            case "layout/activity_media_recorder_0": return R.layout.activity_media_recorder;
            case "layout/activity_speaker_0": return R.layout.activity_speaker;
            case "layout/activity_camera_0": return R.layout.activity_camera;
            case "layout/activity_classroom_0": return R.layout.activity_classroom;
            case "layout/item_student_0": return R.layout.item_student;
            case "layout/activity_web_view_0": return R.layout.activity_web_view;
        }
        return 0;
    }

    String convertBrIdToString(int id) {
        // Every binding here takes its one variable under id 1.
        return id == 0 ? "_all" : id == 1 ? "viewModel" : null;
    }
}
