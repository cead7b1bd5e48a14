/*
 * Holds the SDK's single Volley request queue and image loader, built on the first getInstance
 * call from the context that SdkConfig.init stored, so init has to run before any request or image
 * load. get joins SdkConfig's server URL with a path and queues a JSON GET, while getImageLoader
 * shares one in-memory bitmap cache.
 */
package com.welvavan.sdk;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.io.File;

/**
 * The one request queue of the SDK, made from SdkConfig's context, and its image loader.
 */
public class SdkHttp {
    private final RequestQueue mRequestQueue;
    private final ImageLoader mImageLoader;

    private SdkHttp() {
        File cacheDir = new File(SdkConfig.getInstance().getContext().getCacheDir(), "volley");
        mRequestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
        mRequestQueue.start();
        mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
            // Without a sizeOf override the LruCache counts entries, so it keeps the 20 most
            // recently used bitmaps whatever their size.
            private final LruCache<String, Bitmap> mCache = new LruCache<>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return mCache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                mCache.put(url, bitmap);
            }
        });
    }

    public static SdkHttp getInstance() {
        return SingleHolder.INSTANCE;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    /**
     * GETs path on the server set in SdkConfig; the reply is delivered on the main thread.
     */
    public void get(String path, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The path is appended with no separator, so callers pass it with a leading slash, as
        // "/gift_mine.json"; a null request body makes Volley send a GET.
        mRequestQueue.add(new JsonObjectRequest(SdkConfig.getInstance().getServerUrl() + path, null,
                listener, errorListener));
    }

    private static class SingleHolder {
        private static SdkHttp INSTANCE = new SdkHttp();
    }
}
