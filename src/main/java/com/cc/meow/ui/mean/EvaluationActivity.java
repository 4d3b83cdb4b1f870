/*
 * Shows one finished date, passed in as the "entity" extra, in a list header, with that date's
 * evaluations listed below it. Two radio tabs pick type 10 or type 20. loadData fetches one type's
 * list by the date's pkid, caches it in myPingjiaList or herPingjiaList, and hands it to MyAdapter
 * only if that tab is still selected. onCheckedChanged switches the type and the adapter's list,
 * and fetches only when that tab's cache is still null. The adapter's getCount also shows or hides
 * the none_view empty-state pane and sets its text by type.
 */
package com.cc.meow.ui.mean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cc.meow.R;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.entity.BoyMyYueEntity;
import com.cc.meow.entity.Evaluate;
import com.cc.meow.entity.ImageEntity;
import com.cc.meow.entity.PingjiaShow;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.manager.ImageManager;
import com.cc.meow.ui.BaseActivity;
import com.cc.meow.ui.ImageBrowserActivity;
import com.cc.meow.ui.MemberInfoActivity;
import com.cc.meow.utils.OtherUtils;
import com.cc.meow.widget.WordWrapView;
import com.cc.meow.widget.circleview.CircleImageView;

import java.util.ArrayList;

public class EvaluationActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{

	private RadioGroup rdoBtn_tryst_main;
	private RadioButton rdoBtn_tryst_mypingjia,rdoBtn_tryst_miaopingjia;
	private ListView listview_mypingjia;
	private MyAdapter myAdapter;
	/**我的约会状态*/
	private ImageView img_zhuangtai;
	/**状态描述*/
	private TextView tv_zhuangtai;
	/**约会时间*/
	private TextView tv_yuetime;
	/**约会地址*/
	private TextView tv_yueaddress;
	/**应约人数*/
	private TextView tv_yaoyueshu;
	/**约会类型*/
	private TextView tv_yuetype;
	/**要约总数*/
	private TextView tv_yaoyuezongshu;
	/**约会喵粮*/
	private TextView tv_yuemiaoliang;
	/**约会备注*/
	private TextView tv_yuebeizhu;
	/**找客服*/
	private RelativeLayout relayout_kefu;
	/**我的约会信息*/
	private BoyMyYueEntity entity;
	
	protected int pageNum=0;
	protected int totalPage=1;
	protected int totalcount=0;
	private Evaluate[] myPingjiaList,herPingjiaList;
	
	/**10:我评价Ta;20:Ta评价我*/
	private int type=10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The caller must put a BoyMyYueEntity under "entity": initView and loadData read its
		// fields with no null check.
		entity = (BoyMyYueEntity) getIntent().getSerializableExtra("entity");
		setContentView(R.layout.yueba_pingjia_boy);
		
