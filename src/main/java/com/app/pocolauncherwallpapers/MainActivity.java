/*
 * Runs the home screen: cards that open external launcher download pages or one of two in-app
 * wallpaper grids, plus help and overflow icons. onCreate inflates the layout, and initView binds
 * every card and icon to the single onClick dispatcher, then starts the banner and interstitial ad
 * loads. Each card action first tries to show the interstitial held in mInterstitialAd_home, then
 * builds a fresh one in its place, and only then fires its intent, so the ad and the new screen
 * launch back to back. The wallpaper cards pass a type of 0 or 1, which WallpaperActivity reads to
 * pick its list.
 */
package com.app.pocolauncherwallpapers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mOptionHelp, mOptionMore;
    private SquareCardView mLauncherPlayStorePoco, mLauncherApkPoco, mLauncherApkAdditionalPoco;
    private CardView mWallpapersPoco, mWallpapersUnofficialPoco;
    private AdView mAdView;
    /**
     * Replaced by a new instance on every initInterstitialAds call, so each show helper works on
     * whichever instance was created last.
     */
    private InterstitialAd mInterstitialAd_home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
    }

    /**
     * Builds a new interstitial, asks it to load with the content-rating extra, and attaches a
     * listener whose callbacks are all empty. isLoaded in the show helpers is therefore the only
     * place this class checks whether the load finished.
     */
    private void initInterstitialAds() {

        Bundle extras = new Bundle();
        // Limits served ads to the G maximum content rating; initAds builds the same extras for
        // the banner.
        extras.putString("max_ad_content_rating", "G");

        mInterstitialAd_home = new InterstitialAd(this);
        mInterstitialAd_home.setAdUnitId(this.getString(R.string.home_interstitial));
        AdRequest adRequest_home = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        mInterstitialAd_home.loadAd(adRequest_home);
        // Every callback is empty, so neither a failed load nor a closed ad starts another request
        // from here; new requests come only from the show helpers.
        mInterstitialAd_home.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }

        });
    }

    /**
     * Every view looked up here is used at once to attach a listener, so each id must exist in
     * activity_main.
     */
    private void initView() {
        mOptionHelp = findViewById(R.id.help_option);
        mOptionHelp.setOnClickListener(this);
        mOptionMore = findViewById(R.id.more_option);
        mOptionMore.setOnClickListener(this);
        mLauncherPlayStorePoco = findViewById(R.id.poco_launcher_play_store);
        mLauncherPlayStorePoco.setOnClickListener(this);
        mLauncherApkPoco = findViewById(R.id.poco_launcher_apk);
        mLauncherApkPoco.setOnClickListener(this);
        mWallpapersPoco = findViewById(R.id.poco_wallpapers);
        mWallpapersPoco.setOnClickListener(this);
        mWallpapersUnofficialPoco = findViewById(R.id.poco_wallpapers_unofficial);
        mWallpapersUnofficialPoco.setOnClickListener(this);
        mLauncherApkAdditionalPoco = findViewById(R.id.poco_launcher_apk_additional);
        mLauncherApkAdditionalPoco.setOnClickListener(this);

        mAdView = findViewById(R.id.adView);
        // mAdView must be assigned before initAds runs, because initAds loads into it right away.
        initAds();
        initInterstitialAds();
    }

    /**
     * Keeps the banner out of the layout until an ad arrives: it becomes VISIBLE on load and GONE
     * on failure, so no empty slot remains.
     */
    private void initAds() {

        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");

        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
            }

            public void onAdLeftApplication() {
            }
        });
    }

    /**
     * Dispatches by view id; an id not listed here falls through and does nothing.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.help_option:
                showAboutAlert();
                break;

            case R.id.more_option:
                showOptionsPopup(mOptionMore);
                break;

            case R.id.poco_launcher_play_store:
                openGooglePlayUrl();
                break;

            case R.id.poco_launcher_apk:
                openDownloadUrl();
                break;

            case R.id.poco_launcher_apk_additional:
                openAlternativeDownloadUrl();
                break;

            case R.id.poco_wallpapers:
                // Type 0 selects the stock set in WallpaperActivity, and type 1 selects the
                // unofficial set.
                startWallpaperActivity(0);
                break;

            case R.id.poco_wallpapers_unofficial:
                startWallpaperActivity(1);
                break;
        }
    }

    /**
     * Tries the interstitial first, then opens the download page in whichever app handles
     * ACTION_VIEW for web addresses.
     */
    private void openDownloadUrl() {
        show1ClickInterstitialAd();
        Intent websiteIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.apkmirror.com/apk/xiaomi-inc/poco-launcher/"));
        startActivity(websiteIntent);
    }

    private void openAlternativeDownloadUrl() {
        show2ClickInterstitialAd();
        Intent websiteIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://storage.example/o/Poco%20Launcher%2Fpocolauncher.apk?alt=media&token=YOUR_DOWNLOAD_TOKEN"));
        startActivity(websiteIntent);
    }

    private void openGooglePlayUrl() {
        show3ClickInterstitialAd();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mi.android.globallauncher"));
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        startActivity(intent);
    }

    /**
     * Puts the chosen set under Constants.WALLPAPER_TYPE, the key WallpaperActivity reads, with 0
     * as its default.
     */
    private void startWallpaperActivity(int type) {
        show4ClickInterstitialAd();
        Intent in = new Intent(MainActivity.this, WallpaperActivity.class);
        in.putExtra(Constants.WALLPAPER_TYPE, type);
        startActivity(in);
    }

    /**
     * Anchors the overflow menu to the given icon. Only the exit item is handled, and it closes
     * this activity. Returning false leaves the item click unconsumed.
     */
    public void showOptionsPopup(ImageView imageView) {

        PopupMenu popup = new PopupMenu(this, imageView);

        popup.inflate(R.menu.drawer_option_menu);
        popup.setGravity(Gravity.END);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_exit:
                        finish();
                        break;
                }
                return false;
            }
        });
        //displaying the popup
        popup.show();
    }

    /**
     * The help text is a string resource parsed as HTML, so markup in it renders as styling. The
     * OK button has no action beyond the dialog closing.
     */
    public void showAboutAlert() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.help)
                .setMessage(Html.fromHtml(getString(R.string.help_message)))
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * When no ad is ready, the click still goes ahead and the miss is only logged. Either way a
     * new interstitial is then created and loaded, so the next click starts from a fresh request.
     * The other three show helpers run the same steps on the same field.
     */
    public void show1ClickInterstitialAd() {
        if (mInterstitialAd_home.isLoaded()) {
            mInterstitialAd_home.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
        initInterstitialAds();
    }

    public void show2ClickInterstitialAd() {
        if (mInterstitialAd_home.isLoaded()) {
            mInterstitialAd_home.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
        initInterstitialAds();
    }

    public void show3ClickInterstitialAd() {
        if (mInterstitialAd_home.isLoaded()) {
            mInterstitialAd_home.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
        initInterstitialAds();
    }

    public void show4ClickInterstitialAd() {
        if (mInterstitialAd_home.isLoaded()) {
            mInterstitialAd_home.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
        initInterstitialAds();
    }
}
