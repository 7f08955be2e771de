// Stand-in for CameraX's ProcessCameraProvider (no camera device here). The camera films a still
// picture: the image file that the setting camera.scene (a system property) names, read for each
// frame; without one it sees a plain grey field. Frames are YUV_420_888 images whose Y plane holds
// the picture's brightness. A bound ImageAnalysis gets one frame at a time, the next about a tenth
// of a second after the previous one is closed, until it is unbound or its lifecycle is destroyed.
package androidx.camera.lifecycle;

import android.content.Context;
import android.graphics.ImageFormat;
import android.media.Image;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.UseCase;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import com.google.common.util.concurrent.ListenableFuture;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private final List<Feed> feeds = new ArrayList<>();
    private boolean torch;
    /**
     * The torch switch only records the requested state and answers with a future that is already
     * done; no flash unit is driven, and no device without a flash makes it fail.
     */
    private final Camera camera = () -> (CameraControl) torch -> {
        this.torch = torch;
        return new Done<>(null);
    };

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return new Done<>(INSTANCE);
    }

    public synchronized void unbindAll() {
        for (Feed feed : feeds) feed.running = false;
        feeds.clear();
    }

    public synchronized Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        for (UseCase useCase : useCases) {
            // Only ImageAnalysis use cases get a feed; others such as Preview are accepted but
            // draw nothing, and the selector is never read.
            if (!(useCase instanceof ImageAnalysis) || isBound(useCase)) continue;
            Feed feed = new Feed((ImageAnalysis) useCase);
            feeds.add(feed);
            owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                // Only destruction ends the feed; CameraX also stops frames while the lifecycle is
                // stopped, but here they keep coming through pause and stop.
                if (event == Lifecycle.Event.ON_DESTROY) unbind(feed);
            });
            feed.start();
        }
        return camera;
    }

    private boolean isBound(UseCase useCase) {
        for (Feed feed : feeds) if (feed.analysis == useCase) return true;
        return false;
    }

    private synchronized void unbind(Feed feed) {
        feed.running = false;
        feeds.remove(feed);
    }

    /** Hands the analyzer one frame at a time while bound. */
    private static final class Feed extends Thread {
        final ImageAnalysis analysis;
        volatile boolean running = true;

        Feed(ImageAnalysis analysis) {
            super("camera-stand-in");
            this.analysis = analysis;
            setDaemon(true);
        }

        @Override
        public void run() {
            try {
                while (running) {
                    Executor executor = analysis.getExecutor();
                    ImageAnalysis.Analyzer analyzer = analysis.getAnalyzer();
                    if (executor != null && analyzer != null) {
                        Frame frame = new Frame(film());
                        executor.execute(() -> analyzer.analyze(frame));
                        // If the feed is stopped while the analyzer still holds the frame, this
                        // loop exits without the frame being closed.
                        while (running && !frame.closed.await(100, TimeUnit.MILLISECONDS)) {
                            // waits for the analyzer to close the frame
                        }
                    }
                    Thread.sleep(100);
                }
            } catch (RejectedExecutionException | InterruptedException e) {
                running = false;
            }
        }
    }

    /** The brightness of the scene, one byte a pixel, row by row. */
    private static YuvImage film() {
        String scene = System.getProperty("camera.scene");
        BufferedImage picture = null;
        try {
            if (scene != null) picture = ImageIO.read(new File(scene));
        } catch (Exception e) {
            picture = null;
        }
        if (picture == null) {
            byte[] grey = new byte[640 * 480];
            Arrays.fill(grey, (byte) 128);
            return new YuvImage(640, 480, grey);
        }
        int width = picture.getWidth(), height = picture.getHeight();
        byte[] y = new byte[width * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int rgb = picture.getRGB(col, row);
                int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
                y[row * width + col] = (byte) ((299 * r + 587 * g + 114 * b) / 1000);
            }
        }
        return new YuvImage(width, height, y);
    }

    private static final class Frame implements ImageProxy {
        final CountDownLatch closed = new CountDownLatch(1);
        final YuvImage image;

        Frame(YuvImage image) {
            this.image = image;
        }

        @Override
        public Image getImage() {
            return image;
        }

        @Override
        public ImageInfo getImageInfo() {
            // Rotation is always 0 here, whereas CameraX reports each frame's rotation relative to
            // the display.
            return () -> 0;
        }

        @Override
        public void close() {
            closed.countDown();
        }
    }

    private static final class YuvImage extends Image {
        private final int width, height;
        private final long timestamp = System.nanoTime();
        private final Plane[] planes;

        YuvImage(int width, int height, byte[] luminance) {
            this.width = width;
            this.height = height;
            byte[] chroma = new byte[((width + 1) / 2) * ((height + 1) / 2)];
            // Both chroma planes are the neutral 128 and share one array, so every frame carries
            // brightness only and no colour.
            Arrays.fill(chroma, (byte) 128);
            planes = new Plane[] {plane(luminance, width), plane(chroma, (width + 1) / 2), plane(chroma, (width + 1) / 2)};
        }

        private static Plane plane(byte[] bytes, int rowStride) {
            return new Plane() {
                @Override public int getRowStride() { return rowStride; }
                @Override public int getPixelStride() { return 1; }
                @Override public ByteBuffer getBuffer() { return ByteBuffer.wrap(bytes).asReadOnlyBuffer(); }
            };
        }

        @Override public int getFormat() { return ImageFormat.YUV_420_888; }
        @Override public int getWidth() { return width; }
        @Override public int getHeight() { return height; }
        @Override public long getTimestamp() { return timestamp; }
        @Override public int getTransform() { return 0; }
        @Override public int getScalingMode() { return 0; }
        @Override public Plane[] getPlanes() { return planes; }
        /**
         * Closing the image frees nothing here; only the Frame's close lets the feed send the next
         * frame.
         */
        @Override public void close() { }
    }

    /** A future that is already done. */
    private static final class Done<V> implements ListenableFuture<V> {
        private final V value;

        Done(V value) {
            this.value = value;
        }

        @Override public void addListener(Runnable listener, Executor executor) { executor.execute(listener); }
        @Override public boolean cancel(boolean mayInterruptIfRunning) { return false; }
        @Override public boolean isCancelled() { return false; }
        @Override public boolean isDone() { return true; }
        @Override public V get() { return value; }
        @Override public V get(long timeout, TimeUnit unit) { return value; }
    }
}
