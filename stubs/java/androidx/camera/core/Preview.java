// Stand-in for CameraX (no camera here): the preview use case; there is no picture to show.
package androidx.camera.core;

public final class Preview extends UseCase {
    /** Where a preview would draw. */
    public interface SurfaceProvider {
    }

    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
