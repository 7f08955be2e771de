// Stand-in for CameraX's UseCase (no camera device here): what can be bound to a camera.
package androidx.camera.core;

public abstract class UseCase {
}
