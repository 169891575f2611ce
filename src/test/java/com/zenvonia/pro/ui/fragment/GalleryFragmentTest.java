/*
 * Drives the gallery screen through Robolectric with native graphics, seeding drawings into db and
 * opening the gallery with helpers inherited from ScreenTest. Each test acts through the real
 * views, then checks both the stored works and what the RecyclerView, its snap helper and the
 * empty and context panels show. Timed steps, such as scrolling and returning from the editor, are
 * driven by advancing the clock rather than by waiting.
 */
package com.zenvonia.pro.ui.fragment;

import android.graphics.Color;
import android.view.View;

import com.zenvonia.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The gallery: one drawing centred at a time, and what its buttons and taps do with it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryFragmentTest extends ScreenTest {

    @Test
    public void deletingRemovesTheDrawingAndItsFilesUntilTheGalleryIsEmpty() {
        seed(Color.BLUE);
        seed(Color.RED);
        GalleryFragment gallery = openGallery();
        // The PNG path of the first stored work is kept before deleting, because the delete that
        // follows is expected to remove exactly that work and its file.
        String png = db.getAll().get(0).getImagePath();
        delete(gallery);
        assertEquals(1, db.getAll().size());
        assertFalse(new File(png).exists());
        assertEquals(1, gallery.adapter.getItemCount());
        // With one drawing left the context panel stays visible; only the last delete swaps it for
        // the empty panel.
        assertEquals(View.VISIBLE, gallery.llContext.getVisibility());

        delete(gallery);
        assertTrue(db.getAll().isEmpty());
        assertEquals(View.VISIBLE, gallery.llEmpty.getVisibility());
        assertEquals(View.GONE, gallery.llContext.getVisibility());
    }

    @Test
    public void tappingADrawingEditsItAndComingBackBringsItToTheFront() {
        long older = seed(Color.BLUE);
        seed(Color.RED);
        GalleryFragment gallery = openGallery();
        // Adapter position 1 holds the older of the two seeded drawings, as the id check on the
        // opened editor confirms.
        gallery.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertEquals(older, top().getArguments().getLong("id"));

        advance(1000);
        stroke(100);
        click(complete(), R.id.ll_play_back);
        controller.get().onBackPressed();
        idle();
        assertSame(gallery, top());
        // Position 0 now holds the edited older drawing, so editing moves a work ahead of newer
        // ones.
        assertEquals(older, gallery.presenter.getItem(0).doodleWork.getId());
    }

    @Test
    public void playOpensTheReplayOfTheCurrentDrawing() {
        long id = seed(Color.BLUE);
        click(openGallery(), R.id.bt_play);
        assertTrue(top() instanceof PlayFragment);
        assertEquals(id, top().getArguments().getLong("id"));
        assertEquals(1, top().getArguments().getInt("type"));
    }

    @Test
    public void deletingTheLastDrawingKeepsTheCurrentOneWithinTheList() {
        for (int i = 0; i < 3; i++) {
            seed(Color.BLUE);
        }
        GalleryFragment gallery = openGallery();
        // The scroll is smooth, so the clock is advanced to let the scroll and the snap settle
        // before the position is read.
        gallery.recyclerView.smoothScrollToPosition(2);
        advance(1000);
        assertEquals(2, gallery.snapHelper.getCurrentPosition());
        assertCentred(gallery, 2);

        delete(gallery);
        advance(1000);
        // Deleting the item at position 2 of three leaves only positions 0 and 1, so the current
        // position must drop to 1 rather than point past the end.
        assertEquals(1, gallery.snapHelper.getCurrentPosition());
        assertCentred(gallery, 1);
    }

    private static void assertCentred(GalleryFragment gallery, int position) {
        View item = gallery.recyclerView.findViewHolderForAdapterPosition(position).itemView;
        // The item's horizontal centre must lie within 1 px of the list's centre; for a 1080 px
        // wide list that is 540.
        assertEquals(gallery.recyclerView.getWidth() / 2f, (item.getLeft() + item.getRight()) / 2f, 1);
    }
}
