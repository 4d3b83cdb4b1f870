// Stand-in for the phone's camera: hands the screen an image file. It "photographs" the scene it
// is pointed at (a blank frame unless a test points it at another picture, e.g. a QR code) and
// writes it as a small PNG into the app's cache.
package com.cc.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraDevice {

	private static Bitmap scene;

	/** 仅供测试:镜头对准的画面 */
	public static void setScene(Bitmap bitmap) {
		scene = bitmap;
	}

	public static File takePicture(Context context) throws IOException {
		Bitmap bitmap = scene;
		if (bitmap == null) {
			bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.WHITE);
		}
		File file = new File(context.getCacheDir(), "camera_" + System.currentTimeMillis() + ".png");
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		return file;
	}
}
