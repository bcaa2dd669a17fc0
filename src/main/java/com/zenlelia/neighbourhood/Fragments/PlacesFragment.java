/*
 * Shows the places of one category as a list read from a local content provider through a cursor
 * loader, while a network request for that category runs on each resume. The Category comes from
 * the "category" extra of the hosting activity's intent and is read in onCreateView, before
 * onActivityCreated starts the loader whose query filters by its type. The request listeners only
 * toggle the hosting activity's progress bar, and rows appear when the loader delivers a cursor.
 * Tapping a row opens the place's detail screen with a shared-element transition.
 */
package com.zenlelia.neighbourhood.Fragments;

import android.app.ActivityOptions;
import android.content.Intent;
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

import com.android.volley.VolleyError;
import com.zenlelia.neighbourhood.Activities.BaseActivity;
import com.zenlelia.neighbourhood.Activities.PlaceActivity;
import com.zenlelia.neighbourhood.Activities.PlacesActivity;
import com.zenlelia.neighbourhood.Adapters.PlacesAdapter;
import com.zenlelia.neighbourhood.Database.DBContract;
import com.zenlelia.neighbourhood.Models.Category;
import com.zenlelia.neighbourhood.Models.Place;
import com.zenlelia.neighbourhood.R;
import com.zenlelia.neighbourhood.Requests.BaseRequest;
import com.zenlelia.neighbourhood.Requests.GetPlacesRequest;

public class PlacesFragment extends Fragment implements PlacesAdapter.OnItemClickListener,
        LoaderManager.LoaderCallbacks<Cursor>, BaseRequest.SuccessListener, BaseRequest.ErrorListener {

    /**
     * Id of the cursor loader in the activity's LoaderManager; initLoader with an id that already
     * exists reconnects to that loader instead of creating a new one.
     */
    private final int PLACES_LOADER = 1;

    private RecyclerView placesRecyclerView;
    private RecyclerView.LayoutManager placesLayoutManager;
    private PlacesAdapter placesAdapter;

    private Category category;
    private GetPlacesRequest placesRequest;

    public PlacesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_places, container, false);

        // The category must be present here, because the title below, onCreateLoader and
        // makePlacesRequest all call methods on it.
        if (getActivity().getIntent().hasExtra("category"))
            category = (Category) getActivity().getIntent().getSerializableExtra("category");

        getActivity().setTitle(category.getName());

        placesRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_places);

        // Starts with a null cursor until onLoadFinished swaps one in.
        placesAdapter = new PlacesAdapter(getActivity(), null);
        placesAdapter.setFooter(R.layout.list_item_powered_google);

        placesLayoutManager = new LinearLayoutManager(getActivity());

        placesRecyclerView.setLayoutManager(placesLayoutManager);
        placesRecyclerView.setAdapter(placesAdapter);

        placesAdapter.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, not just the first, so returning from a place screen requests the
        // category again.
        makePlacesRequest();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The loader is scoped to the activity, so it outlives this fragment's view; this runs
        // after onCreateView, so category has been read by the time onCreateLoader uses it.
        getActivity().getSupportLoaderManager().initLoader(PLACES_LOADER, null, this);
    }

    private void makePlacesRequest() {
        ((PlacesActivity) getActivity()).getProgressBar().setVisibility(View.VISIBLE);

        placesRequest = new GetPlacesRequest(getActivity());
        placesRequest.setSuccessListener(this);
        placesRequest.setErrorListener(this);

        placesRequest.call(category);
    }

    @Override
    public void onPlaceClick(View view, int position) {
        // Place.mapData reads the row from the cursor the adapter returns for this position, and
        // the Place then goes to PlaceActivity as the "place" extra.
        Cursor cursor = placesAdapter.getItem(position);

        Place place = new Place();
        place.mapData(cursor);

        // The name view is shared under the transition name "place_name", which the detail
        // screen's matching view must also use for the animation to link them.
        ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(getActivity(), view.findViewById(R.id.textview_name), "place_name");

        Intent placeIntent = new Intent(getActivity(), PlaceActivity.class);

        placeIntent.putExtra("place", place);

        startActivity(placeIntent, activityOptions.toBundle());
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {
        // Selects all columns of the rows whose type equals the category's type, ordered by _id.
        return new CursorLoader(getActivity(), DBContract.PlaceEntry.CONTENT_URI,
                null, "type=?", new String[]{category.getType()}, "_id");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        placesAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference to the cursor that the loader is about to close.
        placesAdapter.swapCursor(null);
    }

    @Override
    public void onError(VolleyError error, Object response) {
        ((BaseActivity) getActivity()).onError(error, response);

        ((PlacesActivity) getActivity()).getProgressBar().setVisibility(View.GONE);
    }

    @Override
    public void onResponse(Object response) {
        ((PlacesActivity) getActivity()).getProgressBar().setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // A request still in flight would otherwise call onError or onResponse after the view is
        // gone, when getActivity may return null.
        if (placesRequest != null) {
            placesRequest.setSuccessListener(null);
            placesRequest.setErrorListener(null);
        }

        super.onDestroyView();
    }
}
