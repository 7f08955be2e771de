// Stand-in for CameraX (no camera here). The one camera films a picture: the image file that the
// setting -Dcamerax.frame (a system property) names, read again for every frame, so a test or a
// run points the camera at what it should see. With no such file the camera sees nothing. Frames
// go to each bound ImageAnalysis every 100 ms, a new one only after the last was closed, until the
// lifecycle owner is destroyed or the use cases are unbound.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.Done;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.UseCase;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider instance = new ProcessCameraProvider();
    private static final ScheduledExecutorService camera = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "camera");
        t.setDaemon(true);
        return t;
    });

    private final List<ScheduledFuture<?>> sessions = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return Done.of(instance);
    }

    public synchronized void unbindAll() {
        for (ScheduledFuture<?> session : sessions)
            session.cancel(false);
        sessions.clear();
    }

    public synchronized Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        for (UseCase useCase : useCases) {
            if (useCase instanceof ImageAnalysis)
                film(owner, (ImageAnalysis) useCase);
        }
        return new Camera();
    }

    private void film(LifecycleOwner owner, ImageAnalysis analysis) {
        boolean[] busy = {false};
        ScheduledFuture<?> session = camera.scheduleWithFixedDelay(() -> {
            synchronized (busy) {
                if (busy[0])
                    return;
                Frame frame = Frame.shoot(System.getProperty("camerax.frame"), () -> {
                    synchronized (busy) {
                        busy[0] = false;
                    }
                });
                if (frame != null && analysis.deliver(frame))
                    busy[0] = true;
            }
        }, 100, 100, TimeUnit.MILLISECONDS);
        synchronized (this) {
            sessions.add(session);
        }
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY)
                session.cancel(false);
        });
    }
}
