/*
 * Camera step of the equipment check. After the preview view is laid out it asks for camera
 * permission, then builds a CameraHelper sized to that view and starts preview; the helper reports
 * back through the CameraCallback methods. Every 30th preview frame goes to one background thread,
 * is converted to NV21 and compressed to JPEG, and a rotation matrix is prepared. The two answer
 * buttons swap the preview for a result image, and the finish button closes the earlier check
 * screens and opens the main screen.
 */
package com.zalnora.xiaoketang.ui.equipment;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.camera2.CameraDevice;
import android.os.Bundle;
import android.util.Size;
import android.view.View;
import android.view.ViewTreeObserver;

import com.gyf.barlibrary.ImmersionBar;
import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.base.HXBaseActivity;
import com.zalnora.xiaoketang.binding.CameraLayoutBinding;
import com.zalnora.xiaoketang.ui.equipment.model.CameraModel;
import com.zalnora.xiaoketang.ui.home.MainActivity;
import com.zalnora.xiaoketang.util.camera.CameraCallback;
import com.zalnora.xiaoketang.util.camera.CameraHelper;
import com.zalnora.xiaoketang.util.camera.YuvUtils;

import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.tbruyelle.rxpermissions2.RxPermissions;

import me.goldze.mvvmhabit.base.AppManager;
import me.goldze.mvvmhabit.utils.ToastUtils;

