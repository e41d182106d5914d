/*
 * Loads bitmaps through a request queue with a memory cache in front, merging concurrent requests
 * for the same url, size and scale into one network request. get runs on the main thread: a cache
 * hit answers at once, otherwise the caller gets an empty container immediately and joins or
 * starts a batch. A finished request reaches batchResponse, which delivers directly on the main
 * thread or queues the batch for one posted pass. cancelRequest detaches a container from either
 * map and cancels the network request when its last container leaves.
 */
package com.kakao.adfit.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView.ScaleType;

import com.kakao.adfit.common.volley.Request;
import com.kakao.adfit.common.volley.RequestQueue;
import com.kakao.adfit.common.volley.Response;
import com.kakao.adfit.common.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageLoader2 {

    /**
     * 캐쉬인터페이스.
     */
    public static interface ImageCache {
        public Bitmap getBitmap(String url);
        public void putBitmap(String url, Bitmap bitmap);
    }
    
    
    /**
     * ImageListener.
     */
    public static interface ImageListener extends Response.ErrorListener {
        public void onResponse(ImageContainer response, boolean isImmediate);
    }

    
    private final RequestQueue requestQueue;
    private final ImageCache imageCache;
    /**
     * Batches still in flight, keyed by cache key; an entry leaves when its request completes or
     * its last container is cancelled.
     */
    private final HashMap<String, BatchedImageRequest> cache = new HashMap<>();
    /**
     * Finished batches waiting for the posted dispatch; only responses arriving off the main
     * thread land here.
     */
    private final HashMap<String, BatchedImageRequest> batchedRequests = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The one posted runnable that drains batchedRequests; non-null means a pass is already
     * scheduled, so later arrivals only add to the map.
     */
    private Runnable pendingDispatch;
    
    
    /**
     * Constructor.
     */
    public ImageLoader2(RequestQueue queue, ImageCache imageCache) {
        requestQueue = queue;
        this.imageCache = imageCache;
    }
    
    
    /**
     * ImageContainer.
     */
    public class ImageContainer {
        private Bitmap bitmap;
        private final ImageListener listener;
        private final String requestUrl;
        private final String cacheKey;
        
        
        /** Constructor. */
        public ImageContainer(Bitmap bitmap, String requestUrl, String cacheKey, ImageListener listener) {
            this.bitmap = bitmap;
            this.requestUrl = requestUrl;
            this.cacheKey = cacheKey;
            this.listener = listener;
        }
        
        
        public Bitmap getBitmap() {
            return bitmap;
        }
        
        public void cancelRequest() {
            checkMainThread();

            // Containers from a cache hit have no listener and belong to no batch, so there is
            // nothing to cancel.
            if (listener == null) {
                return;
            }

            BatchedImageRequest request = cache.get(cacheKey);
            if (request != null) {
                // Removing the last container cancels the network request, so the key is dropped
                // and a later get starts a new one.
                boolean canceled = request.removeContainer(this);
                if (canceled) {
                    cache.remove(cacheKey);
                }
            } else {
                request = batchedRequests.get(cacheKey);
                if (request != null) {
                    request.removeContainer(this);
                    // A finished batch stays queued until its last container is cancelled, then
                    // leaves so the posted pass skips it.
                    if (request.containerList.size() == 0) {
                        batchedRequests.remove(cacheKey);
                    }
                }
            }
        }
    }

    
    
    /** BatchedImageRequest. */
    private static class BatchedImageRequest {
        private final Request request;
        private Bitmap bitmap;
        private VolleyError error;
        private final List<ImageContainer> containerList = new ArrayList<>();

        public BatchedImageRequest(Request request, ImageContainer container) {
            this.request = request;
            containerList.add(container);
        }
        
        public boolean removeContainer(ImageContainer container) {
            containerList.remove(container);
            if (containerList.size() == 0) {
                request.cancel();
                return true;
            }
            return false;
        }
        
        public void addContainer(ImageContainer container) {
            containerList.add(container);
        }
        
        public VolleyError getError() {
            return error;
        }

        public void setError(VolleyError error) {
            this.error = error;
        }
    }
    
    
    
    
    public ImageContainer get(String requestUrl, ImageListener imageListener) {
        return get(requestUrl, imageListener, 0, 0);
    }

    public ImageContainer get(String requestUrl, ImageListener imageListener, int maxWidth, int maxHeight) {
        return get(requestUrl, imageListener, maxWidth, maxHeight, ScaleType.CENTER_INSIDE);
    }

    public ImageContainer get(String requestUrl, ImageListener imageListener, int maxWidth, int maxHeight, ScaleType scaleType) {
        checkMainThread();

        // The key folds size and scale into the url, so the same url at 100x50 and at 0x0 are
        // separate batches and cache entries.
        String cacheKey = getCacheKey(requestUrl, maxWidth, maxHeight, scaleType);

        Bitmap cachedBitmap = imageCache.getBitmap(cacheKey);
        if (cachedBitmap != null) {
            ImageContainer container = new ImageContainer(cachedBitmap, requestUrl, null, null);
            // A hit is reported synchronously with isImmediate true; the container has no listener
            // or key, so it gets no later callback and cannot be cancelled.
            imageListener.onResponse(container, true);
            return container;
        }

        ImageContainer imageContainer = new ImageContainer(null, requestUrl, cacheKey, imageListener);
        // The immediate callback carries a null bitmap so the caller can show a placeholder; the
        // real bitmap arrives later with isImmediate false.
        imageListener.onResponse(imageContainer, true);

        BatchedImageRequest request = cache.get(cacheKey);
        if (request == null) {
            request = batchedRequests.get(cacheKey);
        }
        
        // A matching batch, whether in flight or finished but not yet delivered, absorbs the new
        // container, so no second request is queued.
        if (request != null) {
            request.addContainer(imageContainer);
            return imageContainer;
        }

        Request newRequest = makeImageRequest(requestUrl, maxWidth, maxHeight, scaleType, cacheKey);

        requestQueue.add(newRequest);
        cache.put(cacheKey, new BatchedImageRequest(newRequest, imageContainer));
        return imageContainer;
    }
    
    
    protected void onImageError(String cacheKey, VolleyError error) {
        // An error for a key with no batch, because every container was cancelled, is dropped.
        BatchedImageRequest request = cache.remove(cacheKey);
        if (request != null) {
            request.setError(error);
            batchResponse(cacheKey, request);
        }
    }

    protected void onImageResponse(String cacheKey, Bitmap response) {
        // The bitmap is cached before delivery, so a get issued from a listener during delivery
        // hits the cache.
        imageCache.putBitmap(cacheKey, response);
        BatchedImageRequest request = cache.remove(cacheKey);
        if (request != null) {
            request.bitmap = response;
            batchResponse(cacheKey, request);
        }
    }
    
    
    protected Request makeImageRequest(String requestUrl, int maxWidth, int maxHeight, ScaleType scaleType, final String cacheKey) {
        return new ImageRequest(requestUrl, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                onImageResponse(cacheKey, response);
            }
        }, maxWidth, maxHeight, scaleType, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onImageError(cacheKey, error);
            }
        });
    }
    
    
    private void batchResponse(String cacheKey, BatchedImageRequest request) {
        // On the main thread, any pending posted pass is run first so earlier responses are not
        // overtaken, then this batch is delivered directly.
        if (Thread.currentThread() == mainHandler.getLooper().getThread()) {
            Runnable r = pendingDispatch;
            if (r != null) {
                r.run();
            }
            deliverBatchedResponse(request);
            return;
        }

        // Off the main thread, responses are collected and delivered together on the main looper.
        batchedRequests.put(cacheKey, request);
        if (pendingDispatch == null) {
            pendingDispatch = new Runnable() {
                @Override
                public void run() {
                    for (BatchedImageRequest bir : batchedRequests.values()) {
                        deliverBatchedResponse(bir);
                    }
                    batchedRequests.clear();
                    pendingDispatch = null;
                }
            };
            // A zero delay still defers the pass to a later main-looper turn, letting more
            // responses join it.
            mainHandler.postDelayed(pendingDispatch, 0);
        }
    }
    
    
    private void deliverBatchedResponse(BatchedImageRequest request) {
        for (ImageContainer imageContainer : request.containerList) {
            // Only containers with a listener receive a callback, each getting either the shared
            // bitmap with isImmediate false or the shared error.
            if (imageContainer.listener == null) {
                continue;
            }
            if (request.getError() == null) {
                imageContainer.bitmap = request.bitmap;
                imageContainer.listener.onResponse(imageContainer, false);
            } else {
                imageContainer.listener.onErrorResponse(request.getError());
            }
        }
    }

    
    private void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("ImageLoader must be invoked from the main thread.");
        }
    }

    
    private static String getCacheKey(String url, int maxWidth, int maxHeight, ScaleType scaleType) {
        return new StringBuilder(url.length() + 12).append("#W").append(maxWidth)
                .append("#H").append(maxHeight).append("#S").append(scaleType.ordinal()).append(url).toString();
    }
}
