package com.zalnora.xiaoketang.binding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnora.xiaoketang.ui.classRoom.model.ClassRoomViewModel;
import com.zalnora.xiaoketang.widget.room.TICVideoRootView;
import com.zalnora.xiaoketang.widget.room.TICVideoRootView1;

/**
 * Exposes the classroom screen's views and holds its view model slot; no binding logic is declared
 * in this class.
 */
public abstract class ClassRoomLayoutBinding extends ViewDataBinding {
    public final FrameLayout rootFrame;
    public final ImageView backImage;
    public final ImageView micImage;
    public final ImageView cameraImage;
    public final ImageView shareImage;
    public final ImageView screenImage;
    public final ImageView fullscreenImage;
    public final RelativeLayout topBar;
    public final ConstraintLayout controlBar;
    public final RelativeLayout bottomBar;
    public final RecyclerView studentList;
    public final ImageView handImage;
    public final ImageView chatImage;
    public final TextView timeText;
    public final TextView titleText;
    public final ImageView muteImage;
    public final ImageView cameraToggleImage;
    public final TextView statusText;
    public final LinearLayout sideLayout;
    public final TICVideoRootView teacherVideo;
    public final TICVideoRootView studentVideo;
    public final TICVideoRootView1 secondaryVideo;
    public final ImageView penImage;
    public final ImageView eraserImage;
    public final ImageView undoImage;
    public final ImageView redoImage;
    public final TextView pageText;
    public final TextView prevText;
    public final TextView nextText;
    public final TextView countText;
    public final LinearLayout footerLayout;
    protected ClassRoomViewModel mViewModel;

    /**
     * settingsImage, headerLayout, infoLayout and toolLayout are accepted but not stored, so they
     * cannot be reached through this binding.
     */
    protected ClassRoomLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout rootFrame, ImageView backImage, ImageView micImage, ImageView settingsImage, ImageView cameraImage, ImageView shareImage, ImageView screenImage, ImageView fullscreenImage, RelativeLayout headerLayout, RelativeLayout topBar, ConstraintLayout controlBar, RelativeLayout bottomBar, RecyclerView studentList, ImageView handImage, ImageView chatImage, TextView timeText, TextView titleText, ImageView muteImage, ImageView cameraToggleImage, TextView statusText, RelativeLayout infoLayout, LinearLayout sideLayout, TICVideoRootView teacherVideo, TICVideoRootView studentVideo, TICVideoRootView1 secondaryVideo, ImageView penImage, ImageView eraserImage, ImageView undoImage, ImageView redoImage, LinearLayout toolLayout, TextView pageText, TextView prevText, TextView nextText, TextView countText, LinearLayout footerLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        // The remaining views are stored in parameter order. A subclass must pass them in exactly
        // this order, because several share a type and a wrong order would still compile.
        this.rootFrame = rootFrame;
        this.backImage = backImage;
        this.micImage = micImage;
        this.cameraImage = cameraImage;
        this.shareImage = shareImage;
        this.screenImage = screenImage;
        this.fullscreenImage = fullscreenImage;
        this.topBar = topBar;
        this.controlBar = controlBar;
        this.bottomBar = bottomBar;
        this.studentList = studentList;
        this.handImage = handImage;
        this.chatImage = chatImage;
        this.timeText = timeText;
        this.titleText = titleText;
        this.muteImage = muteImage;
        this.cameraToggleImage = cameraToggleImage;
        this.statusText = statusText;
        this.sideLayout = sideLayout;
        this.teacherVideo = teacherVideo;
        this.studentVideo = studentVideo;
        this.secondaryVideo = secondaryVideo;
        this.penImage = penImage;
        this.eraserImage = eraserImage;
        this.undoImage = undoImage;
        this.redoImage = redoImage;
        this.pageText = pageText;
        this.prevText = prevText;
        this.nextText = nextText;
        this.countText = countText;
        this.footerLayout = footerLayout;
    }

}
