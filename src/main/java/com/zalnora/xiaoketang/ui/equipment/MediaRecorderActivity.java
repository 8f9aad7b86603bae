/*
 * Microphone step of the equipment check. It asks for audio permission on start; the record button
 * then moves recordState from 0 to 1 on a successful start or to 2 on failure, and a second press
 * stops recording and shows the pass or fail result. While recording, updateVolume polls the
 * recorder's peak level every 100 ms and drives the wave view. The listen button, made visible
 * after a successful stop, opens the speaker step.
 */
package com.zalnora.xiaoketang.ui.equipment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;

import com.gyf.barlibrary.ImmersionBar;
import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.base.HXBaseActivity;
import com.zalnora.xiaoketang.binding.MicrophoneLayoutBinding;
import com.zalnora.xiaoketang.ui.equipment.model.MediaRecorderModel;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;

import me.goldze.mvvmhabit.base.AppManager;
import me.goldze.mvvmhabit.utils.ToastUtils;

@SuppressLint("CheckResult")
public class MediaRecorderActivity extends HXBaseActivity<MicrophoneLayoutBinding, MediaRecorderModel> implements View.OnClickListener {

    /**
     * Null whenever not recording; startRecording creates it and stopRecording releases and clears
     * it, which also ends the volume polling.
     */
    private MediaRecorder recorder;

    /**
     * Never returns to 0, so the start branch of onClick runs once; both later branches hide the
     * record button.
     */
    private int recordState = 0;
    /**
     * Created on the main thread, so amplitudeRunnable and the view updates it drives run there.
     */
    private final Handler handler = new Handler();

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_media_recorder;
    }

    @Override
    public void initData() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.fullScreen(true);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
        AppManager.getAppManager().addActivity(this);

        requestMicPermission();
        binding.controlRecord.setOnClickListener(this);
        binding.listen.setOnClickListener(this);
    }

    @Override
    public int getBindingVariable() {
        return 1;
    }

    // android 6.0以上动态获取Microphone权限
    private void requestMicPermission() {
        final RxPermissions rxPermissions = new RxPermissions(this);
        // The second request runs only after the first grants. A denial on either request shows
        // the same toast.
        rxPermissions.request(new String[]{"android.permission.RECORD_AUDIO"})
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            rxPermissions.request(new String[]{"android.permission.RECORD_AUDIO"})
                                    .subscribe(new Consumer<Boolean>() {
                                        @Override
                                        public void accept(Boolean granted) {
                                            if (!granted) {
                                                ToastUtils.showLong("未授权权限，部分功能不能使用");
                                            }
                                        }
                                    });
                        } else {
                            ToastUtils.showLong("未授权权限，部分功能不能使用");
                        }
                    }
                });
    }

    public void startRecording() {
        if (recorder == null) {
            recorder = new MediaRecorder();
        }
        try {
            // Calls follow MediaRecorder's required order: source, then output format, then
            // encoder and file, then prepare and start; out of order they throw
            // IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC); // 设置音频源
            recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);// 设置输出文件格式
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB); // 设置音频编码器
            recorder.setOutputFile(Environment.getExternalStorageDirectory().getPath() +
                    File.separator + "111.amr"); // 设置保存文件
            // 600000 ms is ten minutes.
            recorder.setMaxDuration(600000); // 设置最大录制时间
            recorder.prepare();  // 准备录制
            recorder.start();  // 开始录制
            // Polling begins only after start succeeds; on failure the recorder stays allocated
            // and is released by the stop in the failure branch or in onDestroy.
            recordState = 1;
            updateVolume();
        } catch (IllegalStateException | IOException e) {   //捕捉异常
            recordState = 2;
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.control_record) {
            //recordState == 0 未开始录制 || recordState == 1 正在录制 || recordState == 2 录制失败
            if (recordState == 0) {
                // The screen switches to the recording look before startRecording, so a failed
                // start still shows the stop prompt and the next press lands in the failure
                // branch.
                binding.controlRecord.setImageResource(R.mipmap.stop_record);
                binding.startRecordText.setText(getResources().getString(R.string.stop_record));
                binding.startRecordText.setTextColor(getResources().getColor(R.color.text_black));
                binding.microphoneHint.setText(getResources().getString(R.string.recording));
                binding.microphoneTitle.setText(getResources().getString(R.string.microphone_hint2));
                startRecording();

            } else if (recordState == 1) {
                stopRecording();
                binding.startRecordText.setVisibility(View.GONE);
                binding.controlRecord.setVisibility(View.GONE);
                binding.audioWaveView.setVisibility(View.GONE);
                binding.normalImg.setVisibility(View.VISIBLE);
                binding.listen.setVisibility(View.VISIBLE);
                binding.microphoneHint.setText(getResources().getString(R.string.microphone_normal));
                binding.microphoneTitle.setText(getResources().getString(R.string.microphone_hint3));

            } else if (recordState == 2) {
                // Releases the recorder left over from the failed start; its stop throws and is
                // caught there.
                stopRecording();
                binding.startRecordText.setVisibility(View.GONE);
                binding.controlRecord.setVisibility(View.GONE);
                binding.audioWaveView.setVisibility(View.GONE);
                binding.microphoneTitle.setVisibility(View.GONE);
                binding.normalImg.setVisibility(View.VISIBLE);
                binding.normalImg.setImageResource(R.mipmap.fail);
                binding.microphoneHint.setText(getResources().getString(R.string.microphone_fail));
            }

        }else if (view.getId() == R.id.listen) {
            Intent intent = new Intent(this, SpeakerActivity.class);
            this.startActivity(intent);
            this.overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy and returns at once if a stop already cleared the recorder;
        // removing the callback ends a poll still queued.
        stopRecording();
        handler.removeCallbacks(amplitudeRunnable);
        ImmersionBar.with(this).destroy();
        AppManager.getAppManager().removeActivity(this);
    }

    @Override
    public void onPause() {
        this.overridePendingTransition(0, 0);
        super.onPause();
    }

    private void stopRecording() {
        // The guard makes repeated calls return quietly, e.g. the press that stops recording
        // followed by onDestroy.
        if (recorder == null) return;
        try {
            recorder.stop();  //停止录制
        } catch (RuntimeException e) {
            // 录制未成功开始时stop会抛出异常
            e.printStackTrace();
        }
        recorder.reset();// 重置录音状态
        recorder.release();  //释放资源
        recorder = null;
    }

    private Runnable amplitudeRunnable = new Runnable() {
        public void run() {
            updateVolume();
        }
    };

    /**
     * 更新音量大小，在UI上显示
     */
    private void updateVolume() {
        if (recorder != null) {
            // 声音的分贝
            double ratio = (double) recorder.getMaxAmplitude() / 1.0;
            double db = 0;
            // Peaks of 0 or 1 stay at 0 dB, which also avoids log10 of 0.
            if (ratio > 1)
                db = 20 * Math.log10(ratio);
            // Shifted by 40 before display, e.g. a peak of 1000 gives 20 * log10(1000) = 60 dB and
            // the wave view gets 20; silence gives -40.
            binding.audioWaveView.setNumber((int) (db - 40));
            binding.audioWaveView.invalidate();
            // Schedules the next reading in 100 ms; the chain ends once stopRecording has set
            // recorder to null.
            handler.postDelayed(amplitudeRunnable, 100);
        }
    }
}
