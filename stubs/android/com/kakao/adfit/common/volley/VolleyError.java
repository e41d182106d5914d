package com.kakao.adfit.common.volley;

/**
 * Stand-in for the Volley copy inside Kakao AdFit: a failed request, carrying Volley's own error.
 */
public class VolleyError extends Exception {
    public VolleyError(Throwable cause) {
        super(cause);
    }
}
