/*
 * Shows one place: basic facts and a map marker from the Place passed in the intent, then extra
 * details fetched from the server. onCreateView starts GetPlaceRequest before it finds its views,
 * requests the embedded map, and fills in the name, distance and rating at once. onMapReady adds a
 * marker and zooms to the place. onResponse replaces the Place with the detailed result and shows
 * the address, phone, website and open or closed state only for fields that are present.
 * onDestroyView detaches the request listeners and removes the nested map fragment.
 */
package com.zenlelia.neighbourhood.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zenlelia.neighbourhood.Activities.BaseActivity;
import com.zenlelia.neighbourhood.Helpers.Utils;
import com.zenlelia.neighbourhood.Models.Place;
import com.zenlelia.neighbourhood.R;
import com.zenlelia.neighbourhood.Requests.BaseRequest;
import com.zenlelia.neighbourhood.Requests.GetPlaceRequest;
import com.zenlelia.neighbourhood.Responses.GetPlaceResponse;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class PlaceFragment extends Fragment implements OnMapReadyCallback, BaseRequest.SuccessListener, BaseRequest.ErrorListener {

    private Place place;
    private TextView nameTextView;
    private TextView ratingTextView;
    private TextView distanceTextView;
    private TextView addressTextView;
    private TextView addressLabelTextView;
    private TextView phoneTextView;
    private TextView phoneLabelTextView;
    private TextView websiteTextView;
    private TextView websiteLabelTextView;
    private TextView openTextView;
    private TextView closedTextView;
    private ProgressBar progressBar;
    private GoogleMap googleMap;
    private GetPlaceRequest placeRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_place, container, false);
        // place is read from the intent only when the extra exists. loadDetails, setupView and
        // onMapReady all read it.
        if (getActivity().getIntent().hasExtra("place"))
            place = (Place) getActivity().getIntent().getSerializableExtra("place");

        // The request starts before the views below are found. onResponse writes to those views,
        // so it relies on the reply arriving after this method returns.
        loadDetails();

        // The map is a child fragment of this one, looked up by its id in the inflated layout.
        // getMapAsync calls onMapReady once the map can be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        nameTextView = (TextView) view.findViewById(R.id.textview_name);
        distanceTextView = (TextView) view.findViewById(R.id.textview_distance);
        ratingTextView = (TextView) view.findViewById(R.id.textview_rating);
        phoneLabelTextView = (TextView) view.findViewById(R.id.textview_label_phone);
        phoneTextView = (TextView) view.findViewById(R.id.textview_phone);
        addressLabelTextView = (TextView) view.findViewById(R.id.textview_label_address);
        addressTextView = (TextView) view.findViewById(R.id.textview_address);
        websiteLabelTextView = (TextView) view.findViewById(R.id.textview_label_website);
        websiteTextView = (TextView) view.findViewById(R.id.textview_website);
        openTextView = (TextView) view.findViewById(R.id.textview_open);
        closedTextView = (TextView) view.findViewById(R.id.textview_closed);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);

        setupView();

        return view;
    }

    private void setupView() {
        nameTextView.setText(place.getName());
        // Utils.distanceTo takes only the place's coordinates and returns an int, which
        // getFormattedDistance turns into display text.
        int distance = Utils.distanceTo(place.getGeometry().getLocation().getLat(), place.getGeometry().getLocation().getLng());
        distanceTextView.setText(Utils.getFormattedDistance(distance));
        // A rating of exactly 0 is treated as no rating. Any other value is printed as is, so 4.5
        // gives "4.5 Stars".
        if (place.getRating() == 0)
            ratingTextView.setText("Not Rated");
        else
            ratingTextView.setText(place.getRating() + " Stars");
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.googleMap.addMarker(new MarkerOptions().position(new LatLng(place.getGeometry().getLocation().getLat(), place.getGeometry().getLocation().getLng())).title("map"));
        // The marker and camera both use whichever Place is held when the map becomes ready. That
        // is the intent's copy, or the detailed one if the response arrived first.
        float zoom = 15;
        this.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(place.getGeometry().getLocation().getLat(), place.getGeometry().getLocation().getLng()), zoom));
    }

    private void loadDetails() {
        placeRequest = new GetPlaceRequest(getActivity());
        placeRequest.setSuccessListener(this);
        placeRequest.setErrorListener(this);
        placeRequest.call(place);
    }

    @Override
    public void onResponse(Object response) {
        progressBar.setVisibility(View.GONE);
        // From here on, place is the detailed result, and each optional row is made visible only
        // when its field is not null.
        place = ((GetPlaceResponse) response).getResult();
        if (place.getFormatted_address()!=null) {
            addressLabelTextView.setVisibility(View.VISIBLE);
            addressTextView.setVisibility(View.VISIBLE);
            addressTextView.setText(place.getFormatted_address());
        }
        if (place.getFormatted_phone_number()!=null) {
            phoneLabelTextView.setVisibility(View.VISIBLE);
            phoneTextView.setVisibility(View.VISIBLE);
            phoneTextView.setText(place.getFormatted_phone_number());
        }
        if (place.getWebsite()!=null) {
            websiteLabelTextView.setVisibility(View.VISIBLE);
            websiteTextView.setVisibility(View.VISIBLE);
            websiteTextView.setText(place.getWebsite());
        }
        // Permanently closed takes precedence over opening hours, and with neither, no open or
        // closed label is shown. For example, open_now false gives "Currently Closed".
        if (place.isPermanently_closed()) {
            closedTextView.setText("Permanently Closed");
            closedTextView.setVisibility(View.VISIBLE);
        } else if (place.getOpening_hours()!=null) {
            if (place.getOpening_hours().isOpen_now())
                openTextView.setVisibility(View.VISIBLE);
            else {
                closedTextView.setText("Currently Closed");
                closedTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onError(VolleyError error, Object response) {
        ((BaseActivity) getActivity()).onError(error, response);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // Clearing the listeners first means a reply after this point reaches no callback that
        // touches destroyed views.
        if (placeRequest != null) {
            placeRequest.setErrorListener(null);
            placeRequest.setSuccessListener(null);
        }
        // Removes the nested map fragment with commitAllowingStateLoss, which does not fail if
        // state has already been saved. Any exception is printed and teardown continues.
        try {
            SupportMapFragment f = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.remove(f);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }
}
