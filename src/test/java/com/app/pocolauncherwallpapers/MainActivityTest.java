/*
 * Robolectric tests of the home screen: each test starts the activity through launch(), clicks a
 * view, then checks the dialog, popup window or started intent that results. Started activities
 * are only recorded by the shadow, so getNextStartedActivity() returns them in click order. The ad
 * classes used here answer every load later on the main looper, so a test idles that looper
 * wherever it waits for a new ad. launch() is also used by the gallery tests to reach the home
 * screen.
 */
package com.app.pocolauncherwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the app as a launcher does: the package's launch intent, resolved from the manifest. */
    static MainActivity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Gives null when the manifest has no launcher entry, and the next line then fails;
        // asSubclass and the MainActivity cast fail with ClassCastException if the launcher is not
        // that activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs creation through resume, and Robolectric runs the main looper's posted
        // tasks along the way, so the ad loads posted during launch have already answered when
        // this returns.
        return (MainActivity) Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @Test
    public void launcherOpensHomeScreenWithCardsAndBanner() throws Exception {
        MainActivity activity = launch();

        // The layout starts the banner gone; its listener shows it once the ad has loaded.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        assertTrue(activity.findViewById(R.id.poco_launcher_play_store) instanceof SquareCardView);
        assertTrue(activity.findViewById(R.id.poco_launcher_apk) instanceof SquareCardView);
        assertTrue(activity.findViewById(R.id.poco_launcher_apk_additional) instanceof SquareCardView);
        assertTrue(activity.findViewById(R.id.poco_wallpapers) instanceof CardView);
        assertTrue(activity.findViewById(R.id.poco_wallpapers_unofficial) instanceof CardView);
        // The stub interstitial only becomes loaded inside its posted task, so this holds because
        // launch has already run that task.
        assertTrue(homeInterstitial(activity).isLoaded());
    }

    @Test
    public void helpShowsHtmlMessage() throws Exception {
        MainActivity activity = launch();
        activity.findViewById(R.id.help_option).performClick();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // alertTitle is the framework's internal id for the dialog's title view; the public
        // android.R has no such id.
        assertEquals("Help", ((TextView) dialog.findViewById(com.android.internal.R.id.alertTitle)).getText().toString());
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message.startsWith("Play Store opens"));
        // The message is given as HTML, so the tags become styling and none remain in the shown
        // text.
        assertFalse(message.contains("<b>"));
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void moreMenuExitFinishesHomeScreen() throws Exception {
        MainActivity activity = launch();
        activity.findViewById(R.id.more_option).performClick();
        // The more option opens a popup in a window of its own; idling lets the posted window work
        // finish before the windows are searched.
        shadowOf(Looper.getMainLooper()).idle();

        // The popup's list is outside the activity's view tree, so every root registered with the
        // window manager is searched; if none holds a list, menu stays null and the next line
        // throws a NullPointerException.
        ListView menu = null;
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            menu = findList(root);
            if (menu != null) break;
        }
        assertEquals("Exit", menu.getAdapter().getItem(0).toString());
        menu.performItemClick(menu.getChildAt(0), 0, 0);

        assertTrue(activity.isFinishing());
    }

    /**
     * Depth-first search returning the first ListView met, a view before its children; null when
     * the subtree has none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void launcherCardsShowLoadedInterstitialThenOpenTheirPages() throws Exception {
        MainActivity activity = launch();
        InterstitialAd loaded = homeInterstitial(activity);

        activity.findViewById(R.id.poco_launcher_play_store).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.mi.android.globallauncher", store.getDataString());
        // The stub clears the loaded flag when an ad is shown, so this confirms the card showed
        // the ad that was ready.
        assertFalse(loaded.isLoaded());
        // The field now holds a new interstitial, whose load completes only once the main looper
        // idles below.
        assertNotSame(loaded, homeInterstitial(activity));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(homeInterstitial(activity).isLoaded());

        activity.findViewById(R.id.poco_launcher_apk).performClick();
        assertEquals("https://www.apkmirror.com/apk/xiaomi-inc/poco-launcher/", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.poco_launcher_apk_additional).performClick();
        assertEquals("https://storage.example/o/Poco%20Launcher%2Fpocolauncher.apk?alt=media&token=YOUR_DOWNLOAD_TOKEN",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void wallpaperCardsOpenGalleriesByType() throws Exception {
        MainActivity activity = launch();

        activity.findViewById(R.id.poco_wallpapers).performClick();
        Intent stock = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperActivity.class.getName(), stock.getComponent().getClassName());
        // Default -1 keeps a missing extra from passing; the stock card must send type 0 and the
        // unofficial card type 1.
        assertEquals(0, stock.getIntExtra(Constants.WALLPAPER_TYPE, -1));

        activity.findViewById(R.id.poco_wallpapers_unofficial).performClick();
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra(Constants.WALLPAPER_TYPE, -1));
    }

    /**
     * Reads the private field by name, so renaming it in MainActivity makes getDeclaredField throw
     * NoSuchFieldException; each call returns the instance held at that moment.
     */
    private static InterstitialAd homeInterstitial(MainActivity activity) throws Exception {
        Field field = MainActivity.class.getDeclaredField("mInterstitialAd_home");
        field.setAccessible(true);
        return (InterstitialAd) field.get(activity);
    }
}
