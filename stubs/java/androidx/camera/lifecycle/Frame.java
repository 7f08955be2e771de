// Stand-in for CameraX (no camera here): one frame the camera films, a YUV_420_888 image whose
// luminance plane holds the picture of an image file (see ProcessCameraProvider).
package androidx.camera.lifecycle;

import android.graphics.ImageFormat;
import android.media.Image;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

final class Frame extends Image implements ImageProxy {
    private final int width, height;
    private final Plane[] planes;
    private final Runnable onClose;

    private Frame(int width, int height, byte[] luminance, Runnable onClose) {
        this.width = width;
        this.height = height;
        this.onClose = onClose;
        byte[] chroma = new byte[(width / 2) * (height / 2)];
        java.util.Arrays.fill(chroma, (byte) 128);
        planes = new Plane[]{plane(luminance, width, 1), plane(chroma, width / 2, 1), plane(chroma.clone(), width / 2, 1)};
    }

    /** The picture of that file as a frame, or null when there is none to film. */
    static Frame shoot(String path, Runnable onClose) {
        if (path == null || !new File(path).isFile())
            return null;
        try {
            BufferedImage picture = ImageIO.read(new File(path));
            if (picture == null)
                return null;
            int w = picture.getWidth(), h = picture.getHeight();
            byte[] y = new byte[w * h];
            for (int row = 0; row < h; row++) {
                for (int col = 0; col < w; col++) {
                    int rgb = picture.getRGB(col, row);
                    int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
                    y[row * w + col] = (byte) ((r * 299 + g * 587 + b * 114) / 1000);
                }
            }
            return new Frame(w, h, y, onClose);
        } catch (java.io.IOException e) {
            return null;
        }
    }

    private static Plane plane(byte[] bytes, int rowStride, int pixelStride) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        return new Plane() {
            @Override
            public int getRowStride() {
                return rowStride;
            }

            @Override
            public int getPixelStride() {
                return pixelStride;
            }

            @Override
            public ByteBuffer getBuffer() {
                return buffer.duplicate();
            }
        };
    }

    @Override
    public Image getImage() {
        return this;
    }

    @Override
    public ImageInfo getImageInfo() {
        return () -> 0;
    }

    @Override
    public int getFormat() {
        return ImageFormat.YUV_420_888;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public long getTimestamp() {
        return 0;
    }

    @Override
    public int getTransform() {
        return 0;
    }

    @Override
    public int getScalingMode() {
        return 0;
    }

    @Override
    public Plane[] getPlanes() {
        return planes;
    }

    @Override
    public void close() {
        onClose.run();
    }
}
