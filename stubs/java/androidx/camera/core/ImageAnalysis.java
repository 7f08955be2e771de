// Stand-in for CameraX (no camera here): the analysis use case; the bound camera
// (ProcessCameraProvider) hands its analyzer one frame at a time.
package androidx.camera.core;

import android.util.Size;

import java.util.concurrent.Executor;

public final class ImageAnalysis extends UseCase {
    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;
    public static final int STRATEGY_BLOCK_PRODUCER = 1;

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    private Executor executor;
    private Analyzer analyzer;

    private ImageAnalysis() {
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    /** The stand-in camera's way in: one frame to the analyzer on its executor; false without an analyzer. */
    public boolean deliver(ImageProxy frame) {
        if (analyzer == null)
            return false;
        Analyzer target = analyzer;
        executor.execute(() -> target.analyze(frame));
        return true;
    }

    public static final class Builder {
        public Builder setTargetResolution(Size size) {
            return this;
        }

        public Builder setBackpressureStrategy(int strategy) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
