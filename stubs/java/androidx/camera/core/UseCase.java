// Stand-in for CameraX (no camera here): what a camera is bound to (a preview, an analysis).
package androidx.camera.core;

public abstract class UseCase {
}
