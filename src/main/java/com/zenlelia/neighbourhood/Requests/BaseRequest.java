/*
 * Wraps Volley for the app's typed JSON calls. A subclass names its response class and calls one
 * of the call overloads, which builds a GsonRequest, adds the headers and queues it through
 * Network. Each subclass passes itself as both Volley listeners, so results return to onResponse
 * or onErrorResponse here; a subclass may override these to store data before passing the result
 * on. Callers register a SuccessListener and an ErrorListener to receive the final outcome.
 */
package com.zenlelia.neighbourhood.Requests;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.zenlelia.neighbourhood.Helpers.GsonRequest;
import com.zenlelia.neighbourhood.Helpers.Network;
import com.zenlelia.neighbourhood.Helpers.Preferences;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseRequest implements Response.Listener, Response.ErrorListener {
    private Context context;
    /**
     * Holds only the most recently built request; each call overload replaces it before addToQueue
     * reads it.
     */
    private GsonRequest gsonRequest;

    private SuccessListener successListener;
    private ErrorListener errorListener;

    public BaseRequest(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The overloads differ only in what they hand to GsonRequest: this one passes no HTTP method,
     * the next adds one, and the last keeps a request body separate from the params.
     */
    protected void call(String url, Map<String, String> params, Response.Listener listener, Response.ErrorListener errorListener) {
        gsonRequest = new GsonRequest(url, getResponseClass(), params, listener, errorListener);
        addToQueue();
    }

    protected void call(int method, String url, Map<String, String> params, Response.Listener listener, Response.ErrorListener errorListener) {
        gsonRequest = new GsonRequest(method, url, getResponseClass(), params, listener, errorListener);
        addToQueue();
    }

    protected void call(int method, String url, Map<String, String> body, Map<String, String> params, Response.Listener listener, Response.ErrorListener errorListener) {
        gsonRequest = new GsonRequest(method, url, getResponseClass(), body, params, listener, errorListener);
        addToQueue();
    }

    /**
     * Needs gsonRequest to be set by a call overload first. The Authorization header reads the
     * saved token at queue time, so a token stored by an earlier login is used. The retry policy
     * allows 10000 ms per attempt and zero retries, so a slow server gives one TimeoutError rather
     * than a repeated send.
     */
    protected void addToQueue() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Authorization", "Bearer " + Preferences.get("token", ""));
        gsonRequest.setHeaders(headers);
        gsonRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        Network.getInstance(context).addToRequestQueue(gsonRequest);
    }

    @Override
    public void onResponse(Object response) {
        // A result that arrives while no listener is set is dropped, so register listeners before
        // calling.
        if(successListener != null) successListener.onResponse(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if(errorListener != null) {
            Object body = null;
            NetworkResponse response = error.networkResponse;
            if(response != null) {
                // Connection errors and timeouts skip parsing. Other failures that carry a
                // response try to read the server's error payload as the same class used for
                // success, decoded with the charset from the response headers.
                if (!(error instanceof NoConnectionError) && !(error instanceof TimeoutError)) {
                    try {
                        String data = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                        body = new Gson().fromJson(data, getResponseClass());
                    } catch (UnsupportedEncodingException | JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }

            // body is null when there was no network response, on connection errors and timeouts,
            // or when the charset is unsupported or the body is not JSON.
            errorListener.onError(error, body);
        }
    }

    abstract public Class getResponseClass();

    public interface SuccessListener {
        void onResponse(Object response);
    }

    public void setSuccessListener(SuccessListener successListener) {
        this.successListener = successListener;
    }

    public interface ErrorListener {
        void onError(VolleyError error, Object body);
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }
}
