/*
 * Cursor-backed RecyclerView adapter for hotspots: each bind maps the current cursor row into a
 * new Hotspot and shows its name, its password unless the type is open, and a distance computed by
 * Utils.distanceTo and formatted by Utils.getFormattedDistance.
 */
package com.zenlelia.neighbourhood.Adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlelia.neighbourhood.Helpers.RecyclerViewCursorAdapter;
import com.zenlelia.neighbourhood.Helpers.Utils;
import com.zenlelia.neighbourhood.Models.Hotspot;
import com.zenlelia.neighbourhood.R;

public class HotspotsAdapter extends RecyclerViewCursorAdapter<HotspotsAdapter.HotspotHolder> {

    public HotspotsAdapter(Context context, Cursor cursor) {
        super(context, cursor);
    }

    @Override
    public HotspotHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_hotspot, parent, false);
        return new HotspotHolder(itemView);
    }

    @Override
    public void onBindViewHolder(HotspotHolder holder, Cursor cursor) {
        // A fresh Hotspot per bind means no values leak from one row into the next.
        Hotspot hotspot = new Hotspot();
        hotspot.mapData(cursor);

        holder.nameTextView.setText(hotspot.getName());
        holder.passwordTextView.setText(hotspot.getPassword());
        // Visibility is reset first because holders are recycled; a row that once showed an open
        // hotspot would otherwise keep its password hidden.
        holder.passwordTextView.setVisibility(View.VISIBLE);

        if (hotspot.getType().equals(Hotspot.TYPE_OPEN)) {
            holder.passwordTextView.setVisibility(View.GONE);
        }

        // The distance is held as an int, so any fraction is gone before formatting.
        int distance = Utils.distanceTo(hotspot.getLatitude(), hotspot.getLongitude());
        holder.distanceTextView.setText(Utils.getFormattedDistance(distance));
    }

    public class HotspotHolder extends RecyclerView.ViewHolder {

        TextView nameTextView;

        TextView passwordTextView;

        TextView distanceTextView;

        public HotspotHolder(View itemView) {
            super(itemView);
            nameTextView = (TextView) itemView.findViewById(R.id.textview_name);
            passwordTextView = (TextView) itemView.findViewById(R.id.textview_password);
            distanceTextView = (TextView) itemView.findViewById(R.id.textview_distance);
        }
    }
}
