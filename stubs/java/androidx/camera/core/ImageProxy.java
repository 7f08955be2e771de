// Stand-in for CameraX's ImageProxy (no camera device here): one camera frame; the camera sends
// the next frame to the analyzer after this one is closed.
package androidx.camera.core;

import android.media.Image;

public interface ImageProxy extends AutoCloseable {
    Image getImage();

    ImageInfo getImageInfo();

    @Override
    void close();
}
