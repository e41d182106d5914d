package com.kakao.adfit.image;

import android.graphics.Bitmap;
import android.widget.ImageView.ScaleType;

import com.kakao.adfit.common.volley.Request;
import com.kakao.adfit.common.volley.Response;
import com.kakao.adfit.common.volley.VolleyError;

/**
 * Stand-in for Kakao AdFit's image request: Volley's own ImageRequest fetches and scales the
 * image, and its answers are passed on to AdFit's listeners.
 */
public class ImageRequest extends Request<Bitmap> {
    public ImageRequest(String url, final Response.Listener<Bitmap> listener, int maxWidth, int maxHeight,
                        ScaleType scaleType, Bitmap.Config config, final Response.ErrorListener errorListener) {
        super(new com.android.volley.toolbox.ImageRequest(url, new com.android.volley.Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                listener.onResponse(response);
            }
        }, maxWidth, maxHeight, scaleType, config, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                errorListener.onErrorResponse(new VolleyError(error));
            }
        }));
    }
}
