package com.zalnora.xiaoketang.util.camera;

import android.hardware.camera2.CameraDevice;
import android.util.Size;

/**
 * Events of a CameraHelper. All of them arrive on the camera's own thread.
 */
public interface CameraCallback {

    /**
     * The camera is open and previews at previewSize; displayOrientation is the rotation in degrees
     * that turns a frame upright on screen, isMirror tells a front camera.
     */
    void onCameraOpened(CameraDevice camera, String cameraId, Size previewSize, int displayOrientation, boolean isMirror);

    /**
     * Reports failures while opening or configuring and device errors; after a device error the
     * camera is already closed.
     */
    void onError(Exception e);

    /**
     * One YUV_420_888 frame of the given size: the Y, U and V planes as copied from the image,
     * stride being the row stride of the Y plane.
     */
    void onImageAvailable(byte[] y, byte[] u, byte[] v, Size previewSize, int stride);

    /**
     * Follows any close of the device: stop(), a disconnect or an error.
     */
    void onCameraClosed();
}
