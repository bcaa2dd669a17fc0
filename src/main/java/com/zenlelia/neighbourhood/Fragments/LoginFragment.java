/*
 * Runs Google sign-in and sends the resulting ID token to the app's server. A click hides the
 * button and starts the sign-in activity, whose result comes back to onActivityResult; on success,
 * that method sends the token through GetLoginRequest. A server success opens HomeActivity and
 * finishes the current activity, and any failure along the way brings the sign-in button back.
 * onDestroyView clears the request listeners so that a late reply does not reach a detached
 * fragment.
 */
package com.zenlelia.neighbourhood.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.zenlelia.neighbourhood.Activities.BaseActivity;
import com.zenlelia.neighbourhood.Activities.HomeActivity;
import com.zenlelia.neighbourhood.R;
import com.zenlelia.neighbourhood.Requests.BaseRequest;
import com.zenlelia.neighbourhood.Requests.GetLoginRequest;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;

public class LoginFragment extends Fragment implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener, BaseRequest.SuccessListener, BaseRequest.ErrorListener {

    /**
     * This request code is matched in onActivityResult to recognise the sign-in result.
     */
    private final int RC_LOGIN = 1;

    private GoogleApiClient googleApiClient;
    private SignInButton signInButton;
    private GetLoginRequest loginRequest;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // requestIdToken with the server key makes the signed-in account carry an ID token meant
        // for that server, and that token is what onActivityResult sends.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getResources().getString(R.string.google_server_key))
                .build();
        // enableAutoManage ties the client's connect and disconnect to the activity's lifecycle
        // and routes connection failures to onConnectionFailed.
        googleApiClient = new GoogleApiClient.Builder(getActivity())
                .enableAutoManage(getActivity(), this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        signInButton = (SignInButton) view.findViewById(R.id.button_login);
        signInButton.setOnClickListener(this);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_login) {
            signInButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
            // Because the sign-in activity is started from the fragment, its result is delivered
            // to this fragment's onActivityResult.
            startActivityForResult(signInIntent, RC_LOGIN);
        }
    }

    /**
     * Undoes the click's state by hiding the spinner and showing the button again.
     */
    private void showButton() {
        progressBar.setVisibility(View.GONE);
        signInButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_LOGIN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // A cancelled or failed sign-in is not a success, so it falls to the else branch and
            // restores the button.
            if (result.isSuccess()) {
                GoogleSignInAccount account = result.getSignInAccount();
                String idToken = account.getIdToken();
                loginRequest = new GetLoginRequest(getActivity());
                loginRequest.setSuccessListener(this);
                loginRequest.setErrorListener(this);
                loginRequest.call(idToken);
            } else {
                showButton();
                Log.e("login", "failed");
            }
        }
    }

    @Override
    public void onResponse(Object response) {
        startActivity(new Intent(getActivity(), HomeActivity.class));
        // Finishing removes the login screen, so pressing back from home does not return to it.
        getActivity().finish();
    }

    @Override
    public void onError(VolleyError error, Object response) {
        showButton();
        ((BaseActivity)getActivity()).onError(error, response);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onDestroyView() {
        if (loginRequest != null) {
            loginRequest.setErrorListener(null);
            loginRequest.setSuccessListener(null);
        }
        super.onDestroyView();
    }
}
