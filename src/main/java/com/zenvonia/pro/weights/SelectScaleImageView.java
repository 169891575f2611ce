/*
 * An image view that plays a scale animation whenever its selected state changes: select_scale
 * when it becomes selected and unselect_scale when it stops being selected. Both animations are
 * loaded once at construction and reused on every change.
 */
package com.zenvonia.pro.weights;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatImageView;

import com.zenvonia.pro.R;

public class SelectScaleImageView extends AppCompatImageView {

    private Animation selectedAnimation;
    private Animation unselectedAnimation;

    public SelectScaleImageView(Context context) {
        this(context,null);
    }

    public SelectScaleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SelectScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAnimations();
    }

    private void loadAnimations(){
        selectedAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.select_scale);
        unselectedAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.unselect_scale);
    }

    @Override
    public void setSelected(boolean selected) {
        // Setting the same state again returns early, so repeated calls do not restart the
        // animation.
        if(isSelected() == selected){
            return;
        }
        // The base call runs first, so isSelected and the state drawables already show the new
        // state when the animation starts.
        super.setSelected(selected);
        if(selected){
            startAnimation(selectedAnimation);
        }else{
            startAnimation(unselectedAnimation);
        }
    }
}
