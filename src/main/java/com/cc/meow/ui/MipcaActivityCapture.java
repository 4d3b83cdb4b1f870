/*
 * Scans a QR code: a tap on mipca_scan takes a photo through CameraDevice, decodes it with ZXing
 * and sends the URL-encoded text to the YUE_SAOYISAO address. When the request's onSuccess runs,
 * the screen toasts, sets RESULT_OK and closes; a photo that can't be read or holds no code leaves
 * the screen open with a hint toast.
 */
package com.cc.meow.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.cc.camera.CameraDevice;
import com.cc.meow.R;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.utils.ToastUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;

/**
 * 扫一扫:用相机拍下二维码,识别出的内容提交给服务器,成功后返回 RESULT_OK
 */
public class MipcaActivityCapture extends BannerBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContextView(R.layout.activity_mipca_capture);
		setColumnText("扫一扫");
		findViewById(R.id.mipca_scan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scan();
			}
		});
	}

	private void scan() {
		String text;
		try {
			File file = CameraDevice.takePicture(this);
			// decodeFile returns null for a file it can't decode, which decode() turns into null
			// text and so into the hint toast.
			text = decode(BitmapFactory.decodeFile(file.getAbsolutePath()));
		} catch (IOException e) {
			e.printStackTrace();
			text = null;
		}
		if (text == null) {
			ToastUtil.showInfo(context, "未识别到二维码,请对准后重试");
			return;
		}
		sweep(text);
	}

	/**
	 * 识别图片中的二维码,没有则返回 null
	 */
	private String decode(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// One int per pixel, so a 1000x800 photo needs an 800,000-entry array in memory next to
		// the bitmap.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(width, height, pixels)));
		try {
			// ReaderException covers both no code being found and a code that fails to decode; the
			// caller sees null either way.
			return new QRCodeReader().decode(binaryBitmap).getText();
		} catch (ReaderException e) {
			return null;
		}
	}

	private void sweep(String text) {
		try {
			// Encoding lets the scanned text sit inside the URL built by String.format; if
			// encoding throws, the raw text is sent.
			text = URLEncoder.encode(text, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpManager.get(String.format(GlobalURL.YUE_SAOYISAO, text),
				new BaseSimpleHttp(context, true, false) {
					@Override
					public void onSuccess(String data) throws Exception {
						super.onSuccess(data);
						ToastUtil.showInfo(context, "扫描成功");
						// context is this activity, so the screen that started it for a result
						// receives RESULT_OK.
						context.setResult(RESULT_OK);
						context.finish();
					}
				});
	}
}
