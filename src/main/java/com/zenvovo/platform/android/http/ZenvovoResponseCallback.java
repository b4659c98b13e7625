package com.zenvovo.platform.android.http;

import com.android.volley.VolleyError;

/**
 * The answer to one request: the body, a Volley error, or an error found before any request.
 */
public interface ZenvovoResponseCallback {
    void onResponse(String response);

    void onErrorResponse(VolleyError error);

    void onErrorResponse(String error);
}
