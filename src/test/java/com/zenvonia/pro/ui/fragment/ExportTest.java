/*
 * Tests saving and sharing a drawing, as a picture or a video, from the replay (PlayFragment) and
 * from the gallery opened from it. drawAndComplete draws a yellow stroke by touch on a blue canvas
 * and completes, which opens the replay. Save and share both go through the "choose" dialog, and
 * the test then checks the written files and the started intents. The bitmap of the stroke alone,
 * kept in drawing, is the reference that saved pictures are compared with pixel by pixel and that
 * video frames are measured against. Pictures and Movies are emptied before each test, so files()
 * lists only what the current test wrote.
 */
package com.zenvonia.pro.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.zenvonia.pro.R;
import com.zenvonia.pro.base.MyApp;
import com.zenvonia.pro.ui.dialog.ProgressDialogFragment;
import com.zenvonia.pro.ui.dialog.ShareDialogFragment;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.ColorUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Saving and sharing a drawing as a picture or a video, from the gallery and from the replay: a
 * stroke drawn by touch on a blue canvas, then complete (which opens the replay).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportTest extends ScreenTest {
    /** The stroke alone, as the canvas had it. */
    private Bitmap drawing;

    /**
     * Shared storage as on a device: the public Pictures and Movies dirs inside external storage
     * (Robolectric keeps them apart), one dir for the whole run as FileProvider caches its roots.
     */
    private static File storage;

    @Before
    public void setUp() throws IOException {
        if (storage == null) {
            storage = Files.createTempDirectory("storage").toFile();
        }
        // Both the external storage dir and the public dirs point at the same temp dir, so
        // Pictures and Movies sit inside external storage as on a device.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath());
        // Emptying the dirs means index 0 of files() is the file the test has just written.
        for (File file : files(Environment.DIRECTORY_PICTURES)) file.delete();
        for (File file : files(Environment.DIRECTORY_MOVIES)) file.delete();
    }

    @Test
    public void savingAPictureFromTheGalleryWritesBackgroundAndStrokes() {
        grant(true);
        GalleryFragment gallery = openGallery(drawAndComplete());
        click(gallery, R.id.bt_save);
        // The picture option saves in the background, so the test waits for the success toast
        // before reading the file.
        clickDialog(gallery, "choose", R.id.llPicture);
        waitFor(() -> gallery.getString(R.string.save_successful).equals(ShadowToast.getTextOfLatestToast()));

        assertShowsDrawing(decode(files(Environment.DIRECTORY_PICTURES)[0]));
        // A plain save opens no share dialog.
        assertNull(gallery.getChildFragmentManager().findFragmentByTag("share"));
    }

    @Test
    public void savingAPictureFromTheReplayWritesBackgroundAndStrokes() {
        grant(true);
        PlayFragment play = drawAndComplete();
        click(play, R.id.bt_play_save);
        clickDialog(play, "choose", R.id.llPicture);
        // The replay's success toast uses a different string resource than the gallery's.
        waitFor(() -> play.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));

        assertShowsDrawing(decode(files(Environment.DIRECTORY_PICTURES)[0]));
    }

    @Test
    public void savingAVideoWritesFramesOfTheDrawingBeingBuiltUp() throws Exception {
        grant(true);
        PlayFragment play = drawAndComplete();
        click(play, R.id.bt_play_save);
        // the export starts at the click; not idled, so the progress dialog is still up
        play.getChildFragmentManager().findFragmentByTag("choose").getView().findViewById(R.id.llVideo).performClick();
        ProgressDialogFragment progress = (ProgressDialogFragment) play.getChildFragmentManager().findFragmentByTag("progress");
        // The progress bar's max is the number of frames the video must hold.
        int frames = progress.progressBar.getMax();
        // Export is done once the progress dialog has been removed.
        waitFor(() -> !progress.isAdded());

        File[] videos = files(Environment.DIRECTORY_MOVIES);
        assertEquals(1, videos.length);
        // The mp4 is decoded frame by frame. The count of stroke pixels must never drop from one
        // frame to the next, as the replay builds the drawing up.
        FrameGrab grab = FrameGrab.createFrameGrab(NIOUtils.readableChannel(videos[0]));
        int first = strokePixels(grab.getNativeFrame());
        int previous = first;
        for (int i = 1; i < frames; i++) {
            int strokePixels = strokePixels(grab.getNativeFrame());
            assertTrue("frame " + i, strokePixels >= previous);
            previous = strokePixels;
        }
        // No frame follows the counted ones, so the progress max matched the frame count exactly.
        assertNull(grab.getNativeFrame());
        int drawn = 0;
        for (int x = 0; x < drawing.getWidth(); x++) {
            for (int y = 0; y < drawing.getHeight(); y++) {
                // Reference count of stroke pixels: any pixel with alpha above 64 counts as
                // stroke.
                drawn += Color.alpha(drawing.getPixel(x, y)) > 64 ? 1 : 0;
            }
        }
        // the last frame shows the whole stroke (up to compression), the first little of it
        assertEquals(drawn, previous, drawn * 0.2);
        assertTrue(first < previous / 4);
    }

    @Test
    public void sharingToAnInstalledAppSendsItTheFile() {
        grant(true);
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Installing a package under the first target name used by shareToApp makes that app's
        // share row appear.
        shadowOf(MyApp.getInstance().getPackageManager()).installPackage(facebook);
        PlayFragment play = drawAndComplete();
        click(play, R.id.ll_play_share);
        clickDialog(play, "choose", R.id.llPicture);
        ShareDialogFragment share = (ShareDialogFragment) play.getChildFragmentManager().findFragmentByTag("share");
        // Type 0 is the picture the user chose; the gallery test below sees 1 for a video.
        assertEquals(0, share.getType());
        assertEquals(View.VISIBLE, share.llFacebook.getVisibility());
        // The second target app isn't installed, so its row stays hidden.
        assertEquals(View.GONE, share.llIns.getVisibility());
        clickDialog(play, "share", R.id.ll_face);
        ShadowActivity activity = shadowOf(controller.get());
        // The share is started after background work, so the test waits until an activity start
        // has been recorded.
        waitFor(() -> activity.peekNextStartedActivity() != null);

        Intent send = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.facebook.katana", send.getPackage());
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a FileProvider content Uri under external/Pictures. Stripping the file
        // name leaves that root, and the name then opens the same file directly in the Pictures
        // dir.
        assertEquals("content://com.zenvonia.pro.fileprovider/external/Pictures/", uri.toString().replace(uri.getLastPathSegment(), ""));
        File png = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), uri.getLastPathSegment());
        assertShowsDrawing(decode(png));
    }

    @Test
    public void withNoAppInstalledOnlyMoreIsOfferedAndItOpensAChooser() {
        grant(true);
        GalleryFragment gallery = openGallery(drawAndComplete());
        click(gallery, R.id.bt_share);
        clickDialog(gallery, "choose", R.id.llVideo);
        ShareDialogFragment share = (ShareDialogFragment) gallery.getChildFragmentManager().findFragmentByTag("share");
        assertEquals(1, share.getType());
        assertEquals(View.GONE, share.llFacebook.getVisibility());
        assertEquals(View.GONE, share.llIns.getVisibility());
        assertEquals(View.GONE, share.llTwitter.getVisibility());
        // With none of the apps installed, only the "other" row is offered.
        assertEquals(View.VISIBLE, share.getView().findViewById(R.id.ll_other).getVisibility());
        clickDialog(gallery, "share", R.id.ll_other);
        ShadowActivity activity = shadowOf(controller.get());
        waitFor(() -> activity.peekNextStartedActivity() != null);

        Intent chooser = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a send intent with no package, the mp4 type and the file as its
        // stream.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", send.getType());
        assertNull(send.getPackage());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aRefusedPermissionSavesNothing() {
        grant(false);
        GalleryFragment gallery = openGallery(drawAndComplete());
        click(gallery, R.id.bt_save);
        clickDialog(gallery, "choose", R.id.llPicture);
        // Storage is denied, so choosing the picture option requests the permission; the test
        // answers that request as denied.
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();

        // The refusal shows this toast, and the Pictures dir stays empty.
        assertEquals("don't have permission!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, files(Environment.DIRECTORY_PICTURES).length);
    }

    /** Codes 1 to 3 go to their apps, 4 to a chooser, 0 (a plain save) to none. */
    @Test
    public void shareCodesPickTheirTargets() {
        PlayFragment play = drawAndComplete();
        ShadowActivity activity = shadowOf(controller.get());
        // The file needn't exist; only the intent each code starts is checked.
        String path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "a.png").getPath();
        String[] targets = {"com.facebook.katana", "com.instagram.android", "com.twitter.android"};
        for (int type = 1; type <= 3; type++) {
            play.shareToApp(type, 0, path);
            assertEquals(targets[type - 1], activity.getNextStartedActivity().getPackage());
        }
        play.shareToApp(4, 0, path);
        assertEquals(Intent.ACTION_CHOOSER, activity.getNextStartedActivity().getAction());
        play.shareToApp(0, 0, path);
        // Code 0 starts nothing.
        assertNull(activity.getNextStartedActivity());
    }

    private PlayFragment drawAndComplete() {
        DoodleFragment doodle = (DoodleFragment) top();
        // Blue background and yellow stroke, the two colours strokePixels tells apart.
        doodle.doodleView.setBgColor(Color.BLUE);
        doodle.doodleView.setColor(Color.YELLOW);
        // stroke() returns the fragment, so its bitmap is read right after the stroke, before
        // complete() leaves the screen.
        drawing = stroke(60).doodleView.getDrawBitmap();
        return complete();
    }

    /** Where the stroke is opaque the picture has it, elsewhere the blue background. */
    private void assertShowsDrawing(Bitmap picture) {
        assertEquals(drawing.getWidth(), picture.getWidth());
        assertEquals(drawing.getHeight(), picture.getHeight());
        int stroke = 0;
        for (int x = 0; x < drawing.getWidth(); x++) {
            for (int y = 0; y < drawing.getHeight(); y++) {
                int alpha = Color.alpha(drawing.getPixel(x, y));
                // Only fully opaque stroke pixels must match exactly and only fully transparent
                // ones must be blue. Edge pixels in between are skipped, as they blend with the
                // background.
                if (alpha == 255) {
                    assertEquals(drawing.getPixel(x, y), picture.getPixel(x, y));
                    stroke++;
                } else if (alpha == 0) {
                    assertEquals(Color.BLUE, picture.getPixel(x, y));
                }
            }
        }
        // Requiring more than 100 opaque pixels keeps the comparison from passing on an empty
        // stroke.
        assertTrue(stroke > 100);
    }

    /** Pixels of a decoded video frame nearer the yellow stroke than the blue background. */
    private static int strokePixels(Picture frame) {
        Picture rgb = Picture.create(frame.getWidth(), frame.getHeight(), ColorSpace.RGB);
        // Converts the frame from its decoded colour space to RGB, so the plane holds interleaved
        // r, g, b bytes.
        ColorUtil.getTransform(frame.getColor(), ColorSpace.RGB).transform(frame, rgb);
        byte[] data = rgb.getPlaneData(0);
        int count = 0;
        for (int i = 0; i < data.length; i += 3) {
            // The plane's bytes are signed, offset by -128; adding 128 brings each channel back
            // into 0 to 255.
            int r = data[i] + 128, g = data[i + 1] + 128, b = data[i + 2] + 128;
            // Blue (0, 0, 255) scores 0 + 0 + 0 = 0, and yellow (255, 255, 0) scores 765. The 200
            // cut sits between them, with room for compression drift.
            count += r + g + (255 - b) > 200 ? 1 : 0;
        }
        return count;
    }

    private static File[] files(String type) {
        File[] files = Environment.getExternalStoragePublicDirectory(type).listFiles();
        // listFiles gives null for a dir that doesn't exist yet, so an empty array is returned
        // instead and length checks read 0.
        return files == null ? new File[0] : files;
    }

    private static void grant(boolean granted) {
        // Set on the application, so the fragments' permission checks see the result without a
        // dialog.
        if (granted) {
            shadowOf(MyApp.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            shadowOf(MyApp.getInstance()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }
}
