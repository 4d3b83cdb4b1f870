/*
 * Screen with two buttons: take asks CameraDevice for a picture file and finishes with RESULT_OK
 * and that file's Uri as the result data, while cancel finishes without setting a result, so the
 * caller gets RESULT_CANCELED.
 */
package com.cc.camera;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.cc.meow.R;
import com.cc.meow.ui.BaseActivity;

import java.io.File;
import java.io.IOException;

/**
 * 拍照:按下拍照键,把照片文件以 Uri(getData)返回
 */
public class CameraActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);
		findViewById(R.id.camera_take).setOnClickListener(this);
		findViewById(R.id.camera_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.camera_take:
			try {
				File file = CameraDevice.takePicture(this);
				Intent data = new Intent();
				data.setData(Uri.fromFile(file));
				setResult(RESULT_OK, data);
				finish();
			} catch (IOException e) {
				// A failed capture leaves the screen open, so the user can press take again.
				e.printStackTrace();
				Toast.makeText(this, "拍照失败", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.camera_cancel:
			finish();
			break;
		}
	}
}