public class CameraActivity extends HXBaseActivity<CameraLayoutBinding, CameraModel>
        implements ViewTreeObserver.OnGlobalLayoutListener, CameraCallback, View.OnClickListener {

    /**
     * rotation, mirrored and cameraId are written by onCameraOpened and read on the executor
     * thread when building the matrix.
     */
    private int rotation;
    private boolean mirrored;
    private String cameraId;
    private ExecutorService executor;
    private int frameCount = 0;
    // TextureView相机预览辅助类
    private CameraHelper cameraHelper;
    /**
     * NV21 scratch buffer allocated on the first processed frame and reused afterwards; only the
     * single executor thread touches it.
     */
    private byte[] frameBuffer;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_camera;
    }

    @Override
    public void initData() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.fullScreen(true);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
        AppManager.getAppManager().addActivity(this);

        // Single thread, so processed frames run one at a time in arrival order and share
        // frameBuffer without overlapping.
        executor = Executors.newSingleThreadExecutor();
        // 等待TextureView宽高固定，再打开相机
        binding.textureView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        binding.switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cameraHelper stays null until the permission is granted and startCamera has run,
                // so early clicks do nothing.
                if (cameraHelper != null) {
                    cameraHelper.switchCamera();
                }
            }
        });
        binding.canSeeButton.setOnClickListener(this);
        binding.canNotSeeButton.setOnClickListener(this);
        binding.testFinishedButton.setOnClickListener(this);
    }

    @Override
    public int getBindingVariable() {
        return 1;
    }

    @Override
    protected void onDestroy() {
        // Executor is shut down and the helper released before the base teardown; shutdown lets an
        // already queued frame finish.
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
        if (cameraHelper != null) {
            cameraHelper.release();
        }
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        AppManager.getAppManager().removeActivity(this);
    }

    // OnGlobalLayoutListener
    @SuppressLint("CheckResult")
    @Override
    public void onGlobalLayout() {
        // Removed at once so this runs only for the first layout pass, when the TextureView
        // already has the width and height startCamera passes to the helper.
        binding.textureView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // android 6.0以上动态获取Camera权限
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(new String[]{"android.permission.CAMERA"})
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            startCamera(); // Camera授权成功后，立即打开Camera
                        } else {
                            ToastUtils.showLong("授权失败");
                            // Without the permission the screen closes instead of running the
                            // check.
                            finish();
                        }
                    }
                });
    }

    @Override
    public void onPause() {
        // Stopped before the base pause and restarted after the base resume; both are skipped
        // while the helper does not exist yet.
        if (cameraHelper != null) {
            cameraHelper.stop();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cameraHelper != null) {
            cameraHelper.start();
        }
    }

    // CameraCallback
    @Override
    public void onCameraOpened(CameraDevice camera, String cameraId, Size previewSize,
                               int displayOrientation, boolean isMirror) {
        // 打开相机后的回调
        this.rotation = displayOrientation;
        this.mirrored = isMirror;
        this.cameraId = cameraId;
    }

    @Override
    public void onError(Exception e) {
        e.printStackTrace();
    }

    @Override
    public void onImageAvailable(final byte[] y, final byte[] u, final byte[] v,
                                 final Size previewSize, final int stride) {
        // 预览数据回调：每30帧处理一帧
        if (frameCount++ % 30 == 0) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // 转换为NV21
                    if (frameBuffer == null) {
                        // Sized for NV21 at the stride width: a full Y plane plus half as much
                        // chroma, e.g. stride 1920 and height 1080 give 1920 * 1080 * 3 / 2 =
                        // 3110400 bytes.
                        frameBuffer = new byte[stride * previewSize.getHeight() * 3 / 2];
                    }
                    // Layout is told apart by plane sizes: a Y plane twice the u plane means
                    // interleaved chroma, four times means separate planes; any other ratio leaves
                    // the buffer as the previous frame left it.
                    if (y.length / u.length == 2) {
                        // NV12&NV21
                        YuvUtils.convertSemiPlanarToNv21(y, u, v, frameBuffer, stride, previewSize.getHeight());
                    } else if (y.length / u.length == 4) {
                        // I420
                        YuvUtils.convertPlanarToNv21(y, u, v, frameBuffer, stride, previewSize.getHeight());
                    }
                    // 生成YuvImage，YuvImage支持NV21
                    YuvImage yuvImage = new YuvImage(frameBuffer,
                            ImageFormat.NV21, stride, previewSize.getHeight(), null);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Compresses the full preview width and height at quality 100, while the
                    // YuvImage itself uses stride as its width.
                    yuvImage.compressToJpeg(new Rect(0, 0, previewSize.getWidth(), previewSize.getHeight()), 100, stream);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 4;

                    // 输出图片的矩阵
                    Matrix matrix = new Matrix();
                    // Camera "0" rotates by the display orientation, any other id by its negative.
                    matrix.postRotate("0".equals(cameraId) ? rotation : -rotation);
                    // Flips horizontally when exactly one holds: the id is "1" or the helper
                    // reported mirroring; e.g. id "1" with isMirror true gives no flip.
                    if ("1".equals(cameraId) ^ mirrored) {
                        matrix.postScale(-1, 1);
                    }
                }
            });
        }
    }

    @Override
    public void onCameraClosed() {
        // 关闭相机后的回调
    }

    private void startCamera() {
        // 创建Camera辅助类并设置参数
        CameraHelper.Builder builder = new CameraHelper.Builder();
        builder.setCallback(this);
        // Requests preview 1920x1080 and capture 1280x720, asks for camera id "1", and passes the
        // laid-out view size and current display rotation so the helper can fit and orient the
        // preview.
        builder.setPreviewSize(new Point(1920, 1080));
        builder.setCaptureSize(new Point(1280, 720)); // 设置期望抓屏尺寸
        builder.setCameraId("1"); // 设置相机Id
        builder.setContext(getApplicationContext()); // 设置上下文
        builder.setTextureView(binding.textureView); // 设置TextureView组件
        builder.setViewSize(new Point(binding.textureView.getWidth(), binding.textureView.getHeight())); // 设置预览控件宽高
        builder.setRotation(getWindowManager().getDefaultDisplay().getRotation()); // 设置屏幕角度

        cameraHelper = builder.build();
        // 启动Camera
        cameraHelper.start();
    }

    // 切换摄像头
    public void switchCamera(View view) {
        if (cameraHelper != null) {
            cameraHelper.switchCamera();
        }
    }

    @Override
    public void onClick(View view) {
        // Both answers hide the preview, hint and answer buttons and show the finish button with a
        // result image and text; they differ only in the image and string shown.
        if (view.getId() == R.id.can_see) {
            binding.textureView.setVisibility(View.GONE);
            binding.hintText.setVisibility(View.GONE);
            binding.bottomLayout.setVisibility(View.GONE);
            binding.testFinishedButton.setVisibility(View.VISIBLE);
            binding.normalImage.setImageResource(R.mipmap.normal);
            binding.normalImage.setVisibility(View.VISIBLE);
            binding.startingText.setText(getResources().getString(R.string.camera_normal));

        }else if (view.getId() == R.id.can_not_see) {
            binding.textureView.setVisibility(View.GONE);
            binding.hintText.setVisibility(View.GONE);
            binding.bottomLayout.setVisibility(View.GONE);
            binding.testFinishedButton.setVisibility(View.VISIBLE);
            binding.normalImage.setImageResource(R.mipmap.fail);
            binding.normalImage.setVisibility(View.VISIBLE);
            binding.startingText.setText(getResources().getString(R.string.camera_fail));

        }else if (view.getId() == R.id.test_finished) {
            // Closes the other check screens registered with AppManager, then this one, and opens
            // MainActivity.
            AppManager.getAppManager().finishActivity(InspectionActivity.class);
            AppManager.getAppManager().finishActivity(MediaRecorderActivity.class);
            AppManager.getAppManager().finishActivity(SpeakerActivity.class);
            finish();
            startActivity(MainActivity.class);

        }
    }
}
