/*
 * Runs a speaker check. On start it plays an audio file from external storage, shows an animated
 * GIF and updates an elapsed-time label once a second. The main-thread Handler drives that refresh
 * loop: the prepared callback and mCallBack start it, and the completion callback and onDestroy
 * stop it. A click on can_hear, or a 0 answer from SpeakerDialog, switches the page to a result
 * view. Any other dialog answer replays the sound instead.
 */
package com.zalnora.xiaoketang.ui.equipment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;

import com.gyf.barlibrary.ImmersionBar;
import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.binding.SpeakerLayoutBinding;
import com.zalnora.xiaoketang.base.HXBaseActivity;
import com.zalnora.xiaoketang.ui.equipment.model.SpeakerModel;
import com.zalnora.xiaoketang.widget.dialog.SpeakerDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import me.goldze.mvvmhabit.base.AppManager;

import pl.droidsonroids.gif.GifDrawable;

public class SpeakerActivity extends HXBaseActivity<SpeakerLayoutBinding,SpeakerModel> implements View.OnClickListener, SpeakerDialog.SpeakerCallBack {

    private MediaPlayer mediaPlayer;
    private GifDrawable gifDrawable;
    private final Handler handler = new Handler();

    /**
     * Reposts itself before updating the label, so once started it runs every 1000 ms until
     * removeCallbacks(progressTask) is called. The label shows the player's current position.
     */
    private Runnable progressTask = new Runnable() {
        public void run() {
            postProgressUpdate();
            binding.recordTimeText.setText(formatTime((double) mediaPlayer.getCurrentPosition()));
        }
    };

    /**
     * Formats a millisecond count as minutes:seconds and clamps negatives to zero; for example
     * 65000 becomes 01:05. The zone is fixed to GMT so the local offset cannot shift the result.
     * Because only minutes and seconds are printed, an hour or more wraps: 3,600,000 gives 00:00.
     */
    private String formatTime(double millis) {
        if (millis <= 0) {
            millis = 0;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

        // DateFormat.format(Object) accepts a Number and uses its long value as epoch
        // milliseconds, so the double needs no conversion.
        return dateFormat.format(millis);
    }

    /**
     * Loads the GIF, wires the three buttons to onClick, then creates and prepares the player with
     * its listeners in place. A failed GIF load is only logged and leaves gifDrawable null, which
     * the completion callback checks.
     */
    private void setupPlayer() {
        try{
            gifDrawable = new GifDrawable(getResources(), R.mipmap.listen);
            binding.audioView.setImageDrawable(gifDrawable);
        }catch (IOException e){
            e.printStackTrace();
        }
        binding.canHearButton.setOnClickListener(this);
        binding.canNotHearButton.setOnClickListener(this);
        binding.lookButton.setOnClickListener(this);
        String filePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "111.amr";

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                // Starts the one-second label refresh together with playback.
                postProgressUpdate();
            }
        });
        // Failures are only logged; the player then stays unprepared, so its duration is read only
        // after prepare() succeeds.
        try{
            mediaPlayer.setDataSource(filePath);
            // The prepared listener is set above, so this synchronous prepare() starts playback.
            mediaPlayer.prepare();
            formatTime(mediaPlayer.getDuration());
        }catch (Exception e){
            e.printStackTrace();
        }

        // The label starts at 00:00 whether or not preparation succeeded.
        binding.recordTimeText.setText(formatTime(0));

        // When playback ends, the GIF stops and the pending refresh is removed, so the label keeps
        // the last time it showed.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mediaPlayer){
                if (gifDrawable != null){
                    gifDrawable.stop();
                }
                handler.removeCallbacks(progressTask);
            }
        });
    }

    /**
     * Schedules one run of progressTask a second from now. Each call adds another pending run, so
     * mCallBack calls this only when the player is not playing.
     */
    private void postProgressUpdate() {
        handler.postDelayed(progressTask, 1000);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_speaker;
    }

    @Override
    public void initData() {
        //使用沉浸式
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.fullScreen(true);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
        AppManager.getAppManager().addActivity(this);
        setupPlayer();
    }

    @Override
    public int getBindingVariable() {
        return 1;
    }

    /**
     * Receives the SpeakerDialog answer. A 0 switches to the failure view with the fail image and
     * title; any other value replays the sound.
     */
    @Override
    public void mCallBack(int way) {
        if (way == 0) {
            binding.isHearText.setVisibility(View.GONE);
            binding.audioView.setVisibility(View.GONE);
            binding.recordTimeText.setVisibility(View.GONE);
            binding.bottomLayout.setVisibility(View.GONE);
            binding.normalImg.setImageResource(R.mipmap.fail);
            binding.normalImg.setVisibility(View.VISIBLE);
            binding.lookButton.setVisibility(View.VISIBLE);
            binding.speakerTitleText.setText(getResources().getString(R.string.speaker_fail));
        } else {
            if (mediaPlayer == null) {
                return;
            }
            // After playback has ended, the player is restarted and the refresh loop is posted
            // again. While it is still playing, it only rewinds to the start, because the loop is
            // already scheduled and a second post would double the label updates.
            if (!mediaPlayer.isPlaying()) {
                binding.recordTimeText.setText(formatTime(0));
                mediaPlayer.start();
                postProgressUpdate();
            } else {
                mediaPlayer.seekTo(0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // can_hear shows the same result view as a 0 answer in mCallBack, but with the normal
        // image and title.
        if (v.getId() == R.id.can_hear) {
            binding.isHearText.setVisibility(View.GONE);
            binding.audioView.setVisibility(View.GONE);
            binding.recordTimeText.setVisibility(View.GONE);
            binding.bottomLayout.setVisibility(View.GONE);
            binding.normalImg.setImageResource(R.mipmap.normal);
            binding.normalImg.setVisibility(View.VISIBLE);
            binding.lookButton.setVisibility(View.VISIBLE);
            binding.speakerTitleText.setText(getResources().getString(R.string.speaker_normal));
        } else if (v.getId() == R.id.can_not_hear) {
            // The activity is passed as both context and callback, so the dialog's answer arrives
            // in mCallBack.
            SpeakerDialog dialog = new SpeakerDialog(this, this);
            dialog.showWay();
            dialog.show();
        } else if (v.getId() == R.id.look) {
            // Opens CameraActivity with the transition animation turned off.
            startActivity(new Intent(SpeakerActivity.this, CameraActivity.class));
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onDestroy(){
        // stop the pending progress updates before the player is released
        handler.removeCallbacks(progressTask);
        // Stops the player only while it is playing, then releases it; the player must not be used
        // after release.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.release();
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        AppManager.getAppManager().removeActivity(this);
    }

    @Override
    public void onPause() {
        // Turns off the transition animation each time the activity pauses.
        overridePendingTransition(0, 0);
        super.onPause();
    }

}
