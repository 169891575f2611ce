/*
 * Shows each item, a file path to an SVG, as a white-tinted image in a ColorSVGImageView. A file
 * that cannot be read or parsed leaves the view with no SVG, so a recycled row does not keep the
 * previous item's drawing.
 */
package com.zenvonia.pro.ui.adapter;

import android.content.Context;
import android.graphics.Color;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvonia.pro.R;
import com.zenvonia.pro.weights.ColorSVGImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class AutoDrawAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public AutoDrawAdapter(int layoutResId, Context context) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        ColorSVGImageView colorSVGImageView = helper.getView(R.id.iv_icon);
        // try-with-resources closes the stream in every case, including parse failures.
        try (FileInputStream in = new FileInputStream(new File(item))) {
            SVG svg = SVG.getFromInputStream(in);
            colorSVGImageView.setSVG(svg);
            colorSVGImageView.setColor(Color.WHITE);
        } catch (SVGParseException e) {
            e.printStackTrace();
            // Clearing the SVG here stops a reused holder from showing an older drawing.
            colorSVGImageView.setSVG(null);
        } catch (IOException e) {
            e.printStackTrace();
            colorSVGImageView.setSVG(null);
        }
    }
}
