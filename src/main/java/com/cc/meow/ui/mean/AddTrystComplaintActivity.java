/*
 * Lets the user file a complaint about a date described by a Help2Entity passed in the intent. The
 * header depends on MeowApplication.sex: for 1 it shows the restaurant, status and a grid of
 * chosen complaint targets from the "intentlist" extra, and for 2 the other user's avatar, name
 * and time. The submit button checks the text and posts it with the target ids and the date id.
 * The returned pkid is then used to upload any photos picked through the last tile of the photo
 * grid. The screen finishes once every upload has reported back, or at once when there are no
 * photos.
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
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cc.meow.R;
import com.cc.meow.adapter.CompalintAdapter;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.entity.ChooseComplaintEntiy;
import com.cc.meow.entity.Help2Entity;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.manager.ImageManager;
import com.cc.meow.ui.BannerBaseActivity;
import com.cc.meow.ui.ImageBrowserActivity;
import com.cc.meow.ui.ImagePagerActivity;
import com.cc.meow.utils.DialogUtils;
import com.cc.meow.utils.ToastUtil;
import com.cc.meow.view.XGridView;
import com.cc.meow.widget.circleview.CircleImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selectimg.logic.ImgFileListActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddTrystComplaintActivity extends BannerBaseActivity {
	private CircleImageView user_icon;
	@ViewInject(R.id.user_peoplenumber)
	private TextView user_peoplenumber;
	private TextView username, usertime;
	@ViewInject(R.id.user_zhuangtai)
	private TextView user_zhuangtai;
	@ViewInject(R.id.user_imgflag)
	private ImageView img_flage;
	private EditText ed_content;
	private Help2Entity help2Entity;
	private Button but_submit;
	/**
	 * Complaint targets from the intent, read only when sex is 1; their unionids are joined for
	 * the request.
	 */
	private ArrayList<ChooseComplaintEntiy> intentlist;
	/**
	 * Reused buffer for the comma-joined target ids, cleared before each submit.
	 */
	private StringBuffer unionidBuffer;
	@ViewInject(R.id.user_gd)
	private XGridView user_gd;
	private XGridView grid;
	private GridViewAdapter adapter;
	private CompalintAdapter adaptergd;
	/**
	 * Local paths of the picked photos; null until the picker returns, and replaced rather than
	 * extended by each pick.
	 */
	private ArrayList<String> imageList;

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setColumnText("约会投诉");
		setBaseContextView(R.layout.activity_addtrycomplaint);
		// help2Entity stays null when the extra is missing; both header branches and the submit
		// request read it.
		if (getIntent().getSerializableExtra("help2Entity") != null)
			help2Entity = (Help2Entity) getIntent().getSerializableExtra("help2Entity");
		// Runs after setBaseContextView so the annotated views can be found in that layout.
		ViewUtils.inject(this);
		unionidBuffer = new StringBuffer();
		initView();
		if (MeowApplication.sex == 1) {
			intentlist = new ArrayList<ChooseComplaintEntiy>();
			// The new empty list is replaced at once by the intent's list.
			intentlist = getIntent().getParcelableArrayListExtra("intentlist");
			for (int i = 0; i < intentlist.size(); i++) {
				String uid = intentlist.get(i).getUnionid() + ",";
				uid += uid;
				System.out.println("--" + uid);
			}
			setMandata();
		} else if (MeowApplication.sex == 2) {
			// 头像
			ImageManager.getInstance().setNetImage(R.drawable.vip_details_feng_mian_po_tu, user_icon, help2Entity.getImagehead());
			// 用户名
			username.setText(help2Entity.getNickname());
			// 用户约会时间
			usertime.setText(help2Entity.getMealtime());
		}

	}

	private void initView() {
		user_icon = (CircleImageView) findViewById(R.id.user_icon);
		username = (TextView) findViewById(R.id.username);
		usertime = (TextView) findViewById(R.id.usertime);
		ed_content = (EditText) findViewById(R.id.ed_content);
		but_submit = (Button) findViewById(R.id.but_submit);
		// 拍照显示
		adapter = new GridViewAdapter();
		grid = (XGridView) findViewById(R.id.x_gridview2);
		grid.setAdapter(adapter);
		grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The last position is always the add tile (see GridViewAdapter.getCount), so
				// tapping it opens the picker with request code 1, which onActivityResult matches;
				// any other position previews the picked photos starting from that index.
				if (position == adapter.getCount() - 1) {
					// 如果是最后一个
					Intent intent = new Intent();
					intent.setClass(AddTrystComplaintActivity.this, ImgFileListActivity.class);
					startActivityForResult(intent, 1);
				} else {
					// 显示,预览图片
					Intent intent = new Intent(AddTrystComplaintActivity.this, ImagePagerActivity.class);
					intent.putExtra(ImagePagerActivity.ITEN_KEY_CPAGE, position);
					intent.putStringArrayListExtra(ImageBrowserActivity.ITEN_KEY_IMGS, imageList);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
			}
		});

		// 提交投诉
		but_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 获取评论内容
				String context = ed_content.getText().toString().trim();
				// The trimmed text must be non-empty and at most 1000 characters; if either check
				// fails, a toast is shown and nothing is sent.
				if (TextUtils.isEmpty(context)) {
					ToastUtil.showInfo(AddTrystComplaintActivity.this, "请输入问题");
					return;
				}
				if (context.length() > 1000) {
					ToastUtil.showInfo(AddTrystComplaintActivity.this, "输入内容不能超过1000字");
					return;
				}

				// 调接口
				if (MeowApplication.sex == 1) {
					// Ids are joined with commas and no trailing comma; e.g. targets with ids a, b
					// and c give "a,b,c".
					unionidBuffer.setLength(0);
					for (int i = 0; i < intentlist.size(); i++) {
						if (i == intentlist.size() - 1) {
							unionidBuffer.append(intentlist.get(i).getUnionid());
						} else {
							unionidBuffer.append(intentlist.get(i).getUnionid()).append(",");
						}
					}
					// With no targets nothing is posted and no message is shown.
					if (!intentlist.isEmpty()) {
						loadData(GlobalURL.ADD_TRYST_COMPLAINT, context, unionidBuffer.toString());
					}
				} else if (MeowApplication.sex == 2) {
					// For sex 2 the single target is the user held in help2Entity.
					loadData(GlobalURL.ADD_TRYST_COMPLAINT, context, help2Entity.getUnionid());
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result of the picker request replaces imageList; the adapter then
		// rebuilds the grid with one cell per path plus the add tile.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				imageList = data.getStringArrayListExtra("files");
				adapter.notifyDataSetChanged();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void loadData(String url, String context, String dpinglunh) {

		// Posts the target ids, the date id and the complaint text as form pairs; the pkid in the
		// reply identifies the new complaint and is handed to the photo upload.
		HttpManager.post(url, new BaseSimpleHttp(this.context, true, false) {
			@Override
			public void onSuccess(String data) throws Exception {
				super.onSuccess(data);
				if (data != null) {
					JSONObject json = JSONObject.parseObject(data);
					if (json != null) {
						muiltUploadPic(json.getString("pkid"));
					}
				}
				onFailure(null, null);
			}
		}, "tunionid", dpinglunh, "trystid", help2Entity.getTrystid(), "sdesc", context);
	}

	private void muiltUploadPic(String id) {
		// Without photos the complaint is already complete, so the screen closes right away.
		if (imageList == null || imageList.size() == 0) {
			Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		// The loading dialog stays up until the background thread has collected a result for every
		// photo.
		final Dialog dialog = DialogUtils.showLoading(this);
		new Thread(new Runnable() {

			@Override
			public void run() {
				final List<Boolean> sucList = new ArrayList<Boolean>();
				// Each upload sends the complaint id as an extra field, and its callback adds true
				// or false to sucList; the loop below counts finished uploads by that list's size.
				for (final String path : imageList) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("complaintid", id);
					HttpManager.uploadImg(GlobalURL.COMPLAINT_UPLOADIMG_IMG, "file", new File(path), map, new BaseSimpleHttp(AddTrystComplaintActivity.this, false, false) {
						@Override
						public void onSuccess(String data) throws Exception {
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

				// Polls once per second until every photo has reported, so the wait lasts as long
				// as the slowest upload.
				while (sucList.size() < imageList.size()) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				// 全部执行完毕
				int err = 0;
				for (Boolean suc : sucList) {
					if (!suc) {
						err++;
					}
				}

				String message = "提交成功";
				if (err > 0) {
					message += (",有" + err + "张照片可能上传失败");
				}
				final String MSG = message;

				// The UI work is posted back through handler because this code runs on the
				// background thread; the result is RESULT_OK even when some uploads failed.
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(AddTrystComplaintActivity.this, MSG, Toast.LENGTH_LONG).show();
						setResult(RESULT_OK);
						dialog.dismiss();
						finish();
					}
				});
			}
		}).start();
	}


	private void setMandata() {
		img_flage.setVisibility(View.VISIBLE);
		user_zhuangtai.setVisibility(View.VISIBLE);
		user_gd.setVisibility(View.VISIBLE);
		user_peoplenumber.setVisibility(View.VISIBLE);
		// 饭店名
		username.setText(help2Entity.getRestaurantname());
		// 时间
		usertime.setText(help2Entity.getMealtime());
		// 投诉人数
		user_peoplenumber.setText("投诉对象已选(" + intentlist.size() + "人)");
		// 约会状态
		if (help2Entity.getStatus() == 110) {
			img_flage.setImageResource(R.drawable.mydata_01);
			user_zhuangtai.setText("邀约中");
		} else if (help2Entity.getStatus() == 120) {
			img_flage.setImageResource(R.drawable.mydata_02);
			user_zhuangtai.setText("待赴约");
		} else if (help2Entity.getStatus() == 130) {
			img_flage.setImageResource(R.drawable.mydata_03);
			user_zhuangtai.setText("待签到");
		} else if (help2Entity.getStatus() == 140) {
			img_flage.setImageResource(R.drawable.mydata_04);
			user_zhuangtai.setText("待扫码");
		} else if (help2Entity.getStatus() == 150) {
			img_flage.setImageResource(R.drawable.mydata_07);
			user_zhuangtai.setText("投诉中");
		} else if (help2Entity.getStatus() == 160) {
			img_flage.setImageResource(R.drawable.mydata_05);
			user_zhuangtai.setText("待评价");
		} else if (help2Entity.getStatus() == 170) {
			img_flage.setImageResource(R.drawable.mydata_06);
			user_zhuangtai.setText("已完成");
		} else if (help2Entity.getStatus() == 180) {
			img_flage.setImageResource(R.drawable.mydata_08);
			user_zhuangtai.setText("已撤销");
		} else if (help2Entity.getStatus() == 190) {
			img_flage.setImageResource(R.drawable.mydata_08);
			user_zhuangtai.setText("失败");
		}
		// 投诉对象九宫格
		adaptergd = new CompalintAdapter(AddTrystComplaintActivity.this, intentlist);
		user_gd.setAdapter(adaptergd);
	}

	private class GridViewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The one extra cell is the add tile; e.g. three picked photos give four cells, with
			// the tile at position 3.
			return imageList == null ? 1 : (imageList.size() + 1);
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated for every position, so convertView is never reused.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.altum_gridview_photo_item, parent, false);
			ImageView iv = (ImageView) view.findViewById(R.id.img_album_phone);
			// Every position before the last shows a picked photo by its path; the last one shows
			// the upload image.
			if (position < getCount() - 1) {
				ImageManager.getInstance().setNetImage(iv, imageList.get(position));
			} else {
				iv.setImageResource(R.drawable.tshangchuantupian);
			}
			return view;
		}
	}
}
