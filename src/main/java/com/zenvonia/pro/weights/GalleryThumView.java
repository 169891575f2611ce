/*
 * Binds one gallery thumbnail to either an ad or a doodle work. For an ad it shows the AD label
 * and loads the icon from Firebase Storage through Glide. For a doodle it shows a background image
 * or a solid colour, with the doodle's image loaded on top. The layout is inflated and bound
 * through ButterKnife once, in the constructor.
 */
package com.zenvonia.pro.weights;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenvonia.pro.R;
import com.zenvonia.pro.model.bean.GalleryThum;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.makeramen.roundedimageview.RoundedImageView;

import unnamed.AppManager;
import unnamed.DoodleWork;

public class GalleryThumView extends RelativeLayout {

    @BindView(R.id.iv_image_bg)
    public RoundedImageView ivImageBg;
    @BindView(R.id.iv_image)
    public RoundedImageView ivImage;
    @BindView(R.id.tv_ad)
    public TextView tvAd;

    public ColorDrawable placeholderDrawable;

    public GalleryThumView(Context context) {
        this(context, null);
    }

    public GalleryThumView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GalleryThumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        // Inflating with a null parent drops the root's layout_* attributes, so addView gives it
        // default layout params.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_gallery_thum, null);
        ButterKnife.bind(this, rootView);
        addView(rootView);
    }

    /**
     * Because the view may be rebound, each branch resets what the other one set: the label's
     * visibility, and the cleared foreground for ads.
     */
    public void setData(GalleryThum thum) {
        if (thum.ad != null) {
            tvAd.setVisibility(VISIBLE);
            // Glide can load a StorageReference only because MyAppGlideModule registers a loader
            // for it.
            StorageReference reference = FirebaseStorage
                    .getInstance(AppManager.getInstance().getStorageBucket())
                    .getReference()
                    .child(thum.ad.getIcon());
            Glide.with(getContext())
                    .load(reference)
                    .into(ivImageBg);
            // An ad has no drawing over its icon.
            Glide.with(getContext()).clear(ivImage);
        } else {
            tvAd.setVisibility(GONE);
            DoodleWork doodle = thum.doodleWork;
            ivImageBg.setVisibility(VISIBLE);
            // A non-empty background path wins; otherwise the doodle's background colour fills the
            // view.
            if (!TextUtils.isEmpty(doodle.getBackgroundPath())) {
                Glide.with(getContext()).load(doodle.getBackgroundPath()).into(ivImageBg);
            } else {
                // One ColorDrawable is created on first use and recoloured on later binds.
                if(placeholderDrawable==null){
                    placeholderDrawable = new ColorDrawable(doodle.getBackgroundColor());
                }else {
                    placeholderDrawable.setColor(doodle.getBackgroundColor());
                }
                ivImageBg.setImageDrawable(placeholderDrawable);
            }
            Glide.with(getContext()).load(doodle.getImagePath()).into(ivImage);
        }
    }
}
