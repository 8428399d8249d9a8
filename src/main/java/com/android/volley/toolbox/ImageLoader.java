/*
 * Keeps one loader per process that turns an image URL into a bitmap, either shown on an ImageView
 * or handed to a listener. Every displayImage form and displayShowImage goes through load. load
 * records the URL last asked for each view, shows any placeholder, and calls get. get answers from
 * the in-memory LRU cache, keyed by size, scale type and URL, or queues a Volley ImageRequest
 * whose result fills the cache and the container. On the view path, a bitmap that arrives late is
 * dropped if the view has since been given another URL.
 */
package com.android.volley.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The program's own image loader (it stands under Volley's package name, which the screens
 * import): one per process, loading through Volley's request queue with its disk cache, and
 * keeping decoded bitmaps in a memory cache. An ImageView shows the last URL asked for it; a
 * listener, where given, takes the bitmap instead of the view.
 */
public class ImageLoader {

    public interface ImageListener extends Response.ErrorListener {
        void onResponse(ImageContainer response, boolean isImmediate);
    }

    public class ImageContainer {
        private Bitmap bitmap;
        private final String requestUrl;
        private final ImageListener listener;
        private Request<Bitmap> request;

        ImageContainer(Bitmap bitmap, String requestUrl, ImageListener listener) {
            this.bitmap = bitmap;
            this.requestUrl = requestUrl;
            this.listener = listener;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public String getRequestUrl() {
            return requestUrl;
        }

        public void cancelRequest() {
            if (request != null) {
                request.cancel();
            }
        }
    }

    /**
     * Created once by getInstance. The synchronized method keeps two threads from each building a
     * queue and a cache.
     */
    private static ImageLoader instance;

    private final RequestQueue queue;
    private final LruCache<String, Bitmap> memory;
    /**
     * Weak keys let a discarded view drop out of the map, so the map does not keep views alive.
     */
    private final Map<ImageView, String> wanted = new WeakHashMap<>();

    private ImageLoader(Context context) {
        // The application context is stored rather than the caller's, so the queue holds no
        // Activity.
        queue = Volley.newRequestQueue(context.getApplicationContext());
        // The limit is an eighth of the heap ceiling in bytes, capped to fit an int; for a 256 MB
        // heap that is 32 MB. sizeOf counts each bitmap's bytes, so the cache evicts by memory and
        // not by entry count.
        int max = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
        memory = new LruCache<String, Bitmap>(max) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    public void displayImage(String url, ImageView view) {
        displayImage(url, view, 0, null);
    }

    public void displayImage(String url, ImageView view, int defaultRes) {
        displayImage(url, view, defaultRes, null);
    }

    public void displayImage(String url, ImageView view, ImageListener listener) {
        displayImage(url, view, 0, listener);
    }

    /** Loads url scaled down to the view's size; the view shows defaultRes (when not 0) meanwhile and on failure. */
    public void displayImage(String url, ImageView view, int defaultRes, ImageListener listener) {
        // Before layout a view reports width and height 0, so the request asks for no bounds.
        int w = view == null ? 0 : Math.max(view.getWidth(), 0);
        int h = view == null ? 0 : Math.max(view.getHeight(), 0);
        load(url, view, defaultRes, listener, w, h);
    }

    /** Loads url at its full size (pictures shown as they are: photos, badges, vehicles). */
    public void displayShowImage(String url, ImageView view, ImageListener listener) {
        load(url, view, 0, listener, 0, 0);
    }

    /** Volley's form, which NetworkImageView calls. */
    public ImageContainer get(String url, ImageListener listener) {
        return get(url, listener, 0, 0, ImageView.ScaleType.CENTER_INSIDE);
    }

    public ImageContainer get(String url, final ImageListener listener, int maxWidth, int maxHeight,
                              ImageView.ScaleType scaleType) {
        // Each size and scale type is cached on its own: a 200 by 100 request keys as "200x100#",
        // then the scale type's ordinal, then the URL.
        final String key = maxWidth + "x" + maxHeight + "#" + scaleType.ordinal() + url;
        Bitmap cached = memory.get(key);
        if (cached != null) {
            ImageContainer container = new ImageContainer(cached, url, listener);
            listener.onResponse(container, true);
            return container;
        }
        final ImageContainer container = new ImageContainer(null, url, listener);
        // As in Volley, a miss is first reported as an immediate response with no bitmap.
        // Listeners must accept a null getBitmap().
        listener.onResponse(container, true);
        ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                // The bitmap is cached before the listener runs, so a later get with the same key
                // returns it at once.
                memory.put(key, response);
                container.bitmap = response;
                container.listener.onResponse(container, false);
            }
        }, maxWidth, maxHeight, scaleType, Bitmap.Config.ARGB_8888, listener);
        // The request is set on the container before queueing, so cancelRequest can reach it.
        container.request = request;
        queue.add(request);
        return container;
    }

    private void load(final String url, final ImageView view, final int defaultRes,
                      final ImageListener listener, int w, int h) {
        if (view != null) {
            // The view's latest URL is recorded first; stillWanted compares against it when the
            // bitmap arrives.
            wanted.put(view, url);
            if (defaultRes != 0) {
                view.setImageResource(defaultRes);
            }
        }
        // With no URL, no request is made. The view keeps the placeholder already set, and only a
        // listener hears of the failure.
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onErrorResponse(new VolleyError("no url"));
            }
            return;
        }
        ImageListener target = new ImageListener() {
            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                if (listener != null) {
                    listener.onResponse(response, isImmediate);
                } else if (view != null && response.getBitmap() != null && stillWanted(view, url)) {
                    view.setImageBitmap(response.getBitmap());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onErrorResponse(error);
                }
            }
        };
        get(url, target, w, h, view == null ? ImageView.ScaleType.CENTER_INSIDE : view.getScaleType());
    }

    private boolean stillWanted(ImageView view, String url) {
        return url.equals(wanted.get(view));
    }

    /** Drops the memory cache and Volley's disk cache. */
    public void clearDiscCache(Context context) {
        memory.evictAll();
        // Both caches are emptied, so every image is fetched again over the network.
        queue.getCache().clear();
    }
}
