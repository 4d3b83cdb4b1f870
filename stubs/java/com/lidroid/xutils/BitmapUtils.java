// Stand-in for xUtils 2's BitmapUtils: loads an image from an http(s) URL or a file path into an
// ImageView off the main thread. Shows the loading drawable first, the failed drawable on error; a
// view re-bound to another uri meanwhile does not get the old image. Small in-memory cache.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BitmapUtils {

	private static final int TIMEOUT = 15 * 1000;
	/** 解码时的最大边长 */
	private static final int MAX_SIZE = 1024;

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "BitmapUtils");
			t.setDaemon(true);
			return t;
		}
	});

	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};

	/** 每个 ImageView 最后一次请求的 uri（只在主线程读写） */
	private static final Map<ImageView, String> REQUESTED = new WeakHashMap<ImageView, String>();

	/**
	 * Context ignored: nothing is cached on disk, unlike xUtils, which keeps a disk cache.
	 * clearCache therefore empties only this in-memory cache.
	 */
	public BitmapUtils(Context context) {
	}

	public void display(final ImageView container, final String uri, BitmapDisplayConfig config) {
		final BitmapDisplayConfig cfg = config != null ? config : new BitmapDisplayConfig();
		REQUESTED.put(container, uri);
		if (TextUtils.isEmpty(uri)) {
			container.setImageDrawable(cfg.getLoadFailedDrawable());
			return;
		}
		Bitmap cached = CACHE.get(uri);
		if (cached != null) {
			container.setImageBitmap(cached);
			return;
		}
		container.setImageDrawable(cfg.getLoadingDrawable());
		final Handler handler = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(uri);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null) {
							CACHE.put(uri, bitmap);
						}
						// 控件已换成别的 uri 时不再设置
						if (!uri.equals(REQUESTED.get(container))) {
							return;
						}
						if (bitmap != null) {
							container.setImageBitmap(bitmap);
						} else {
							container.setImageDrawable(cfg.getLoadFailedDrawable());
						}
					}
				});
			}
		});
	}

	/** 清除缓存的图片 */
	public void clearCache() {
		CACHE.evictAll();
	}

	private static Bitmap load(String uri) {
		HttpURLConnection conn = null;
		try {
			InputStream in;
			if (uri.startsWith("http://") || uri.startsWith("https://")) {
				conn = (HttpURLConnection) new URL(uri).openConnection();
				conn.setConnectTimeout(TIMEOUT);
				conn.setReadTimeout(TIMEOUT);
				if (conn.getResponseCode() >= 300) {
					return null;
				}
				in = conn.getInputStream();
			} else {
				File file = new File(uri);
				if (!file.isFile()) {
					return null;
				}
				in = new FileInputStream(file);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) > 0) {
					out.write(buffer, 0, count);
				}
			} finally {
				in.close();
			}
			byte[] data = out.toByteArray();
			// 大图按 2 的倍数缩小
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			int sample = 1;
			while (opts.outWidth / sample > MAX_SIZE || opts.outHeight / sample > MAX_SIZE) {
				sample *= 2;
			}
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
