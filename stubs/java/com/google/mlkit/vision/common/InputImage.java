// Stand-in for ML Kit's InputImage (ML Kit is not rebuilt): keeps the brightness (Y plane) of a
// camera frame for the barcode stand-in, which decodes it with zxing.
package com.google.mlkit.vision.common;

import android.media.Image;
import java.nio.ByteBuffer;

public final class InputImage {
    private final byte[] luminance;
    private final int rowStride;
    private final int width;
    private final int height;
    private final int rotationDegrees;

    private InputImage(byte[] luminance, int rowStride, int width, int height, int rotationDegrees) {
        this.luminance = luminance;
        this.rowStride = rowStride;
        this.width = width;
        this.height = height;
        this.rotationDegrees = rotationDegrees;
    }

    /** A YUV_420_888 frame: its first plane is the brightness, one byte a pixel. */
    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return new InputImage(bytes, plane.getRowStride(), image.getWidth(), image.getHeight(), rotationDegrees);
    }

    public byte[] getLuminance() {
        return luminance;
    }

    public int getRowStride() {
        return rowStride;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }
}
