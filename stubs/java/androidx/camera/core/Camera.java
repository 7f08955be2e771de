// Stand-in for CameraX's Camera (no camera device here): what bindToLifecycle hands back.
package androidx.camera.core;

public interface Camera {
    CameraControl getCameraControl();
}
