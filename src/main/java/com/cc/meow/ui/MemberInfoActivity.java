/*
 * Shows another member's profile page for the "uid" intent extra. onCreate binds the annotated
 * views, then getData sends one HTTP request whose success callback fills the header, ratings,
 * photo grid, evaluation tags and grouped tag list. The viewed member's sex and the logged-in
 * user's sex choose which follow panel is drawn (SeeManToGril or SeeGrilToMan). The follow status
 * code in fansstatus (10, 20 or 30) is shared by that drawing, by onClick and by ToFans. A tap on
 * a follow control calls ToFans, and the status in its response redraws the same panel.
 */
package com.cc.meow.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cc.meow.R;
import com.cc.meow.adapter.BeInfoAdapter;
import com.cc.meow.adapter.BeinfoImgAdapter;
import com.cc.meow.adapter.TagMemberListAdaapter;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.entity.ImageEntity;
import com.cc.meow.entity.TagEntity;
import com.cc.meow.entity.TagMemberInfoBean;
import com.cc.meow.manager.AppManager;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.manager.ImageManager;
import com.cc.meow.utils.StringUtil;
import com.cc.meow.utils.ToastUtil;
import com.cc.meow.view.XGridView;
import com.cc.meow.view.listview.NoScrollListView;
import com.cc.meow.widget.WordWrapView;
import com.cc.meow.widget.circleview.CircleImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One onClick method serves every control that onItemClick registers with this listener, and it
 * tells them apart by view id.
 */
