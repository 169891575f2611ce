/*
 * Drives the drawing screen, DoodleFragment, the way a user would and checks the result on its
 * DoodleView. tab() clicks a tab view. dialog() looks up, by tag in the fragment's child manager,
 * the dialog that tab opened and requires it to be showing. item() finds the first RecyclerView in
 * a fragment's view, scrolls the position into view and clicks that holder. Every click is
 * followed by idle(), so the work it posts has run before the next assertion. What the canvas
 * draws is read by drawing the view onto a fresh Canvas and reading the recorded paths and paints.
 */
package com.zenvonia.pro.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvonia.pro.R;
import com.zenvonia.pro.ui.dialog.ColorCustomDialogFragment;
import com.zenvonia.pro.weights.DoodleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import unnamed.Brush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawing screen's canvas and tool menus, driven as a user would: touches on the canvas, taps on
 * the tabs, the dialog items and the buttons. What the canvas draws is read from the drawing calls
 * it makes (Robolectric's canvas history), which works on every machine type.
 */
@RunWith(RobolectricTestRunner.class)
public class DoodleToolsTest extends ScreenTest {
    private DoodleFragment doodle;

    @Before
    public void setUp() {
        // The screen's top fragment is the drawing screen; every test starts from it.
        doodle = (DoodleFragment) top();
    }

    @Test
    public void aStrokeIsDrawnInTheBrushPatternAndColourChosenInTheMenus() {
        // Tab 3 opens the brush menu, tab 2 the pattern menu and tab 4 the colour menu. dialog()
        // checks each one by its tag.
        tab(3);
        item(dialog("brush"), 1);
        tab(2);
        item(dialog("pattern"), 5);
        tab(4);
        item(dialog("color_picker"), 3);

        stroke(100);

        ShadowCanvas canvas = drawn();
        Paint line = canvas.getDrawnPathPaint(0);
        // Tile 3 of the colour menu must give this colour to the stroke's paint.
        assertEquals(Color.parseColor("#00FDF2"), line.getColor());
        // Brush width scales with the canvas width, so the expected value is computed from brush 1
        // and the view's width. The 0.01 tolerance absorbs float rounding.
        assertEquals(Brush.BRUSHES.get(1).getWidth(doodle.doodleView.getWidth()), line.getStrokeWidth(), 0.01);
        assertTrue(line.getPathEffect() instanceof DashPathEffect);
        // Pattern 5 draws more than the dashed line: at least a second path, painted with a fill
        // style.
        assertTrue(canvas.getPathPaintHistoryCount() > 1);
        assertEquals(Paint.Style.FILL, canvas.getDrawnPathPaint(1).getStyle());
    }

    @Test
    public void undoRemovesTheStrokeAndRedoBringsItBack() {
        // Undo starts disabled on an untouched canvas. One stroke enables it, and redo stays off
        // until something has been undone.
        assertFalse(doodle.btUndo.isEnabled());
        stroke(100);
        assertTrue(doodle.btUndo.isEnabled());
        assertFalse(doodle.btRedo.isEnabled());

        // After undo the view draws no path at all and the two buttons swap states; redo brings
        // the single path back and swaps them again.
        click(doodle.btUndo);
        assertFalse(drawn().hasDrawnPath());
        assertFalse(doodle.btUndo.isEnabled());
        assertTrue(doodle.btRedo.isEnabled());

        click(doodle.btRedo);
        assertTrue(drawn().hasDrawnPath());
        assertTrue(doodle.btUndo.isEnabled());
        assertFalse(doodle.btRedo.isEnabled());
    }

    @Test
    public void gameModeLocksPatternAndBrushAndLeavingItRestoresThem() {
        // Brush 1 and pattern 5 are chosen first, so the test can see game mode override them and
        // then give them back.
        tab(3);
        item(dialog("brush"), 1);
        tab(2);
        item(dialog("pattern"), 5);

        tab(0);
        // Mode item 1 is game mode; it disables the pattern tab and the brush tab.
        item(dialog("mode"), 1);
        assertFalse(tabView(2).isEnabled());
        assertFalse(tabView(3).isEnabled());
        stroke(100);
        Paint line = drawn().getDrawnPathPaint(0);
        // In game mode the stroke takes brush 2's width and draws exactly one path, so pattern 5's
        // extra fill is not applied.
        assertEquals(Brush.BRUSHES.get(2).getWidth(doodle.doodleView.getWidth()), line.getStrokeWidth(), 0.01);
        assertEquals(1, drawn().getPathPaintHistoryCount());

        // Picking the mode already on changes nothing.
        tab(0);
        item(dialog("mode"), 1);
        tab(0);
        // Mode 0 leaves game mode, enables the tabs again and restores the brush and pattern
        // chosen before it.
        item(dialog("mode"), 0);
        assertTrue(tabView(2).isEnabled());
        assertTrue(tabView(3).isEnabled());
        assertEquals(1, doodle.doodleView.getBrushId());
        assertEquals(5, doodle.doodleView.getPatternId());
        // A brush picked in normal mode survives picking normal mode again: brush 0 is still set
        // afterwards.
        tab(3);
        item(dialog("brush"), 0);
        tab(0);
        item(dialog("mode"), 0);
        assertEquals(0, doodle.doodleView.getBrushId());
    }

    @Test
    public void theRandomTileGivesEachStrokeItsOwnColourAndTheCustomTileAnyColour() {
        tab(4);
        // Tile 0 gives each stroke a random colour.
        item(dialog("color_picker"), 0);
        stroke(100);
        stroke(200);
        ShadowCanvas canvas = drawn();
        int first = canvas.getDrawnPathPaint(0).getColor();
        // The last recorded path belongs to the second stroke however many paths each stroke
        // draws, so its colour is compared with the first stroke's.
        assertNotEquals(first, canvas.getDrawnPathPaint(canvas.getPathPaintHistoryCount() - 1).getColor());

        tab(4);
        // Tile 11 opens the custom colour dialog; setting a colour there and pressing OK applies
        // it to the next stroke.
        item(dialog("color_picker"), 11);
        ColorCustomDialogFragment custom = (ColorCustomDialogFragment) dialog("color_custom");
        custom.colorPicker.setColor(Color.MAGENTA, true);
        click(custom.getView().findViewById(R.id.ok));
        // Both earlier strokes are undone, so the new stroke is path 0 and is drawn alone.
        doodle.doodleView.undo();
        doodle.doodleView.undo();
        stroke(100);
        assertEquals(Color.MAGENTA, drawn().getDrawnPathPaint(0).getColor());
    }

    @Test
    public void theBackgroundColoursSetTheBackgroundAndTheLastTileOpensTheCustomPicker() {
        tab(1);
        // The background dialog holds child fragments: the first is the colour grid and the second
        // the picture list.
        Fragment colours = dialog("bg").getChildFragmentManager().getFragments().get(0);
        // Tile 8 is expected to be white, and picking it also closes the background dialog.
        item(colours, 8);
        assertEquals(Color.WHITE, doodle.doodleView.getBgColor());
        assertNull(doodle.getChildFragmentManager().findFragmentByTag("bg"));

        tab(1);
        // Tile 15, the last one, opens the custom picker instead of setting a colour.
        item(dialog("bg").getChildFragmentManager().getFragments().get(0), 15);
        ColorCustomDialogFragment custom = (ColorCustomDialogFragment) dialog("color_custom");
        custom.colorPicker.setColor(Color.RED, true);
        click(custom.getView().findViewById(R.id.ok));
        assertEquals(Color.RED, doodle.doodleView.getBgColor());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aBackgroundTileReboundFromTheLastTileShowsItsOwnColour() {
        tab(1);
        BgColorFragment colours = (BgColorFragment) dialog("bg").getChildFragmentManager().getFragments().get(0);
        BaseViewHolder last = (BaseViewHolder) holder(colours, 15);
        // The holder of tile 15 is rebound to position 0. The card's centre must then show tile
        // 0's colour, black, rather than keep what the last tile had.
        colours.colorAdapter.bindViewHolder(last, 0);
        View card = last.getView(R.id.cv_main);
        Bitmap shown = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
        card.draw(new Canvas(shown));
        assertEquals(Color.BLACK, shown.getPixel(card.getWidth() / 2, card.getHeight() / 2));
    }

    @Test
    public void aPickedPictureBecomesTheBackgroundAndIsListedNextTime() throws IOException {
        // An 800x1200 picture is large enough to be taken as the background.
        pick(picture(800, 1200));
        String path = doodle.doodleView.getBgPicturePath();
        // The background now points at a non-empty file.
        assertTrue(new File(path).length() > 0);

        BgPictureFragment pictures = pictureTab();
        // The picture list holds the add tile at position 0 and the new picture at position 1,
        // under the same path.
        assertEquals(2, pictures.adapter.getItemCount());
        assertEquals(path, pictures.adapter.getData().get(1).path);
    }

    @Test
    public void aPictureTooSmallForTheBackgroundIsRefused() throws IOException {
        // A 40x40 picture must be refused: no background path is set.
        pick(picture(40, 40));
        assertNull(doodle.doodleView.getBgPicturePath());
        // The dialog is dismissed and the looper idled, so pictureTab opens a fresh menu that
        // reloads its list. That list still holds only the add tile.
        dialog("bg").dismiss();
        idle();
        assertEquals(1, pictureTab().adapter.getItemCount());
    }

    @Test
    public void completeOnAnUntouchedCanvasOnlyShowsItsToast() {
        // Complete is disabled on an untouched canvas. performClick still reaches its listener,
        // which must show only the empty-canvas toast: the screen stays on top and no progress
        // dialog opens.
        assertFalse(doodle.btComplete.isEnabled());
        click(doodle.btComplete);
        assertEquals(doodle.getString(R.string.toast_empty_canvas), ShadowToast.getTextOfLatestToast());
        assertEquals(doodle, controller.get().getSupportFragmentManager().findFragmentById(R.id.container));
        assertNull(doodle.getChildFragmentManager().findFragmentByTag("progress"));
    }

    /** The picture tab of a freshly opened background menu. */
    private BgPictureFragment pictureTab() {
        tab(1);
        return (BgPictureFragment) dialog("bg").getChildFragmentManager().getFragments().get(1);
    }

    /** Taps the add tile with storage allowed and answers the system picker with the file. */
    private void pick(File file) {
        // Storage is granted on the application beforehand, so tapping the add tile goes straight
        // to the system picker without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BgPictureFragment pictures = pictureTab();
        item(pictures, 0);
        ShadowActivity activity = shadowOf(controller.get());
        // The add tile starts an ACTION_PICK for a result. The test answers it with the file's
        // Uri, as if the user had chosen the file.
        Intent picker = activity.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        activity.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The picked file is handled in the background. A picture that is taken closes the
        // background dialog; a refused one leaves the dialog open with no progress dialog left.
        // Either condition ends the wait.
        waitFor(() -> doodle.getChildFragmentManager().findFragmentByTag("bg") == null
                || pictures.getChildFragmentManager().findFragmentByTag("progress") == null);
    }

    private static File picture(int width, int height) throws IOException {
        // Always the same file name in the cache dir, so each call overwrites the previous
        // picture.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // A new TYPE_INT_RGB image is all zeros, so the PNG is a plain black picture of the asked
        // size.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** The canvas view drawn onto a recording canvas. */
    private ShadowCanvas drawn() {
        DoodleView view = doodle.doodleView;
        // The bitmap matches the view's size. Only the shadow's record of draw calls is read, not
        // the pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas);
    }

    private View tabView(int position) {
        // The tab views sit in the tab layout's first child, in tab order.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) doodle.navigationView.findViewById(R.id.tab_layout)).getChildAt(0);
        return tabs.getChildAt(position);
    }

    private void tab(int position) {
        click(tabView(position));
    }

    private DialogFragment dialog(String tag) {
        DialogFragment dialog = (DialogFragment) doodle.getChildFragmentManager().findFragmentByTag(tag);
        // The tag is the failure message, so a failing test names the dialog that was missing or
        // hidden.
        assertTrue(tag, dialog != null && dialog.getDialog().isShowing());
        return dialog;
    }

    /** Taps the item at position in the fragment's list. */
    private static void item(Fragment fragment, int position) {
        click(holder(fragment, position).itemView);
    }

    /** The holder of the item at position in the fragment's list, scrolled into view. */
    private static RecyclerView.ViewHolder holder(Fragment fragment, int position) {
        RecyclerView list = findList(fragment.getView());
        // Scrolling and then idling lays the item out; findViewHolderForAdapterPosition returns
        // null for an item that has no laid-out holder.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Searches depth first and returns the first RecyclerView found, or null when the view holds
     * none.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    private static void click(View view) {
        // Idles after every click, so dialogs and list updates posted by the click exist before
        // they are looked up.
        view.performClick();
        idle();
    }
}
