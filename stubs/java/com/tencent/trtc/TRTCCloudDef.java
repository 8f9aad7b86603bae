// Stand-in for TRTCCloudDef of Tencent's real-time video SDK (TRTC): the parameter types and the
// constants the app and its classroom manager use.
package com.tencent.trtc;

public class TRTCCloudDef {
    public static final int TRTC_APP_SCENE_VIDEOCALL = 0;
    public static final int TRTC_VIDEO_RENDER_MODE_FIT = 1;

    /** Who enters which room. */
    public static class TRTCParams {
        public String userId;
        public String userSig;
        public int roomId;
    }

    public static class TRTCVideoEncParam {
        public int videoResolution;
        public int videoResolutionMode;
        public int videoFps;
        public int videoBitrate;
    }
}
