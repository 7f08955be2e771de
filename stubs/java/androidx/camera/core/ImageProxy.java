// Stand-in for CameraX (no camera here): one frame handed to an analyzer; the camera sends the next
// frame only after this one is closed.
package androidx.camera.core;

import android.media.Image;

public interface ImageProxy extends AutoCloseable {
    @ExperimentalGetImage
    Image getImage();

    ImageInfo getImageInfo();

    @Override
    void close();
}
