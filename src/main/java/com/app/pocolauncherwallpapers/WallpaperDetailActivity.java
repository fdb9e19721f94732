/*
 * Shows one full-size wallpaper and saves it as a PNG to external storage on request. initView
 * loads the interstitial, moves the toolbar below the status bar and reads the drawable id from
 * the intent, closing at once if no id came. The save card asks for the storage write permission.
 * Once it is granted, SaveImageAsync decodes and writes the image off the main thread, then
 * reports the result and tries to show the interstitial. The interstitial reloads itself after a
 * failed load, a close or the user leaving the app, so a later save can find one ready.
 */
package com.app.pocolauncherwallpapers;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.List;

public class WallpaperDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mImageViewWallpaper, mOptionBack;
    private CardView mWallpaperSave;
    private RelativeLayout mContainerToolbar;
    /**
     * Drawable id of the full image, set in initView and read later by the permission listener
     * that starts the save.
     */
    private int wallpaper_id;
    private InterstitialAd mInterstitialAd_download;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_detail);

        initView();
    }

    private void initView() {

        mImageViewWallpaper = findViewById(R.id.wallpaper_imageView);
        mOptionBack = findViewById(R.id.back_option);
        mOptionBack.setOnClickListener(this);
        mWallpaperSave = findViewById(R.id.save_wallpaper);
        mWallpaperSave.setOnClickListener(this);
        mContainerToolbar = findViewById(R.id.toolbar_container);

        initAds();

        // A top margin equal to the status bar height moves the toolbar out from under the bar.
        // For example, a 72 px bar pushes it down 72 px, while a result of 0 leaves it in place.
        int size = getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mContainerToolbar.getLayoutParams();
        mlp.setMargins(0, size, 0, 0);
        mContainerToolbar.requestLayout();

        // 1 is the fallback when the extra is absent, and the check below uses it as the not-found
        // marker.
        wallpaper_id = getIntent().getIntExtra("wallpaper_id", 1);

        if (wallpaper_id == 1) {

            Toast.makeText(this, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
            // finish() only schedules closing, so return before setImageResource, which throws
            // for the missing id.
            finish();
            return;
        }
        mImageViewWallpaper.setImageResource(wallpaper_id);
    }

    /**
     * Unlike the home screen's interstitial, this one is created once and then reloaded from its
     * own listener.
     */
    private void initAds() {
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");

        mInterstitialAd_download = new InterstitialAd(this);
        mInterstitialAd_download.setAdUnitId(this.getString(R.string.wallpaper_interstitial));
        AdRequest adRequest_download = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        mInterstitialAd_download.loadAd(adRequest_download);
        mInterstitialAd_download.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Retries straight away after a failure, with a new request built from the same
                // extras.
                mInterstitialAd_download.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
                mInterstitialAd_download.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
            }

            @Override
            public void onAdClosed() {
                // Reloading after a close gets an ad ready for the next save on this same screen.
                mInterstitialAd_download.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
            }

        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.back_option:
                finish();
                break;

            case R.id.save_wallpaper:
                // The save starts only from permissionlistener after the permission is granted; a
                // denial shows the message set here and does nothing else.
                TedPermission.with(this)
                        .setPermissionListener(permissionlistener)
                        .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .check();
                break;
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0 when
     * the name is not found, and the method then returns 0 px.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Field initializer that runs when the activity is constructed, so the listener exists before
     * any click reaches onClick.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {

            // Built on the UI thread, because the task's constructor creates its progress dialog
            // from the activity.
            SaveImageAsync saveImageAsync = new SaveImageAsync(WallpaperDetailActivity.this, wallpaper_id);
            saveImageAsync.execute();
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
        }
    };

    /**
     * Static class holding the activity through a weak reference, so the running task does not
     * keep a closed screen alive; it keeps its own copy of the drawable id.
     */
    static class SaveImageAsync extends AsyncTask<Void, Void, Void> {

        private WeakReference<WallpaperDetailActivity> activityReference;
        ProgressDialog dialog;
        private int wallpaper_id;
        /**
         * Set only after the PNG has been written and the stream closed; onPostExecute reads it on
         * the main thread.
         */
        private boolean saved;

        public SaveImageAsync(WallpaperDetailActivity activity, int wallpaper_id) {

            activityReference = new WeakReference<>(activity);
            this.wallpaper_id = wallpaper_id;

            dialog = new ProgressDialog(activity);
            dialog.setMessage("Saving Wallpaper..");
            // Not cancelable, so the user cannot dismiss it while the file is being written.
            dialog.setCancelable(false);
            dialog.setIndeterminate(true);
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Decoding needs the activity's resources, and the id is the full-size drawable, not
            // the thumbnail.
            Bitmap wallpaper = BitmapFactory.decodeResource(activityReference.get().getResources(), wallpaper_id);
            String root = Environment.getExternalStorageDirectory().toString();

            // Falls back to the system root directory when the external storage path string is
            // empty.
            if (TextUtils.isEmpty(root)) {
                root = Environment.getRootDirectory().toString();

            }
            File myDir = new File(root);
            // A fixed name, so each save replaces the previous wallpaper.png in that directory.
            String fname = "wallpaper.png";
            File file = new File(myDir, fname);
            try {

                FileOutputStream out = new FileOutputStream(file);
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                wallpaper.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                saved = true;

            } catch (Exception e) {
                // Errors are printed and leave saved false, so onPostExecute reports the failure.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            WallpaperDetailActivity activity = activityReference.get();
            // A screen closed or rotated while saving has lost its window, and the dialog with it.
            if (activity == null || activity.isDestroyed()) {
                return;
            }
            dialog.dismiss();
            Toast.makeText(activity, saved ? "Wallpaper saved successfully" : "Wallpaper could not be saved",
                    Toast.LENGTH_SHORT).show();

            // The ad comes after the toast, once the progress dialog has been dismissed.
            activity.showInterstitialAd();

        }

    }

    /**
     * Only logs when no ad is loaded; new loads are left to the listener set up in initAds.
     */
    public void showInterstitialAd() {
        if (mInterstitialAd_download.isLoaded()) {
            mInterstitialAd_download.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }

}
