/*
 * Tests of the wallpaper detail screen, built directly from an intent that carries a drawable id
 * under wallpaper_id. A drawable's top-left pixel serves as its fingerprint when checking the
 * shown image or the saved file. Save tests go through saveAnswering(), which hands the permission
 * answer back as the platform would, so the permission stub's fragment decides between saving and
 * the denied dialog. Where a save runs, AsyncTask work runs inline and its result arrives when the
 * main looper idles.
 */
package com.app.pocolauncherwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class WallpaperDetailActivityTest {

    private static WallpaperDetailActivity open(Intent intent) {
        return Robolectric.buildActivity(WallpaperDetailActivity.class, intent).setup().get();
    }

    private static WallpaperDetailActivity openWallpaper(int wallpaperId) {
        return open(new Intent(RuntimeEnvironment.getApplication(), WallpaperDetailActivity.class)
                .putExtra("wallpaper_id", wallpaperId));
    }

    /**
     * Decodes the drawable resource and returns its top-left pixel, used to tell one wallpaper
     * from another.
     */
    private static int colourOf(int drawableId) {
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawableId).getPixel(0, 0);
    }

    /** Taps Save and answers the permission request as the platform delivers it. */
    private static void saveAnswering(WallpaperDetailActivity activity, int answer) {
        activity.findViewById(R.id.save_wallpaper).performClick();
        // The request was recorded by the shadow, not answered; its request code is the one the
        // activity encoded for the requesting fragment, so passing it back unchanged routes the
        // answer to that fragment.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // One result per requested permission, since the stub fragment reads grantResults at each
        // index of the permissions array.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{answer});
    }

    @Test
    public void showsWallpaperBelowStatusBar() {
        WallpaperDetailActivity activity = openWallpaper(R.drawable.wall_3);
        ImageView image = activity.findViewById(R.id.wallpaper_imageView);

        assertEquals(colourOf(R.drawable.wall_3), ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));
        int top = ((ViewGroup.MarginLayoutParams) activity.findViewById(R.id.toolbar_container).getLayoutParams()).topMargin;
        // The toolbar container's top margin must equal the status bar height from the screen's
        // own helper, and be positive so the equality cannot hold with both at 0.
        assertEquals(WallpaperDetailActivity.getStatusBarHeight(activity), top);
        assertTrue(top > 0);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void missingWallpaperShowsErrorAndCloses() {
        WallpaperDetailActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), WallpaperDetailActivity.class));
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backIconClosesDetail() {
        WallpaperDetailActivity activity = openWallpaper(R.drawable.wall_1);
        activity.findViewById(R.id.back_option).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantedSaveWritesWallpaperAsPng() throws Exception {
        File saved = new File(Environment.getExternalStorageDirectory(), "wallpaper.png");
        // AsyncTask background work then runs at once on the calling thread, while its completion
        // still goes through the main looper; that is why the progress dialog is still showing
        // until idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        WallpaperDetailActivity activity = openWallpaper(R.drawable.unofficial_wall_4);

        saveAnswering(activity, PackageManager.PERMISSION_GRANTED);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Wallpaper saved successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isShowing());
        byte[] signature = new byte[4];
        try (FileInputStream in = new FileInputStream(saved)) {
            in.read(signature);
        }
        // A PNG file starts with byte 0x89 followed by the letters PNG; ISO-8859-1 maps each byte
        // to the char of the same value.
        assertEquals("\u0089PNG", new String(signature, StandardCharsets.ISO_8859_1));
        // Decoding the file back checks that it is a readable image of the expected width holding
        // the chosen wallpaper's top-left pixel.
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(270, png.getWidth());
        assertEquals(colourOf(R.drawable.unofficial_wall_4), png.getPixel(0, 0));
    }

    @Test
    public void failedSaveSaysSo() {
        // A directory already at the file's path makes writing the file fail, which drives the
        // error path; mkdirs returns true only when it created the directory.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "wallpaper.png").mkdirs());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        WallpaperDetailActivity activity = openWallpaper(R.drawable.wall_1);

        saveAnswering(activity, PackageManager.PERMISSION_GRANTED);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Wallpaper could not be saved", ShadowToast.getTextOfLatestToast());
        // The progress dialog is dismissed on failure as well as on success.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void refusedSaveShowsDeniedMessageAndWritesNothing() {
        File saved = new File(Environment.getExternalStorageDirectory(), "wallpaper.png");
        WallpaperDetailActivity activity = openWallpaper(R.drawable.wall_2);

        saveAnswering(activity, PackageManager.PERMISSION_DENIED);
        shadowOf(Looper.getMainLooper()).idle();

        // The denied dialog is the one the permission stub shows with the activity's denied
        // message, and the file check confirms a refusal writes nothing.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message.startsWith("If you reject permission"));
        assertFalse(saved.exists());
    }
}
