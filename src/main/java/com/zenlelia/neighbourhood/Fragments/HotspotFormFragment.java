/*
 * Lets the user submit one hotspot with the current location and, for protected networks, a
 * password; the hotspot itself comes in through the hosting activity's intent. onCreateView fills
 * in the name and type and hides the password row for open networks. onClick copies the location
 * and password into the Hotspot, validates it and sends it with PostHotspotRequest. A success
 * closes the screen through onBackPressed, an error restores the submit button, and onDestroyView
 * detaches both listeners so that late callbacks find none.
 */
package com.zenlelia.neighbourhood.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zenlelia.neighbourhood.Activities.BaseActivity;
import com.zenlelia.neighbourhood.Helpers.Preferences;
import com.zenlelia.neighbourhood.Models.Hotspot;
import com.zenlelia.neighbourhood.R;
import com.zenlelia.neighbourhood.Requests.BaseRequest;
import com.zenlelia.neighbourhood.Requests.PostHotspotRequest;

public class HotspotFormFragment extends Fragment implements View.OnClickListener, BaseRequest.SuccessListener, BaseRequest.ErrorListener {

    private Hotspot hotspot;

    private TextView nameTextView;
    private TextView typeTextView;
    private EditText passwordEditText;
    private LinearLayout passwordLinearLayout;
    private Button submitButton;
    private ProgressBar progressBar;
    private PostHotspotRequest hotspotRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hotspot_form, container, false);
        // The activity must be started with a Serializable "hotspot" extra, because the lines
        // below dereference it without a check.
        hotspot = (Hotspot) getActivity().getIntent().getSerializableExtra("hotspot");

        nameTextView = (TextView) view.findViewById(R.id.textview_name);
        typeTextView = (TextView) view.findViewById(R.id.textview_type);
        passwordEditText = (EditText) view.findViewById(R.id.edittext_password);
        passwordLinearLayout = (LinearLayout) view.findViewById(R.id.linearlayout_password);

        nameTextView.setText(hotspot.getName());
        typeTextView.setText(hotspot.getType());
        if (hotspot.getType().equals(Hotspot.TYPE_OPEN))
            passwordLinearLayout.setVisibility(View.GONE);

        submitButton = (Button) view.findViewById(R.id.button_submit);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        submitButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        // Coordinates are read on each click, so the latest stored values are sent. When no value
        // is stored, 0.0 is used, and isValid then rejects the submit because the "latitude" key
        // is absent.
        hotspot.setLatitude(Preferences.get("latitude",0.0));
        hotspot.setLongitude(Preferences.get("longitude",0.0));
        // Only protected networks take the typed text; an open hotspot keeps whatever password it
        // arrived with.
        if (hotspot.getType().equals(Hotspot.TYPE_PROTECTED))
            hotspot.setPassword(passwordEditText.getText().toString());
        if (isValid()) {
            // Hiding the button while the request runs blocks a second submit until onError shows
            // the button again.
            submitButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            hotspotRequest = new PostHotspotRequest(getActivity());
            hotspotRequest.setSuccessListener(this);
            hotspotRequest.setErrorListener(this);
            hotspotRequest.call(hotspot);
        }
    }

    private boolean isValid() {
        if (hotspot.getType().equals(Hotspot.TYPE_PROTECTED)) {
            String password = hotspot.getPassword();
            // Only null and empty text are rejected, so a password made of spaces passes.
            if (password==null || password.equals("")) {
                ((BaseActivity)getActivity()).showMessage("Invalid Password",true);
                return false;
            }
        }
        if (!Preferences.has("latitude")) {
            ((BaseActivity)getActivity()).showMessage("Unable to fetch location",true);
            return false;
        }
        return true;
    }

    @Override
    public void onError(VolleyError error, Object response) {
        ((BaseActivity) getActivity()).onError(error, response);
        submitButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(Object response) {
        // Leaving the screen is the only success action, and the response object is not read.
        getActivity().onBackPressed();
    }

    @Override
    public void onDestroyView() {
        if (hotspotRequest != null) {
            hotspotRequest.setErrorListener(null);
            hotspotRequest.setSuccessListener(null);
        }
        super.onDestroyView();
    }
}