public class MemberInfoActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "MemberInfoActivity";
	/**
	 * The annotated fields are filled by ViewUtils.inject in onCreate and stay null before that
	 * call.
	 */
	@ViewInject(R.id.info_back)
	ImageView back; //返回按钮
	@ViewInject(R.id.info_background)
	ImageView background;//背景
	@ViewInject(R.id.info_lv)
	ImageView info_lv;//用户等级
	@ViewInject(R.id.info_hander)
	CircleImageView haner;//用户头像
	@ViewInject(R.id.info_name)
	TextView info_name;//用户名
	@ViewInject(R.id.info_man_img)
	ImageView img_man;
	@ViewInject(R.id.info_renzhen)
	ImageView info_renzhen;
	@ViewInject(R.id.info_score)
	TextView info_score;//分数
	@ViewInject(R.id.info_attention)
	TextView info_attention;//关注人数
	@ViewInject(R.id.info_fans)
	TextView info_fans; //粉丝人数
	@ViewInject(R.id.info_bar_one)
	RatingBar info_bar_one;
	@ViewInject(R.id.info_bar_two)
	RatingBar info_bar_two;
	@ViewInject(R.id.info_bar_three)
	RatingBar info_bar_three;
	@ViewInject(R.id.info_gridview_img)
	XGridView info_gridview_img;//个人相册
	@ViewInject(R.id.info_gridview_one)
	WordWrapView info_gridview_one;//评价标签
	@ViewInject(R.id.info_list)
	NoScrollListView list;//动态标签列表
	@ViewInject(R.id.info_man_guanzhuline)
	LinearLayout info_man_guanzhuline;
	@ViewInject(R.id.info_gril_toman)
	LinearLayout info_gril_toman;
	@ViewInject(R.id.info_man_notconcerned)
	TextView man_text;
	@ViewInject(R.id.info_gril_notconcerned)
	TextView gril_text;//关注状态文字
	@ViewInject(R.id.gril_img)
	ImageView img_gril;//关注状态图标
	@ViewInject(R.id.info_man_sendyue)
	TextView send_yue;//发送约单
	@ViewInject(R.id.zhanweizhi)
	TextView weizhi;
	@ViewInject(R.id.send_yue_rl)
	RelativeLayout send_yue_rl;
	/**
	 * Sent as the beunionid query parameter, and compared with the logged-in unionid to detect the
	 * user's own profile.
	 */
	private String uid;//用户ID
	/**
	 * Keys are group positions 0..n-1 in response order, and LinkedHashMap keeps that order for
	 * the adapter. Each value holds the group name under "minzi" and its TagMemberInfoBean list
	 * under "data".
	 */
	private Map<Integer, Map<String, Object>> map;//动态标签list
	private ArrayList<TagMemberInfoBean> list_lables;//动态标签
	private TagMemberListAdaapter adapter_tag; //动态标签adapter
	private BeInfoAdapter adapter;
	private BeinfoImgAdapter adapter_img;
	/**
	 * getData appends to this buffer without resetting it, so the URL is correct only on its first
	 * call.
	 */
	private StringBuffer bufferUrl;
	private ArrayList<ImageEntity> arrayList_img;
	private ArrayList<TagEntity> arrayList_evalu;
	/**
	 * The code compares sex codes 1 and 2. According to the method docs, viewer 1 looking at
	 * member 2 is the 男看女 case.
	 */
	private int sex;//被看的性别
	private int usersex;//当前用户的性别
	/**
	 * The case labels in SeeManToGril give 10 not followed, 20 followed and 30 mutual. It stays 0
	 * until the response arrives, and onClick's greater-than-zero check ignores taps until then.
	 */
	private int fansstatus;//关注状态
	/**
	 * Taken from iscertified. A value of 1 makes SeeManToGril enable the send area and colour it
	 * pink.
	 */
	private int mark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before ViewUtils.inject, or the injected ids cannot resolve.
		setContentView(R.layout.member_info_layout);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ViewUtils.inject(this);
		arrayList_img = new ArrayList<ImageEntity>();
		arrayList_evalu = new ArrayList<TagEntity>();
		map = new LinkedHashMap<Integer, Map<String,Object>>();
		bufferUrl = new StringBuffer();
		Intent intent = getIntent();
		// The viewer's sex is read once here and is not refreshed if the application value changes
		// later.
		usersex =MeowApplication.sex;
		uid = intent.getStringExtra("uid");
		// getData only starts the request. setGdBg and the listeners below run before any data
		// arrives, and the views are filled later in the callback.
		getData();
		setAdaptre();
		setGdBg();
		onItemClick();
		super.onCreate(savedInstanceState);
	}
	@SuppressWarnings("deprecation")
	private void setGdBg() {
		info_gridview_img.setSelector(new ColorDrawable(Color.TRANSPARENT));
		LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) background.getLayoutParams();
		linearParams.height = (int)(AppManager.getInstance().getWindowSizeEntity().getHeight()*0.45);
		background.setLayoutParams(linearParams);
	}
	private void onItemClick(){
		send_yue_rl.setOnClickListener(this);
		info_gril_toman.setOnClickListener(this);
		info_man_guanzhuline.setOnClickListener(this);
		back.setOnClickListener(this);
		gril_text.setOnClickListener(this);
		// Opens the image browser at the tapped position over the same list the grid adapter
		// holds, with deleting turned off. Taps on an empty list are ignored.
		info_gridview_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(arrayList_img!=null&&arrayList_img.size()>0){
					Intent intent=new Intent(MemberInfoActivity.this, ImageBrowserActivity.class);
		        	intent.putParcelableArrayListExtra(ImageBrowserActivity.ITEN_KEY_IMGS, arrayList_img);
		        	intent.putExtra(ImageBrowserActivity.ITEN_KEY_DELABLE,false);//是否可以删除图片
		        	intent.putExtra(ImageBrowserActivity.ITEN_KEY_CPAGE, position);
		        	startActivity(intent);
		        	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
				
			}
		});
		
	}
	private void setAdaptre() {
	}
	/**
	 * 获取网络数据
	 */
	private void getData() {
		// When uid is empty, no request is made and every view keeps its layout default.
		if(!StringUtil.isNull(uid)){
			bufferUrl.append(GlobalURL.MEMBERINFO)
			.append("beunionid=").append(uid);
			HttpManager.get(bufferUrl.toString(), new BaseSimpleHttp(this,true,true) {
				@Override
				public void onSuccess(String data) throws Exception {
					super.onSuccess(data);
					Log.e(TAG, data);
					JSONObject object = new JSONObject(data);
					// org.json getString, getInt and getJSONArray throw when a key is missing or
					// has the wrong type. A single bad field therefore stops the rest of this
					// fill.
					JSONObject dataObject = object.getJSONObject("memberinfo");
					
					ImageManager.getInstance().setNetImage(R.drawable.vip_details_feng_mian_po_tu, background, dataObject.getString("imagecover"));
					ImageManager.getInstance().setNetImage(R.drawable.vip_details_feng_mian_po_tu, haner, dataObject.getString("imagehead"));
					info_name.setText(dataObject.getString("nickname"));
					info_attention.setText("关注  "+dataObject.getString("concerncount"));
					info_fans.setText("粉丝  "+dataObject.getString("fanscount"));
					// An isneartryst value other than 0 or 1 leaves the badge image unchanged.
					if(dataObject.getInt("isneartryst")==1){
						info_renzhen.setImageResource(R.drawable.renzhengfen);
					}else if(dataObject.getInt("isneartryst")==0){
						info_renzhen.setImageResource(R.drawable.renzhenghui);
					}
					sex =dataObject.getInt("sex");
					setLeveImg(dataObject.getInt("levelcode"), sex);
					info_score.setText(""+dataObject.getDouble("avgscore"));
					info_bar_one.setRating((float)dataObject.getDouble("avgcond1"));
					info_bar_two.setRating((float)dataObject.getDouble("avgcond2"));
					info_bar_three.setRating((float)dataObject.getDouble("avgcond3"));
					fansstatus = dataObject.getInt("fansstatus");
					mark=dataObject.getInt("iscertified");
					// On the user's own profile neither follow panel is drawn.
					if(!seeTome(MeowApplication.unionid,uid)){
						// Only the two cross-sex pairs get a panel. Same-sex viewing leaves both
						// panels as the layout defines them.
						if(sex==1&&usersex==2){
							fansstatus = dataObject.getInt("fansstatus");
							SeeGrilToMan(fansstatus);
						}else if(usersex==1&&sex==2){
							fansstatus = dataObject.getInt("fansstatus");
							SeeManToGril(fansstatus,mark);
						}	
					}
					
					// When the server sends imagelist as an empty string rather than an array,
					// parsing is skipped and an empty grid adapter is set.
					if(!object.getString("imagelist").equals("")){
						JSONArray imgArry =object.getJSONArray("imagelist");
						for(int i=0;i<imgArry.length();i++){
							ImageEntity imglist= new ImageEntity();
							JSONObject imgObject = imgArry.getJSONObject(i);
							imglist.setAtturl(imgObject.getString("atturl"));
							imglist.setPkid(""+imgObject.getLong("pkid"));
							imglist.setUploadtime(imgObject.getString("uploadtime"));
							arrayList_img.add(imglist);
						}
						// With more than six images the last one is dropped and mode 1 is used,
						// for example 7 parsed images leave 6. Six or fewer use mode 2.
						if(arrayList_img.size()>6){
							arrayList_img.remove(arrayList_img.size()-1);
							adapter_img = new BeinfoImgAdapter(MemberInfoActivity.this, arrayList_img, uid, 1);
							info_gridview_img.setAdapter(adapter_img);
						}
						else{
							adapter_img = new BeinfoImgAdapter(MemberInfoActivity.this, arrayList_img, uid, 2);
							info_gridview_img.setAdapter(adapter_img);
						}
					}
					else{
						adapter_img = new BeinfoImgAdapter(MemberInfoActivity.this, arrayList_img, uid, 2);
						info_gridview_img.setAdapter(adapter_img);
					}
					JSONArray evaluaArry =object.getJSONArray("evaluatelable");
					for(int i=0;i<evaluaArry.length();i++){
						TagEntity bean= new TagEntity();
						JSONObject evaluaObject = evaluaArry.getJSONObject(i);
						bean.setLablecount(evaluaObject.getString("lablecount"));
						bean.setLableid(evaluaObject.getString("lableid"));
						bean.setLablename(evaluaObject.getString("lablename"));
						arrayList_evalu.add(bean);
					}
					// The tag container is cleared before new chips are inflated, so a repeated
					// fill does not stack old chips.
					info_gridview_one.removeAllViews();
					for (int i = 0; i < arrayList_evalu.size(); i++) {
						// Each chip is inflated from tag_pingjia_layout and shows the label name
						// and its count.
						View view =View.inflate(MemberInfoActivity.this, R.layout.tag_pingjia_layout, null);
						TextView name =(TextView)view.findViewById(R.id.tv_txt);
						TextView number =(TextView)view.findViewById(R.id.tv_num);
						name.setText(arrayList_evalu.get(i).getLablename());
						number.setText(""+arrayList_evalu.get(i).getLablecount());
						info_gridview_one.addView(view);
					}
					// Each group object holds a "name" and a "lables" array. A fresh list per
					// group keeps groups from sharing beans, for example two groups become keys 0
					// and 1.
					JSONArray memberlableArray =object.getJSONArray("memberlable");
					for(int i=0;i<memberlableArray.length();i++){
						JSONObject lablesObject =memberlableArray.getJSONObject(i);
						JSONArray lablesArray =lablesObject.getJSONArray("lables");
						list_lables = new ArrayList<TagMemberInfoBean>();
						for(int j=0;j<lablesArray.length();j++){
							TagMemberInfoBean bean =new TagMemberInfoBean();
							JSONObject lableObject=lablesArray.getJSONObject(j);
							bean.setLableid(lableObject.getLong("lableid"));
							bean.setShowvalue(lableObject.getString("showvalue"));
							bean.setStorevalue(lableObject.getLong("storevalue"));
							list_lables.add(bean);
						}
						Map<String, Object> map1 = new HashMap<String, Object>();
						map1.put("minzi", lablesObject.getString("name"));
						map1.put("data", list_lables);
						map.put(i, map1);
					}
					// The tag adapter also receives the viewed member's sex.
					adapter_tag = new TagMemberListAdaapter(map, MemberInfoActivity.this,sex);
					list.setAdapter(adapter_tag);
					dataObject.getInt("iscertified");
				}
				
			});

		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.info_back:
			finish();
			break;
		case R.id.info_gril_toman:

			// Status 10 calls ToFans(1) and 20 or 30 calls ToFans(2), which per ToFans' doc means
			// follow and unfollow. Any other status does nothing.
			if(fansstatus>0){
				if(fansstatus==10)
					ToFans(1);
				else if(fansstatus==20||fansstatus==30)
					ToFans(2);
			}
			break;
		// These two controls fall through to the same follow toggle as the branch above.
		case R.id.info_man_guanzhuline:
		case R.id.info_gril_notconcerned:
			if(fansstatus>0){
				if(fansstatus==10)
					ToFans(1);
				else if(fansstatus==20||fansstatus==30)
					ToFans(2);
			}
			break;
		case R.id.send_yue_rl:
			// Tapping the send area only shows a toast.
			ToastUtil.showInfo(this, "发约");
			break;

		default:
			break;
		}
	}
	/**
	 * 男看女
	 * @param flag 关注状态
	 * @param mark 是否认证
	 */
	private void SeeManToGril(int flag, int mark) {
		// The send area's colour and enabled state come from certification first. The switch below
		// can then hide the area entirely.
		if(mark==1){
			send_yue_rl.setBackgroundColor(getResources().getColor(R.color.pink_color));
		}else{
			send_yue_rl.setEnabled(false);
			send_yue_rl.setBackgroundColor(getResources().getColor(R.color._929292));
		}
		// Status 10 hides the send area and 20 or 30 shows it, each with a matching icon and text.
		// Any other flag leaves the views as they were.
		switch (flag) {
		case 10://未关注
			img_man.setVisibility(View.VISIBLE);
			man_text.setVisibility(View.VISIBLE);
			send_yue_rl.setVisibility(View.GONE);
			img_man.setImageResource(R.drawable.weiguanzhu_huiyuan);
			man_text.setText("未关注");
			
			
			break;
		case 20://已关注
			send_yue_rl.setVisibility(View.VISIBLE);
			man_text.setVisibility(View.VISIBLE);
			img_man.setVisibility(View.VISIBLE);
			img_man.setImageResource(R.drawable.yiguanzhubai);
			man_text.setText("已关注");

			break;
		case 30://互相关注
			send_yue_rl.setVisibility(View.VISIBLE);
			man_text.setVisibility(View.VISIBLE);
			img_man.setVisibility(View.VISIBLE);
			img_man.setImageResource(R.drawable.xianghuguanzhubai);
			man_text.setText("互相关注");
			break;

		default:
			break;
		}
	}
	/**
	 * 女看男
	 * @param flag 关注状态
	 */
	private void SeeGrilToMan(int flag) {

		// Only the icon and text are updated here. The send area is never touched in this case.
		switch (flag) {
		case 10:
			img_gril.setVisibility(View.VISIBLE);
			gril_text.setVisibility(View.VISIBLE);
			img_gril.setImageResource(R.drawable.weiguanzhu_huiyuan);
			gril_text.setText("未关注");
			
			
			break;
		case 20:
			img_gril.setVisibility(View.VISIBLE);
			gril_text.setVisibility(View.VISIBLE);
			img_gril.setImageResource(R.drawable.yiguanzhubai);
			gril_text.setText("已关注");

			break;
		case 30:
			img_gril.setVisibility(View.VISIBLE);
			gril_text.setVisibility(View.VISIBLE);
			img_gril.setImageResource(R.drawable.xianghuguanzhubai);
			gril_text.setText("互相关注");
			break;

		default:
			break;
		}
	}
	/**
	 * Levels 0 to 6 each map to one drawable, and 6 maps to rfen1. A level outside that range
	 * leaves info_lv unchanged.
	 */
	private void setLeveImg(int leve,int sex){
		// 只有女性显示等级图标
		if(sex==2){
			if(leve==0){
				info_lv.setImageResource(R.drawable.lv0);
			}else if(leve==1){
				info_lv.setImageResource(R.drawable.rfen2);
			}else if(leve==2){
				info_lv.setImageResource(R.drawable.rfen3);
			}else if(leve==3){
				info_lv.setImageResource(R.drawable.rfen4);
			}else if(leve==4){
				info_lv.setImageResource(R.drawable.rfen5);
			}else if(leve==5){
				info_lv.setImageResource(R.drawable.rfen6);
			}else if(leve==6){
				info_lv.setImageResource(R.drawable.rfen1);
			}
		}
	}
	/**
	 * 关注或取消关注别人
	 * beunionid	被关注者用户编号
	 * type	操作类型 1:关注 2:取消关注
	 */
	private void ToFans(int type){
		// The constant 1=1 pair lets every real parameter start with &. For example, uid "abc" and
		// type 1 give memberApi/saveFans.api?1=1&beunionid=abc&type=1.
		String url="memberApi/saveFans.api?"+"1=1"+"&"+
				"beunionid"+"="+uid+"&"+"type"+"="+type;
		
		// The response's datastatus becomes the new fansstatus and redraws the panel, so the next
		// tap toggles the other way. Statuses 20 and 30 show one toast and 10 shows another. Other
		// values change nothing.
		HttpManager.get(url, new BaseSimpleHttp(MemberInfoActivity.this, true, true) {
			@Override
			public void onSuccess(String data) throws Exception {
				JSONObject object = new JSONObject(data);
				if(object.getInt("datastatus")==20){
					ToastUtil.showInfo(MemberInfoActivity.this, getResources().getString(R.string.z_myselfe_attentions));
					fansstatus=object.getInt("datastatus");
					if(sex==1&&usersex==2){
						SeeGrilToMan(fansstatus);
					}else if(usersex==1&&sex==2){
						SeeManToGril(fansstatus,mark);
					}	
				}else if(object.getInt("datastatus")==10){
					ToastUtil.showInfo(MemberInfoActivity.this, getResources().getString(R.string.z_myselfe_attentionn));
					fansstatus=object.getInt("datastatus");
					if(sex==1&&usersex==2){
						SeeGrilToMan(fansstatus);
					}else if(usersex==1&&sex==2){
						SeeManToGril(fansstatus,mark);
					}	
				}else if(object.getInt("datastatus")==30){
					ToastUtil.showInfo(MemberInfoActivity.this, getResources().getString(R.string.z_myselfe_attentions));
					fansstatus=object.getInt("datastatus");
					if(sex==1&&usersex==2){
						SeeGrilToMan(fansstatus);
					}else if(usersex==1&&sex==2){
						SeeManToGril(fansstatus,mark);
					}	
				}
			}
		});
	}
	/**
	 * 查看的人是不是当前登录的人
	 */
	private boolean seeTome(String myid,String othre){
		// myid must be non-null, because calling equals on null throws a NullPointerException.
		if(myid.equals(othre))
			return true;
		else 
			return false;
	}
}
