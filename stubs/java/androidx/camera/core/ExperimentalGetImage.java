// Stand-in for CameraX (no camera here): the opt-in marker of ImageProxy.getImage(), named by the
// coupon scan's analyzer.
package androidx.camera.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface ExperimentalGetImage {
}
