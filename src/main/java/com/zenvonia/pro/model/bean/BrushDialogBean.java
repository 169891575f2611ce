/*
 * Holds one tile of the brush dialog: a drawable resource id, plus a flag for whether showing that
 * brush needs a rewarded ad first.
 */
package com.zenvonia.pro.model.bean;

import java.io.Serializable;

/**
 * One brush tile of the brush dialog; isAd marks a special brush that a rewarded ad unlocks.
 */
public class BrushDialogBean implements Serializable {
    public int resId;
    public boolean isAd;

    public BrushDialogBean(int resId, boolean isAd) {
        this.resId = resId;
        this.isAd = isAd;
    }
}
