/*
 * Tests of the wallpaper gallery reached as a user reaches it: openGallery() launches the home
 * screen, clicks a wallpaper card and builds WallpaperActivity from the intent that click
 * recorded, so the type extra comes from the home screen itself. tapCell() clicks one grid cell
 * and returns the wallpaper id carried by the detail intent, which the tests compare with
 * full-size drawable ids.
 */
package com.app.pocolauncherwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest {

    /** Opens the gallery as the home screen's wallpaper card does. */
    private static WallpaperActivity openGallery(int cardId) throws Exception {
        MainActivity home = MainActivityTest.launch();
        home.findViewById(cardId).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(WallpaperActivity.class, intent).setup().get();
    }

    /** Taps the grid cell at the position and returns the wallpaper id the detail screen is opened with. */
    private static int tapCell(WallpaperActivity gallery, int position) {
        RecyclerView grid = gallery.findViewById(R.id.wallpaper_recyclerView);
        // Scrolling and then idling lets the grid lay out a holder for the position; for a cell
        // never laid out findViewHolderForAdapterPosition gives null.
        grid.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent detail = shadowOf(gallery).getNextStartedActivity();
        assertEquals(WallpaperDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The default 0 is never a resource id, so a missing extra fails the caller's comparison.
        return detail.getIntExtra("wallpaper_id", 0);
    }

    @Test
    public void stockGalleryShowsSevenThumbnailsAndOpensFullSizeWallpaper() throws Exception {
        WallpaperActivity gallery = openGallery(R.id.poco_wallpapers);
        RecyclerView grid = gallery.findViewById(R.id.wallpaper_recyclerView);

        assertEquals(7, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("Wallpapers", ((TextView) gallery.findViewById(R.id.top_title)).getText().toString());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.adView).getVisibility());
        ImageView cell = (ImageView) grid.findViewHolderForAdapterPosition(0).itemView;
        // Comparing bitmap widths shows the cell draws the thumbnail rather than the full-size
        // wallpaper.
        int thumbWidth = BitmapFactory.decodeResource(gallery.getResources(), R.drawable.thumb_wall_1).getWidth();
        assertEquals(thumbWidth, ((BitmapDrawable) cell.getDrawable()).getBitmap().getWidth());
        // Positions count from 0, so cell 2 is the third wallpaper; likewise cell 9 below is the
        // tenth.
        assertEquals(R.drawable.wall_3, tapCell(gallery, 2));
    }

    @Test
    public void unofficialGalleryShowsTenWallpapers() throws Exception {
        WallpaperActivity gallery = openGallery(R.id.poco_wallpapers_unofficial);

        assertEquals(10, ((RecyclerView) gallery.findViewById(R.id.wallpaper_recyclerView)).getAdapter().getItemCount());
        assertEquals(R.drawable.unofficial_wall_10, tapCell(gallery, 9));
    }

    @Test
    public void backIconClosesGallery() throws Exception {
        WallpaperActivity gallery = openGallery(R.id.poco_wallpapers);
        gallery.findViewById(R.id.back_option).performClick();
        assertTrue(gallery.isFinishing());
    }
}