		//返回上一页
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		OtherUtils.setTitleStatus(this, findViewById(R.id.head_layout), -2);
		initView();
	}
	private void initView() {
		findViewById(R.id.layout_dibu).setVisibility(View.GONE);
		
		rdoBtn_tryst_main = (RadioGroup) findViewById(R.id.tryst_boy);
		rdoBtn_tryst_mypingjia = (RadioButton) findViewById(R.id.tryst_mypingjia);
		rdoBtn_tryst_miaopingjia = (RadioButton) findViewById(R.id.tryst_miaopingjia);
		rdoBtn_tryst_mypingjia.setOnCheckedChangeListener(this);
		rdoBtn_tryst_miaopingjia.setOnCheckedChangeListener(this);
		
		listview_mypingjia = (ListView) findViewById(R.id.listview_mypingjia);
		// The header is inflated against the ListView so it gets list layout params, but is not
		// attached. It is added before setAdapter, which older platform versions require.
		View headv = LayoutInflater.from(this).inflate(R.layout.boy_myyue_tital, listview_mypingjia, false);
		listview_mypingjia.addHeaderView(headv);
		
		myAdapter = new MyAdapter();
		listview_mypingjia.setAdapter(myAdapter);
		
		img_zhuangtai = (ImageView) findViewById(R.id.img_zhuangtai);
		tv_zhuangtai = (TextView) findViewById(R.id.tv_zhuangtai);
		tv_yuetime = (TextView) findViewById(R.id.tv_yuetime);
		tv_yueaddress = (TextView) findViewById(R.id.tv_yueaddress);
		tv_yaoyueshu = (TextView) findViewById(R.id.tv_yaoyueshu);
		tv_yuemiaoliang = (TextView) findViewById(R.id.tv_yuemiaoliang);
		tv_yuebeizhu = (TextView) findViewById(R.id.tv_yuebeizhu);
		tv_yuetype = (TextView) findViewById(R.id.tv_yuetype);
		tv_yaoyuezongshu = (TextView) findViewById(R.id.tv_yaoyuezongshu);
		relayout_kefu = (RelativeLayout) findViewById(R.id.relayout_kefu);
		relayout_kefu.setVisibility(View.GONE);
		// The status text and icon are fixed to the completed state whatever the entity holds.
		tv_zhuangtai.setText("已完成");
		img_zhuangtai.setImageResource(R.drawable.mydata_06);
		tv_yaoyuezongshu.setVisibility(View.VISIBLE);
		tv_yuetime.setText(entity.getMealtime());
		tv_yueaddress.setText(entity.getRestaurantname());
		tv_yuemiaoliang.setText(entity.getVirtcash() + " 粒");
		tv_yaoyueshu.setText(entity.getRespondcount());
		tv_yuebeizhu.setText(entity.getSdesc());
		// The total is prefixed with a slash so the two views read together, e.g. "3" and "/5"
		// shows 3/5.
		tv_yaoyuezongshu.setText("/"+entity.getPersoncount());
		tv_yuetype.setText("邀约");
		
		
		TextView  tv_nonedes=(TextView)findViewById(R.id.tv_nonedes);
		tv_nonedes.setText(R.string.none_des_hispingjia);
		
		// Loads type 10 first, matching the initial value of the type field.
		this.loadData(type);
	}
	
	// 加载评价列表
	private void loadData(final int type) {
		// The date's pkid, as a string, and the type fill the placeholders of YUE_SHOWPINGJIA in
		// that order.
		String url = String.format(GlobalURL.YUE_SHOWPINGJIA, entity.getPkid()+"",type);
		HttpManager.get(url, new BaseSimpleHttp(this, true, false) {
			@Override
			public void onSuccess(String result) throws Exception {
				super.onSuccess(result);
				PingjiaShow data = JSONObject.parseObject(result, PingjiaShow.class);
				
				// Each reply is cached under its own type, so switching back to a loaded tab in
				// onCheckedChanged needs no new request.
				if(type==10){
					myPingjiaList=data.getEvaluatelist();
				}else{
					herPingjiaList=data.getEvaluatelist();
				}
				// Only the reply for the tab shown now is displayed.
				if (type == EvaluationActivity.this.type) {
					// The type compared here is the captured parameter, not the field. A reply for
					// a tab the user has left is cached but not displayed.
					myAdapter.list = data.getEvaluatelist();
					myAdapter.notifyDataSetChanged();
				}
			}
			@Override
			public void onFailure(String ermsg) {
				super.onFailure(ermsg);
				// The network error text shown here can be replaced by the empty-list text the
				// next time getCount runs.
				TextView  tv_nonedes=(TextView)findViewById(R.id.tv_nonedes);
				tv_nonedes.setText("出错了，请检查网络");
				 findViewById(R.id.none_view).setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * list stays null until the first reply or tab switch sets it; getCount treats null like an
	 * empty array.
	 */
	private class MyAdapter extends BaseAdapter {
		private Activity activity = EvaluationActivity.this;
		private Evaluate[] list;
		
		@Override
		public int getCount() {
			// getCount has a side effect: every call shows or hides none_view, so the empty state
			// always follows the count. When empty, the text matches the current type.
			if (list == null || list.length == 0) {
				if(type==10){
					TextView  tv_nonedes=(TextView)findViewById(R.id.tv_nonedes);
					tv_nonedes.setText(R.string.none_des_mypingjia);
				}else{
					TextView  tv_nonedes=(TextView)findViewById(R.id.tv_nonedes);
					tv_nonedes.setText(R.string.none_des_hispingjia);
				}
				 findViewById(R.id.none_view).setVisibility(View.VISIBLE);
				 return 0;
			}else{
				 findViewById(R.id.none_view).setVisibility(View.GONE);
			}
			return list.length;
		}

		@Override
		public Object getItem(int position) {
			return list[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are recycled, but a fresh holderView is built on each call instead of being
				// kept in a tag.
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_evaluation, parent, false);
			}
			//我评价Ta
			if(type==10){
				((TextView)convertView.findViewById(R.id.tv_pingjianame1)).setText("颜值");
				((TextView)convertView.findViewById(R.id.tv_pingjianame2)).setText("萌值");
				((TextView)convertView.findViewById(R.id.tv_pingjianame3)).setText("畅聊值");
			}else{//Ta评价我
				((TextView)convertView.findViewById(R.id.tv_pingjianame1)).setText("绅士值");
				((TextView)convertView.findViewById(R.id.tv_pingjianame2)).setText("幽默值");
				((TextView)convertView.findViewById(R.id.tv_pingjianame3)).setText("慷慨值");
			}
			// The same row layout serves both tabs; only the three score labels set above differ
			// by type.
			final holderView hoView = new holderView(convertView);
			Evaluate entity = list[position];
			//头像
			ImageManager.getInstance().setNetImage(hoView.item_hander, entity.getImagehead());
			hoView.username.setText(entity.getNickname());
			
			hoView.item_hander.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(activity, MemberInfoActivity.class);
					// The member id is read from list when the avatar is clicked, and sent under
					// "uid".
					intent.putExtra("uid", list[position].getUnionid());
					activity.startActivity(intent);
				}
			});
			// The cast drops any fraction, so a score of 3.7 lights three stars.
			setStar((int)entity.getCond1(), hoView.p1);
			setStar((int)entity.getCond2(), hoView.p2);
			setStar((int)entity.getCond3(), hoView.p3);
			// Tags come as one comma-separated string; setTagPane skips empty parts, so "a,,b"
			// gives two tags.
			setTagPane(hoView.wwvTag, entity.getLablevalue().split(","));
			
			// Posting this delays the image pane until after layout, because addImgPane sizes the
			// images from wwv.getWidth(), which is 0 before layout. The images are taken now, so
			// a list swapped in meanwhile does not change them.
			final ImageEntity[] images = entity.getImagelist();
			// new Handler() here binds to the main thread's looper, since getView runs on the UI
			// thread.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					addImgPane(hoView.imgTag, images);
				}
			});
			return convertView;
		}

		/**
		 * Rebuilds one row's photo grid. Each photo is a square a third of the pane's inner width,
		 * less TEXT_MARGIN. With, say, width 720, SIDE_MARGIN 20 and TEXT_MARGIN 10: (720-40)/3 =
		 * 226 by integer division, minus 10 gives 216.
		 */
		private void addImgPane(WordWrapView wwv, final ImageEntity[] imgList){
			// Cleared first, because a recycled row still holds the previous item's photos.
			wwv.removeAllViews();
			for(int i=0;i<imgList.length;i++){
				String img = imgList[i].getAtturl();
				View view = LayoutInflater.from(wwv.getContext()).inflate(R.layout.altum_gridview_photo_item, wwv, false);
				ImageView iv = (ImageView) view.findViewById(R.id.img_album_phone);
				iv.getLayoutParams().width = (wwv.getWidth()-wwv.SIDE_MARGIN*2)/3-wwv.TEXT_MARGIN;
				iv.getLayoutParams().height = iv.getLayoutParams().width;
				ImageManager.getInstance().setNetImage(iv, img);
				final int index = i;
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the browser at the clicked photo's index, with every photo of this
						// item, and with deletion turned off. ImageEntity must be Parcelable for
						// the list extra.
						Intent intent = new Intent(context, ImageBrowserActivity.class);
						intent.putExtra(ImageBrowserActivity.ITEN_KEY_CPAGE, index);
						ArrayList<ImageEntity> allImage = new ArrayList<ImageEntity>(imgList.length);
						for(ImageEntity ie : imgList){
							allImage.add(ie);
						}
						intent.putParcelableArrayListExtra(ImageBrowserActivity.ITEN_KEY_IMGS, allImage);
						intent.putExtra(ImageBrowserActivity.ITEN_KEY_DELABLE, false);
						activity.startActivity(intent);
						activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					}
				});
				wwv.addView(view);
			}
		}
		
		private void setTagPane(WordWrapView wwv, String[] tags) {
			wwv.removeAllViews();
			// With null tags the pane is left empty; it was already cleared of a recycled row's
			// tags.
			if (tags == null) return;
			for (String tag : tags) {
				if (tag == null || tag.equals("")) continue;
				TextView tagtv = (TextView) View.inflate(wwv.getContext(), R.layout.tag_info_layout_red, null);
				tagtv.setText(tag);
				wwv.addView(tagtv);
			}
		}

		/**
		 * Sets the first value children to star1 and the rest to star2. With value 3 and five
		 * children that is three star1 and two star2; 0 or less gives all star2; above the count
		 * gives all star1.
		 */
		private void setStar(int value, ViewGroup pane) {
			for (int i = 0; i < pane.getChildCount(); i++) {
				if(i<value){
					((ImageView)pane.getChildAt(i)).setImageResource(R.drawable.star1);
				}else{
					((ImageView)pane.getChildAt(i)).setImageResource(R.drawable.star2);
				}
			}
		}

		/**
		 * Holds the views of one item_evaluation row, looked up once per getView call.
		 */
		class holderView {
			private CircleImageView item_hander;
			private TextView username;
			private ViewGroup p1,p2,p3;
			private WordWrapView wwvTag,imgTag;

			public holderView(View parent) {
				item_hander = (CircleImageView) parent.findViewById(R.id.item_hander);
				username = (TextView) parent.findViewById(R.id.username);
				p1 = (ViewGroup) parent.findViewById(R.id.pane_pingjia1);
				p2 = (ViewGroup) parent.findViewById(R.id.pane_pingjia2);
				p3 = (ViewGroup) parent.findViewById(R.id.pane_pingjia3);
				wwvTag = (WordWrapView) parent.findViewById(R.id.tag_pane);
				imgTag = (WordWrapView) parent.findViewById(R.id.img_pane);
			}
		}
	}
	/**
	 * Runs for both the button being cleared and the one being set. Only the set one changes type,
	 * list and background, but both calls reach the load check and the refresh below.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.tryst_mypingjia:
			if (isChecked){
				rdoBtn_tryst_main.setBackgroundResource(R.drawable.dr_wmbg1);
				myAdapter.list=myPingjiaList;
				type=10;
			}
			break;
		case R.id.tryst_miaopingjia:
			if (isChecked){
				rdoBtn_tryst_main.setBackgroundResource(R.drawable.dr_wmbg2);
				myAdapter.list=herPingjiaList;
				type=20;
			}
			break;
		default:
			break;
		}
		// A null list means this tab has not loaded yet, or its request failed. Its data arrives
		// later through loadData's onSuccess.
		if(myAdapter.list==null){
			loadData(type);
		}
		myAdapter.notifyDataSetChanged();
	}
	
}
