package com.selectimg.logic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cc.meow.R;
import com.cc.meow.ui.BannerBaseActivity;
import com.cc.meow.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 选择图片:列出手机相册(Pictures、DCIM)中的图片,可多选,
 * 选中的本地路径以 "files" 返回
 */
public class ImgFileListActivity extends BannerBaseActivity implements View.OnClickListener {

	private ListView listView;
	private ArrayList<String> pathList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContextView(R.layout.activity_img_file_list);
		setColumnText("选择图片");
		listImg(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
		listImg(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));

		ArrayList<String> names = new ArrayList<String>();
		for (String path : pathList) {
			names.add(new File(path).getName());
		}
		listView = (ListView) findViewById(R.id.img_file_list);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_multiple_choice, names));
		findViewById(R.id.img_file_ok).setOnClickListener(this);
	}

	/** 递归找出目录下的图片 */
	private void listImg(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			String name = f.getName().toLowerCase();
			if (f.isDirectory()) {
				listImg(f);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				pathList.add(f.getAbsolutePath());
			}
		}
	}

	@Override
	public void onClick(View v) {
		ArrayList<String> files = new ArrayList<String>();
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		for (int i = 0; i < pathList.size(); i++) {
			if (checked.get(i)) {
				files.add(pathList.get(i));
			}
		}
		if (files.isEmpty()) {
			ToastUtil.showInfo(this, "请选择图片");
			return;
		}
		Intent intent = new Intent();
		intent.putStringArrayListExtra("files", files);
		setResult(RESULT_OK, intent);
		finish();
	}
}
