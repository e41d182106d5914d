package com.kakao.adfit.common.volley;

/**
 * Stand-in for the Volley copy inside Kakao AdFit: the callbacks of a request.
 */
public class Response {
    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
