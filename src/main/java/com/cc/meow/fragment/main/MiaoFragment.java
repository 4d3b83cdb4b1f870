/*
 * Shows the signed-in member's own profile page. It has a pull-to-zoom header holding the cover
 * image, avatar, name, follow and fan counts, certification badge and level icon, and below it a
 * content area switched among three tabs. init builds the scroll view and wires the listeners,
 * then flushView fills the header from the shared MeowApplication.userEntity. Each onStart
 * requests member details through loadData, which writes the counts back into userEntity and
 * passes the parsed entity to MiaoContentLayout. Tapping the cover or the avatar opens a picker
 * popup that launches MiaoReplacecover, and a RESULT_OK return sets isFirstLoad so that a later
 * load also refreshes the images.
 */
package com.cc.meow.fragment.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cc.meow.R;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.entity.HuiYuanEntity;
import com.cc.meow.entity.TagEntity;
import com.cc.meow.entity.TagType;
import com.cc.meow.fragment.BaseFragment;
import com.cc.meow.manager.AppManager;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.manager.ImageManager;
import com.cc.meow.ui.MiaoReplacecover;
import com.cc.meow.ui.MyAttionActivity;
import com.cc.meow.ui.MyFansActivity;
import com.cc.meow.ui.SelectPicPopupWindow;
import com.cc.meow.utils.DialogUtils;
import com.cc.meow.utils.IntentUtils;
import com.cc.meow.utils.OtherUtils;
import com.cc.meow.utils.ViewUtils;
import com.cc.meow.view.data.AlbumDataLayoutG;
import com.cc.meow.view.data.MiaoContentLayout;
import com.cc.meow.widget.circleview.CircleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.prinevo.customview.PullToZoomScrollViewEx;

public class MiaoFragment extends BaseFragment implements View.OnClickListener, PullToZoomScrollViewEx.OnBorderListener {
	/**
	 * Indexed by the level code parsed in flushView, so level "3" shows lv3. A code outside 0 to 6
	 * throws, is caught there, and leaves the icon unchanged.
	 */
	private final int[] LEVELIMGS = new int[] { R.drawable.lv0, R.drawable.lv1, R.drawable.lv2, R.drawable.lv3, R.drawable.lv4, R.drawable.lv5, R.drawable.lv6 };

	private ImageView imgRenzheng, imgLv;
	private TextView userName, userCare, userFans;
	@ViewInject(R.id.scroll_view)
	private PullToZoomScrollViewEx scrollView;

	private Button tagTV, albumTV, evaluationTV;
	private MiaoContentLayout miaoContentLayout;
	private ImageView iv;
	private CircleImageView userheadView;
	private SelectPicPopupWindow menuWindow;
	/**
	 * Records which picture the open popup is for. itemsOnClick reads it both as the extra and as
	 * the request code, so each click handler sets it before an item can be picked.
	 */
	private int picUploadType; // 图片上传类型

	/**
	 * Index 0 is the bar drawn under the selected tab and index 1 is the transparent drawable for
	 * the other tabs.
	 */
	private Drawable[] selectDrawableLines = null;

	@Override
	protected void init() {
		OtherUtils.setTitleStatus(getActivity(), null, 0);
		// Must exist before any tab click reaches changeLinePosition.
		selectDrawableLines = new Drawable[] { getResources().getDrawable(R.drawable.miao_tag_bars), getResources().getDrawable(R.drawable.transparent_drawable) };
		initPull();
		// Makes the first loadData reply also apply the cover and avatar images.
		isFirstLoad = true;
	}

	private void initPull() {
		View headView = LayoutInflater.from(getActivity()).inflate(R.layout.miao_head_view, null, false);
		View zoomView = LayoutInflater.from(getActivity()).inflate(R.layout.miao_zoom_view, scrollView, false);
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.miao_content_view, null, false);
		// The header is 45% of the window height; for example, a 1920 px window gives (int) 864.0
		// = 864.
		scrollView.setHeaderViewSize(ViewGroup.LayoutParams.MATCH_PARENT, (int) (AppManager.getInstance().getWindowSizeEntity().getHeight() * 0.45));
		scrollView.setHeaderView(headView);
		scrollView.setZoomView(zoomView);
		scrollView.setScrollContentView(contentView);
		scrollView.setOnBorderListener(this);

