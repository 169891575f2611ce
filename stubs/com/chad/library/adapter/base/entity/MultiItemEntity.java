// Stands in for BaseRecyclerViewAdapterHelper 2.9.x (com.chad.library.adapter.base.entity.MultiItemEntity), not served by any registry.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
