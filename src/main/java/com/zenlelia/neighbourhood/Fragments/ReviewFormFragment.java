/*
 * Collects a title and description, attaches the stored location and posts them as a review. A
 * click on the drop button runs mapReview and then isValidReview. Only when both succeed does it
 * hide the button, show the progress bar and send the request. A success closes the screen through
 * back navigation, and an error restores the button.
 */
package com.zenlelia.neighbourhood.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.zenlelia.neighbourhood.Activities.BaseActivity;
import com.zenlelia.neighbourhood.Helpers.Preferences;
import com.zenlelia.neighbourhood.Models.Review;
import com.zenlelia.neighbourhood.R;
import com.zenlelia.neighbourhood.Requests.BaseRequest;
import com.zenlelia.neighbourhood.Requests.PostReviewRequest;

public class ReviewFormFragment extends Fragment implements View.OnClickListener, BaseRequest.SuccessListener, BaseRequest.ErrorListener {

    private Button dropButton;
    private EditText titleEditText, descriptionEditText;
    private Review review;
    private PostReviewRequest reviewRequest;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_review_form, container, false);

        // One Review instance lives as long as the view, and each click overwrites its fields
        // before validation.
        review = new Review();

        titleEditText = (EditText) view.findViewById(R.id.edittext_title);
        descriptionEditText = (EditText) view.findViewById(R.id.edittext_description);
        dropButton = (Button) view.findViewById(R.id.button_drop);
        dropButton.setOnClickListener(this);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);

        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_drop:
                ((BaseActivity) getActivity()).hideKeyboard();

                mapReview();

                if (isValidReview()) {
                    dropButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);

                    reviewRequest = new PostReviewRequest(getActivity());

                    reviewRequest.setSuccessListener(this);
                    reviewRequest.setErrorListener(this);

                    reviewRequest.call(review);
                }
                break;
        }
    }

    private void mapReview() {
        review.setTitle(titleEditText.getText().toString());
        review.setDescription(descriptionEditText.getText().toString());

        // Missing coordinates default to 0.0, but isValidReview rejects the review when no
        // latitude is stored, so that default is not posted.
        review.setLatitude(Preferences.get("latitude", 0.0));
        review.setLongitude(Preferences.get("longitude", 0.0));
    }

    private boolean isValidReview() {
        BaseActivity baseActivity = (BaseActivity) getActivity();

        // Only the latitude key is tested. The checks run in order, and the first failure shows
        // its message and stops.
        if (!Preferences.has("latitude")) {
            baseActivity.showMessage("Unable to fetch location", true);
            return false;
        }

        if (review.getTitle().equals("")) {
            baseActivity.showMessage("Title: Too Short", true);
            return false;
        }

        // Rejects any description under 10 characters, including an empty one; for example "Good
        // food" has 9 characters and fails, while "Great food" has 10 and passes.
        if (review.getDescription().equals("") || review.getDescription().length() < 10) {
            baseActivity.showMessage("Description: Too Short", true);
            return false;
        }

        return true;
    }

    @Override
    public void onResponse(Object response) {
        // Leaves the form once the review is accepted.
        getActivity().onBackPressed();
    }

    @Override
    public void onError(VolleyError error, Object response) {
        ((BaseActivity) getActivity()).onError(error, response);

        // Brings the button back so the user can retry with the same input.
        dropButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // Detaching the listeners keeps a late response from closing or updating a screen whose
        // view is gone.
        if (reviewRequest != null) {
            reviewRequest.setErrorListener(null);
            reviewRequest.setSuccessListener(null);
        }

        super.onDestroyView();
    }
}
