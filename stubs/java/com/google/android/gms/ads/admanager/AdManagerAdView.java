// Stand-in for the Google Ad Manager banner view (ads are not rebuilt): a view group that shows no
// ad; my insurance declares one.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.widget.FrameLayout;

public class AdManagerAdView extends FrameLayout {
    public AdManagerAdView(Context context) {
        super(context);
    }
}
