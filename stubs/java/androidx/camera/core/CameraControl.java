// Stand-in for CameraX (no camera here): the torch switch of a bound camera.
package androidx.camera.core;

import com.google.common.util.concurrent.ListenableFuture;

public class CameraControl {
    private boolean torch;

    public ListenableFuture<Void> enableTorch(boolean torch) {
        this.torch = torch;
        return Done.of(null);
    }
}
