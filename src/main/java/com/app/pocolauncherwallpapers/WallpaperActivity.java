/*
 * Shows one of two built-in wallpaper sets as a two-column grid of thumbnails. initView reads the
 * requested set from the intent, starts the banner ad, hands an empty list to a WallpaperAdapter,
 * and then fills that same list. The adapter therefore shows the items once notifyDataSetChanged
 * runs. A tap on a thumbnail is handled by the adapter, which opens the detail screen, while the
 * back icon closes this screen.
 */
package com.app.pocolauncherwallpapers;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class WallpaperActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView mRecyclerViewWallpaper;
    private ImageView mOptionBack;
    private TextView mTitleTop;
    private AdView mAdView;

    private ArrayList<WallpaperModel> wallpaperModelArrayList;
    private WallpaperAdapter wallpaperAdapter;
    /**
     * Stays 0, the stock set, when the intent has no extra.
     */
    private int wallpaperType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);
        initView();
    }

    private void initView() {
        mRecyclerViewWallpaper = findViewById(R.id.wallpaper_recyclerView);
        mOptionBack = findViewById(R.id.back_option);
        mOptionBack.setOnClickListener(this);
        mTitleTop = findViewById(R.id.top_title);
        mAdView = findViewById(R.id.adView);

        if (getIntent() != null) {
            wallpaperType = getIntent().getIntExtra(Constants.WALLPAPER_TYPE, 0);
        }

        initAds();

        // The adapter keeps this same list object, so items added later by the load methods reach
        // it without being passed again.
        wallpaperModelArrayList = new ArrayList<>();
        wallpaperAdapter = new WallpaperAdapter(this, wallpaperModelArrayList);
        // Two columns: the 7 stock wallpapers take 4 rows with one cell left empty in the last
        // row, and the 10 unofficial ones take 5 full rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerViewWallpaper.setLayoutManager(gridLayoutManager);
        mRecyclerViewWallpaper.setAdapter(wallpaperAdapter);

        // Any value other than 0, not just 1, selects the unofficial set.
        if (wallpaperType == 0) {
            loadStockWallpapers();
        } else {
            loadUnofficialWallpapers();
        }

    }

    /**
     * Same banner handling as the home screen: the banner is shown once an ad loads and removed
     * from the layout when a load fails.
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
     * Each entry pairs a full-size drawable, which is sent to the detail screen, with a smaller
     * thumbnail drawable, which is shown in the grid.
     */
    private void loadStockWallpapers() {

        wallpaperModelArrayList.add(new WallpaperModel(R.drawable.wall_1, R.drawable.thumb_wall_1));
        wallpaperModelArrayList.add(new WallpaperModel(R.drawable.wall_2, R.drawable.thumb_wall_2));
        wallpaperModelArrayList.add(new WallpaperModel(R.drawable.wall_3, R.drawable.thumb_wall_3));
        wallpaperModelArrayList.add(new WallpaperModel(R.drawable.wall_4, R.drawable.thumb_wall_4));
        wallpaperModelArrayList.add(new WallpaperModel(R.drawable.wall_5, R.drawable.thumb_wall_5));
        wallpaperModelArrayList.add(new WallpaperModel(R.drawable.wall_6, R.drawable.thumb_wall_6));
        wallpaperModelArrayList.add(new WallpaperModel(R.drawable.wall_7, R.drawable.thumb_wall_7));

        // Needed because the list is filled after it was handed to the adapter; without this call
        // the grid may stay empty.
        wallpaperAdapter.notifyDataSetChanged();
    }

    /**
     * Here one drawable fills both roles, so each grid cell shows the full image scaled into the
     * thumbnail.
     */
    private void loadUnofficialWallpapers() {
        wallpaperModelArrayList.add(new WallpaperModel(R.drawable.unofficial_wall_1, R.drawable.unofficial_wall_1));
        wallpaperModelArrayList.add(new WallpaperModel(R.drawable.unofficial_wall_2, R.drawable.unofficial_wall_2));
        wallpaperModelArrayList.add(new WallpaperModel(R.drawable.unofficial_wall_3, R.drawable.unofficial_wall_3));
        wallpaperModelArrayList.add(new WallpaperModel(R.drawable.unofficial_wall_4, R.drawable.unofficial_wall_4));
        wallpaperModelArrayList.add(new WallpaperModel(R.drawable.unofficial_wall_5, R.drawable.unofficial_wall_5));
        wallpaperModelArrayList.add(new WallpaperModel(R.drawable.unofficial_wall_6, R.drawable.unofficial_wall_6));
        wallpaperModelArrayList.add(new WallpaperModel(R.drawable.unofficial_wall_7, R.drawable.unofficial_wall_7));
        wallpaperModelArrayList.add(new WallpaperModel(R.drawable.unofficial_wall_8, R.drawable.unofficial_wall_8));
        wallpaperModelArrayList.add(new WallpaperModel(R.drawable.unofficial_wall_9, R.drawable.unofficial_wall_9));
        wallpaperModelArrayList.add(new WallpaperModel(R.drawable.unofficial_wall_10, R.drawable.unofficial_wall_10));

        wallpaperAdapter.notifyDataSetChanged();
    }

    /**
     * The back icon is the only view bound to this listener, and it closes the screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.back_option:
                finish();
                break;
        }
    }
}
