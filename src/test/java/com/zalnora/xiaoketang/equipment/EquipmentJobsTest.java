/*
 * Drives the equipment check under Robolectric through its four screens: inspection, microphone,
 * speaker and camera. Each test clicks through one screen, then checks the activity it starts next
 * or the result art and text it shows. Two MediaRecorder shadows, chosen per test through @Config,
 * make the microphone either hear a full-scale level or fail to prepare. players() registers the
 * recording's length and collects the MediaPlayers created after the call, so a test calls it
 * before building the screen under test. The camera test adds two fake cameras, grants permissions
 * and calls the texture listener by hand, because Robolectric gives the preview no surface.
 */
package com.zalnora.xiaoketang.equipment;

import static com.zalnora.xiaoketang.TestSupport.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.camera2.CameraManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.ui.equipment.CameraActivity;
import com.zalnora.xiaoketang.ui.equipment.InspectionActivity;
import com.zalnora.xiaoketang.ui.equipment.MediaRecorderActivity;
import com.zalnora.xiaoketang.ui.equipment.SpeakerActivity;
import com.zalnora.xiaoketang.ui.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The equipment check; Robolectric's media and camera shadows stand in for the devices. */
@RunWith(RobolectricTestRunner.class)
public class EquipmentJobsTest {

    /** A microphone hearing a full-scale sound. */
    @Implements(MediaRecorder.class)
    public static class LoudMicrophone extends ShadowMediaRecorder {
        /**
         * Robolectric sends MediaRecorder.getMaxAmplitude here in tests that list this shadow.
         */
        @Implementation
        protected int getMaxAmplitude() {
            // 32767 is the largest 16-bit amplitude, so the level view gets its top reading.
            return 32767;
        }
    }

    /** A microphone that fails to prepare. */
    @Implements(MediaRecorder.class)
    public static class BrokenMicrophone extends ShadowMediaRecorder {
        @Override
        @Implementation
        protected void prepare() {
            // Throwing from prepare makes the screen take its failure path on the first record
            // click.
            throw new IllegalStateException();
        }
    }

