/*
 * Sends one HTTP request through Volley and turns the response bytes into an object of the given
 * class with Gson. Volley calls getHeaders, getBodyContentType and getBody while sending,
 * parseNetworkResponse on a worker thread when the answer arrives, and then deliverResponse with
 * the parsed object. The two shorter constructors both lead to the full one; the defaults are GET
 * and no JSON body. Headers can only be set after construction, so setHeaders must run before the
 * queue sends the request.
 */
package com.zenlelia.neighbourhood.Helpers;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A Volley request whose answer is parsed by Gson into the given class. A body map goes out as a
 * JSON object (null values left out); params go out as the request's params.
 */
public class GsonRequest<T> extends Request<T> {

    private final Gson gson = new Gson();
    private final Class<T> clazz;
    private final Map<String, String> body;
    private final Map<String, String> params;
    private final Response.Listener<T> listener;
    /**
     * Unlike the other fields it is not final, because setHeaders fills it after construction.
     */
    private Map<String, String> headers;

    public GsonRequest(String url, Class<T> clazz, Map<String, String> params,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, clazz, params, listener, errorListener);
    }

    public GsonRequest(int method, String url, Class<T> clazz, Map<String, String> params,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(method, url, clazz, null, params, listener, errorListener);
    }

    public GsonRequest(int method, String url, Class<T> clazz, Map<String, String> body, Map<String, String> params,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.body = body;
        this.params = params;
        this.listener = listener;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    public String getBodyContentType() {
        // With a body, the JSON content type replaces Volley's form-encoded default. Without one,
        // Volley's default applies and the params are what gets sent.
        return body != null ? "application/json; charset=utf-8" : super.getBodyContentType();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // The body map is written as one flat JSON object of strings; for example a map holding
        // title=Hi is sent as {"title":"Hi"} in UTF-8. Without a body, Volley's default encodes
        // the params instead.
        return body != null ? gson.toJson(body).getBytes(StandardCharsets.UTF_8) : super.getBody();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes with the charset named in the Content-Type header; Volley's parser falls
            // back to ISO-8859-1 when the header names none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
