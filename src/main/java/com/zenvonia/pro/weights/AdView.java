/*
 * Shows one in-house ad as a small vertical tile. The constructor builds the icon and name views
 * in code, and setData fills them from an Ad. setData also keeps the Ad so that a click handler
 * can read it back with getAd. The icon is fetched asynchronously, so the name appears before the
 * image.
 */
package com.zenvonia.pro.weights;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ad.manager.model.bean.Ad;
import com.bumptech.glide.Glide;
import com.google.firebase.storage.FirebaseStorage;

import unnamed.AppManager;

/**
 * One in-house ad slot: the app's icon (from Firebase Storage) above its name.
 */
public class AdView extends LinearLayout {
    private final ImageView ivIcon;
    private final TextView tvName;
    private Ad ad;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // 48 dp turned into pixels for this screen's density, used for both sides of the icon.
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        ivIcon = new ImageView(context);
        addView(ivIcon, new LayoutParams(iconSize, iconSize));
        tvName = new TextView(context);
        // A long app name stays on one line and ends in an ellipsis, so every tile keeps the same
        // height.
        tvName.setSingleLine();
        tvName.setEllipsize(TextUtils.TruncateAt.END);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        addView(tvName, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(Ad ad) {
        // Kept for getAd; a later setData replaces it and starts a new icon load into the same
        // ImageView.
        this.ad = ad;
        tvName.setText(ad.getName());
        // The icon field is a path inside the storage bucket that AppManager names, resolved to a
        // child reference of that bucket's root.
        Glide.with(getContext())
                .load(FirebaseStorage.getInstance(AppManager.getInstance().getStorageBucket()).getReference().child(ad.getIcon()))
                .into(ivIcon);
    }

    public Ad getAd() {
        return ad;
    }
}
