/*
 * Declares the views of the classroom layout that callers can reach, plus a ClassRoomViewModel
 * slot. The fields hold the whiteboard container, the video views, the vote labels and the tool
 * and status images taken from the inflated tree. The constructor receives them in a fixed order
 * and stores most of them in fields.
 */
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

public abstract class ClassRoomLayoutBinding extends ViewDataBinding {
    public final FrameLayout boardViewContainer;
    public final ImageView backImage;
    public final ImageView dropOutImg;
    public final ImageView eraserImage;
    public final ImageView fullScreenImage;
    /**
     * handButton is typed as an ImageView, not a Button, so code using it gets only ImageView
     * methods.
     */
    public final ImageView handButton;
    public final ImageView handwritingImage;
    public final RelativeLayout maskLayout;
    public final ConstraintLayout rightLayout;
    public final RelativeLayout screenLayout;
    public final RecyclerView studentList;
    public final ImageView studentCameraImage;
    public final ImageView studentVoiceImage;
    public final TextView studentName;
    public final TextView titleText;
    public final ImageView teacherCameraImage;
    public final ImageView teVoice;
    public final TextView teacherName;
    public final LinearLayout sideLayout;
    /**
     * teacherVideo and studentVideo share the TICVideoRootView type, while screenVideo below uses
     * the separate TICVideoRootView1 type.
     */
    public final TICVideoRootView teacherVideo;
    public final TICVideoRootView studentVideo;
    public final TICVideoRootView1 screenVideo;
    public final ImageView trtcView1Bg;
    public final ImageView teacherCover;
    public final ImageView typingImage;
    public final ImageView undoImage;
    /**
     * voteA to voteD are four TextView fields taken from adjacent, same-typed constructor
     * parameters.
     */
    public final TextView voteA;
    public final TextView voteB;
    public final TextView voteC;
    public final TextView voteD;
    public final LinearLayout footerLayout;
    /**
     * Nothing in this class assigns the view model; it is only declared here.
     */
    protected ClassRoomViewModel mViewModel;

    /**
     * equipmentImg, leftLayout, toolLayout and videoViewLayout are accepted but not stored, so they
     * cannot be reached through this binding.
     */
    protected ClassRoomLayoutBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount, FrameLayout boardViewContainer, ImageView backImage, ImageView dropOutImg, ImageView equipmentImg, ImageView eraserImage, ImageView fullScreenImage, ImageView handButton, ImageView handwritingImage, RelativeLayout leftLayout, RelativeLayout maskLayout, ConstraintLayout rightLayout, RelativeLayout screenLayout, RecyclerView studentList, ImageView studentCameraImage, ImageView studentVoiceImage, TextView studentName, TextView titleText, ImageView teacherCameraImage, ImageView teVoice, TextView teacherName, RelativeLayout toolLayout, LinearLayout sideLayout, TICVideoRootView teacherVideo, TICVideoRootView studentVideo, TICVideoRootView1 screenVideo, ImageView trtcView1Bg, ImageView teacherCover, ImageView typingImage, ImageView undoImage, LinearLayout videoViewLayout, TextView voteA, TextView voteB, TextView voteC, TextView voteD, LinearLayout footerLayout) {
        // Every argument is positional, and long runs share a type, such as ImageView,
        // RelativeLayout and TextView. A caller that swaps two of them still compiles but puts the
        // wrong view in a field, so the order must match the caller's casts.
        super(_bindingComponent, _root, _localFieldCount);
        this.boardViewContainer = boardViewContainer;
        this.backImage = backImage;
        this.dropOutImg = dropOutImg;
        this.eraserImage = eraserImage;
        this.fullScreenImage = fullScreenImage;
        this.handButton = handButton;
        this.handwritingImage = handwritingImage;
        this.maskLayout = maskLayout;
        this.rightLayout = rightLayout;
        this.screenLayout = screenLayout;
        this.studentList = studentList;
        this.studentCameraImage = studentCameraImage;
        this.studentVoiceImage = studentVoiceImage;
        this.studentName = studentName;
        this.titleText = titleText;
        this.teacherCameraImage = teacherCameraImage;
        this.teVoice = teVoice;
        this.teacherName = teacherName;
        this.sideLayout = sideLayout;
        this.teacherVideo = teacherVideo;
        this.studentVideo = studentVideo;
        this.screenVideo = screenVideo;
        this.trtcView1Bg = trtcView1Bg;
        this.teacherCover = teacherCover;
        this.typingImage = typingImage;
        this.undoImage = undoImage;
        this.voteA = voteA;
        this.voteB = voteB;
        this.voteC = voteC;
        this.voteD = voteD;
        this.footerLayout = footerLayout;
    }

}
