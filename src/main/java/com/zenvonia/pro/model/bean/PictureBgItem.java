/*
 * Holds a grid item that the adapter groups by getItemType: 1 for the add tile without a path, 2
 * for a saved picture file.
 */
package com.zenvonia.pro.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Background picture grid item: type 1 is the "add" tile (path null), type 2 a saved picture.
 */
public class PictureBgItem implements MultiItemEntity {
    public int itemType;
    public String path;

    public PictureBgItem(int itemType, String path) {
        this.itemType = itemType;
        this.path = path;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
