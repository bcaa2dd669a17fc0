/*
 * Cursor-backed RecyclerView adapter for reviews: each bind maps the current cursor row into a new
 * Review and fills the title, description and distance views; rows have no click handling.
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
import com.zenlelia.neighbourhood.Models.Review;
import com.zenlelia.neighbourhood.R;

public class ReviewsAdapter extends RecyclerViewCursorAdapter<ReviewsAdapter.ReviewHolder> {

    public ReviewsAdapter(Context context, Cursor cursor) {
        super(context, cursor);
    }

    @Override
    public ReviewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_review, parent, false);
        return new ReviewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ReviewHolder holder, Cursor cursor) {
        Review review = new Review();
        // Mapping happens on every bind, so scrolling builds a new Review for each row that comes
        // into view.
        review.mapData(cursor);

        holder.titleTextView.setText(review.getTitle());
        holder.descriptionTextView.setText(review.getDescription());

        // The distance is held as an int, which getFormattedDistance turns into the displayed
        // text.
        int distance = Utils.distanceTo(review.getLatitude(), review.getLongitude());
        holder.distanceTextView.setText(Utils.getFormattedDistance(distance));
    }

    public class ReviewHolder extends RecyclerView.ViewHolder {

        TextView titleTextView;

        TextView descriptionTextView;

        TextView distanceTextView;

        /**
         * Views are looked up once per holder, so each bind only sets text.
         */
        public ReviewHolder(View itemView) {
            super(itemView);
            titleTextView = (TextView) itemView.findViewById(R.id.textview_title);
            descriptionTextView = (TextView) itemView.findViewById(R.id.textview_description);
            distanceTextView = (TextView) itemView.findViewById(R.id.textview_distance);
        }
    }
}
