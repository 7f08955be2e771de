// Stand-in for the Google Ad Manager banner (ads are not rebuilt): the same empty, unfilled view
// as AdView.
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.AdView;

public class AdManagerAdView extends AdView {
    public AdManagerAdView(Context context) {
        super(context);
    }
}
