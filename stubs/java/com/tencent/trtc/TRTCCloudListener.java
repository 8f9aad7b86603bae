// Stand-in for TRTCCloudListener of Tencent's real-time video SDK (TRTC): the room events the
// classroom manager listens to. A test plays the room's far side by calling these on the listener
// that TRTCCloud.getListener() returns.
package com.tencent.trtc;

public abstract class TRTCCloudListener {
    /** result: milliseconds it took to enter (>= 0), or a negative error code. */
    public void onEnterRoom(long result) {
    }

    public void onUserVideoAvailable(String userId, boolean available) {
    }

    public void onUserSubStreamAvailable(String userId, boolean available) {
    }

    public void onUserAudioAvailable(String userId, boolean available) {
    }
}
