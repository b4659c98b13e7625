package com.zenvovo.platform.android.http.volley;

import com.android.volley.NetworkResponse;

/**
 * Volley's error with its message kept beside the network response (Volley takes one or the other).
 */
public class VolleyError extends com.android.volley.VolleyError {
    private final String message;

    public VolleyError(String message, NetworkResponse response) {
        super(response);
        this.message = message;
    }

    /** Wraps an error that Volley gave. */
    public VolleyError(com.android.volley.VolleyError error) {
        this(error.getMessage(), error.networkResponse);
        initCause(error);
    }

    @Override
    public String getMessage() {
        return message;
    }
}
