/*
 * Sizes gallery cards from a padding in dp. onCreateViewHolder sets each card's width once, from
 * the list's current width. onBindViewHolder sets the margins by position, so both need
 * setItemPadding called first.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Sizes the gallery cards: each is the list's width less room for a gap and a glimpse of its
 * neighbours on both sides, and the first and last get wider outer margins so they too can stand
 * centred.
 */
public class GalleryItemHelper {
    private int itemPadding;

    /**
     * The gap between cards, and the width of the glimpse of each neighbour, in dp.
     */
    public void setItemPadding(int itemPadding) {
        this.itemPadding = itemPadding;
    }

    public void onCreateViewHolder(ViewGroup parent, View itemView) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // Uses the laid-out width: 1080 pixels with 16 dp at density 3 (48 px) gives a card 888
        // wide.
        params.width = parent.getWidth() - 4 * px(itemView);
        itemView.setLayoutParams(params);
    }

    public void onBindViewHolder(View itemView, int position, int itemCount) {
        int padding = px(itemView);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // Inner cards get p/2 on each side, so neighbours stand p apart; the first card gets 2p on
        // the left, and 96 + 888 + 96 = 1080 centres it.
        params.setMargins(position == 0 ? 2 * padding : padding / 2, 0,
                position == itemCount - 1 ? 2 * padding : padding / 2, 0);
        itemView.setLayoutParams(params);
    }

    private int px(View view) {
        return Math.round(itemPadding * view.getResources().getDisplayMetrics().density);
    }
}