		tagTV = (Button) ViewUtils.find(layout, R.id.miao_tag);
		albumTV = (Button) ViewUtils.find(layout, R.id.miao_album);
		evaluationTV = (Button) ViewUtils.find(layout, R.id.miao_evaluation);

		// The zoom layout's root is itself the ImageView that shows the cover.
		iv = (ImageView) zoomView;
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				menuWindow = new SelectPicPopupWindow(getActivity(), itemsOnClick, "更换相册封面");
				menuWindow.show(v);

				picUploadType = MiaoReplacecover.FENGMIAN_TYPE;
			}
		});

		tagTV.setOnClickListener(this);
		albumTV.setOnClickListener(this);
		evaluationTV.setOnClickListener(this);

		miaoContentLayout = (MiaoContentLayout) ViewUtils.find(layout, R.id.miao_content);

		userheadView = (CircleImageView) ViewUtils.find(headView, R.id.user_head);

		// The same drawable is shown while loading and on failure. The avatar first comes from the
		// cached userEntity, before any server reply.
		BitmapDisplayConfig cfg = new BitmapDisplayConfig();
		Drawable drw = getResources().getDrawable(R.drawable.vip_details_feng_mian_po_tu);
		cfg.setLoadFailedDrawable(drw);
		cfg.setLoadingDrawable(drw);
		new BitmapUtils(getActivity()).display(userheadView, MeowApplication.userEntity.getImagehead(), cfg);

		userCare = (TextView) ViewUtils.find(headView, R.id.content1);
		userFans = (TextView) ViewUtils.find(headView, R.id.content2);
		userName = (TextView) ViewUtils.find(headView, R.id.user_name);

		imgRenzheng = (ImageView) ViewUtils.find(headView, R.id.img_renzheng);
		imgLv = (ImageView) ViewUtils.find(headView, R.id.img_level);

		userCare.setOnClickListener(this);
		userFans.setOnClickListener(this);

		userheadView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				menuWindow = new SelectPicPopupWindow(getActivity(), itemsOnClick, "更换头像");
				menuWindow.show(v);

				picUploadType = MiaoReplacecover.TOUXIANG_TYPE;
			}
		});

		// Fills the counts and badges from cached values until loadData answers.
		flushView();
	}
	
	// 为弹出窗口实现监听类
		private View.OnClickListener itemsOnClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every popup item ends here, because v is not checked. The type travels in the
				// extras and as the request code.
				menuWindow.dismiss();
				Bundle bundle = new Bundle();

				bundle.putInt(MiaoReplacecover.TYPE_KEY, picUploadType);

				Intent in = new Intent(getActivity(), MiaoReplacecover.class);
				in.putExtras(bundle);
				startActivityForResult(in, picUploadType);
				
			}
		};

	@Override
	protected void initData() {

		// Marks the album as stale so that the next onStart calls flushXiangce.
		AlbumDataLayoutG.isDataChange = true;
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.miao_mian_layout;
	}

	@Override
	public void onClick(View v) {
		// Ids for tabs 0, 1 and 2 move the underline and switch the content together. content1 and
		// content2 open the follow and fan lists.
		switch (v.getId()) {
		case R.id.miao_tag:
			changeLinePosition(0);
			miaoContentLayout.changeUI(0);
			break;
		case R.id.miao_album:
			changeLinePosition(1);
			miaoContentLayout.changeUI(1);
			break;
		case R.id.miao_evaluation:
			changeLinePosition(2);
			miaoContentLayout.changeUI(2);
			break;

		case R.id.content1:
			IntentUtils.goTo(getActivity(), MyAttionActivity.class);
			break;
		case R.id.content2:
			IntentUtils.goTo(getActivity(), MyFansActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * Exactly one of the three buttons gets the bar; any other type leaves them all as they are.
	 */
	private void changeLinePosition(int type) {
		switch (type) {
		case 0:
			ViewUtils.setTVDrawablesBottom(tagTV, selectDrawableLines[0]);
			ViewUtils.setTVDrawablesBottom(albumTV, selectDrawableLines[1]);
			ViewUtils.setTVDrawablesBottom(evaluationTV, selectDrawableLines[1]);
			break;
		case 1:
			ViewUtils.setTVDrawablesBottom(tagTV, selectDrawableLines[1]);
			ViewUtils.setTVDrawablesBottom(albumTV, selectDrawableLines[0]);
			ViewUtils.setTVDrawablesBottom(evaluationTV, selectDrawableLines[1]);
			break;
		case 2:
			ViewUtils.setTVDrawablesBottom(tagTV, selectDrawableLines[1]);
			ViewUtils.setTVDrawablesBottom(albumTV, selectDrawableLines[1]);
			ViewUtils.setTVDrawablesBottom(evaluationTV, selectDrawableLines[0]);
			break;
		default:
			break;
		}
	}

	private boolean isFirstLoad;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("fffffffff", "MiaoFragment onActivityResult");
		// Only RESULT_OK forces images to reload; a cancelled picker changes nothing.
		if (resultCode == Activity.RESULT_OK) {
			Log.d("fffff", "resultCode" + resultCode);

			isFirstLoad = true;
			initData();
		}
	}

	private void loadData() {
		String url = String.format(GlobalURL.VIP_DETAILS_URL, MeowApplication.unionid);
		// isFirstLoad is read when the request is made and again inside onSuccess.
		HttpManager.get(url, new BaseSimpleHttp(getActivity(), isFirstLoad ,false) {
			@Override
			public void onSuccess(String data) throws Exception {
				super.onSuccess(data);

				JSONObject json = JSONObject.parseObject(data);

				HuiYuanEntity entity = JSONObject.parseObject(json.getString("memberinfo"), HuiYuanEntity.class);

				if (isFirstLoad) {
					ImageManager.getInstance().setNetImage(iv, entity.getImagecover());
					MeowApplication.userEntity.setImagehead(entity.getImagehead());
					ImageManager.getInstance().setNetImage(userheadView, entity.getImagehead());
				}

				// The label arrays come from sibling keys of "memberinfo" in the same reply.
				entity.setMemberlable(JSONObject.parseArray(json.getString("memberlable"), TagType.class).toArray(new TagType[] {}));
				entity.setEvaluatelable(JSONObject.parseArray(json.getString("evaluatelable"), TagEntity.class).toArray(new TagEntity[] {}));

				// 关注的数量
				int concernc;
				// A missing count shows 0; a reply of "12" shows 12 and is stored in userEntity,
				// so a later flushView shows it too.
				if (entity.getConcerncount() == null) {
					concernc = 0;
				} else {
					concernc = Integer.valueOf(entity.getConcerncount());
				}
				userCare.setText(getString(R.string.care_tab_text_info, String.valueOf(concernc)));
				MeowApplication.userEntity.setConcerncount(concernc);
				// 粉丝的数量
				int i;
				if (entity.getFanscount() == null) {
					i = 0;
				} else {
					i = Integer.valueOf(entity.getFanscount());
				}
				userFans.setText(getString(R.string.fans_tab_text_info, String.valueOf(i)));
				MeowApplication.userEntity.setFanscount(i);
				// 名字
				userName.setText(entity.getNickname().toString());

				miaoContentLayout.initData(entity);

				DialogUtils.closeDialog();

				// Cleared after a successful reply, so later reloads update the text and content
				// but not the images.
				isFirstLoad = false;
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();

		loadData();

		// The flag is static and shared, and it is reset before the flush, so the album refreshes
		// once per change.
		if (AlbumDataLayoutG.isDataChange) {
			AlbumDataLayoutG.isDataChange = false;
			miaoContentLayout.flushXiangce();
		}

		// Shows the cached counts at once, while the request is still in flight.
		flushView();

	}

	@Override
	public void onTop() {

	}

	@Override
	public void onBottom() {
		// Reaching the bottom of the scroll view fetches the next album page.
		miaoContentLayout.nextPageXiangce();
	}

	public void flushView() {
		userCare.setText(getString(R.string.care_tab_text_info, String.valueOf(MeowApplication.userEntity.getConcerncount())));
		userFans.setText(getString(R.string.fans_tab_text_info, String.valueOf(MeowApplication.userEntity.getFanscount())));
		// The badge is only ever set here; a zero value leaves whatever image is already shown.
		if (MeowApplication.userEntity.getIscertified() != 0) {
			imgRenzheng.setImageResource(R.drawable.renzhengfen);
		}
		try {
			// A parse failure or an out-of-range index is printed, and the level icon stays as it
			// was.
			int lv = Integer.parseInt(MeowApplication.userEntity.getLevelcode());
			imgLv.setImageResource(LEVELIMGS[lv]);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
