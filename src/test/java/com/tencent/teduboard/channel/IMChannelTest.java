package com.tencent.teduboard.channel;

import com.tencent.imsdk.TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The board's IM channel after the board released it. */
@RunWith(RobolectricTestRunner.class)
public class IMChannelTest {
    /** A board file whose download completes after release is dropped, not thrown on the SDK's thread. */
    @Test
    public void downloadCompletingAfterReleaseIsDropped() {
        // Clears TIMManager so nothing carries over from another test.
        TIMManager.reset();
        IMChannel channel = new IMChannel();
        channel.init(RuntimeEnvironment.getApplication(), null);
        // Made before release, as a download started earlier would be.
        IMChannel.FileCallback pending = new IMChannel.FileCallback(channel, "teacher_teacher_wang", "101", "1");
        channel.release();
        // The test passes when this call throws nothing; no assertion is needed.
        pending.onSuccess();
    }
}
