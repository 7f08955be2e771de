// Stand-in for CameraX (no camera here): the camera that bindToLifecycle opens, for its torch.
package androidx.camera.core;

public class Camera {
    private final CameraControl cameraControl = new CameraControl();

    public CameraControl getCameraControl() {
        return cameraControl;
    }
}
