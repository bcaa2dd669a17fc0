/*
 * Lists every review held in a local content provider through a cursor loader, and starts a
 * network request for reviews on each resume. The request listeners only toggle the hosting
 * activity's progress bar, and the list changes when the loader hands over a cursor. When that
 * cursor is null or empty, a placeholder layout replaces the list.
 */
package com.zenlelia.neighbourhood.Fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.zenlelia.neighbourhood.Activities.BaseActivity;
import com.zenlelia.neighbourhood.Activities.ReviewsActivity;
import com.zenlelia.neighbourhood.Adapters.ReviewsAdapter;
import com.zenlelia.neighbourhood.Database.DBContract;
import com.zenlelia.neighbourhood.R;
import com.zenlelia.neighbourhood.Requests.BaseRequest;
import com.zenlelia.neighbourhood.Requests.GetReviewsRequest;

public class ReviewsFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
        BaseRequest.SuccessListener, BaseRequest.ErrorListener {

    /**
     * Loader id within the activity's LoaderManager; initLoader reuses an existing loader with
     * this id.
     */
    private final int REVIEWS_LOADER = 1;

    private RecyclerView reviewsRecyclerView;
    private RecyclerView.LayoutManager reviewsLayoutManager;
    private ReviewsAdapter reviewsAdapter;

    private LinearLayout placeholderLinearLayout;

    private GetReviewsRequest reviewsRequest;

    public ReviewsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reviews, container, false);

        placeholderLinearLayout = (LinearLayout) view.findViewById(R.id.linearlayout_placeholder);
        reviewsRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_reviews);

        // Created with no cursor, which onLoadFinished provides later.
        reviewsAdapter = new ReviewsAdapter(getActivity(), null);

        reviewsLayoutManager = new LinearLayoutManager(getActivity());

        reviewsRecyclerView.setLayoutManager(reviewsLayoutManager);
        reviewsRecyclerView.setAdapter(reviewsAdapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        ((ReviewsActivity) getActivity()).getProgressBar().setVisibility(View.VISIBLE);

        // A fresh request is built on every resume, replacing the reference whose listeners
        // onDestroyView detaches.
        reviewsRequest = new GetReviewsRequest(getActivity());
        reviewsRequest.setSuccessListener(this);
        reviewsRequest.setErrorListener(this);
        reviewsRequest.call();
    }

    @Override
    public void onError(VolleyError error, Object response) {
        ((BaseActivity) getActivity()).onError(error, response);

        ((ReviewsActivity) getActivity()).getProgressBar().setVisibility(View.GONE);
    }

    @Override
    public void onResponse(Object response) {
        ((ReviewsActivity) getActivity()).getProgressBar().setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The loader is scoped to the activity, so it and its last cursor survive when this
        // fragment's view is recreated.
        getActivity().getSupportLoaderManager().initLoader(REVIEWS_LOADER, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {
        // With no projection, selection or sort order, this returns all columns of all reviews in
        // whatever order the provider gives.
        return new CursorLoader(getActivity(), DBContract.ReviewEntry.CONTENT_URI, null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Shows the list by default, then switches to the placeholder when there is nothing to
        // show; with 0 rows the placeholder is visible and the list gone, and with 3 rows it is
        // the reverse.
        placeholderLinearLayout.setVisibility(View.GONE);
        reviewsRecyclerView.setVisibility(View.VISIBLE);

        if (data == null || data.getCount() == 0) {
            placeholderLinearLayout.setVisibility(View.VISIBLE);
            reviewsRecyclerView.setVisibility(View.GONE);
        }

        // The cursor is swapped in even when it is empty, so the adapter drops any previous
        // result.
        reviewsAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Releases the cursor before the loader closes it.
        reviewsAdapter.swapCursor(null);
    }

    @Override
    public void onDestroyView() {
        if (reviewsRequest != null) {
            reviewsRequest.setErrorListener(null);
            reviewsRequest.setSuccessListener(null);
        }

        super.onDestroyView();
    }
}
