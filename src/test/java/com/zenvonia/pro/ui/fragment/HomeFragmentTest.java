/*
 * Exercises the home screen with Robolectric: drawings are seeded, the home fragment is opened,
 * and the tests read its four thumbnail tiles, follow its buttons through the fragment stack and
 * press back on the hosting activity. Seeded colours make each drawing recognisable by the first
 * pixel of a tile's rounded background bitmap, so tile order can be checked against seeding order.
 */
package com.zenvonia.pro.ui.fragment;

import android.graphics.Color;
import android.view.View;

import com.zenvonia.pro.R;
import com.makeramen.roundedimageview.RoundedDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The home screen: the newest drawings as tiles, the new doodle and gallery buttons, and leaving.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeFragmentTest extends ScreenTest {

    @Test
    public void theFourNewestDrawingsShowAndATapOpensOneInTheEditor() {
        long[] ids = new long[5];
        for (int i = 0; i < ids.length; i++) {
            // Drawing i gets background red level i, so its tile can be matched to its seeding
            // order by the pixel at (0, 0).
            ids[i] = seed(Color.rgb(i, 0, 0));
        }
        HomeFragment home = openHome();
        for (int tile = 0; tile < 4; tile++) {
            assertEquals(View.VISIBLE, home.galleryThumViews[tile].getVisibility());
            // Tile t shows red level 4 - t: tile 0 shows the last seeded drawing, and the first
            // seeded one, level 0, gets no tile.
            assertEquals(Color.rgb(4 - tile, 0, 0), ((RoundedDrawable) home.galleryThumViews[tile].ivImageBg.getDrawable())
                    .getSourceBitmap().getPixel(0, 0));
        }

        home.galleryThumViews[1].performClick();
        idle();
        DoodleFragment doodle = (DoodleFragment) top();
        // Tile 1 holds the second newest drawing, which is ids[3].
        assertEquals(ids[3], doodle.getArguments().getLong("id"));
        assertEquals(Color.rgb(3, 0, 0), doodle.doodleView.getBgColor());
    }

    @Test
    public void tilesPastTheLastDrawingAreInvisible() {
        seed(Color.BLUE);
        seed(Color.BLUE);
        HomeFragment home = openHome();
        int[] visibility = new int[4];
        for (int tile = 0; tile < 4; tile++) {
            visibility[tile] = home.galleryThumViews[tile].getVisibility();
        }
        // View.VISIBLE is 0 and View.INVISIBLE is 4, so two drawings fill the first two tiles and
        // the other two are hidden but keep their space, rather than being GONE (8).
        assertEquals("[0, 0, 4, 4]", java.util.Arrays.toString(visibility));
    }

    @Test
    public void theButtonsOpenTheGalleryAndANewDrawing() {
        HomeFragment home = openHome();
        click(home, R.id.bt_gallery);
        assertTrue(top() instanceof GalleryFragment);
        click(top(), R.id.bt_home);
        assertSame(home, top());

        click(home, R.id.bt_doodle);
        assertTrue(top() instanceof DoodleFragment);
        // An id of 0 marks a new, unsaved drawing, and a stack of one means the editor replaced
        // home rather than opening over it.
        assertEquals(0, top().getArguments().getLong("id"));
        assertEquals(1, stack().size());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() {
        HomeFragment home = openHome();
        controller.get().onBackPressed();
        assertEquals(home.getString(R.string.back_re), ShadowToast.getTextOfLatestToast());
        assertFalse(controller.get().isFinishing());

        // Moving the stored press time back 2001 ms puts the first press outside the two second
        // window, so the next press counts as a first press again and does not finish.
        home.lastBackPressTime -= 2001;
        controller.get().onBackPressed();
        assertFalse(controller.get().isFinishing());
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }
}
