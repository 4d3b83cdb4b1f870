/*
 * Shows the evaluation of one date, whose id arrives in the intent, on two radio tabs with type 10
 * and type 20. Each tab has its own view inflated from the same layout. loadData requests the
 * selected type, and showData fills that tab's view from the first evaluation returned and swaps
 * it into contentPane. A filled view is tagged "1", so switching back to its tab reuses it instead
 * of asking the server again. Until a view is filled, contentPane holds noneView, whose text shows
 * the empty, error or no-data state.
 */
package com.cc.meow.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cc.meow.R;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.entity.Evaluate;
import com.cc.meow.entity.ImageEntity;
import com.cc.meow.entity.PingjiaShow;
import com.cc.meow.entity.Trystinfo;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.manager.ImageManager;
import com.cc.meow.utils.OtherUtils;
import com.cc.meow.view.XGridView;
import com.cc.meow.widget.WordWrapView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class YuebaPingjiaShowActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	/**
	 * Intent extra key under which callers pass the date id; onCreate reads it as a string.
	 */
	public static final String INTENT_KEY_ID = "trystid";

	@ViewInject(R.id.pane_content)
	private RelativeLayout contentPane;

	/**
	 * Date id read once in onCreate and formatted into every request URL together with type.
	 */
	private String trystid;
	private View myView;
	private View hisView;
	private View noneView;
	/**
	 * Last parsed reply; it is overwritten by each successful request before the check on which
	 * tab it was for.
	 */
	private PingjiaShow data;

	// 10: my evaluation, 20: his evaluation
	private int type = 10;
	@ViewInject(R.id.radios_title)
	RadioGroup titleRadios;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		trystid = getIntent().getStringExtra(INTENT_KEY_ID);

		setContentView(R.layout.yueba_pingjia_activity);
		OtherUtils.setTitleStatus(this, findViewById(R.id.pane_title), -2);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initView();
	}

	private void initView() {
		// Must run before contentPane and titleRadios are used below, since both are filled from
		// their ViewInject annotations.
		ViewUtils.inject(this);
		// Both tabs use the same layout inflated twice without attaching, so each can be filled
		// and swapped into contentPane on its own.
		myView = LayoutInflater.from(this).inflate(R.layout.yueba_pingjia_girl, contentPane, false);
		hisView = LayoutInflater.from(this).inflate(R.layout.yueba_pingjia_girl, contentPane, false);

		((TextView) hisView.findViewById(R.id.tv_pingjianame1)).setText("颜值");
		((TextView) hisView.findViewById(R.id.tv_pingjianame2)).setText("萌值");
		((TextView) hisView.findViewById(R.id.tv_pingjianame3)).setText("畅聊值");

		noneView = LayoutInflater.from(this).inflate(R.layout.list_none_view, contentPane, false);
		// noneView starts as the only child so the pane is not blank before the first reply
		// arrives.
		contentPane.addView(noneView);

		// Registering the listener does not fire it, so the first load below uses the default type
		// 10.
		titleRadios.setOnCheckedChangeListener(this);

		loadData();
	}

	private void loadData() {
		// 网络请求数据
		contentPane.removeAllViews();

		contentPane.addView(noneView);
		((TextView) noneView.findViewById(R.id.tv_nonedes)).setText("");

		// Captured so the callback knows which tab the reply belongs to even if type changes
		// first; e.g. a type-10 request answered after the user switched to type 20 is ignored.
		final int reqType = type;
		// The URL is formatted with the date id first, then the type (10 or 20).
		String url = String.format(GlobalURL.YUE_SHOWPINGJIA, trystid, type);
		HttpManager.get(url, new BaseSimpleHttp(this, true, false) {
			@Override
			public void onSuccess(String result) throws Exception {
				super.onSuccess(result);
				// 网络获取后显示
				data = JSONObject.parseObject(result, PingjiaShow.class);

				// The view is chosen by the type the request was made for. A reply for a tab that
				// is no longer shown, or for a view already filled, is dropped.
				View v = null;
				if (reqType == 10) {
					v = myView;
				} else {
					v = hisView;
				}
				if (reqType != type || "1".equals(v.getTag())) {
					return;
				}

				showData(v, data);
			}

			@Override
			public void onFailure(String ermsg) {
				super.onFailure(ermsg);
				// 显示空
				((TextView) noneView.findViewById(R.id.tv_nonedes)).setText("出错了，请稍后再试");
			}
		});

	}

	private void showData(final View v, PingjiaShow data) {
		if (data.getEvaluatelist().length <= 0) {
			((TextView) noneView.findViewById(R.id.tv_nonedes)).setText(R.string.none_des_hispingjia);
		} else {
			// 数据都获取到了
			Trystinfo trystinfo = data.getTrystinfo();
			// Only the first evaluation is shown; any further entries in the list are ignored.
			Evaluate evaluate = data.getEvaluatelist()[0];
			ImageManager.getInstance().setNetImage(R.drawable.vip_details_feng_mian_po_tu, (ImageView) v.findViewById(R.id.img_head), evaluate.getImagehead());
			((TextView) v.findViewById(R.id.tv_nickname)).setText(evaluate.getNickname());
			((TextView) v.findViewById(R.id.tv_address)).setText(trystinfo.getAddress());
			((TextView) v.findViewById(R.id.tv_time)).setText(trystinfo.getMealtime());
			((TextView) v.findViewById(R.id.tv_yifuyue)).setText(trystinfo.getRespondcount() + "");
			((TextView) v.findViewById(R.id.tv_renshu)).setText(trystinfo.getPersoncount() + "");
			((TextView) v.findViewById(R.id.tv_jinbi)).setText(trystinfo.getVirtcash() + "");
			((TextView) v.findViewById(R.id.tv_des)).setText(trystinfo.getSdesc());
			float pf1 = evaluate.getCond1();
			float pf2 = evaluate.getCond2();
			float pf3 = evaluate.getCond3();
			// Each of the three scores is drawn into its own star row by viewPingfen.
			viewPingfen(pf1, (ViewGroup) v.findViewById(R.id.pane_pingjia1));
			viewPingfen(pf2, (ViewGroup) v.findViewById(R.id.pane_pingjia2));
			viewPingfen(pf3, (ViewGroup) v.findViewById(R.id.pane_pingjia3));

			XGridView gridview = (XGridView) v.findViewById(R.id.x_gridview);

			gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gridview.setAdapter(new BaseAdapter() {

				@Override
				public int getCount() {
					// The images are read once when the adapter is built; a null list gives an
					// empty grid.
					return images == null ? 0 : images.length;
				}

				@Override
				public Object getItem(int position) {
					return null;
				}

				@Override
				public long getItemId(int position) {
					return 0;
				}


				private ImageEntity[] images;

				{
					images = evaluate.getImagelist();
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.altum_gridview_photo_item, parent, false);
					ImageView iv = (ImageView) view.findViewById(R.id.img_album_phone);

					// Each cell is square and a third of the grid width minus 10 px; e.g. a 960 px
					// wide grid gives 310 x 310 cells.
					iv.getLayoutParams().width = gridview.getWidth() / 3 - 10;
					iv.getLayoutParams().height = iv.getLayoutParams().width;

					ImageManager.getInstance().setNetImage((ImageView) view.findViewById(R.id.img_album_phone), images[position].getAtturl());
					return view;
				}
			});

			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Opens the browser at the tapped position with a copy of the whole image list
					// and with deleting turned off.
					Intent intent = new Intent(context, ImageBrowserActivity.class);
					intent.putExtra(ImageBrowserActivity.ITEN_KEY_CPAGE, position);
					ArrayList<ImageEntity> allImage = new ArrayList<ImageEntity>(evaluate.getImagelist().length);
					for (ImageEntity ie : evaluate.getImagelist()) {
						allImage.add(ie);
					}
					intent.putParcelableArrayListExtra(ImageBrowserActivity.ITEN_KEY_IMGS, allImage);
					intent.putExtra(ImageBrowserActivity.ITEN_KEY_DELABLE, false);
					context.startActivity(intent);
					context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
			});


			// 标签列表
			if (evaluate.getLablevalue() != null && !evaluate.getLablevalue().equals("")) {
				WordWrapView wwv = (WordWrapView) v.findViewById(R.id.tag_pane);
				// Tags arrive as one comma-separated string; e.g. "a,b" becomes two red tag views
				// appended to the wrap view, and since a view is filled only once they are not
				// added twice.
				String[] lables = evaluate.getLablevalue().split(",");
				for (String lable : lables) {
					TextView tagtv = (TextView) View.inflate(this, R.layout.tag_info_layout_red, null);
					tagtv.setText(lable);
					wwv.addView(tagtv);
				}
			}


			// 显示数据
			v.setTag("1");
			// The "1" tag set above makes both the reply check and onCheckedChanged skip reloading
			// this view; it then replaces noneView in the pane.
			contentPane.removeAllViews();
			contentPane.addView(v);
		}
	}

	private void viewPingfen(float fen, ViewGroup vg) {
		// Stars from index round(fen) to the end get the star2 image, and earlier stars keep their
		// layout image; e.g. fen 3.4 rounds to 3, so with five stars indexes 3 and 4 change.
		for (int i = Math.round(fen); i < vg.getChildCount(); i++) {
			((ImageView) vg.getChildAt(i)).setImageResource(R.drawable.star2);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		View v = null;
		// Any id other than radio_my counts as the second tab; type is set first so a load started
		// below requests the new tab.
		if (checkedId == R.id.radio_my) {
			type = 10;
			v = myView;
			group.setBackgroundResource(R.drawable.dr_wmbg1);
		} else {
			type = 20;
			v = hisView;
			group.setBackgroundResource(R.drawable.dr_wmbg2);
		}

		// A filled view is shown at once with no request; otherwise loadData shows noneView and
		// fetches the selected type.
		if (v.getTag() != null && v.getTag().equals("1")) {
			contentPane.removeAllViews();
			contentPane.addView(v);
		} else {
			loadData();
		}
	}


}
