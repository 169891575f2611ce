/* Stand-in for Google Mobile Ads (play-services-ads, not served): offline, nothing loads. */
package com.google.android.gms.ads;

/** Nothing loads or shows, so no error is ever made. */
public class AdError {
}
