package com.kakao.adfit.common.volley;

/**
 * Stand-in for the Volley copy inside Kakao AdFit: a request whose work is done by a request of
 * the real Volley library.
 */
public abstract class Request<T> {
    private final com.android.volley.Request<T> request;

    protected Request(com.android.volley.Request<T> request) {
        this.request = request;
    }

    com.android.volley.Request<T> getVolleyRequest() {
        return request;
    }

    public void cancel() {
        request.cancel();
    }
}
