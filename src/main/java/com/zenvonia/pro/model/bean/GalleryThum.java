/*
 * Holds one tile kind: each constructor fills one field and leaves the other null, so a null check
 * tells an ad tile from a drawing tile.
 */
package com.zenvonia.pro.model.bean;

import com.ad.manager.model.bean.Ad;

import unnamed.DoodleWork;

/**
 * One tile of the home screen or the gallery: an in-house ad, or else a saved drawing.
 */
public class GalleryThum {
    public Ad ad;
    public DoodleWork doodleWork;

    public GalleryThum(DoodleWork doodleWork) {
        this.doodleWork = doodleWork;
    }

    public GalleryThum(Ad ad) {
        this.ad = ad;
    }
}
