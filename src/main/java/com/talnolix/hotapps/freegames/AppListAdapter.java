/*
 * A RecyclerView adapter over a growing list of AppModel entries. addApp appends an app and
 * notifies only that insertion. onBindViewHolder loads the icon and fills in title and size, and a
 * click launches the installed app or else opens its store page. Every bind also stops and hides
 * MainActivity's static progress bar, so the first bound item on any screen that uses this adapter
 * clears it.
 */
package com.talnolix.hotapps.freegames;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

/**
 * The apps of one category row: icon, title and size. A tap opens the app when it is installed,
 * else its store page.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppHolder> {

    private final Context context;
    /**
     * The adapter owns this list; entries are only appended, in the order addApp receives them.
     */
    private final ArrayList<AppModel> apps = new ArrayList<>();

    public AppListAdapter(Context context) {
        this.context = context;
    }

    public void addApp(AppModel app) {
        apps.add(app);
        // After the add, size - 1 is the index just appended, so only the new item is laid out and
        // bound.
        notifyItemInserted(apps.size() - 1);
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false, so the item gets layout params from the
        // parent while RecyclerView does the attaching.
        return new AppHolder(LayoutInflater.from(context).inflate(R.layout.app_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
        final AppModel app = apps.get(position);
        // Glide loads the image URL into the icon asynchronously and keeps it in its disk cache. A
        // failed load shows the broken-package drawable.
        Glide.with(context).load(app.image)
                .diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.icon_package_broken).centerCrop().into(holder.icon);
        holder.title.setText(app.title);
        holder.size.setText(app.size);
        // The home screen's loader runs until its first row of apps is shown.
        if (MainActivity.progressBar != null) {
            ((AnimationDrawable) MainActivity.progressBar.getDrawable()).stop();
            // This runs on every bind; after the first one it only repeats the stopped, hidden
            // state.
            MainActivity.progressBar.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher activity, and that null is what selects the store intent.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(app.packageName);
                if (intent == null) {
                    // The market: scheme passes the package id to an app store.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.packageName));
                }
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Holds the three views looked up once per inflated item, so binding does not search the
     * layout again.
     */
    static class AppHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title, size;

        AppHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.app_icon);
            title = (TextView) itemView.findViewById(R.id.app_title);
            size = (TextView) itemView.findViewById(R.id.app_size);
        }
    }
}
