/*
 * Lazily builds one Volley request queue and wraps it in an ImageLoader whose in-memory cache is
 * an LruCache bounded in bytes. Callers reach both through getInstance().getImageLoader(); no
 * getter hands out the queue itself.
 */
package com.nortalor.klondike.patience.helper;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.nortalor.klondike.patience.MyApp;

/**
 * @desc Holds the app's one Volley request queue and the image loader that shares it.
 */
public class VolleySingleton {

    /**
     * Null until the first getInstance call, then kept for the life of the process.
     */
    private static VolleySingleton instance;

    private ImageLoader imageLoader;

    private VolleySingleton() {
        // The queue is reachable only through the image loader built below.
        RequestQueue requestQueue = Volley.newRequestQueue(MyApp.getContext());
        // Images are kept in memory up to an eighth of the heap.
        final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Counting bytes makes the maxMemory/8 limit a byte budget, not an entry count;
                // one 1080x1920 ARGB_8888 bitmap counts 1080*1920*4 = 8,294,400 bytes.
                return bitmap.getByteCount();
            }
        };
        // Adapter that lets ImageLoader read and fill the LruCache under the key strings it passes
        // in.
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /**
     * Synchronized so two threads arriving together cannot both see null and build two queues.
     */
    public static synchronized VolleySingleton getInstance() {
        if (instance == null) {
            instance = new VolleySingleton();
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
