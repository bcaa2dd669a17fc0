/*
 * Lists stored hotspots and asks the server for hotspots each time the screen resumes. The list
 * comes from a CursorLoader on the hotspot content URI, which is set up once the activity exists.
 * The GetHotspotsRequest fired in onResume only drives the host activity's progress bar: it shows
 * the bar at the start and hides it on either outcome. onLoadFinished swaps the cursor into the
 * adapter and switches between the list and an empty placeholder.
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
import com.zenlelia.neighbourhood.Activities.HotspotsActivity;
import com.zenlelia.neighbourhood.Adapters.HotspotsAdapter;
import com.zenlelia.neighbourhood.Database.DBContract;
import com.zenlelia.neighbourhood.R;
import com.zenlelia.neighbourhood.Requests.BaseRequest;
import com.zenlelia.neighbourhood.Requests.GetHotspotsRequest;

public class HotspotsFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, BaseRequest.SuccessListener, BaseRequest.ErrorListener {

    /**
     * This is a loader id in the activity's loader manager, because initLoader is called there
     * rather than on this fragment's own manager.
     */
    private final int HOTSPOTS_LOADER = 1;

    private RecyclerView hotspotsRecyclerView;
    private HotspotsAdapter hotspotsAdapter;
    private RecyclerView.LayoutManager hotspotsLayoutManager;
    private GetHotspotsRequest hotspotsRequest;
    private LinearLayout placeholderLinearLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hotspots, container, false);

        placeholderLinearLayout = (LinearLayout) view.findViewById(R.id.linearlayout_placeholder);
        hotspotsRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_hotspots);
        // The adapter is created with no cursor, and rows appear only when onLoadFinished swaps
        // one in.
        hotspotsAdapter = new HotspotsAdapter(getActivity(), null);
        hotspotsLayoutManager = new LinearLayoutManager(getActivity());
        hotspotsRecyclerView.setLayoutManager(hotspotsLayoutManager);
        hotspotsRecyclerView.setAdapter(hotspotsAdapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HotspotsActivity) getActivity()).getProgressBar().setVisibility(View.VISIBLE);
        hotspotsRequest = new GetHotspotsRequest(getActivity());
        hotspotsRequest.setSuccessListener(this);
        hotspotsRequest.setErrorListener(this);
        hotspotsRequest.call();
    }

    @Override
    public void onError(VolleyError error, Object response) {
        ((BaseActivity) getActivity()).onError(error, response);
        ((HotspotsActivity) getActivity()).getProgressBar().setVisibility(View.GONE);
    }

    @Override
    public void onResponse(Object response) {
        ((HotspotsActivity) getActivity()).getProgressBar().setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLoader reuses an existing loader with this id instead of creating a new one, so
        // coming back to the fragment reattaches to that loader and delivers its last cursor
        // again.
        getActivity().getSupportLoaderManager().initLoader(HOTSPOTS_LOADER, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {
        return new CursorLoader(getActivity(),
                DBContract.HotspotEntry.CONTENT_URI,
                null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        placeholderLinearLayout.setVisibility(View.GONE);
        hotspotsRecyclerView.setVisibility(View.VISIBLE);
        // Both views are first reset to list mode, so a later non-empty cursor undoes an earlier
        // placeholder. A null or zero-row cursor then switches back to the placeholder.
        if (data == null || data.getCount() == 0) {
            placeholderLinearLayout.setVisibility(View.VISIBLE);
            hotspotsRecyclerView.setVisibility(View.GONE);
        }
        hotspotsAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor when the loader's data is about to become invalid, so the
        // list stops reading from it.
        hotspotsAdapter.swapCursor(null);
    }

    @Override
    public void onDestroyView() {
        if (hotspotsRequest != null) {
            hotspotsRequest.setErrorListener(null);
            hotspotsRequest.setSuccessListener(null);
        }
        super.onDestroyView();
    }
}
