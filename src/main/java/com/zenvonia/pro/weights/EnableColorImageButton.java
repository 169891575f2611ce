/*
 * Shows a disabled state on an image button by tinting its image gray when disabled and clearing
 * the filter when enabled again.
 */
package com.zenvonia.pro.weights;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

public class EnableColorImageButton extends AppCompatImageButton {
    public EnableColorImageButton(Context context) {
        super(context);
    }

    public EnableColorImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnableColorImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Both branches run on every call, so re-enabling always removes the gray tint even if
        // another filter had been set.
        if (enabled) {
            super.clearColorFilter();
        } else {
            super.setColorFilter(Color.GRAY);
        }
    }
}
