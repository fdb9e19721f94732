/*
 * Binds WallpaperModel entries to grid cells and turns a tap on a cell into a launch of
 * WallpaperDetailActivity. It reads the list it was given directly, so the owning activity fills
 * that list and calls notifyDataSetChanged to refresh the grid. Each cell shows the thumbnail
 * drawable, while a tap sends the full-size drawable id.
 */
package com.app.pocolauncherwallpapers;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.MyCustomHolder> {

    /**
     * The activity passed in, so startActivity from here needs no new-task flag.
     */
    private Context mContext;
    private ArrayList<WallpaperModel> wallpaperModelArrayList;

    WallpaperAdapter(Context context, ArrayList<WallpaperModel> wallpaperModels) {
        this.mContext = context;
        this.wallpaperModelArrayList = wallpaperModels;
    }

    class MyCustomHolder extends RecyclerView.ViewHolder {

        private ImageView wallpaper_imageView;

        MyCustomHolder(@NonNull View itemView) {
            super(itemView);

            wallpaper_imageView = itemView.findViewById(R.id.wallpaper_imageView);

        }

    }

    @Override
    @NonNull
    public MyCustomHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.wallpaper_list_item, parent, false);
        return new MyCustomHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyCustomHolder myCustomHolder, int position) {

        // Positions come from getItemCount, so each one indexes directly into the shared list.
        final WallpaperModel wallpaperModel = wallpaperModelArrayList.get(position);
        myCustomHolder.wallpaper_imageView.setImageResource(wallpaperModel.getWallpaper_thumb_id());

        // A recycled cell gets a new listener on every bind, so a tap always uses the model at the
        // cell's current position.
        myCustomHolder.wallpaper_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startWallpaperDetailActivity(wallpaperModel.getWallpaper_id());
            }
        });

    }

    private void startWallpaperDetailActivity(int wallpaper_id) {

        Intent intent = new Intent(mContext, WallpaperDetailActivity.class);
        // The key must match the one WallpaperDetailActivity reads; that screen uses 1 as the
        // default and treats 1 as a missing id.
        intent.putExtra("wallpaper_id", wallpaper_id);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return wallpaperModelArrayList.size();
    }


}
