/*
 * Loads network images into ImageViews. displayImage shows a cached bitmap at once; otherwise it
 * downloads and decodes on one of three background threads and posts the result to the main
 * thread. targets keeps the last url asked for each view, so only the newest request for a reused
 * view is shown. A failed download leaves the view unchanged.
 */
package com.kuaishou.view.custom.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片异步加载：后台线程下载解码，内存缓存，主线程显示；加载失败时控件保留原来的默认图
 */
public class ImageLoader {

	private static ImageLoader instance;
	private final LruCache<String, Bitmap> memoryCache;
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** 每个控件最后一次要显示的地址，避免列表复用控件时显示错图 */
	private final Map<ImageView, String> targets = new WeakHashMap<ImageView, String>();

	private ImageLoader() {
		// The cache holds up to one eighth of the heap limit, counted in bitmap bytes; a 256 MB
		// limit allows 32 MB.
		memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount();
			}
		};
	}

	/**
	 * Creates the single instance on first use. The method is synchronized so two concurrent first
	 * calls cannot create two instances.
	 */
	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public static ImageLoader from(Context context) {
		return getInstance(context);
	}

	public static ImageLoader with(Context context) {
		return getInstance(context);
	}

	/**
	 * 显示网络图片
	 * @param cache 是否放入内存缓存
	 */
	public void displayImage(final String url, final ImageView view, final boolean cache) {
		if (url == null) {
			return;
		}
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			// Removing the view's pending url stops an older download from replacing this bitmap
			// later.
			targets.remove(view);
			view.setImageBitmap(bitmap);
			return;
		}
		targets.put(view, url);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = download(url);
				if (loaded == null) {
					return;
				}
				if (cache) {
					memoryCache.put(url, loaded);
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// The bitmap is shown only if this url is still the view's latest request.
						if (url.equals(targets.get(view))) {
							targets.remove(view);
							view.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	public void display(String url, ImageView view, boolean cache) {
		displayImage(url, view, cache);
	}

	public void loadImage(String url, ImageView view, boolean cache) {
		displayImage(url, view, cache);
	}

	/** 清空内存缓存 */
	public void release() {
		memoryCache.evictAll();
	}

	private static Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and reading each time out after 10 seconds. Any exception, including a
			// timeout, makes the method return null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
