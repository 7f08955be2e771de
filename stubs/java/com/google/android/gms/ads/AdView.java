// Stand-in for the Google Mobile Ads banner view (ads are not rebuilt): a view group that loads
// no ad; loadAd answers the listener that no ad was filled, so the screens hide the banner.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** No ad server: the listener (set before or just after the call) hears "no fill". */
    public void loadAd(AdRequest request) {
        post(() -> {
            if (adListener != null)
                adListener.onAdFailedToLoad(new LoadAdError(3, "No fill."));
        });
    }

    /** Ends the banner: a "no fill" still on its way is no longer told. */
    public void destroy() {
        adListener = null;
    }
}
