/*
 * Runs a Camera2 preview into a TextureView while the same repeating request feeds an ImageReader,
 * whose YUV planes are copied out to a CameraCallback. A Builder collects the settings. start()
 * creates one handler thread and waits for the texture if needed; openCamera then picks the sizes,
 * computes the display orientation, builds the reader and opens the device, and its onOpened
 * callback calls createSession. Device, reader and session callbacks run on that handler thread
 * and share cameraDevice, session, imageReader and size with the caller's thread. stop() closes
 * the session, the device and the reader; release() also ends the thread, and a later start()
 * builds a new one.
 */
package com.zalnora.xiaoketang.util.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Camera2 preview on a TextureView. Frames also go to an ImageReader (YUV_420_888, at the size
 * nearest the capture size) whose planes are handed to the callback.
 */
public class CameraHelper {

    private final CameraCallback callback;
    /**
     * previewSize and captureSize are the wanted sizes that nearest matches against the device's
     * lists; viewSize is the view's size in pixels, used only by configureTransform.
     */
    private final Point previewSize, captureSize, viewSize;
    private final Context context;
    private final TextureView textureView;
    /**
     * A Surface.ROTATION_* value from 0 to 3; multiplied by 90 it gives the screen turn in
     * degrees.
     */
    private final int rotation;
    /**
     * Changed by switchCamera before it reopens the camera.
     */
    private String cameraId;

    /**
     * Created on first start() and kept until release(); the handler carries every camera, reader
     * and session callback.
     */
    private HandlerThread thread;
    private Handler handler;
    private CameraDevice cameraDevice;
    private CameraCaptureSession session;
    private ImageReader imageReader;
    /**
     * The preview size chosen by openCamera, read later by createSession and configureTransform,
     * and reported to onCameraOpened.
     */
    private Size size;

    private CameraHelper(Builder builder) {
        callback = builder.callback;
        previewSize = builder.previewSize;
        captureSize = builder.captureSize;
        viewSize = builder.viewSize;
        context = builder.context;
        textureView = builder.textureView;
        rotation = builder.rotation;
        cameraId = builder.cameraId;
    }

