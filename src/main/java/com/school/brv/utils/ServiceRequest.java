/*
 * Builds a Volley POST whose url is the stored apiUrl preference with the path appended and whose
 * body is the given JSON text. The headers are built fresh each time Volley asks for them, from
 * fixed constants plus the stored user id and access token. The reply is handed to the listener as
 * a string.
 */
package com.school.brv.utils;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A POST of a JSON body to a path under the stored apiUrl, with the signed-in session's headers;
 * the reply comes back as text.
 */
public class ServiceRequest extends StringRequest {

    private final Context context;
    private final String requestBody;

    public ServiceRequest(Context context, String path, String requestBody, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // apiUrl is read once, when the request is constructed, so changing that preference later
        // does not move this request.
        super(Method.POST, Utility.getSharedPreferences(context, Constants.apiUrl) + path, listener, errorListener);
        this.context = context;
        this.requestBody = requestBody;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Client-Service", Constants.clientService);
        headers.put("Auth-Key", Constants.authKey);
        headers.put("Content-Type", Constants.contentType);
        headers.put("User-ID", Utility.getSharedPreferences(context, Constants.userId));
        // Either preference that was never stored puts a null value into the header map.
        headers.put(Constants.Authorization, Utility.getSharedPreferences(context, "accessToken"));
        return headers;
    }

    @Override
    public byte[] getBody() {
        // requestBody must not be null, since getBytes is called on it. It is encoded as UTF-8 to
        // match the charset named in getBodyContentType.
        return requestBody.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
