/* Stand-in for Google Mobile Ads (play-services-ads, not served): offline, nothing loads. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** No SDK: initialisation never completes. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}
