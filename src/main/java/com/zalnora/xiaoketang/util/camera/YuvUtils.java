package com.zalnora.xiaoketang.util.camera;

/**
 * Turns the planes of a YUV_420_888 image into one NV21 buffer (Y rows, then V and U interleaved),
 * the layout YuvImage takes. Rows keep their stride, so out holds stride * height * 3 / 2 bytes.
 */
public class YuvUtils {

    /**
     * Semi-planar planes (pixel stride 2): each chroma plane holds its samples at every second
     * byte, so V and U are taken from the even places, whichever of them comes first in memory.
     */
    public static void convertSemiPlanarToNv21(byte[] y, byte[] u, byte[] v, byte[] out, int stride, int height) {
        int ySize = stride * height;
        // min keeps a Y plane shorter than stride * height from throwing; the rest of out keeps
        // its old bytes. Stride 640 and height 480 give ySize 307200, where the chroma starts.
        System.arraycopy(y, 0, out, 0, Math.min(y.length, ySize));
        // Stops at the shorter chroma plane or at the end of out.
        for (int i = 0; i < v.length && i < u.length && ySize + i + 1 < out.length; i += 2) {
            out[ySize + i] = v[i];
            out[ySize + i + 1] = u[i];
        }
    }

    /**
     * Planar planes (pixel stride 1): u and v each hold stride / 2 bytes per row for height / 2
     * rows; they are interleaved V first.
     */
    public static void convertPlanarToNv21(byte[] y, byte[] u, byte[] v, byte[] out, int stride, int height) {
        int ySize = stride * height;
        System.arraycopy(y, 0, out, 0, Math.min(y.length, ySize));
        // Stride 640 and height 480 give at most 76800 samples each, filling 153600 bytes.
        int chroma = Math.min(Math.min(u.length, v.length), ySize / 4);
        for (int i = 0; i < chroma; i++) {
            out[ySize + 2 * i] = v[i];
            out[ySize + 2 * i + 1] = u[i];
        }
    }
}