    @Test
    public void inspectionStartOpensTheMicrophoneTestAndBackCloses() {
        // setup runs create, start and resume, so the binding and its click listeners are ready.
        InspectionActivity a = Robolectric.buildActivity(InspectionActivity.class).setup().get();
        a.binding.startButton.performClick();
        assertNext(a, MediaRecorderActivity.class);
        a.binding.backImage.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    @Config(shadows = LoudMicrophone.class)
    public void microphoneRecordsToItsFileWithTheLevelThenListenOpensTheSpeakerTest() {
        MediaRecorderActivity a = Robolectric.buildActivity(MediaRecorderActivity.class).setup().get();
        assertSame(a.binding.microphoneTitle, a.findViewById(R.id.microphone_title));
        assertSame(a.binding.microphoneHint, a.findViewById(R.id.microphone_hint));
        // The screen asks for RECORD_AUDIO on create; the shadow only records the request, and
        // nothing answers it here.
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        a.binding.controlRecord.performClick();
        // Only the activity holds the recorder, so it is read by reflection; its shadow reports
        // the state and the output path.
        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) ReflectionHelpers.getField(a, "recorder"));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(recording(), recorder.getOutputPath());
        // At amplitude 32767 the wave view is expected to draw 36 bars with a shader.
        assertEquals(36, levelBars(a.binding.audioWaveView));
        // The second click stops recording, and the recorder is then released.
        a.binding.controlRecord.performClick();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertResult(a.binding.normalImg, R.mipmap.normal, a.binding.microphoneHint, R.string.microphone_normal);
        assertEquals(View.VISIBLE, a.binding.listen.getVisibility());
        a.binding.listen.performClick();
        assertNext(a, SpeakerActivity.class);
    }

    @Test
    @Config(shadows = BrokenMicrophone.class)
    public void aRecordingFailureShowsTheFailure() {
        MediaRecorderActivity a = Robolectric.buildActivity(MediaRecorderActivity.class).setup().get();
        a.binding.controlRecord.performClick();
        // The result is only checked after a start click and a stop click, even though prepare has
        // already failed.
        a.binding.controlRecord.performClick();
        assertResult(a.binding.normalImg, R.mipmap.fail, a.binding.microphoneHint, R.string.microphone_fail);
        assertEquals(View.GONE, a.binding.microphoneTitle.getVisibility());
    }

    @Test
    public void speakerPlaysTheRecordingWithItsTimeAndCanHearLeadsToTheCameraTest() {
        // Called before building, so the listener catches the player the screen creates when it
        // opens.
        List<MediaPlayer> players = players();
        SpeakerActivity a = Robolectric.buildActivity(SpeakerActivity.class).setup().get();
        assertTrue(players.get(0).isPlaying());
        // Advancing the main looper by one second lets the screen's timer tick once, which gives
        // 00:01.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:01", a.binding.recordTimeText.getText().toString());
        a.binding.canHearButton.performClick();
        assertResult(a.binding.normalImg, R.mipmap.normal, a.binding.speakerTitleText, R.string.speaker_normal);
        a.binding.lookButton.performClick();
        assertNext(a, CameraActivity.class);
    }

    @Test
    public void cannotHearAsksWhereTryAgainPlaysAgainAndSkipShowsTheFailure() {
        List<MediaPlayer> players = players();
        SpeakerActivity a = Robolectric.buildActivity(SpeakerActivity.class).setup().get();
        // Four seconds runs past the 3 s recording, so the player has completed and stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(players.get(0).isPlaying());
        a.binding.canNotHearButton.performClick();
        // Try again restarts the first player, not a new one, and the time shown starts again from
        // 00:00.
        ShadowDialog.getLatestDialog().findViewById(R.id.try_again).performClick();
        assertTrue(players.get(0).isPlaying());
        assertEquals("00:00", a.binding.recordTimeText.getText().toString());
        a.binding.canNotHearButton.performClick();
        // The second "can not hear" click opens a fresh dialog, so the latest dialog is fetched
        // again.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.jump_over).performClick();
        assertFalse(dialog.isShowing());
        assertResult(a.binding.normalImg, R.mipmap.fail, a.binding.speakerTitleText, R.string.speaker_fail);
    }

    /** With no recording on storage the speaker test opens and closes; players act on wrong calls as a device does. */
    @Test
    public void aMissingRecordingStillLetsTheSpeakerTestClose() {
        // No players() call is made, so no media info exists for the recording path; EMULATE makes
        // wrong-state calls act as they would on a device. The test passes when setup and destroy
        // do not throw.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        Robolectric.buildActivity(SpeakerActivity.class).setup().destroy();
    }

    @Test
    public void cameraPreviewsThroughTheHelperSwitchesAnswersAndFinishedReturnsHome() throws Exception {
        CameraManager cameras = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        for (String id : new String[]{"0", "1"}) {
            // Two cameras, "0" and "1", give the switch button something to switch between.
            shadowOf(cameras).addCamera(id, ShadowCameraCharacteristics.newCameraCharacteristics());
        }
        // Granting both permissions up front lets the screens go on without their requests being
        // answered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Gives the speaker screen built below its 3 s recording.
        players();
        // The earlier check screens are built first, so the test can later see that "finished"
        // closes them as well.
        Activity[] before = {Robolectric.buildActivity(InspectionActivity.class).setup().get(),
                Robolectric.buildActivity(MediaRecorderActivity.class).setup().get(),
                Robolectric.buildActivity(SpeakerActivity.class).setup().get()};
        CameraActivity a = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // The texture view has no surface under Robolectric: the helper waits for it, and gets it here.
        a.binding.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(null, 1, 1);
        // idleUntil runs the looper until the helper has opened its first camera, "1".
        idleUntil(() -> "1".equals(ReflectionHelpers.getField(a, "cameraId")));
        a.binding.switchButton.performClick();
        // The switch needs a surface again, so the listener is called a second time before camera
        // "0" is expected.
        a.binding.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(null, 1, 1);
        idleUntil(() -> "0".equals(ReflectionHelpers.getField(a, "cameraId")));

        a.binding.canNotSeeButton.performClick();
        assertResult(a.binding.normalImage, R.mipmap.fail, a.binding.startingText, R.string.camera_fail);
        a.binding.canSeeButton.performClick();
        assertResult(a.binding.normalImage, R.mipmap.normal, a.binding.startingText, R.string.camera_normal);
        // Once an answer is given, the preview is hidden.
        assertEquals(View.GONE, a.binding.textureView.getVisibility());
        a.binding.testFinishedButton.performClick();
        for (Activity screen : new Activity[]{before[0], before[1], before[2], a}) {
            assertTrue(screen.isFinishing());
        }
        // After finishing every check screen, the camera screen starts home.
        assertNext(a, MainActivity.class);
    }

    @Test
    public void refusingTheCameraToastsAndCloses() {
        // CAMERA is not granted here, so the screen asks for it on create.
        CameraActivity a = Robolectric.buildActivity(CameraActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);
        // The request is answered by hand with DENIED, using the code the shadow recorded.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // The toast and the finish are posted, so the looper runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    private static String recording() {
        // The recorder test compares its output path with this one, and players() registers media
        // info under the same path.
        return Environment.getExternalStorageDirectory().getPath() + "/111.amr";
    }

    /** The players made from now on; the recording holds 3 s of sound. */
    private static List<MediaPlayer> players() {
        // MediaInfo(3000, 0) means a 3000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // This listener replaces any earlier one; the list keeps the players in the order they
        // were created.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        return players;
    }

    /** The wave's coloured bars (the level), as it draws them. */
    private static int levelBars(View wave) {
        int[] bars = {0};
        // A 1x1 bitmap is enough, because drawRect is overridden to count calls instead of
        // painting.
        wave.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(RectF rect, Paint paint) {
                // Only bars painted with a shader are counted as level bars; plain bars have no
                // shader.
                bars[0] += paint.getShader() != null ? 1 : 0;
            }
        });
        return bars[0];
    }

    private static void assertResult(ImageView image, int art, TextView text, int string) {
        assertEquals(View.VISIBLE, image.getVisibility());
        // getCreatedFromResId tells which mipmap the shown drawable was loaded from.
        assertEquals(art, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(text.getResources().getString(string), text.getText().toString());
    }

    private static void assertNext(Activity a, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next intent
        // not yet checked.
        assertEquals(screen.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
