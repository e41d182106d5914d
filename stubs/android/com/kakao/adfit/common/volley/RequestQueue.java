package com.kakao.adfit.common.volley;

/**
 * Stand-in for the Volley copy inside Kakao AdFit: hands each request to a real Volley queue.
 */
public class RequestQueue {
    private final com.android.volley.RequestQueue queue;

    public RequestQueue(com.android.volley.RequestQueue queue) {
        this.queue = queue;
    }

    public <T> Request<T> add(Request<T> request) {
        queue.add(request.getVolleyRequest());
        return request;
    }
}
