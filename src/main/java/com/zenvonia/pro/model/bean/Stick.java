/*
 * Holds one placed sticker for drawing and saving. DoodleData draws it and rescales it by building
 * a new Stick, and DoodleView removes it from the steps for editing and adds it back. Custom
 * serialization writes rect as four ints after the default fields, and the parsed SVG is never
 * saved, so it is read from path again after loading.
 */
package com.zenvonia.pro.model.bean;

import android.graphics.Rect;

import com.caverock.androidsvg.SVG;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A sticker on the canvas: the SVG file at path drawn into rect (canvas pixels, without the drag
 * view's handle band), turned by rotate degrees about the rect's centre and tinted with color.
 */
public class Stick implements Serializable {
    public String path;
    /** Rect is not Serializable: it is written as its four sides by writeObject. */
    public transient Rect rect;
    public float rotate;
    public int color;
    /** The parsed SVG, loaded on first draw. */
    public transient SVG svg;

    public Stick(String path, Rect rect, float rotate, int color) {
        this.path = path;
        this.rect = rect;
        this.rotate = rotate;
        this.color = color;
    }

    /**
     * Sides are written as left, top, right, bottom after the default fields; readObject must read
     * them in the same order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeInt(rect.left);
        out.writeInt(rect.top);
        out.writeInt(rect.right);
        out.writeInt(rect.bottom);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Java evaluates the arguments left to right, so the four reads fill left, top, right,
        // bottom in the order writeObject wrote them. The svg field stays null until the next
        // draw.
        rect = new Rect(in.readInt(), in.readInt(), in.readInt(), in.readInt());
    }
}
