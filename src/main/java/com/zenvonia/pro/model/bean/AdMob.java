/*
 * Holds the ad settings read from Firestore into public fields. The flags switch banner,
 * interstitial and rewarded ads, the two offsets are cooldowns in seconds between shows, and the
 * version list names app versions that get no ads.
 */
package com.zenvonia.pro.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The AdMob config, Firestore document ad/admob: which ad kinds show, the cooldowns in seconds
 * and the app versions that show no ads.
 */
public class AdMob {
    public boolean show_banner;
    public boolean show_insert_ad;
    public boolean show_rewarded_ad;
    public int insert_ad_offset_time;
    public int rewarded_ad_offset_time;
    /**
     * Starts as an empty list rather than null, so it stays empty when the document has no such
     * field.
     */
    public List<String> block_ad_version_name = new ArrayList<>();

    public boolean isShow_banner() {
        return show_banner;
    }

    public boolean isShow_insert_ad() {
        return show_insert_ad;
    }

    public boolean isShow_rewarded_ad() {
        return show_rewarded_ad;
    }

    public int getInsert_ad_offset_time() {
        return insert_ad_offset_time;
    }

    public int getRewarded_ad_offset_time() {
        return rewarded_ad_offset_time;
    }

    public List<String> getBlock_ad_version_name() {
        return block_ad_version_name;
    }
}
