// Stand-in for TXCloudVideoView of Tencent's real-time video SDK (LiteAV, com.tencent.rtmp.ui), which
// renders a video stream natively: here a plain FrameLayout keyed by a user id, into which the TRTCCloud
// stand-in puts a placeholder view while a stream is shown.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    private String userId;

    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
