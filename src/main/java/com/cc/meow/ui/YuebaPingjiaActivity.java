/*
 * Lets the user rate a finished date, which arrives as the serialized "data" extra, and sends that
 * rating to the server. initView fills a form tab with the date's details and wires three star
 * rows, a tag picker and a photo grid. The second tab holds only a placeholder text. Star taps
 * write into pingfen, the tag popup edits selectedList and picked photos collect in imageList; all
 * three stay in fields until submit. submitPingjia confirms, then sends the scores, tag store
 * values and anonymity flag in one GET, and muiltUploadPic uploads each photo against the returned
 * pkid before finishing with RESULT_OK.
 */
package com.cc.meow.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cc.meow.R;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.entity.BasicsDataEntity;
import com.cc.meow.entity.Yueba_Myyue;
import com.cc.meow.manager.DBManager;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.manager.ImageManager;
import com.cc.meow.utils.DialogUtils;
import com.cc.meow.utils.OtherUtils;
import com.cc.meow.view.XGridView;
import com.cc.meow.widget.WordWrapView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selectimg.logic.ImgFileListActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own listener for the tab RadioGroup and for taps on the photo grid.
 */
public class YuebaPingjiaActivity extends BaseActivity implements
		OnCheckedChangeListener, OnItemClickListener {

	@ViewInject(R.id.radios_title)
	RadioGroup titleRadios;

	@ViewInject(R.id.pane_content)
	private RelativeLayout contentPane;

	/**
	 * myView is the editable form and hisView the placeholder; onCheckedChanged swaps which one
	 * contentPane holds.
	 */
	private View myView, hisView;
	private Yueba_Myyue data;
	/**
	 * Tag choices read from the local database by initTag and listed in the tag popup.
	 */
	private List<BasicsDataEntity> selectList;

	/**
	 * Stays null until the first tag tap in the popup, so every reader checks it for null first.
	 */
	private List<BasicsDataEntity> selectedList;
	private GridViewAdapter gridAdapter;

	/**
	 * Scores for the three star rows, indexed in the order setStarClick is wired (pane_pingjia1 is
	 * 0); they fill the three score slots of the submit URL.
	 */
	private int[] pingfen = { 5, 5, 5 };

	private XGridView grid;
	/**
	 * Local file paths of picked photos; null until the first picker result, and never more than 9
	 * after onActivityResult trims it.
	 */
	private ArrayList<String> imageList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initView, which uses it to fill the form's header fields.
		data = (Yueba_Myyue) getIntent().getSerializableExtra("data");
		setContentView(R.layout.yueba_pingjia_activity);
		OtherUtils.setTitleStatus(this, findViewById(R.id.pane_title), -2);
		findViewById(R.id.btn_back).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		initView();
	}

	private void initView() {
		// Injection has to come first, because titleRadios and contentPane are null until it runs.
		ViewUtils.inject(this);
		// Inflated against contentPane for layout params but not attached, so onCheckedChanged can
		// add and remove both views freely.
		myView = LayoutInflater.from(this).inflate(R.layout.yueba_pingjia_edit_girl,
				contentPane, false);
		hisView = LayoutInflater.from(this).inflate(R.layout.list_none_view,
				contentPane, false);
		((TextView) hisView.findViewById(R.id.tv_nonedes))
				.setText(R.string.none_des_mypingjia);
		ImageManager.getInstance().setNetImage(
				R.drawable.vip_details_feng_mian_po_tu,
				(ImageView) myView.findViewById(R.id.img_head),
				data.getImagehead());
		((TextView) myView.findViewById(R.id.tv_nickname)).setText(data
				.getNickname());
		((TextView) myView.findViewById(R.id.tv_address)).setText(data
				.getRestaurantname());
		((TextView) myView.findViewById(R.id.tv_time)).setText(data
				.getMealtime());
		((TextView) myView.findViewById(R.id.tv_yifuyue)).setText(""
				+ data.getRespondcount());
		((TextView) myView.findViewById(R.id.tv_renshu)).setText(""
				+ data.getPersoncount());
		((TextView) myView.findViewById(R.id.tv_jinbi)).setText(""
				+ data.getVirtcash());
		((TextView) myView.findViewById(R.id.tv_des)).setText(data.getSdesc());
		contentPane.addView(myView);

		titleRadios.setOnCheckedChangeListener(this);
		ViewGroup p1 = (ViewGroup) myView.findViewById(R.id.pane_pingjia1);
		ViewGroup p2 = (ViewGroup) myView.findViewById(R.id.pane_pingjia2);
		ViewGroup p3 = (ViewGroup) myView.findViewById(R.id.pane_pingjia3);

		setStarClick(p1, 0);
		setStarClick(p2, 1);
		setStarClick(p3, 2);

		// Must run before the tag popup can open, since showAddtagPop iterates selectList.
		initTag();

		findViewById(R.id.btn_addtag).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						showAddtagPop();
					}
				});

		gridAdapter = new GridViewAdapter();
		grid = (XGridView) myView.findViewById(R.id.x_gridview);
		grid.setAdapter(gridAdapter);
		grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		grid.setOnItemClickListener(this);

		// The anonymous submit passes 1 as the anonymity flag; the normal button below passes 0.
		myView.findViewById(R.id.btn_submit_nm).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						submitPingjia(1);
					}
				});

		myView.findViewById(R.id.btn_submit).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						submitPingjia(0);
					}
				});
	}

	/**
	 * Builds a fresh bottom popup on each call, with one tappable tag per entry in selectList;
	 * taps edit selectedList directly, so the choice already holds when the popup closes.
	 */
	private void showAddtagPop() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.miao_tagselect_popup, null);

		WordWrapView wwva = (WordWrapView) contentView
				.findViewById(R.id.tagListView);
		wwva.removeAllViews();
		for (int i = 0; i < selectList.size(); i++) {
			final BasicsDataEntity te = selectList.get(i);
			TextView tagtv = (TextView) View.inflate(this,
					R.layout.tag_info_layout, null);
			tagtv.setText(te.getShowvalue());
			wwva.addView(tagtv);

			// Highlights tags that were picked in earlier popups, matched by pkid, so reopening
			// shows the current choice.
			if (selectedList != null) {
				for (BasicsDataEntity sd : selectedList) {
					if (sd.getPkid().equals(te.getPkid())) {
						tagtv.setBackgroundResource(R.drawable.miao_txt_bg_s);
						tagtv.setTextColor(Color.WHITE);
					}
				}
			}

			tagtv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (selectedList == null) {
						selectedList = new ArrayList<BasicsDataEntity>();
					}

					// indexOf and remove go by the entity's equals, while the highlight above
					// compares pkid.
					if (selectedList.indexOf(te) != -1) {
						v.setBackgroundResource(R.drawable.miao_txt_bg);
						((TextView) v).setTextColor(getResources().getColor(
								R.color.register_input_color));
						selectedList.remove(te);
					} else {
						v.setBackgroundResource(R.drawable.miao_txt_bg_s);
						((TextView) v).setTextColor(Color.WHITE);
						selectedList.add(te);
					}
				}
			});
		}

		final BottomPopupWindow pop = new BottomPopupWindow(contentView);
		pop.show(myView);
		contentView.findViewById(R.id.btn_ok).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						pop.dismiss();
					}
				});

		// The tag pane is redrawn on every dismiss, whether it comes from the OK button or
		// otherwise.
		pop.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				setTagPane();
			}
		});
	}

	/**
	 * Clears tag_pane, then adds one red tag per selected entity; with no selection it stays
	 * empty.
	 */
	private void setTagPane() {
		WordWrapView wwv = (WordWrapView) myView.findViewById(R.id.tag_pane);
		wwv.removeAllViews();
		if (selectedList != null) {
			for (BasicsDataEntity te : selectedList) {
				TextView tagtv = (TextView) View.inflate(this,
						R.layout.tag_info_layout_red, null);
				tagtv.setText(te.getShowvalue());
				wwv.addView(tagtv);
			}
		}
	}

	private void initTag() {
		// Loads evaluation tags, taking store values under 200 when MeowApplication.sex is 1 and
		// 200 or more otherwise.
		Selector selector = Selector
				.from(BasicsDataEntity.class)
				.where("code", "=", "ping_jia_biao_qian")
				.and("storevalue",
						MeowApplication.sex == 1 ? "<" : ">=", 200);

		try {
			selectList = DBManager.getDB().findAll(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Makes each child of a star row set that row's score to the child's 1-based position and
	 * redraw the row.
	 */
	private void setStarClick(final ViewGroup p1, final int index) {
		for (int i = 0; i < p1.getChildCount(); i++) {
			final int I = i;
			p1.getChildAt(i).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Stores the tapped star's number, so the first star stores 1. Until a row is
					// tapped, its entry keeps the initial 5.
					pingfen[index] = I + 1;
					// For example, tapping the third star (I = 2) fills children 0 to 2 with star1
					// and turns the rest to star2.
					for (int i = 0; i < p1.getChildCount(); i++) {
						if (i <= I) {
							((ImageView) p1.getChildAt(i))
									.setImageResource(R.drawable.star1);
						} else {
							((ImageView) p1.getChildAt(i))
									.setImageResource(R.drawable.star2);
						}
					}
				}
			});
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The RadioGroup background changes with the tab, and the pane holds only the chosen view.
		switch (checkedId) {
		case R.id.radio_my:
			group.setBackgroundResource(R.drawable.dr_wmbg1);
			contentPane.removeAllViews();
			contentPane.addView(myView);
			break;
		case R.id.radio_his:
			group.setBackgroundResource(R.drawable.dr_wmbg2);
			contentPane.removeAllViews();
			contentPane.addView(hisView);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The last cell is always the add button, so tapping it opens the picker with request code
		// 1; any other cell opens the pager at that photo.
		if (position == gridAdapter.getCount() - 1) {
			Intent intent = new Intent();
			intent.setClass(this, ImgFileListActivity.class);
			startActivityForResult(intent, 1);
		} else {
			Intent intent = new Intent(this, ImagePagerActivity.class);
			intent.putExtra(ImagePagerActivity.ITEN_KEY_CPAGE, position);
			intent.putStringArrayListExtra(ImageBrowserActivity.ITEN_KEY_IMGS,
					imageList);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}

	private class GridViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One extra cell for the add button: with 3 photos the count is 4, with positions 0 to
			// 2 as photos and 3 as the add cell.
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// convertView is not reused, so each call inflates a new cell and binds the current
			// position.
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.album_gridview_photo_del_item, parent, false);

			final ImageView iv = (ImageView) view
					.findViewById(R.id.img_album_phone);

			// Fits three cells per row: a grid 630 pixels wide gives 630 / 3 - 10 = 200 pixels
			// square.
			iv.getLayoutParams().width = (grid.getWidth() / 3 - 10);
			iv.getLayoutParams().height = iv.getLayoutParams().width;

			if (position < getCount() - 1) {
				ImageManager.getInstance().setNetImage(
						R.drawable.vip_details_feng_mian_po_tu, iv,
						imageList.get(position));
				view.findViewById(R.id.btn_del).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Removes by the position bound when this cell was built;
								// notifyDataSetChanged rebuilds the cells, so later cells get
								// their new positions.
								imageList.remove(position);
								notifyDataSetChanged();
							}
						});
				view.findViewById(R.id.btn_del).setVisibility(View.VISIBLE);
			} else {
				iv.setImageResource(R.drawable.dianjitianjiazhaopian);
				view.findViewById(R.id.btn_del).setVisibility(View.GONE);
			}
			return view;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for request code 1 is handled; the picker's list arrives under
		// "files".
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				ArrayList<String> tmpList = data
						.getStringArrayListExtra("files");
				// The first result list is adopted as imageList itself; later results are appended
				// to it.
				if (imageList == null) {
					imageList = tmpList;
				} else {
					imageList.addAll(tmpList);
				}
				if (imageList.size() > 9) {
					Toast.makeText(this, "您最多只能上传9张图片", Toast.LENGTH_LONG)
							.show();
					// For example, 7 kept plus 5 new gives 12; index 9 is removed three times,
					// leaving the first 9.
					while (imageList.size() > 9) {
						imageList.remove(9);
					}
				}
				gridAdapter.notifyDataSetChanged();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void submitPingjia(final int isanonymity) {
		// Anonymous submission shows a different confirmation text; the request is built only
		// after the user confirms.
		String str = "确定要提交评价？";
		if (isanonymity == 1) {
			str = "首页匿名展示将扣除此次约会5%的喵粮收益，是否匿名？";
		}
		DialogUtils.showDialog(this, str, null, new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Joins the selected tags' store values with commas and drops the trailing one, so
				// values 201 and 205 give "201,205", and no selection gives "".
				String ids = "";
				if (selectedList != null) {
					for (BasicsDataEntity bd : selectedList) {
						ids += bd.getStorevalue() + ",";
					}
				}
				if (ids.length() > 0) {
					ids = ids.substring(0, ids.length() - 1);
				}

				// Argument order must match the format slots in YUE_ADDPINGJIA: date pkid,
				// unionid, three scores, tag ids, anonymity flag.
				String url = String
						.format(GlobalURL.YUE_ADDPINGJIA,
								data.getPkid(), data.getUnionid(), pingfen[0],
								pingfen[1], pingfen[2], ids, isanonymity);

				HttpManager.get(url, new BaseSimpleHttp(YuebaPingjiaActivity.this, true,
						false) {

					@Override
					public void onSuccess(String data) throws Exception {
						super.onSuccess(data);
						// The evaluation id taken from the reply links each photo upload to this
						// rating.
						String id = JSONObject.parseObject(data).getString(
								"pkid");
						muiltUploadPic(id);
					}

					@Override
					public void onFailure(String ermsg) {
						super.onFailure(ermsg);
					}
				});
			}
		}, null, null, null);
	}

	private void muiltUploadPic(final String id) {
		// With no photos the rating is finished as soon as the server accepts it.
		if (imageList == null || imageList.size() == 0) {
			Toast.makeText(YuebaPingjiaActivity.this, "评价成功",
					Toast.LENGTH_LONG).show();
			setResult(RESULT_OK);
			finish();
		} else {
			final Dialog dialog = DialogUtils.showLoading(this);
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Each upload callback adds one entry, true for success and false for failure,
					// so its size counts the finished uploads.
					final List<Boolean> sucList = new ArrayList<Boolean>();
					for (String path : imageList) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("evaluateid", "" + id);
						HttpManager.uploadImg(GlobalURL.YUE_ADDPIC,
								"file", new File(path), map,
								new BaseSimpleHttp(YuebaPingjiaActivity.this, false,
										false) {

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

					// wait until every upload has reported back
					while (true) {
						// Polls once a second and stops once the callbacks match the photo count;
						// for example, 4 photos with one failure give a success message noting 1
						// photo.
						if (sucList.size() >= imageList.size()) {
							int err = 0;
							for (boolean b : sucList) {
								if (!b) {
									err++;
								}
							}
							String message = "评价成功";
							if (err > 0) {
								message += ",有" + err + "张照片可能上传失败";
							}
							final String MSG = message;
							// Posts the toast, the result, the dialog dismiss and finish through
							// handler, so they run off this worker thread.
							handler.post(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(YuebaPingjiaActivity.this, MSG, Toast.LENGTH_LONG)
											.show();
									setResult(RESULT_OK);
									dialog.dismiss();
									finish();
								}
							});

							break;
						} else {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}).start();
		}
	}
}
