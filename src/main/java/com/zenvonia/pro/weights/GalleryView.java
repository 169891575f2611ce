/*
 * Binds a full-size gallery tile to an ad or a doodle work, like the thumbnail but with a black
 * backing image and its own scale and corner rules. Ad icons and background images are fitted to
 * the centre. Background images get square corners, while a solid colour background is cropped to
 * the centre and rounded with gallery_corner_radius.
 */
package com.zenvonia.pro.weights;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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

public class GalleryView extends RelativeLayout {

    @BindView(R.id.iv_image_bg)
    public RoundedImageView ivImageBg;
    @BindView(R.id.iv_image)
    public RoundedImageView ivImage;
    @BindView(R.id.tv_ad)
    public TextView tvAd;
    @BindView(R.id.iv_black_bg)
    public RoundedImageView ivBlackBg;

    public int cornerRadius;

    public ColorDrawable placeholderDrawable;

    public GalleryView(Context context) {
        this(context, null);
    }

    public GalleryView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_gallery, null);
        ButterKnife.bind(this, rootView);
        // The black backing is set once and is never changed by setData.
        ivBlackBg.setImageDrawable(new ColorDrawable(Color.BLACK));

        // Read once here and applied only when the background is a solid colour.
        cornerRadius = getResources().getDimensionPixelOffset(R.dimen.gallery_corner_radius);
        addView(rootView);
    }

    public void setData(GalleryThum thum) {
        if (thum.ad != null) {
            tvAd.setVisibility(VISIBLE);
            StorageReference reference = FirebaseStorage
                    .getInstance(AppManager.getInstance().getStorageBucket())
                    .getReference()
                    .child(thum.ad.getIcon());
            ivImageBg.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(getContext())
                    .load(reference)
                    .into(ivImageBg);
            // An ad has no drawing over its icon.
            Glide.with(getContext()).clear(ivImage);
        } else {
            tvAd.setVisibility(GONE);
            DoodleWork doodle = thum.doodleWork;
            ivImageBg.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(doodle.getBackgroundPath())) {
                ivImageBg.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Square corners for background images; the branch below restores the rounded
                // corners, because the view is reused.
                ivImageBg.setCornerRadius(0);
                Glide.with(getContext()).load(doodle.getBackgroundPath()).into(ivImageBg);
            } else {
                ivImageBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ivImageBg.setCornerRadius(cornerRadius);
                // A single ColorDrawable is reused and recoloured on each bind.
                if (placeholderDrawable == null) {
                    placeholderDrawable = new ColorDrawable(doodle.getBackgroundColor());
                } else {
                    placeholderDrawable.setColor(doodle.getBackgroundColor());
                }
                ivImageBg.setImageDrawable(placeholderDrawable);
            }
            Glide.with(getContext()).load(doodle.getImagePath()).into(ivImage);
        }
    }
}
