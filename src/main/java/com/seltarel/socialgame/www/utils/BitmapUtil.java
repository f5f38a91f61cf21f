/*
 * Loads images into ImageViews. displayImage first records the uri each view last asked for in a
 * weak map. It then checks an LRU memory cache and, on a miss, hands load() to a three-thread
 * pool. The result is posted back to a main-looper handler, which caches it. It sets the image
 * only if the view's latest request is still that uri. Views, cache and view updates are therefore
 * touched only on the main thread, given callers use it.
 */
package com.seltarel.socialgame.www.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.seltarel.socialgame.www.base.Common;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 图片加载 工具类. http(s) urls are downloaded and local paths (plain or "file://") decoded on a
 * worker thread; the bitmap is set on the main thread and kept in a memory cache. A view asked
 * for another uri in the meantime keeps the newer one. Empty uris and failures leave the view as
 * it is. Call from the main thread.
 */
public class BitmapUtil {

    private static BitmapUtil instance;

    private LruCache<String, Bitmap> cache;
    private ExecutorService executor;
    private Handler handler;
    /**
     * The uri each view should show now.
     */
    private Map<ImageView, String> views = new WeakHashMap<>();

    private BitmapUtil() {
        // The cache is sized in bytes: a 100x100 ARGB_8888 bitmap has 400 row bytes, 400 * 100 =
        // 40000 counted against Common.CACHE_IMAGE_MEMORY_SIZE.
        cache = new LruCache<String, Bitmap>(Common.CACHE_IMAGE_MEMORY_SIZE) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
        // At most three loads run at once and the rest queue. Daemon threads do not keep the
        // process's JVM alive.
        executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "BitmapUtil");
                thread.setDaemon(true);
                return thread;
            }
        });
        // Results are posted to the main looper because views may only be touched there and the
        // weak map is not synchronized.
        handler = new Handler(Looper.getMainLooper());
    }

    public static BitmapUtil getInstance(Context context) {
        // Double-checked creation: the lock is taken only while no instance exists yet.
        if (instance == null) {
            synchronized (BitmapUtil.class) {
                if (instance == null) {
                    instance = new BitmapUtil();
                }
            }
        }
        return instance;
    }

    public void displayImage(final ImageView view, final String uri) {
        // Recorded before the empty check, so an empty uri also makes any pending load for this
        // view stale, and that result will not be shown.
        views.put(view, uri);
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        Bitmap bitmap = cache.get(uri);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap loaded = load(uri);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded == null) {
                            return;
                        }
                        // Cached even when the view has since moved on, so a later request for the
                        // same uri is a hit.
                        cache.put(uri, loaded);
                        // If the view asked for A, then B, and A arrives last, the map holds B, so
                        // A is cached but not shown.
                        if (uri.equals(views.get(view))) {
                            view.setImageBitmap(loaded);
                        }
                    }
                });
            }
        });
    }

    private Bitmap load(String uri) {
        try {
            // Network uris are downloaded with 15-second connect and read timeouts. Anything else
            // is treated as a file path.
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                HttpURLConnection connection = (HttpURLConnection) new java.net.URL(uri).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                try {
                    InputStream in = connection.getInputStream();
                    try {
                        // decodeStream returns null for data it cannot decode, which leaves the
                        // view unchanged.
                        return BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } finally {
                    connection.disconnect();
                }
            }
            String path = uri.startsWith("file://") ? uri.substring("file://".length()) : uri;
            return BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            DeBugUtils.log_i("displayImage failed uri=" + uri + " " + e);
            return null;
        }
    }
}
