/*
 * Holds a mode tile with its mode number (0 normal, 1 game), icon resource and label.
 */
package com.zenvonia.pro.model.bean;

/**
 * One tile of the mode dialog: mode 0 normal, 1 game.
 */
public class DrawMode {
    public int mode;
    public int resId;
    public String text;

    public DrawMode(int mode, int resId, String text) {
        this.mode = mode;
        this.resId = resId;
        this.text = text;
    }
}
