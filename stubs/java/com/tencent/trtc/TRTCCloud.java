// Stand-in for TRTCCloud of Tencent's real-time video SDK (TRTC), which needs native code and
// Tencent's cloud. One shared room client: entering and leaving are reported to its listener on the
// main thread; it keeps which streams are muted and started, and shows the local preview or a
// remote stream as a plain placeholder view inside the TXCloudVideoView it is given. Remote users
// exist only as far as a test reports them through getListener().
package com.tencent.trtc;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TRTCCloud {
    private static TRTCCloud instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TRTCCloudListener listener;
    private TRTCCloudDef.TRTCParams roomParams;
    private boolean localVideoMuted;
    private boolean localAudioMuted;
    private boolean localAudioStarted;
    private TXCloudVideoView localView;
    private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();
    private final Map<String, TXCloudVideoView> subStreamViews = new HashMap<>();
    private final Set<String> mutedRemoteAudio = new HashSet<>();
    private final Set<String> mutedRemoteVideo = new HashSet<>();

    /**
     * The context is ignored here; the same instance is returned until destroySharedInstance drops
     * it.
     */
    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        instance = null;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public TRTCCloudListener getListener() {
        return listener;
    }

    /**
     * The scene is ignored and entry always succeeds with the elapsed milliseconds, unlike TRTC,
     * which can report a negative error code.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        roomParams = params;
        final long start = SystemClock.elapsedRealtime();
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onEnterRoom(SystemClock.elapsedRealtime() - start);
            }
        });
    }

    public void exitRoom() {
        roomParams = null;
        for (TXCloudVideoView view : remoteViews.values()) {
            view.removeAllViews();
        }
        for (TXCloudVideoView view : subStreamViews.values()) {
            view.removeAllViews();
        }
        remoteViews.clear();
        subStreamViews.clear();
    }

    /** The room entered, or null when not in a room. */
    public TRTCCloudDef.TRTCParams getRoomParams() {
        return roomParams;
    }

    /** The placeholder views are not encoded, so the parameters change nothing here. */
    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        stopLocalPreview();
        localView = view;
        showPlaceholder(view, frontCamera ? "local preview (front camera)" : "local preview (back camera)");
    }

    public void stopLocalPreview() {
        if (localView != null) {
            localView.removeAllViews();
            localView = null;
        }
    }

    /** The view showing the local preview, or null when there is none. */
    public TXCloudVideoView getLocalPreviewView() {
        return localView;
    }

    public void muteLocalVideo(boolean mute) {
        localVideoMuted = mute;
    }

    public boolean isLocalVideoMuted() {
        return localVideoMuted;
    }

    public void startLocalAudio() {
        localAudioStarted = true;
    }

    public void stopLocalAudio() {
        localAudioStarted = false;
    }

    public boolean isLocalAudioStarted() {
        return localAudioStarted;
    }

    public void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
    }

    public boolean isLocalAudioMuted() {
        return localAudioMuted;
    }

    /** The placeholder fills its view whatever the mode. */
    public void setRemoteViewFillMode(String userId, int mode) {
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
        stopRemoteView(userId);
        remoteViews.put(userId, view);
        showPlaceholder(view, userId);
    }

    public void stopRemoteView(String userId) {
        TXCloudVideoView view = remoteViews.remove(userId);
        if (view != null) {
            view.removeAllViews();
        }
    }

    /** The view showing userId's main stream, or null. */
    public TXCloudVideoView getRemoteView(String userId) {
        return remoteViews.get(userId);
    }

    public void startRemoteSubStreamView(String userId, TXCloudVideoView view) {
        stopRemoteSubStreamView(userId);
        subStreamViews.put(userId, view);
        showPlaceholder(view, userId + " (sub stream)");
    }

    public void stopRemoteSubStreamView(String userId) {
        TXCloudVideoView view = subStreamViews.remove(userId);
        if (view != null) {
            view.removeAllViews();
        }
    }

    /** The view showing userId's sub stream, or null. */
    public TXCloudVideoView getRemoteSubStreamView(String userId) {
        return subStreamViews.get(userId);
    }

    public void muteRemoteAudio(String userId, boolean mute) {
        if (mute) {
            mutedRemoteAudio.add(userId);
        } else {
            mutedRemoteAudio.remove(userId);
        }
    }

    public boolean isRemoteAudioMuted(String userId) {
        return mutedRemoteAudio.contains(userId);
    }

    public void muteRemoteVideoStream(String userId, boolean mute) {
        if (mute) {
            mutedRemoteVideo.add(userId);
        } else {
            mutedRemoteVideo.remove(userId);
        }
    }

    public boolean isRemoteVideoMuted(String userId) {
        return mutedRemoteVideo.contains(userId);
    }

    /** Puts a grey view described by label into the video view, in place of the rendered stream. */
    private static void showPlaceholder(TXCloudVideoView view, String label) {
        view.removeAllViews();
        View placeholder = new View(view.getContext());
        placeholder.setBackgroundColor(Color.DKGRAY);
        placeholder.setContentDescription(label);
        view.addView(placeholder, new TXCloudVideoView.LayoutParams(TXCloudVideoView.LayoutParams.MATCH_PARENT, TXCloudVideoView.LayoutParams.MATCH_PARENT));
    }
}
