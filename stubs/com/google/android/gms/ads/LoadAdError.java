/* Stand-in for Google Mobile Ads (play-services-ads, not served): offline, nothing loads. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
