/*
 * Loads network images into ImageViews through one shared xUtils BitmapUtils. While an image is
 * fetched it shows a loading drawable, and if the fetch fails it shows a fallback drawable. init
 * must run after getInstance and before setNetImage or clearCache, because both use bitmapUtils
 * directly.
 */
package com.cc.meow.manager;

import android.content.Context;
import android.widget.ImageView;

import com.cc.meow.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

/**
 * 功能：网络图片管理器<br>
 */
public class ImageManager {

	private static ImageManager instance;

	private BitmapUtils bitmapUtils;

	public static ImageManager getInstance() {
		if (instance == null) {
			synchronized (ImageManager.class) {
				if (instance == null) {
					instance = new ImageManager();
				}
			}
		}
		return instance;
	}

	public void init(Context context) {
		if (bitmapUtils == null) {
			// Locks on the singleton itself; the second null check keeps concurrent first calls
			// from creating two BitmapUtils.
			synchronized (instance) {
				if (bitmapUtils == null) {
					bitmapUtils = new BitmapUtils(context);
				}
			}
		}
	}

    public void setNetImage(ImageView iv, String imageUrl) {
        setNetImage(R.drawable.vip_details_feng_mian_po_tu, R.drawable.jiazaizhong, iv, imageUrl);
    }

    public void setNetImage(int defDrawableRes, ImageView iv, String imageUrl) {
        setNetImage(defDrawableRes, R.drawable.jiazaizhong ,iv, imageUrl);
    }

	public void setNetImage(int defDrawableRes, int lodingDrawableRes, ImageView iv, String imageUrl) {
		// A null view or URL returns silently and leaves the view's current drawable in place.
		if (iv == null || imageUrl == null)
			return;

        BitmapDisplayConfig defaultDisplayConfig = null;
        // A defDrawableRes of 0 skips the config entirely, so display receives a null config and
        // neither the loading nor the failure drawable given here is set.
        if (defDrawableRes != 0) {
            defaultDisplayConfig = new BitmapDisplayConfig();
            defaultDisplayConfig.setLoadFailedDrawable(iv.getResources().getDrawable(defDrawableRes));
            defaultDisplayConfig.setLoadingDrawable(iv.getResources().getDrawable(lodingDrawableRes));
        }

		bitmapUtils.display(iv, imageUrl, defaultDisplayConfig);
	}

	/** 清除图片缓存 */
	public void clearCache() {
		bitmapUtils.clearCache();
	}
}
