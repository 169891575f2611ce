/* Stand-in for Google Mobile Ads (play-services-ads, not served): offline, nothing loads. */
package com.google.android.gms.ads;

import android.content.Context;

/** An anchored adaptive banner: the standard banner height (50 dp) at any width. */
public class AdSize {

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }

    public int getHeight() {
        // Fixed here; the library's adaptive height varies with width and device.
        return 50;
    }
}
