/*
 * Runs a student's live classroom screen: it joins a class through RoomManager with a shared
 * whiteboard, shows the teacher's camera, the teacher's screen share and one on-stage student over
 * TRTC, and handles raising a hand, going on stage, voting and the board tools. Button clicks,
 * TRTC room callbacks, private and group JSON messages, the board callback, a countdown timer and
 * a network receiver all change the same fields, mainly handState, handUpPending, speakerId and
 * voteSubmitted, and each handler resets the matching views itself. Remote users are told apart by
 * the prefixes "teacher_" and "screen_" in front of the teacher's login name, and any other remote
 * user is treated as the speaking student. initData depends on initParam having already filled the
 * intent fields, because it passes them on and builds remote IDs from teacherLoginName. onDestroy
 * undoes the listeners, receiver, timer and board view that initData set up.
 */
package com.zalnora.xiaoketang.ui.classRoom;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.app.AppConfig;
import com.zalnora.xiaoketang.core.ClassRoomParams;
import com.zalnora.xiaoketang.core.LoginRepository;
import com.zalnora.xiaoketang.base.HXBaseActivity;
import com.zalnora.xiaoketang.binding.ClassRoomLayoutBinding;
import com.zalnora.xiaoketang.entity.RxBusEntity;
import com.zalnora.xiaoketang.ui.classRoom.model.ClassRoomViewModel;
import com.zalnora.xiaoketang.util.ViewUtil;
import com.zalnora.xiaoketang.util.net.NetBroadCastReceiver;
import com.zalnora.xiaoketang.util.net.NetworkStateListener;
import com.zalnora.xiaoketang.widget.dialog.PromptDialog;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.teduboard.TEduBoardController;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Activity that registers itself with RoomManager as the class event and message listener, acts as
 * the click listener for every control, and receives network state changes from the receiver it
 * creates.
 */
