/*
 * Reads device facts and prepares files on external storage. getCachePath creates miao/cache on
 * demand and is the base for both the camera check and copypic, which writes the app icon there as
 * a PNG and publishes its path in GlobalURL.LOCAL_PATH.
 */
package com.cc.meow.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.cc.meow.R;
import com.cc.meow.constant.GlobalURL;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 功能：设备信息<br>
 */
public class DeviceUtils {

	/**
	 * 设备识别码，取不到IMEI时用ANDROID_ID，不返回null
	 */
	public static String getDeviceIMEI(Context context) {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId can throw without phone permission; the catch leaves imei null so the
			// ANDROID_ID fallback runs.
			imei = tm.getDeviceId();
		} catch (Exception e) {
			// 没有权限
		}
		if (imei == null) {
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return imei == null ? "" : imei;
	}

	public static String getSystemVer() {
		return Build.VERSION.RELEASE;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	/**
	 * SD卡上的缓存目录
	 */
	public static File getCachePath() {
		File dir = new File(Environment.getExternalStorageDirectory(), "miao/cache");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 有相机，且SD卡可用并有空间保存照片
	 */
	public static boolean checkIsLanchCamera(Activity activity) {
		return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)
				&& Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& getCachePath().getUsableSpace() > 1024 * 1024;
	}

	/**
	 * 把分享用的图标存到SD卡，路径记在GlobalURL.LOCAL_PATH
	 */
	public static void copypic(Context context) {
		File file = new File(getCachePath(), "share_icon.png");
		try {
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			// LOCAL_PATH is set only after the PNG is written; after an IOException it keeps its
			// previous value.
			GlobalURL.LOCAL_PATH = file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
