/*
 * Cursor-backed RecyclerView adapter for places: each bind maps the cursor row into a new Place
 * and shows its name, the distance to the point held in its geometry, and a rating row only when
 * the rating is positive. Row clicks go from the holder to an optional OnItemClickListener
 * together with the adapter position.
 */
package com.zenlelia.neighbourhood.Adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlelia.neighbourhood.Helpers.RecyclerViewCursorAdapter;
import com.zenlelia.neighbourhood.Helpers.Utils;
import com.zenlelia.neighbourhood.Models.Place;
import com.zenlelia.neighbourhood.R;

public class PlacesAdapter extends RecyclerViewCursorAdapter<PlacesAdapter.PlaceHolder> {

    /**
     * Optional; while it is null, row clicks are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public PlacesAdapter(Context context, Cursor cursor) {
        super(context, cursor);
    }

    @Override
    public PlaceHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_place, parent, false);
        return new PlaceHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PlaceHolder holder, Cursor cursor) {
        Place place = new Place();
        place.mapData(cursor);

        holder.nameTextView.setText(place.getName());

        // Coordinates come from the nested geometry location, unlike hotspots and reviews, which
        // carry latitude and longitude directly.
        int distance = Utils.distanceTo(place.getGeometry().getLocation().getLat(), place.getGeometry().getLocation().getLng());
        holder.distanceTextView.setText(Utils.getFormattedDistance(distance));

        // Hidden first because recycled holders keep the previous row's visibility; a place rated
        // 0 bound after one rated 4 would otherwise still show the rating row.
        holder.ratingLinearLayout.setVisibility(View.GONE);

        if (place.getRating() > 0) {
            holder.ratingLinearLayout.setVisibility(View.VISIBLE);
            // String concatenation prints the rating as its number followed by " Stars".
            holder.ratingTextView.setText(place.getRating()+" Stars");
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public class PlaceHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameTextView;

        TextView distanceTextView;

        TextView ratingTextView;

        LinearLayout ratingLinearLayout;

        public PlaceHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            nameTextView = (TextView) itemView.findViewById(R.id.textview_name);
            distanceTextView = (TextView) itemView.findViewById(R.id.textview_distance);
            ratingTextView = (TextView) itemView.findViewById(R.id.textview_rating);
            ratingLinearLayout = (LinearLayout) itemView.findViewById(R.id.linearlayout_rating);
        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                // The position may be RecyclerView.NO_POSITION (-1) during removal or layout
                // changes; it is passed on unchanged.
                onItemClickListener.onPlaceClick(view, getAdapterPosition());
            }
        }
    }

    public interface OnItemClickListener {
        public void onPlaceClick(View view, int position);
    }
}
