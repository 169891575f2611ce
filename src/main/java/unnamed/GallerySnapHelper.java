/*
 * Extends PagerSnapHelper to remember which adapter position is snapped. attach must come before
 * setCurrentPosition, because it stores the RecyclerView that smoothScrollToPosition needs. Its
 * scroll listener then updates currentPosition each time scrolling comes to rest.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps the gallery strip so that one item stands centred, and remembers that item's position as
 * the current one.
 */
public class GallerySnapHelper extends PagerSnapHelper {
    private RecyclerView recyclerView;
    /**
     * 0 until a scroll settles or setCurrentPosition sets it. It may hold a negative value given
     * to setCurrentPosition.
     */
    private int currentPosition;

    public void attach(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only a settled scroll counts; while dragging or flinging, the snap view would be
                // an item passing by.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                View view = findSnapView(recyclerView.getLayoutManager());
                // findSnapView can be null, for example with no children. The previous position is
                // then kept.
                if (view != null) {
                    currentPosition = recyclerView.getChildAdapterPosition(view);
                }
            }
        });
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Makes position current and scrolls it into view; the snap then centres it.
     */
    public void setCurrentPosition(int position) {
        currentPosition = position;
        // A negative position is stored as current but the strip does not move; with -1,
        // getCurrentPosition answers -1 while the old item stays in view.
        if (position >= 0) {
            recyclerView.smoothScrollToPosition(position);
        }
    }
}