    /**
     * Opens the camera once the texture is available.
     */
    public void start() {
        // Returns at once while a device is held; cameraDevice is set only once onOpened has run.
        if (cameraDevice != null) return;
        if (thread == null) {
            thread = new HandlerThread("CameraHelper");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        if (textureView.isAvailable()) {
            openCamera();
        } else {
            // With no surface yet, opening waits for this listener. onSurfaceTextureDestroyed
            // returns true, so the view releases the texture itself.
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    openCamera();
                }

                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                }

                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    return true;
                }

                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                }
            });
        }
    }

    /**
     * Closes the session, the camera and the reader; start() opens them again.
     */
    public void stop() {
        // The session is closed first, then the device it belongs to, and last the reader, whose
        // surface is one of the session's targets.
        if (session != null) {
            session.close();
            session = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
    }

    /**
     * Stops and ends the camera thread.
     */
    public void release() {
        stop();
        if (thread != null) {
            // quitSafely lets messages already due on the handler run before the looper stops.
            thread.quitSafely();
            thread = null;
        }
    }

    /**
     * Reopens on the next camera of the device's list.
     */
    public void switchCamera() {
        try {
            String[] ids = manager().getCameraIdList();
            // With ids "0","1" and current "1", indexOf gives 1 and (1 + 1) % 2 = 0, so it wraps
            // to "0". An id not in the list gives -1 and so the first id. An empty list divides by
            // zero, and the catch reports that through onError.
            cameraId = ids[(Arrays.asList(ids).indexOf(cameraId) + 1) % ids.length];
        } catch (Exception e) {
            callback.onError(e);
            return;
        }
        // The id changes before stop/start, so the reopened device is the new one; on failure the
        // current camera keeps running.
        stop();
        start();
    }

    private CameraManager manager() {
        return (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    /**
     * Scores each size by its area difference plus the cross-product difference of the aspect
     * ratios (zero when the ratios match) and keeps the lowest; ties keep the earlier size. With
     * no list it returns the wanted size itself. Example: for 1280x720 wanted, 1280x720 scores 0,
     * while 1280x960 scores 307200 + 307200 = 614400.
     */
    private static Size nearest(Size[] sizes, Point wanted) {
        Size best = new Size(wanted.x, wanted.y);
        if (sizes == null) return best;
        long bestDiff = Long.MAX_VALUE;
        for (Size s : sizes) {
            long diff = Math.abs((long) s.getWidth() * s.getHeight() - (long) wanted.x * wanted.y)
                    + Math.abs(s.getWidth() * wanted.y - s.getHeight() * wanted.x);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = s;
            }
        }
        return best;
    }

    @SuppressLint("MissingPermission")
    private void openCamera() {
        try {
            CameraCharacteristics characteristics = manager().getCameraCharacteristics(cameraId);
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            // The preview size is picked from the sizes the device can send to a SurfaceTexture,
            // the reader's from its YUV_420_888 sizes. A missing map leaves both at the requested
            // sizes.
            size = nearest(map == null ? null : map.getOutputSizes(SurfaceTexture.class), previewSize);
            Size readerSize = nearest(map == null ? null : map.getOutputSizes(ImageFormat.YUV_420_888), captureSize);
            Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
            Integer sensor = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            final boolean front = facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT;
            int degrees = rotation * 90;
            int orientation = sensor == null ? 0 : sensor;
            // A missing sensor orientation counts as 0. Back camera, sensor 90, ROTATION_90: (90 -
            // 90 + 360) % 360 = 0. Front camera, sensor 270, ROTATION_0: (360 - 270 % 360) % 360 =
            // 90.
            final int displayOrientation = front ? (360 - (orientation + degrees) % 360) % 360
                    : (orientation - degrees + 360) % 360;

            // A maxImages of 2 is the least acquireLatestImage works with, since it acquires the
            // newer image before closing older ones; the callback sees only the newest frame.
            imageReader = ImageReader.newInstance(readerSize.getWidth(), readerSize.getHeight(), ImageFormat.YUV_420_888, 2);
            imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                public void onImageAvailable(ImageReader reader) {
                    Image image = reader.acquireLatestImage();
                    // Null when no new frame is ready.
                    if (image == null) return;
                    Image.Plane[] planes = image.getPlanes();
                    // Each plane buffer is copied into a new array before image.close() gives the
                    // image back to the reader. The planes are passed as Y, U, V with only the Y
                    // plane's row stride.
                    callback.onImageAvailable(bytes(planes[0].getBuffer()), bytes(planes[1].getBuffer()),
                            bytes(planes[2].getBuffer()), new Size(image.getWidth(), image.getHeight()),
                            planes[0].getRowStride());
                    image.close();
                }
            }, handler);

            manager().openCamera(cameraId, new CameraDevice.StateCallback() {
                public void onOpened(CameraDevice camera) {
                    // Set before createSession, which reads it to build the request and the
                    // session.
                    cameraDevice = camera;
                    createSession();
                    // The listener hears of the open once session creation has been requested, not
                    // once the session is configured.
                    callback.onCameraOpened(camera, cameraId, size, displayOrientation, front);
                }

                // The device is closed and forgotten so a later start() can open it again; closing
                // also fires onClosed, so the listener gets onCameraClosed.
                public void onDisconnected(CameraDevice camera) {
                    camera.close();
                    cameraDevice = null;
                }

                // The same as a disconnect, but the listener also gets onError, with the device
                // error code in the message.
                public void onError(CameraDevice camera, int error) {
                    camera.close();
                    cameraDevice = null;
                    callback.onError(new Exception("camera " + cameraId + " error " + error));
                }

                // Fires for every close, whether from stop() or from the two cases above.
                public void onClosed(CameraDevice camera) {
                    callback.onCameraClosed();
                }
            }, handler);
        } catch (Exception e) {
            callback.onError(e);
        }
    }

    /**
     * Copies the bytes from the buffer's position to its limit and leaves the position at the
     * limit.
     */
    private static byte[] bytes(ByteBuffer buffer) {
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);
        return data;
    }

    private void createSession() {
        try {
            SurfaceTexture texture = textureView.getSurfaceTexture();
            // The texture's buffer takes the chosen preview size so the stream matches it;
            // configureTransform then fits that buffer to the view.
            texture.setDefaultBufferSize(size.getWidth(), size.getHeight());
            configureTransform();
            Surface surface = new Surface(texture);
            final CaptureRequest.Builder request = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            request.addTarget(surface);
            request.addTarget(imageReader.getSurface());
            // Both surfaces must be listed for the session as well as added as targets, so every
            // repeated frame reaches the preview and the reader.
            cameraDevice.createCaptureSession(Arrays.asList(surface, imageReader.getSurface()), new CameraCaptureSession.StateCallback() {
                public void onConfigured(CameraCaptureSession captureSession) {
                    // If stop() ran while the session was being configured, cameraDevice is null
                    // and the new session is not kept.
                    if (cameraDevice == null) return;
                    session = captureSession;
                    try {
                        // Repeats until the session is closed; no capture callback is given.
                        session.setRepeatingRequest(request.build(), null, handler);
                    } catch (Exception e) {
                        callback.onError(e);
                    }
                }

                public void onConfigureFailed(CameraCaptureSession captureSession) {
                    callback.onError(new Exception("camera " + cameraId + " session not configured"));
                }
            }, handler);
        } catch (Exception e) {
            callback.onError(e);
        }
    }

    /**
     * Fills the view with the preview and, with the screen turned a quarter, turns the image back.
     */
    private void configureTransform() {
        final Matrix matrix = new Matrix();
        RectF view = new RectF(0, 0, viewSize.x, viewSize.y);
        // The matrix changes only for a screen turned 90 or 270 degrees; at 0 or 180 it stays
        // identity and the buffer is drawn at the view's size.
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            // Width and height are swapped and the buffer rect is centred on the view.
            // setRectToRect maps the view onto it, then the larger of the two ratios scales it so
            // the preview covers the view. Example: a 1920x1080 view with a 1280x720 size gives
            // max(1080/720, 1920/1280) = 1.5.
            RectF buffer = new RectF(0, 0, size.getHeight(), size.getWidth());
            buffer.offset(view.centerX() - buffer.centerX(), view.centerY() - buffer.centerY());
            matrix.setRectToRect(view, buffer, Matrix.ScaleToFit.FILL);
            float scale = Math.max((float) viewSize.y / size.getHeight(), (float) viewSize.x / size.getWidth());
            matrix.postScale(scale, scale, view.centerX(), view.centerY());
            // ROTATION_90 is 1 and ROTATION_270 is 3, so this turns by -90 or +90 degrees.
            matrix.postRotate(90 * (rotation - 2), view.centerX(), view.centerY());
        }
        // Posted to the view's thread because this runs from createSession on the camera handler
        // thread.
        textureView.post(new Runnable() {
            public void run() {
                textureView.setTransform(matrix);
            }
        });
    }

    /**
     * Each setter stores its value and returns the builder for chaining; nothing is checked or
     * defaulted, except rotation, which starts at 0.
     */
    public static class Builder {
        private CameraCallback callback;
        private Point previewSize, captureSize, viewSize;
        private String cameraId;
        private Context context;
        private TextureView textureView;
        private int rotation;

        public Builder setCallback(CameraCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setPreviewSize(Point previewSize) {
            this.previewSize = previewSize;
            return this;
        }

        /**
         * The wanted size of the frames handed to onImageAvailable.
         */
        public Builder setCaptureSize(Point captureSize) {
            this.captureSize = captureSize;
            return this;
        }

        public Builder setCameraId(String cameraId) {
            this.cameraId = cameraId;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setTextureView(TextureView textureView) {
            this.textureView = textureView;
            return this;
        }

        /**
         * The TextureView's size in pixels.
         */
        public Builder setViewSize(Point viewSize) {
            this.viewSize = viewSize;
            return this;
        }

        /**
         * A Surface.ROTATION_* value: openCamera multiplies it by 90, and configureTransform
         * compares it with those constants.
         */
        public Builder setRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public CameraHelper build() {
            return new CameraHelper(this);
        }
    }
}