@SuppressLint("Registered")
public class ClassRoomActivity extends HXBaseActivity<ClassRoomLayoutBinding, ClassRoomViewModel>
        implements LoginRepository.ClassEventListener, LoginRepository.MessageListener,
        View.OnClickListener, NetworkStateListener {

    /**
     * The same code is used to send the permission request and to match the result in
     * onRequestPermissionsResult.
     */
    private int permissionRequestCode = 1;
    /**
     * The local user's ID from the "user_id" extra. Entry lists skip it, and it is the key of this
     * device's own preview view in studentVideo.
     */
    private String userId;
    /**
     * Taken from RoomManager in initData. The click and message handlers call it without a null
     * check, so they depend on initData having run.
     */
    private TEduBoardController boardController;
    /**
     * Kept in a field so the board callback object lives as long as this activity.
     */
    private BoardCallback boardCallback;
    /**
     * Written only by the board's redo and undo status callbacks.
     */
    private boolean redoEnabled;
    private boolean undoEnabled;
    /**
     * Passed to startLocalPreview and only read in switchLocalPreview.
     */
    private boolean frontCamera = true;
    private TRTCCloud trtcCloud;
    /**
     * Class ID from the "co_id" extra. It is sent to enterClass and appears in the entry error
     * toasts.
     */
    private int courseId;

    /**
     * Click moves 0 to 1, connectAsSpeaker moves to 2, and a close message, timer expiry, leaving
     * the stage or another student's stream returns it to 0.
     */
    private int handState = 0;    // 0 举手、1 正在举手、2 举手成功
    /**
     * Shown in the teacher label as "老师：" followed by this name.
     */
    private String teacherName = "";

    /**
     * Read from the "st_num" extra and passed only to the view model.
     */
    private int studentNumber;
    /**
     * Every teacher-related remote ID is built from this: "teacher_" + name for the camera stream
     * and messages, "screen_" + name for the screen share.
     */
    private String teacherLoginName = "";

    /**
     * Toggle flags for the teacher mute buttons. They record what this device asked TRTC to do,
     * not what the teacher is sending.
     */
    private boolean teacherVoiceOn = true;
    private boolean teacherCameraOn = true;
    private boolean stVoiceOn = true;
    private boolean stCameraOn = true;

    /**
     * Empty means nobody is on stage, and the student voice and camera buttons then do nothing.
     */
    private String speakerId = "";// 正在连麦的学生ID

    /**
     * Registered in initData and unregistered in onDestroy.
     */
    private BroadcastReceiver netReceiver;
    /**
     * Cleared after the first successful enterClass, so onUsersEntered only reloads the member
     * list for entries after that.
     */
    private boolean firstEnter = true;
    private HandUpTimer handUpTimer;  //举手倒计时
    /**
     * Cleared by HANDS_SUCCESS, HANDS_CLOSE or the timer finishing. While it is true, a private
     * HANDS_SUCCESS puts this student on stage without asking.
     */
    private boolean handUpPending = false; //是否在举手中
    /**
     * Cleared only by a VOTE_START group message, so each vote accepts one click.
     */
    private boolean voteSubmitted = false; //是否提交了投票信息


    /**
     * Called from BoardCallback.onTEBInit, so the render view is attached only after the board
     * reports that it has initialised. removeBoardView later detaches the same view.
     */
    void addBoardView() {
        View boardRenderView = boardController.getBoardRenderView();
        // The board is sized to a 4:3 ratio of the frame width. For example, a 1200-pixel-wide
        // frame gives a 900-pixel-tall board; before the frame is laid out the board fills it.
        int boardHeight = binding.boardViewContainer.getWidth() * 3 / 4;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, boardHeight > 0 ? boardHeight : FrameLayout.LayoutParams.MATCH_PARENT);
        binding.boardViewContainer.addView(boardRenderView, lp);
        // Toasts the whiteboard SDK version.
        me.goldze.mvvmhabit.utils.ToastUtils.showShort("正在使用白板：" + TEduBoardController.getVersion());
    }

    //进入白板
    private void enterBoard() {
        // BoardCallback holds the activity through a WeakReference, so the board SDK keeping the
        // callback does not keep a finished activity reachable.
        boardCallback = new BoardCallback(this);
        TEduBoardController.TEduBoardInitParam initParam = new TEduBoardController.TEduBoardInitParam();
        initParam.brushColor = new TEduBoardController.TEduBoardColor(0, 0xff, 0, 0xff);
        initParam.smoothLevel = 0f;
        // Drawing starts off. It is turned on only by the handwriting button; the
        // TYPE_DEVICE_BOARD message merely shows the tool panel.
        initParam.drawEnable = false;
        initParam.brushColor = new TEduBoardController.TEduBoardColor(0xff, 0, 0, 0xff);
        initParam.brushThin = 20;
        // The class ID, board callback and board settings go to RoomManager together. enterClass
        // reports back asynchronously through the LoginCallback below.
        ClassRoomParams params = new ClassRoomParams();
        params.classId = courseId;
        params.boardCallback = boardCallback;
        params.boardInitParam = initParam;
        RoomManager.enterClass(params, new LoginRepository.LoginCallback() {
            @Override
            public void onError(String module, int errCode, String errMsg) {
                // Any entry failure closes the screen before the toast is shown.
                finish();
                // Code 10015 gets the "class does not exist" text. Any other code gets the generic
                // "failed to enter class" text. Both include the course ID, code and message.
                if (errCode == 10015) {
                    me.goldze.mvvmhabit.utils.ToastUtils.showShort("课堂不存在:" + courseId + " err:" + errCode + " msg:" + errMsg);
                } else {
                    me.goldze.mvvmhabit.utils.ToastUtils.showShort("进入课堂失败:" + courseId + " err:" + errCode + " msg:" + errMsg);
                }
            }

            @Override
            public void onSuccess(Object data) {
                // The member list is loaded here only on the first successful entry.
                // onUsersEntered reloads it for later entries once firstEnter is false.
                if (firstEnter) {
                    viewModel.loadStudents();
                    firstEnter = false;
                }
            }
        });
    }

    /**
     * Each handler first looks up the activity and drops the event if it has been collected. Most
     * board events are ignored or only logged.
     */
    private static class BoardCallback implements TEduBoardController.TEduBoardCallback {
        WeakReference<ClassRoomActivity> activityWeakReference;

        BoardCallback(ClassRoomActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onTEBInit() {
            // Board initialisation is what triggers attaching the render view.
            ClassRoomActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.addBoardView();
            }
        }

        @Override
        public void onTEBHistroyDataSyncCompleted() {
            ClassRoomActivity activity = activityWeakReference.get();
            if (activity != null) {
                // Only shows a toast saying history sync is done.
                activity.onHistoryDataSynced();
            }
        }

        @Override
        public void onTEBError(int errorCode, String errorMsg) {
        }

        @Override
        public void onTEBWarning(int warningCode, String warningMsg) {

        }

        @Override
        public void onTEBRedoStatusChanged(boolean canRedo) {
            ClassRoomActivity activity = activityWeakReference.get();
            if (activity != null) {
                // Stores the board's redo availability on the activity.
                activity.redoEnabled = canRedo;
            }
        }

        @Override
        public void onTEBUndoStatusChanged(boolean canUndo) {
            ClassRoomActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.undoEnabled = canUndo;
            }
        }

        @Override
        public void onTEBImageStatusChanged(final String status, final String url, final int code) {

        }

        @Override
        public void onTEBBackgroundH5StatusChanged(final String status, final String H5Url, final int code) {
            // Logs the background page status and URL at info level.
            TXLog.i("ClassRoomActivity", "onTEBBackgroundH5StatusChanged:" + status + " url:" + H5Url + " status:" + code);
        }

        @Override
        public void onTEBSyncData(String data) {
        }

        @Override
        public void onTEBAddBoard(List<String> boardIds, String fileId) {
            TXLog.i("ClassRoomActivity", "onTEBAddBoard:" + fileId);
        }

        @Override
        public void onTEBSwitchFile(String fileId) {
        }

        @Override
        public void onTEBGotoBoard(String fileId, String boardId) {
        }

        @Override
        public void onTEBDeleteBoard(List<String> boardIds, String fileId) {

        }

        @Override
        public void onTEBAddTranscodeFile(String fileName) {
        }

        @Override
        public void onTEBSetBackgroundImage(String url) {
        }

        @Override
        public void onTEBGotoStep(int step, int totalStep) {
        }

        @Override
        public void onTEBFileUploadStatus(String fileName, int status, int code, String filePath) {
            TXLog.i("ClassRoomActivity", "onTEBFileUploadStatus:" + fileName + " status:" + status);
        }

        @Override
        public void onTEBFileUploadProgress(String fileName, int totalBytes, int uploadBytes, int uploadSpeed, float progress) {
            TXLog.i("ClassRoomActivity", "onTEBFileUploadProgress:" + fileName + " percent:" + progress);
        }

        @Override
        public void onTEBFileTranscodeProgress(String fileId, String url, String imagePageQuery, TEduBoardController.TEduBoardTranscodeFileResult transcodeFileResult) {
        }

        @Override
        public void onTEBDeleteFile(String fileId) {
        }
    }

    /**
     * Does nothing when there is no controller, no container or no render view, so onDestroy can
     * call it even if the board never initialised.
     */
    private void removeBoardView() {
        if (boardController != null) {
            View boardRenderView = boardController.getBoardRenderView();
            if (binding.boardViewContainer != null && boardRenderView != null) {
                binding.boardViewContainer.removeView(boardRenderView);
            }
        }
    }

    private void onHistoryDataSynced() {
        me.goldze.mvvmhabit.utils.ToastUtils.showShort("历史数据同步完成");
    }

    /**
     * The three checks below only compare the current grant state. None of them requests anything.
     */
    private boolean hasAudioPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Runtime grants exist from Android 6.0 (M) on, so older versions return at once. Only missing
     * permissions are requested. For example, with audio granted but camera and storage not, the
     * request lists two permissions.
     */
    protected void requestPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        List<String> permissions = new ArrayList<>();

        if (!hasAudioPermission()) {
            permissions.add(Manifest.permission.RECORD_AUDIO);
        }

        if (!hasCameraPermission()) {

            permissions.add(Manifest.permission.CAMERA);
        }

        if (!hasStoragePermission()) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // When everything is already granted, no dialog is shown.
        if (permissions.size() < 1) {
            return;
        }

        ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), permissionRequestCode);
    }

    /**
     * Results for other request codes are ignored entirely, including the super call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            for (int i = 0; i < grantResults.length; ++i) {
                // A denied permission only produces a toast when the system says a rationale
                // should be shown. A refusal with "don't ask again" is silent. Denial never blocks
                // the class.
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        me.goldze.mvvmhabit.utils.ToastUtils.showShort(permissions[i] + " 权限未申请");
                    }
                }
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Does not call super. The screen closes through quitClass, which finishes the activity in
     * both outcomes, after the view model has been told about the exit.
     */
    @Override
    public void onBackPressed() {
        viewModel.notifyExitRoom();
        quitClass();
    }

    //退出课堂
    private void quitClass() {
        // Both outcomes finish the activity. Only a successful exit posts the "quit_class" RxBus
        // event.
        RoomManager.exitClass(false, new LoginRepository.LoginCallback() {
            @Override
            public void onError(String module, int code, String msg) {
                me.goldze.mvvmhabit.utils.ToastUtils.showShort("腾讯退出课程失败:" + msg);
                finish();
            }

            @Override
            public void onSuccess(Object data) {
                me.goldze.mvvmhabit.bus.RxBus.getInstance().post(new RxBusEntity("com.zalnora.xiaoketang.quit_class"));
                finish();
            }
        });
    }

    @SuppressLint("CheckResult")
    private void releaseResources() {

    }

    /**
     * Dispatches on the clicked view's ID. Every button registered in bindClickListener and
     * initData lands here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.te_voice://老师声音
                // Teacher audio is addressed by the same "teacher_" + login name ID used for the
                // camera stream in onUserVideoAvailable. Each click flips the mute state and swaps
                // the icon to match.
                String lname = "teacher_" + teacherLoginName;
                if (teacherVoiceOn) {
                    teacherVoiceOn = false;
                    trtcCloud.muteRemoteAudio(lname, true);
                    binding.teVoice.setImageDrawable(loadRawDrawable(ClassRoomActivity.this, R.mipmap.voice_icon2));
                } else {
                    teacherVoiceOn = true;
                    binding.teVoice.setImageDrawable(loadRawDrawable(ClassRoomActivity.this, R.mipmap.voice_icon));
                    trtcCloud.muteRemoteAudio(lname, false);
                }
                break;
            case R.id.te_camera://老师视频
                String lname1 = "teacher_" + teacherLoginName;
                // Muting the teacher's video also shows the teacher cover over the empty view.
                // Unmuting hides it again.
                if (teacherCameraOn) {
                    teacherCameraOn = false;
                    trtcCloud.muteRemoteVideoStream(lname1, true);
                    binding.teacherCameraImage.setImageDrawable(loadRawDrawable(ClassRoomActivity.this, R.mipmap.camera_icon2));
                    binding.teacherCover.setVisibility(View.VISIBLE);
                } else {
                    teacherCameraOn = true;
                    trtcCloud.muteRemoteVideoStream(lname1, false);
                    binding.teacherCameraImage.setImageDrawable(loadRawDrawable(ClassRoomActivity.this, R.mipmap.camera_icon));
                    binding.teacherCover.setVisibility(View.GONE);
                }

                break;
            case R.id.st_voice://学生声音
                // With no speaker these clicks have no effect. Otherwise they mute or unmute the
                // current speaker's audio stream.
                if (!speakerId.isEmpty()) {
                    if (stVoiceOn) {
                        stVoiceOn = false;
                        trtcCloud.muteRemoteAudio(speakerId, true);
                        binding.studentVoiceImage.setImageDrawable(loadRawDrawable(ClassRoomActivity.this, R.mipmap.voice_icon2));
                    } else {
                        stVoiceOn = true;
                        binding.studentVoiceImage.setImageDrawable(loadRawDrawable(ClassRoomActivity.this, R.mipmap.voice_icon));
                        trtcCloud.muteRemoteAudio(speakerId, false);
                    }
                }
                break;
            case R.id.st_camera://学生视频
                if (!speakerId.isEmpty()) {
                    // Muting the speaker's video hides studentVideo and shows the placeholder
                    // background instead.
                    if (stCameraOn) {
                        stCameraOn = false;
                        trtcCloud.muteRemoteVideoStream(speakerId, true);
                        binding.studentCameraImage.setImageDrawable(loadRawDrawable(ClassRoomActivity.this, R.mipmap.camera_icon2));
                        binding.studentVideo.setVisibility(View.GONE);
                        binding.trtcView1Bg.setVisibility(View.VISIBLE);
                    } else {
                        stCameraOn = true;
                        trtcCloud.muteRemoteVideoStream(speakerId, false);
                        binding.studentCameraImage.setImageDrawable(loadRawDrawable(ClassRoomActivity.this, R.mipmap.camera_icon));
                        binding.studentVideo.setVisibility(View.VISIBLE);
                        binding.trtcView1Bg.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.drop_out_img:
            // The two hang-up buttons share this path. It leaves the room and then notifies the
            // view model.
            case R.id.classroom_back_image://挂断
                quitClass();
                viewModel.notifyExitRoom();

                break;
            case R.id.full_screen://全屏或小窗
                // The right panel being visible means the small layout. Full screen hides the panel
                // and widens the screen-share layout from scale*74 to scale*100.
                if (binding.rightLayout.getVisibility() == View.VISIBLE) {
                    binding.rightLayout.setVisibility(View.GONE);
                    AppConfig appConfig = AppConfig.getInstance();
                    float scale = appConfig.scale;
                    ViewUtil.getInstance().setViewWidth(binding.screenLayout, scale * 100.0F);
                    binding.fullScreenImage.setImageDrawable(loadRawDrawable(ClassRoomActivity.this, R.mipmap.out_full_screen));
                } else {
                    binding.rightLayout.setVisibility(View.VISIBLE);
                    AppConfig appConfig = AppConfig.getInstance();
                    float scale = appConfig.scale;
                    ViewUtil.getInstance().setViewWidth(binding.screenLayout, scale * 74.0F);
                    binding.fullScreenImage.setImageDrawable(loadRawDrawable(ClassRoomActivity.this, R.mipmap.full_screen));
                }
                break;
            // Each board tool button selects its tool, shows its own highlighted icon (the "2"
            // variant) and resets the other three icons. Only the handwriting button also enables
            // drawing.
            case R.id.typing_img://打字
                me.goldze.mvvmhabit.utils.ToastUtils.showShort("请开始打字");
                boardController.setToolType(11);
                binding.handwritingImage.setImageDrawable(loadRawDrawable(ClassRoomActivity.this, R.mipmap.handwriting));
                binding.eraserImage.setImageDrawable(loadRawDrawable(ClassRoomActivity.this, R.mipmap.eraser));
                binding.undoImage.setImageDrawable(loadRawDrawable(ClassRoomActivity.this, R.mipmap.undo));
                binding.typingImage.setImageDrawable(loadRawDrawable(ClassRoomActivity.this, R.mipmap.typing2));
                break;
            case R.id.undo_img://撤销
                // Undoes the last board step and highlights the undo icon as if undo were a
                // selected tool.
                boardController.undo();
                binding.handwritingImage.setImageDrawable(loadRawDrawable(ClassRoomActivity.this, R.mipmap.handwriting));
                binding.eraserImage.setImageDrawable(loadRawDrawable(ClassRoomActivity.this, R.mipmap.eraser));
                binding.undoImage.setImageDrawable(loadRawDrawable(ClassRoomActivity.this, R.mipmap.undo2));
                binding.typingImage.setImageDrawable(loadRawDrawable(ClassRoomActivity.this, R.mipmap.typing));
                break;
            case R.id.handwriting_img://手写
                me.goldze.mvvmhabit.utils.ToastUtils.showShort("开始手写");
                boardController.setToolType(1);
                boardController.setDrawEnable(true);
                binding.handwritingImage.setImageDrawable(loadRawDrawable(ClassRoomActivity.this, R.mipmap.handwriting2));
                binding.eraserImage.setImageDrawable(loadRawDrawable(ClassRoomActivity.this, R.mipmap.eraser));
                binding.undoImage.setImageDrawable(loadRawDrawable(ClassRoomActivity.this, R.mipmap.undo));
                binding.typingImage.setImageDrawable(loadRawDrawable(ClassRoomActivity.this, R.mipmap.typing));
                break;
            case R.id.eraser_img://橡皮
                me.goldze.mvvmhabit.utils.ToastUtils.showShort("橡皮已准备好");
                boardController.setToolType(2);
                binding.handwritingImage.setImageDrawable(loadRawDrawable(ClassRoomActivity.this, R.mipmap.handwriting));
                binding.eraserImage.setImageDrawable(loadRawDrawable(ClassRoomActivity.this, R.mipmap.eraser2));
                binding.undoImage.setImageDrawable(loadRawDrawable(ClassRoomActivity.this, R.mipmap.undo));
                binding.typingImage.setImageDrawable(loadRawDrawable(ClassRoomActivity.this, R.mipmap.typing));
                break;
            case R.id.hand_button://上下台
                // Leaving the stage stops camera, preview and microphone, disables drawing, hides
                // the tool panel and reloads the member list. In state 1 the button is disabled,
                // so no branch runs.
                if (handState == 2) { //下台
                    handState = 0;
                    trtcCloud.muteLocalVideo(true);
                    switchLocalPreview(false);
                    setLocalAudio(false);
                    binding.handButton.setImageDrawable(loadRawDrawable(ClassRoomActivity.this, R.mipmap.hand_up));
                    binding.studentVoiceImage.setImageDrawable(loadRawDrawable(ClassRoomActivity.this, R.mipmap.voice_icon2));
                    boardController.setDrawEnable(false);
                    binding.sideLayout.setVisibility(View.GONE);
                    viewModel.loadStudents();
                } else if (handState == 0) {//举手
                    // Disabling the button prevents a second request while waiting. It is enabled
                    // again by a close, by connectAsSpeaker or by the timer finishing.
                    binding.handButton.setEnabled(false);
                    binding.handButton.setImageDrawable(loadRawDrawable(ClassRoomActivity.this, R.mipmap.hand_uping));
                    handState = 1;
                    // The hand-raise request is JSON {"type":"TYPE_HANDS","msg":"HANDS_UP"} sent
                    // privately to the teacher's ID.
                    byte[] message = new byte[34];
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("type", "TYPE_HANDS");
                        jsonObject.put("msg", "HANDS_UP");
                        message = jsonObject.toString().getBytes("UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (message.length > 0) {
                        sendCustomMessage("teacher_" + teacherLoginName, message);
                    }
                    // The request waits 60000 ms with 1000 ms ticks. Without a HANDS_SUCCESS or
                    // HANDS_CLOSE in that time, onFinish returns the button to the hand-up state.
                    handUpTimer = new HandUpTimer(60000, 1000);
                    handUpTimer.start();
                    handUpPending = true;
                }
                break;
            case R.id.vote_a://投票
                // Only the first click after VOTE_START counts. It highlights the chosen option,
                // resets the other three and sends the letter to the teacher. Later clicks are
                // ignored.
                if (!voteSubmitted) {
                    voteSubmitted = true;
                    binding.voteA.setBackgroundResource(R.mipmap.vote_bg2);
                    binding.voteB.setBackgroundResource(R.mipmap.vote_bg);
                    binding.voteC.setBackgroundResource(R.mipmap.vote_bg);
                    binding.voteD.setBackgroundResource(R.mipmap.vote_bg);
                    sendVote("A");
                }
                break;
            case R.id.vote_b://投票
                if (!voteSubmitted) {
                    voteSubmitted = true;
                    binding.voteA.setBackgroundResource(R.mipmap.vote_bg);
                    binding.voteB.setBackgroundResource(R.mipmap.vote_bg2);
                    binding.voteC.setBackgroundResource(R.mipmap.vote_bg);
                    binding.voteD.setBackgroundResource(R.mipmap.vote_bg);
                    sendVote("B");
                }
                break;
            case R.id.vote_c://投票
                if (!voteSubmitted) {
                    voteSubmitted = true;
                    binding.voteA.setBackgroundResource(R.mipmap.vote_bg);
                    binding.voteB.setBackgroundResource(R.mipmap.vote_bg);
                    binding.voteC.setBackgroundResource(R.mipmap.vote_bg2);
                    binding.voteD.setBackgroundResource(R.mipmap.vote_bg);
                    sendVote("C");
                }
                break;
            case R.id.vote_d://投票
                if (!voteSubmitted) {
                    voteSubmitted = true;
                    binding.voteA.setBackgroundResource(R.mipmap.vote_bg);
                    binding.voteB.setBackgroundResource(R.mipmap.vote_bg);
                    binding.voteC.setBackgroundResource(R.mipmap.vote_bg);
                    binding.voteD.setBackgroundResource(R.mipmap.vote_bg2);
                    sendVote("D");
                }
                break;
            default:
                break;
        }
    }


    /**
     * Entries before the first successful enterClass are not reloaded here, because that success
     * path loads the list itself.
     */
    @Override
    public void onUsersEntered(List<String> userIdList) {
        if (!firstEnter) viewModel.loadStudents();
        for (String id : userIdList) {
            // The local user never gets a slot in the teacher video layout.
            if (id.equals(userId)) continue;
            // Remote slots are keyed by user ID plus a suffix: "0" for the main stream and "2" for
            // the sub-stream. For example, "teacher_x" gets slot "teacher_x0".
            FrameLayout fl = binding.teacherVideo.onMemberEnter(id + "0");
            if (fl != null) {
                fl.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * For each departed user, stops both the main-stream and sub-stream renderers and frees both
     * slots. For example, "teacher_x" frees "teacher_x0" and "teacher_x2", while the local ID
     * frees its bare-ID slot twice.
     */
    @Override
    public void onUsersLeft(List<String> userIdList) {
        viewModel.loadStudents();
        for (String id : userIdList) {
            String ID;
            if (id.equals(userId)) {
                ID = userId;
            } else {
                ID = id + "0";
            }
            trtcCloud.stopRemoteView(id);
            binding.teacherVideo.onMemberLeave(ID);

            if (id.equals(userId)) {
                ID = userId;
            } else {
                ID = id + "2";
            }
            trtcCloud.stopRemoteSubStreamView(id);
            binding.teacherVideo.onMemberLeave(ID);
        }
    }

    @Override
    public void onClassDestroyed() {
        // Only shows a toast. It does not leave the class.
        me.goldze.mvvmhabit.utils.ToastUtils.showShort("课程已销毁");
    }

    /**
     * Splits on the remote ID: the teacher's screen share, the teacher's camera, or anyone else,
     * who is taken to be the student now on stage.
     */
    @Override
    public void onUserVideoAvailable(String userId, boolean isVideoAvailable) {
        if (isVideoAvailable) {
            if (userId.equals("screen_" + teacherLoginName)) {
                // A screen share replaces the whiteboard in the main area and renders in the first
                // view of screenVideo, fitted without cropping.
                binding.screenLayout.setVisibility(View.VISIBLE);
                binding.boardViewContainer.setVisibility(View.GONE);

                TXCloudVideoView view = binding.screenVideo.getCloudVideoViewByIndex(0);
                if (view != null) {
                    trtcCloud.setRemoteViewFillMode(userId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT);
                    // userId + 0 appends the character "0", giving the same key as userId + "0".
                    // For example, "screen_t" becomes "screen_t0".
                    view.setUserId(userId + 0);
                    trtcCloud.startRemoteView(userId, view);
                }
            } else if (userId.equals("teacher_" + teacherLoginName)) {
                TXCloudVideoView frame = binding.teacherVideo.getCloudVideoViewByIndex(0);
                trtcCloud.setRemoteViewFillMode(userId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT);
                frame.setUserId(userId + 0);
                trtcCloud.startRemoteView(userId, frame);
                binding.teacherVideo.setUserId(userId);
                binding.teacherCover.setVisibility(View.GONE);
            } else {
                // Another student's video means that student holds the stage. This device drops
                // drawing and the tool panel, resets handState, stops its own preview, video and
                // audio, and records the new speakerId.
                boardController.setDrawEnable(false);
                binding.sideLayout.setVisibility(View.GONE);
                binding.studentVideo.setVisibility(View.VISIBLE);
                binding.trtcView1Bg.setVisibility(View.GONE);
                handState = 0;
                speakerId = userId;
                binding.studentCameraImage.setVisibility(View.VISIBLE);
                binding.studentVoiceImage.setVisibility(View.VISIBLE);
                // Hides this device's own preview view, keyed by the bare local ID, before the
                // remote speaker's view is shown.
                binding.studentVideo.getCloudVideoViewByUseId(this.userId).setVisibility(View.GONE);
                trtcCloud.stopLocalPreview();
                trtcCloud.muteLocalVideo(true);
                setLocalAudio(false);
                binding.handButton.setImageDrawable(loadRawDrawable(ClassRoomActivity.this, R.mipmap.hand_up));
                // The remote speaker gets a slot in studentVideo keyed by ID plus "0", and its
                // stream is rendered there, fitted.
                TXCloudVideoView view = binding.studentVideo.onMemberEnter(userId + "0");
                binding.trtcView1Bg.setVisibility(View.GONE);
                if (view != null) {
                    trtcCloud.setRemoteViewFillMode(userId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT);
                    trtcCloud.startRemoteView(userId, view);
                    view.setUserId(userId + 0);
                }
            }
        } else {
            if (userId.equals("screen_" + teacherLoginName)) {
                // When the screen share stops, the board comes back, and the right panel is shown
                // again even if full screen had hidden it.
                binding.screenLayout.setVisibility(View.GONE);
                binding.boardViewContainer.setVisibility(View.VISIBLE);
                binding.rightLayout.setVisibility(View.VISIBLE);
                trtcCloud.stopRemoteView(userId);
                binding.screenVideo.onMemberLeave(userId + 0);
            } else if (userId.equals("teacher_" + teacherLoginName)) { //老师
                trtcCloud.stopRemoteView(userId);
                binding.teacherCover.setVisibility(View.VISIBLE);

            } else {//学生
                // While this device is on stage, a remote student's video going away does not
                // clear the speaker panel.
                if (handState == 2) {
                    return;
                }
                // Clearing speakerId disables the student mute buttons, and the list is reloaded
                // to reflect the change.
                speakerId = "";
                viewModel.loadStudents();
                binding.studentName.setText("");
                binding.studentName.setVisibility(View.GONE);
                binding.studentCameraImage.setVisibility(View.GONE);
                binding.studentVoiceImage.setVisibility(View.GONE);
                binding.studentVideo.setVisibility(View.GONE);
                binding.trtcView1Bg.setVisibility(View.VISIBLE);
                trtcCloud.stopRemoteView(userId);

            }
        }
    }

    @Override
    public void onUserAudioAvailable(String userId, boolean isAudioAvailable) {
        // Audio appearing only makes sure a slot exists and is visible. Rendering is started by
        // the video callback.
        if (isAudioAvailable) {
            if (userId.equals("screen_" + teacherLoginName)) {
                FrameLayout fl = binding.screenVideo.onMemberEnter(userId + "0");
                if (fl == null) {
                    return;
                }
                fl.setVisibility(View.VISIBLE);
            } else if (userId.equals("teacher_" + teacherLoginName)) {
                FrameLayout fl = binding.teacherVideo.onMemberEnter(userId + "0");
                if (fl == null) {
                    return;
                }
                fl.setVisibility(View.VISIBLE);
            } else {
                // Audio from any other user also resets this device's hand state to 0 and the hand
                // icon, so a pending request is shown as withdrawn.
                this.handState = 0;
                binding.handButton.setImageDrawable(loadRawDrawable(ClassRoomActivity.this, R.mipmap.hand_up));
                FrameLayout fl = binding.studentVideo.onMemberEnter(userId + "0");
                if (fl != null) {
                    fl.setVisibility(View.VISIBLE);
                    binding.studentVideo.setVisibility(View.VISIBLE);
                    binding.trtcView1Bg.setVisibility(View.GONE);
                }
            }

        } else {
            // When a user's audio goes away, that user's remote audio is set to unmuted.
            trtcCloud.muteRemoteAudio(userId, false);
        }
    }

    @Override
    public void onUserSubStreamAvailable(String userId, boolean isSubStreamAvailable) {
        // Sub-streams render in the teacher video layout under the "2" suffix. There is no
        // unavailable branch here; onUsersLeft stops those views.
        if (isSubStreamAvailable) {
            TXCloudVideoView view = binding.teacherVideo.onMemberEnter(userId + "2");
            if (view != null) {
                view.setUserId(userId + "2");
                trtcCloud.setRemoteViewFillMode(userId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT);
                trtcCloud.startRemoteSubStreamView(userId, view);
            }
        }
    }

    @Override
    public void onGroupMessage(TIMMessage message) {
        // Walks every element of the group message. The switch below has no handled types.
        for (int i = 0; i < message.getElementCount(); ++i) {
            TIMElem elem = message.getElement(i);

            switch (elem.getType()) {
                default:
                    break;
            }
        }
    }

    @Override
    public void onC2CTextMessage(String sender, String text) {
    }

    @Override
    public void onC2CCustomMessage(String sender, byte[] message) {
        final String text = String.format("[%s]（C2C:Custom）说: %s", sender, new String(message));
        // Private custom messages are acted on only when the sender is the teacher's ID. Anything
        // else returns before parsing.
        if (!("teacher_" + teacherLoginName).equals(sender)) {
            return;
        }
        try {
            // The payload is UTF-8 JSON with a "type" and a "msg". A missing key makes get throw,
            // and the catch at the end drops the message.
            String jsonString = new String(message, "UTF-8");
            JSONObject jb = new JSONObject(jsonString);

            if (jb.get("type").equals("TYPE_HANDS")) {
                if (jb.get("msg").equals("HANDS_SUCCESS")) {
                    // If this device is still waiting on its own hand-raise, approval puts it on
                    // stage at once and stops the timer.
                    if (handUpPending) {
                        dismissDialog();
                        if (handUpTimer != null && handUpPending) {
                            handUpTimer.cancel();
                            handUpPending = false;
                        }
                        connectAsSpeaker();
                        return;
                    }
                    // Without a pending request, the approval is treated as a teacher invitation
                    // and asks first. A callback value of 0 connects; any other value only closes
                    // the dialog.
                    final PromptDialog dialog = new PromptDialog(ClassRoomActivity.this, 0);
                    dialog.setTitle("温馨提示");
                    dialog.setContent("老师邀请你连线?");
                    dialog.setButtonText("拒绝", "同意");
                    dialog.showWay();
                    dialog.show();
                    dialog.setDialogCallback(new PromptDialog.DialogCallBack() {
                        @Override
                        public void onClick(int number) {
                            dialog.dismiss();
                            if (number == 0) {
                                connectAsSpeaker();
                            }
                        }
                    });
                } else if (jb.get("msg").equals("HANDS_CLOSE")) {
                    // A private close resets this device to off-stage: timer cancelled, camera and
                    // mic off, hand button back to hand-up, drawing disabled and tools hidden.
                    dismissDialog();
                    if (handUpTimer != null && handUpPending) {
                        handUpTimer.cancel();
                        handUpPending = false;
                    }
                    binding.studentName.setVisibility(View.GONE);
                    binding.studentName.setText("");
                    binding.trtcView1Bg.setVisibility(View.VISIBLE);
                    binding.studentVideo.setVisibility(View.GONE);
                    binding.handButton.setEnabled(true);
                    handState = 0;
                    trtcCloud.muteLocalVideo(true);
                    setLocalAudio(false);
                    binding.handButton.setImageDrawable(loadRawDrawable(ClassRoomActivity.this, R.mipmap.hand_up));
                    viewModel.loadStudents();
                    boardController.setDrawEnable(false);
                    binding.sideLayout.setVisibility(View.GONE);
                }
            } else if (jb.get("type").equals("TYPE_DEVICE_BOARD")) {
                // msg is compared with Boolean true, so only a JSON true shows the panel. A string
                // "true" or any other value takes the hide branch.
                if (jb.get("msg").equals(true)) {
                    //悬浮框显示
                    binding.sideLayout.setVisibility(View.VISIBLE);
                    // Showing the panel only resets the tool icons. Drawing stays as it was until
                    // a tool button is pressed.
                    binding.handwritingImage.setImageDrawable(loadRawDrawable(ClassRoomActivity.this, R.mipmap.handwriting));
                    binding.eraserImage.setImageDrawable(loadRawDrawable(ClassRoomActivity.this, R.mipmap.eraser));
                    binding.undoImage.setImageDrawable(loadRawDrawable(ClassRoomActivity.this, R.mipmap.undo));
                    binding.typingImage.setImageDrawable(loadRawDrawable(ClassRoomActivity.this, R.mipmap.typing));
                } else {
                    //悬浮框隐藏
                    boardController.setDrawEnable(false);
                    binding.sideLayout.setVisibility(View.GONE);
                }
            } else if (jb.get("type").equals("TYPE_DEVICE_MIC")) {
                // The teacher turns this device's microphone stream on or off. Only a JSON true
                // unmutes.
                if (jb.get("msg").equals(true)) {
                    //打开麦克风
                    trtcCloud.muteLocalAudio(false);
                } else {
                    //关闭麦克风
                    trtcCloud.muteLocalAudio(true);
                }
            } else if (jb.get("type").equals("TYPE_DEVICE_CAMERA")) {
                if (jb.get("msg").equals(true)) {
                    //打开摄像机
                    trtcCloud.muteLocalVideo(false);
                    // Turning the camera on or off also swaps between studentVideo and the
                    // placeholder background.
                    binding.studentVideo.setVisibility(View.VISIBLE);
                    binding.trtcView1Bg.setVisibility(View.GONE);
                } else {
                    //关闭摄像机
                    trtcCloud.muteLocalVideo(true);
                    binding.studentVideo.setVisibility(View.GONE);
                    binding.trtcView1Bg.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGroupTextMessage(String sender, String text) {
    }

    @Override
    public void onGroupCustomMessage(String sender, byte[] message) {
        final String text = String.format("[%s]（Group:Custom）说: %s", sender, new String(message));
        try {
            String jsonString = new String(message, StandardCharsets.UTF_8);
            JSONObject jb = new JSONObject(jsonString);
            // Closing the stage or the class and votes are the teacher's; other senders are ignored.
            boolean fromTeacher = ("teacher_" + teacherLoginName).equals(sender);
            if (jb.get("type").equals("TYPE_HANDS")) {
                if (jb.get("msg").equals("HANDS_CONNECT")) {
                    // Names the new speaker from the message's "data" field and moves that name to
                    // the top of the member list.
                    String name = jb.get("data").toString();
                    binding.studentName.setText("学生：" + name);
                    binding.studentName.setVisibility(View.VISIBLE);
                    binding.trtcView1Bg.setVisibility(View.GONE);
                    viewModel.moveToTop(name);
                } else if (fromTeacher && jb.get("msg").equals("HANDS_CLOSE")) {
                    // A group close runs the same off-stage reset as the private HANDS_CLOSE,
                    // minus dismissing a dialog.
                    if (handUpTimer != null && handUpPending) {
                        handUpTimer.cancel();
                        handUpPending = false;
                    }
                    boardController.setDrawEnable(false);
                    binding.sideLayout.setVisibility(View.GONE);
                    binding.studentName.setVisibility(View.GONE);
                    binding.studentName.setText("");
                    binding.trtcView1Bg.setVisibility(View.VISIBLE);
                    binding.studentVideo.setVisibility(View.GONE);
                    binding.handButton.setEnabled(true);
                    handState = 0;
                    trtcCloud.muteLocalVideo(true);
                    setLocalAudio(false);
                    binding.handButton.setImageDrawable(loadRawDrawable(ClassRoomActivity.this, R.mipmap.hand_up));
                    viewModel.loadStudents();
                } else if (fromTeacher && jb.get("msg").equals("CLASS_CLOSE")) {//课程已结束
                    // Class end leaves the room, notifies the view model and shows a toast.
                    releaseResources();
                    quitClass();
                    viewModel.notifyExitRoom();
                    me.goldze.mvvmhabit.utils.ToastUtils.showShort("课程已结束");
                }
            } else if (jb.get("type").equals("TYPE_ADMIN")) {
                if (jb.get("msg").equals("ADMIN_PAUSE")) {
                    // Shows the mask layout over the class.
                    binding.maskLayout.setVisibility(View.VISIBLE);
                }
            } else if (fromTeacher && jb.get("type").equals("TYPE_VOTE")) {
                if (jb.get("msg").equals("VOTE_START")) {//开始投票
                    // A new vote shows the footer with all four options reset and allows one more
                    // submission.
                    binding.footerLayout.setVisibility(View.VISIBLE);
                    binding.voteA.setBackgroundResource(R.mipmap.vote_bg);
                    binding.voteB.setBackgroundResource(R.mipmap.vote_bg);
                    binding.voteC.setBackgroundResource(R.mipmap.vote_bg);
                    binding.voteD.setBackgroundResource(R.mipmap.vote_bg);

                    voteSubmitted = false;
                } else if (jb.get("msg").equals("VOTE_END")) {//结束投票
                    binding.footerLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 连麦成功
     */
    private void connectAsSpeaker() {
        // Going on stage sets state 2 and turns the hand button into the leave-stage button.
        handState = 2;
        binding.handButton.setEnabled(true);
        binding.handButton.setImageDrawable(loadRawDrawable(ClassRoomActivity.this, R.mipmap.break_off));
        binding.trtcView1Bg.setVisibility(View.GONE);
        binding.studentVideo.setVisibility(View.VISIBLE);
        binding.studentName.setVisibility(View.VISIBLE);
        // The local display name is read from SPUtils under "com.zalnora.xiaoketang.user_name",
        // and the same name is used in the label, the list and the broadcast.
        binding.studentName.setText("学生：" + me.goldze.mvvmhabit.utils.SPUtils.getInstance().getString("com.zalnora.xiaoketang.user_name"));
        trtcCloud.muteLocalVideo(false);
        switchLocalPreview(true);
        setLocalAudio(true);
        viewModel.moveToTop(me.goldze.mvvmhabit.utils.SPUtils.getInstance().getString("com.zalnora.xiaoketang.user_name"));
        // Broadcasts HANDS_CONNECT with the name to the group, so every other client labels the
        // speaker through its own onGroupCustomMessage.
        byte[] message = new byte[34];
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "TYPE_HANDS");
            jsonObject.put("msg", "HANDS_CONNECT");
            jsonObject.put("data", me.goldze.mvvmhabit.utils.SPUtils.getInstance().getString("com.zalnora.xiaoketang.user_name"));
            message = jsonObject.toString().getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (message.length > 0) {
            sendGroupMessage(message);
        }
    }

    /**
     * 发送自定义消息
     */
    private void sendCustomMessage(final String to, final byte[] message) {
        // Sends a private message to one user. Success and failure are both ignored, so a lost
        // hand-raise or vote is not retried.
        RoomManager.sendCustomMessage(to, message, new LoginRepository.LoginCallback() {
            @Override
            public void onError(String module, int errCode, String errMsg) {
            }

            @Override
            public void onSuccess(Object data) {
            }
        });
    }

    private void sendGroupMessage(final byte[] message) {
        // Sends to the class group. Results are ignored, as with sendCustomMessage.
        RoomManager.sendGroupMessage(message, new LoginRepository.LoginCallback() {
            @Override
            public void onError(String module, int errCode, String errMsg) {
            }

            @Override
            public void onSuccess(Object data) {
            }
        });
    }

    @Override
    public void initData() {
        // Makes the window full screen with dark status bar text before any room work starts.
        com.gyf.barlibrary.ImmersionBar immersionBar = com.gyf.barlibrary.ImmersionBar.with(this);
        immersionBar.fullScreen(true);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        me.goldze.mvvmhabit.base.AppManager.getAppManager().addActivity(this);
        // Uses the fields filled by initParam, so initParam must have run first.
        viewModel.setRoomParams(courseId, userId, studentNumber, this);
        binding.handButton.setOnClickListener(this);
        requestPermissions();
        // boardController and trtcCloud are fetched before enterBoard and before the listeners are
        // added, because the callbacks use both without null checks.
        boardController = RoomManager.getBoardController();
        bindClickListener();
        setupTrtcEncoder();
        enterBoard();
        RoomManager.addClassEventListener(this);
        RoomManager.addMessageListener(this);
        registerNetReceiver();
    }

    private void bindClickListener() {
        // The teacher label is set here from the "te_name" extra. The hand button is wired
        // separately in initData.
        binding.teacherName.setText("老师：" + teacherName);
        binding.teVoice.setOnClickListener(this);
        binding.teacherCameraImage.setOnClickListener(this);
        binding.studentVoiceImage.setOnClickListener(this);
        binding.studentCameraImage.setOnClickListener(this);
        binding.backImage.setOnClickListener(this);
        binding.dropOutImg.setOnClickListener(this);
        binding.handwritingImage.setOnClickListener(this);
        binding.eraserImage.setOnClickListener(this);
        binding.undoImage.setOnClickListener(this);
        binding.typingImage.setOnClickListener(this);
        binding.voteA.setOnClickListener(this);
        binding.voteB.setOnClickListener(this);
        binding.voteC.setOnClickListener(this);
        binding.voteD.setOnClickListener(this);
        binding.fullScreenImage.setOnClickListener(this);
        binding.fullScreenImage.setImageDrawable(loadRawDrawable(ClassRoomActivity.this, R.mipmap.full_screen));
    }

    private void setupTrtcEncoder() {
        // Uses RoomManager's TRTC instance. Local video starts muted, so nothing is published from
        // the camera until this student goes on stage.
        trtcCloud = RoomManager.getTrtcCloud();
        trtcCloud.muteLocalVideo(true);
        if (trtcCloud != null) {
            // The local view in studentVideo is tagged with the bare local ID, which
            // switchLocalPreview and onUsersLeft later look up.
            binding.studentVideo.setUserId(userId);
            TXCloudVideoView frame = binding.studentVideo.getCloudVideoViewByIndex(0);
            frame.setUserId(userId);
            // The encoder is set to 15 fps and a bitrate of 550, with the resolution and mode
            // values given below.
            TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
            encParam.videoResolution = 64;
            encParam.videoFps = 15;
            encParam.videoBitrate = 550;
            encParam.videoResolutionMode = 0;
            trtcCloud.setVideoEncoderParam(encParam);
        }
    }

    /**
     * The local view is keyed by the bare userId. Closing it hides the student panel and shows the
     * student cover image in its place.
     */
    private void switchLocalPreview(boolean open) {

        if (trtcCloud != null) {
            TXCloudVideoView frame = binding.studentVideo.getCloudVideoViewByUseId(this.userId);
            frame.setUserId(this.userId);
            // The frame is shown before branching. The close branch then hides it together with
            // the whole student panel.
            frame.setVisibility(View.VISIBLE);
            if (open) {
                trtcCloud.startLocalPreview(frontCamera, frame);
                binding.studentVideo.setVisibility(View.VISIBLE);
                binding.trtcView1Bg.setVisibility(View.GONE);
            } else {
                frame.setVisibility(View.GONE);
                binding.studentVideo.setVisibility(View.GONE);
                binding.trtcView1Bg.setVisibility(View.VISIBLE);
                trtcCloud.stopLocalPreview();
            }
        }
    }

    /**
     * Starts or stops microphone capture. Without a TRTC instance nothing happens.
     */
    private void setLocalAudio(boolean open) {
        if (trtcCloud != null) {
            if (open) {
                trtcCloud.startLocalAudio();
            } else {
                trtcCloud.stopLocalAudio();
            }
        }
    }


    /**
     * 加载准换图片
     */
    public static Drawable loadRawDrawable(Context context, int resId) {
        // Delegates to ViewUtil for every icon swap in this class.
        return ViewUtil.loadDrawableFromRaw(context, resId);
    }

    @Override
    protected void onDestroy() {
        // The teardown order below stops local capture, detaches the board view, cancels the timer
        // so onFinish cannot touch the views, removes the RoomManager listeners and unregisters
        // the receiver.
        super.onDestroy();
        com.gyf.barlibrary.ImmersionBar.with(this).destroy();
        stopLocalStream();
        removeBoardView();
        if (handUpTimer != null) {
            handUpTimer.cancel();
        }
        RoomManager.removeClassEventListener(this);
        RoomManager.removeMessageListener(this);
        unregisterReceiver(netReceiver);
        me.goldze.mvvmhabit.base.AppManager.getAppManager().removeActivity(this);
    }

    private void stopLocalStream() {
        if (trtcCloud != null) {
            trtcCloud.stopLocalPreview();
            setLocalAudio(false);
        }
    }

    /**
     * 注册网络广播
     */
    private void registerNetReceiver() {
        // The receiver is constructed with this activity. Wi-Fi state, network state and
        // connectivity broadcasts all go to it.
        netReceiver = new NetBroadCastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        this.registerReceiver(netReceiver, filter);
    }

    @Override
    public void onNetworkStateChanged(int state) {
        // 1: network disconnected
        if (state == 1) {
            // State 1 leaves the class with a toast asking the user to reconnect and enter again.
            // Every other state is ignored.
            me.goldze.mvvmhabit.utils.ToastUtils.showShort("网络断开，请连接网络重新进入");
            quitClass();
        }
    }

    @Override
    public void onRecordSyncFailed(int code, String desc) {
        // Shows the failure code in a toast. The class continues.
        me.goldze.mvvmhabit.utils.ToastUtils.showShort("同步录制信息失败,code:" + code);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen stays on only while the activity is in the foreground. onPause clears the
        // flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_classroom;
    }

    @Override
    public int getBindingVariable() {
        return 1;
    }

    @Override
    public void initParam() {
        // Without extras every field keeps its default, for example an empty teacherLoginName,
        // which makes the teacher's ID just "teacher_".
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            userId = extras.getString("user_id");
            teacherLoginName = extras.getString("te_login_name");
            teacherName = extras.getString("te_name");
            courseId = extras.getInt("co_id");
            studentNumber = extras.getInt("st_num");
        }
    }

    //发送投票信息
    private void sendVote(String vote) {
        // The vote is sent privately to the teacher as {"type":"TYPE_VOTE","msg":"A"}, with the
        // chosen letter in msg.
        byte[] message = new byte[34];
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "TYPE_VOTE");
            jsonObject.put("msg", vote);
            message = jsonObject.toString().getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (message.length > 0) {
            sendCustomMessage("teacher_" + teacherLoginName, message);
        }
    }

    /**
     * Inner class rather than static, so its callbacks can reset the activity's hand state and
     * button.
     */
    class HandUpTimer extends CountDownTimer {

        public HandUpTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each one-second tick marks the request as still pending.
            handUpPending = true;
        }

        @Override
        public void onFinish() {
            // After 60 s with no reply, returns to state 0 and re-enables the hand-up button.
            handState = 0;
            handUpPending = false;
            binding.handButton.setEnabled(true);
            binding.handButton.setImageDrawable(loadRawDrawable(ClassRoomActivity.this, R.mipmap.hand_up));
        }
    }

}
