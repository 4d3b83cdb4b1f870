/*
 * Collects a feedback message and contact phone for the category given by the "type" intent extra,
 * posts them, then uploads any picked images against the record id the server returns. The grid
 * lists the picked image paths followed by one trailing add tile. Tapping the tile opens the
 * picker with request code 1, and its result replaces imageList. Tapping an image opens a pager at
 * that position. Submission runs in a fixed order: the click listener validates, loadData posts
 * the text, and its success callback passes "pkid" to muiltUploadPic, whose worker thread waits
 * for every upload to report before it shows the outcome and finishes.
 */
package com.cc.meow.ui.mean;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cc.meow.R;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.manager.ImageManager;
import com.cc.meow.ui.BannerBaseActivity;
import com.cc.meow.ui.ImageBrowserActivity;
import com.cc.meow.ui.ImagePagerActivity;
import com.cc.meow.utils.DialogUtils;
import com.cc.meow.utils.ToastUtil;
import com.cc.meow.view.XGridView;
import com.lidroid.xutils.ViewUtils;
import com.selectimg.logic.ImgFileListActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

//提交反馈
public class TryTrSubmitActivity extends BannerBaseActivity {
	private Button but_submit;
	private String type;
	private EditText ed_content, ed_phone;
	/**
	 * Stays null until the picker returns; getCount and muiltUploadPic both treat null the same as
	 * an empty list.
	 */
	private ArrayList<String> imageList;// 显示在gridview的图片
	private XGridView grid;
	private GridViewAdapter adapter;

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContextView(R.layout.activity_trytr_submit);
		// type must hold a decimal integer, because initView passes it to Integer.parseInt, which
		// throws NumberFormatException on null or non-numeric text.
		type = getIntent().getStringExtra("type");
		ViewUtils.inject(this);
		initView();
	}

	private void initView() {
		
		// Only the six codes 100 to 600 set a title; any other number matches no case and leaves
		// the column title unset, though it is still sent with the feedback.
		switch (Integer.parseInt(type)) {
		case 100://账号问题
			setColumnText("账号问题");
			break;
			
		case 200://充值问题
			setColumnText("充值问题");
			break;
			
		case 300://喵粮问题
			setColumnText("喵粮问题");
			break;

		case 400://约会问题
			setColumnText("约会问题");
			break;
			
		case 500:// 推广问题
			setColumnText("推广问题");
			break;

		case 600://福利问题
		  setColumnText("福利问题");
			break;

		}
		but_submit = (Button) findViewById(R.id.but_submit);
		ed_content = (EditText) findViewById(R.id.ed_content);
		ed_phone = (EditText) findViewById(R.id.ed_phone);
		but_submit.setOnClickListener(submitClickListener);

		adapter = new GridViewAdapter();
		grid = (XGridView) findViewById(R.id.x_gridview2);
		grid.setAdapter(adapter);
		grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 判断是否为最后一个值
				if (position == adapter.getCount() - 1) {// 打开文件夹界面
					// getCount always adds one slot after the images, so the last position is the
					// add tile; with 3 images, positions 0 to 2 are images and 3 opens the picker.
					Intent intent = new Intent();
					intent.setClass(TryTrSubmitActivity.this,
							ImgFileListActivity.class);
					// Request code 1 must match the check in onActivityResult, or the picked files
					// are ignored.
					startActivityForResult(intent,
							1);
				} else { // 打开浏览图片**
					Intent intent = new Intent(TryTrSubmitActivity.this,
							ImagePagerActivity.class);
					// Images come first in the grid, so the clicked position is also the index
					// into imageList passed to the pager.
					intent.putExtra(ImagePagerActivity.ITEN_KEY_CPAGE, position);
					// 图片路径list
					intent.putStringArrayListExtra(ImageBrowserActivity.ITEN_KEY_IMGS, imageList);
					// 启动图片浏览Activity
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
				}
			}
		});
	}

	private View.OnClickListener submitClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.but_submit:// 提交
				// Both inputs are trimmed, so whitespace-only text counts as empty; the checks run
				// in order (empty content, over 1000 characters, empty phone) and the first
				// failure only shows a toast.
				String content = ed_content.getText().toString().trim();
				String phone = ed_phone.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					ToastUtil.showInfo(
							TryTrSubmitActivity.this,
							getResources().getString(R.string.z_fankui_noproblem));
				} else if (content.length() > 1000) {
					ToastUtil.showInfo(TryTrSubmitActivity.this,"输入内容不能超过1000字");
				} else if (TextUtils.isEmpty(phone)) {
					ToastUtil.showInfo(TryTrSubmitActivity.this,getResources().getString(R.string.z_fankui_notell));

				} else {
					loadData(GlobalURL.FEED_BACK_API_ADD, content, phone);
				}
				break;

			default:
				break;

			}

		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The returned list replaces imageList rather than adding to it, so a second pick drops
		// the images from the first.
		if (resultCode == RESULT_OK && requestCode == 1) {// 选中浏览图片动态
			imageList = data.getStringArrayListExtra("files");
			adapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void loadData(String url, String content, String phone) {
		// The loading dialog opened here is closed in onSuccess before muiltUploadPic opens its
		// own.
		DialogUtils.showLoading(this);
		// Parameters go as key and value pairs: "type", then the message under the key "context",
		// then "phone".
		HttpManager.post(url,new BaseSimpleHttp(TryTrSubmitActivity.this.context, false, false) {
			@Override
			public void onSuccess(String data) throws Exception {
				super.onSuccess(data);
				DialogUtils.closeDialog();
				JSONObject jsonObject;
				if (data != null) {
					jsonObject = JSONObject.parseObject(data);
					if (jsonObject != null) {
						// The new record's "pkid" becomes the feedbackid of every image upload; if
						// data or the parsed object is null, no upload starts and the screen stays
						// open.
						muiltUploadPic(jsonObject.getString("pkid"));
					}
				}
			
			}
		}, "type", type, "context", content, "phone", phone);
	}

	private void muiltUploadPic(final String id) {
		// With no images the success toast shows and the screen closes at once, without calling
		// setResult.
		if (imageList == null || imageList.size() == 0) {
			Toast.makeText(TryTrSubmitActivity.this,
					getResources().getString(R.string.z_fankui_success), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		final Dialog dialog = DialogUtils.showLoading(TryTrSubmitActivity.this);
		new Thread(new Runnable() {
			public void run() {
				// Each upload callback appends exactly one entry, so the list size counts uploads
				// that have reported.
				final List<Boolean> sucList = new ArrayList<Boolean>();
				for (String path : imageList) { // 图片本地路径，依据实际应用而定。
					Map<String, String> map = new HashMap<String, String>();
					map.put("feedbackid", id);// 参数，比如个人id，活动id等
					// Each image is sent in its own request as form field "file", tagged with the
					// feedback id.
					HttpManager.uploadImg(GlobalURL.FEED_UPLOADIMG,
							"file", new File(path), map,
							new BaseSimpleHttp(TryTrSubmitActivity.this, false, false) {
								@Override
								public void onSuccess(String data)
										throws Exception {
									super.onSuccess(data);
									sucList.add(true);
								}

								@Override
								public void onFailure(String ermsg) {
									super.onFailure(ermsg);
									sucList.add(false);
								}
							});
				}
				// Polls once a second until every image has reported; with 3 images the loop ends
				// after the third callback adds its entry.
				while (sucList.size() < imageList.size()) {
					try {
						Thread.sleep(1000L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				int err = 0;
				for (Boolean success : sucList) {
					if (!success) {
						err++;
					}
				}
				String toastInfo = "提交成功";
				if (err > 0) {
					// For example, 2 failed uploads produce "提交成功,有2张照片可能上传失败".
					toastInfo += ",有" + err + "张照片可能上传失败";
				}
				final String toastMessage = toastInfo;
				// The toast, result and finish are posted through handler instead of running
				// directly on this worker thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(TryTrSubmitActivity.this,toastMessage, Toast.LENGTH_LONG).show();
						// RESULT_OK is set only on this upload path, not on the path with no
						// images.
						setResult(RESULT_OK);
						dialog.dismiss();
						finish();
					}
				});
			}
		}).start();
	}

	private class GridViewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The extra slot is the add tile, so a null list still yields 1.
			return imageList == null ? 1 : imageList.size() + 1;
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ImageView imageView;
			view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.altum_gridview_photo_item, parent, false);
			imageView = (ImageView) view.findViewById(R.id.img_album_phone);
			// Every position except the last loads imageList's path through ImageManager; the last
			// shows the upload drawable.
			if (position < getCount() - 1) {
				ImageManager.getInstance().setNetImage(imageView,imageList.get(position));
			} else {
				imageView.setImageResource(R.drawable.tshangchuantupian);
			}
			return view;
		}
	}
}
