/*
 * Builds one row for each member tag group, with a title and a wrap view of the group's current
 * tags followed by an add button; the first group is drawn in pink. Tapping an add button queries
 * the local database for the group's candidate values, filtered by the app's sex setting and
 * current city. It marks the values the group already has and shows all candidates in a bottom
 * popup, where a tap toggles a value. Confirming calls submitTags, which sends the selected store
 * values only when the selection has changed. On success it replaces the group's tags and redraws
 * that row. selectList, selected and initialSelected are shared by the popup and submitTags and
 * are rebuilt on each add tap.
 */
package com.cc.meow.view.data;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cc.meow.R;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.entity.BasicsDataEntity;
import com.cc.meow.entity.HuiYuanEntity;
import com.cc.meow.entity.TagEntity;
import com.cc.meow.entity.TagType;
import com.cc.meow.manager.DBManager;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.ui.BottomPopupWindow;
import com.cc.meow.utils.ToastUtil;
import com.cc.meow.utils.ViewUtils;
import com.cc.meow.widget.WordWrapView;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 标签列表layout
 */
public class TagsListDataLayout extends LinearLayout {

	/**
	 * Set by setHuiYuan; setData reads its memberlable array, so it must not run before this is
	 * set.
	 */
	private HuiYuanEntity huiyuan;
	/**
	 * Candidates for the popup that is open; entry i lines up with selected[i] and
	 * initialSelected[i].
	 */
	private List<BasicsDataEntity> selectList;

	public TagsListDataLayout(Context context) {
		super(context);
	}

	public TagsListDataLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHuiYuan(HuiYuanEntity entity) {
		huiyuan = entity;
		setData();
	}

	/**
	 * Clears and rebuilds every row; the loop index is passed to setTagView so that row 0 gets the
	 * pink styling.
	 */
	public void setData() {
		removeAllViews();
		for (int i = 0; i < huiyuan.getMemberlable().length; i++) {
			TagType tt = huiyuan.getMemberlable()[i];
			View layout = inflate(getContext(), R.layout.miao_tags_item_layout,
					null);
			TextView tv = (TextView) ViewUtils.find(layout, R.id.tag_titile_name);
			ViewUtils.setTextData(tv, tt.getName());
			WordWrapView wwv = (WordWrapView) ViewUtils.find(layout, R.id.sexangleView);
			setTagView(tt, wwv, i);
			addView(layout);
			if (i == 0) {
				tv.setTextColor(getContext().getResources().getColor(
						R.color.pink_color));
			}
		}
	}

	/**
	 * Clearing the wrap view first lets submitTags redraw the same group in place; the add button
	 * is always placed after the tags.
	 */
	private void setTagView(TagType tt, WordWrapView wwv, int index) {
		wwv.removeAllViews();
		for (TagEntity te : tt.getLables()) {
			TextView tagtv = (TextView) inflate(getContext(),
					R.layout.tag_info_layout, null);
			tagtv.setText(te.getShowvalue());
			wwv.addView(tagtv);
			if (index == 0) {
				tagtv.setTextColor(getContext().getResources().getColor(
						R.color.pink_color));
				tagtv.setBackgroundResource(R.drawable.miao_txt_bg_r);
			}
		}

		View addtv = inflate(getContext(), R.layout.add_tags_layout, null);
		addtv.setOnClickListener(new AddTagOnClickListener(tt, wwv, index));
		wwv.addView(addtv);
		if (index == 0) {
			addtv.setBackgroundResource(R.drawable.miao_txt_bg_r);
			((ImageView) addtv.findViewById(R.id.add_tags))
			.setImageResource(R.drawable.fensejiahao);
		}
	}

	private void submitTags(final TagType tt, final WordWrapView wwv,
			final int index) {
		// Arrays.equals compares element by element, so turning a tag on and back off counts as no
		// change and sends nothing.
		if (Arrays.equals(selected, initialSelected)) {
			//未发生变化
		} else {
			List<TagEntity> teList = new ArrayList<TagEntity>();
			// Selected store values are joined with commas and the trailing comma is trimmed, so
			// values 5 and 12 give "5,12".
			String ids = "";
			for (int i = 0; i < selected.length; i++) {
				if (selected[i]) {
					ids += selectList.get(i).getStorevalue() + ",";
					TagEntity te = new TagEntity();
					te.setShowvalue(selectList.get(i).getShowvalue());
					te.setStorevalue(selectList.get(i).getStorevalue());
					teList.add(te);
				}
			}
			if (ids.length() > 0) {
				ids = ids.substring(0, ids.length() - 1);
			}
			// The new tag array is built at confirm time, so the callback applies the selection
			// made when the user confirmed.
			final TagEntity[] tes = teList.toArray(new TagEntity[0]);
			// The URL is filled with the group's type, the app's unionid and the joined ids.
			String url = String.format(GlobalURL.TAGADD, tt.getType(),MeowApplication.unionid,ids);
			HttpManager.get(url, new BaseSimpleHttp(getContext(), true, false){
				@Override
				public void onSuccess(String data) throws Exception {
					super.onSuccess(data);
					// The group's local tags change only after the server reports success.
					tt.setLables(tes);
					setTagView(tt, wwv, index);
					ToastUtil.showInfo(TagsListDataLayout.this.getContext(), TagsListDataLayout.this.getContext().getResources().getString(R.string.z_miao_tagsuccess));
				}
			});
		}
	}

	/**
	 * State for one popup: selected follows the user's taps, and initialSelected keeps the state
	 * from when the popup opened.
	 */
	boolean[] selected;
	boolean[] initialSelected;

	/**
	 * Keeps the group, its wrap view and its row index so that confirming can redraw the right
	 * row.
	 */
	class AddTagOnClickListener implements android.view.View.OnClickListener {

		private TagType thisTT;
		private WordWrapView wwv;
		private int index;

		public AddTagOnClickListener(TagType tt, WordWrapView wwv, int index) {
			thisTT = tt;
			this.wwv = wwv;
			this.index = index;
		}

		@Override
		public void onClick(final View v) {
			try {
				Selector selector = Selector
						.from(BasicsDataEntity.class)
						.where("code", "=", thisTT.getCode());
				// Every group except code "shang_quan_biao_qian" is limited to store values below
				// 200 when MeowApplication.sex is 1, and to 200 or more otherwise.
				if (!"shang_quan_biao_qian".equals(thisTT.getCode()))
					selector.and("storevalue", MeowApplication.sex == 1 ? "<" : ">=", 200);
				//选择当前城市
				BasicsDataEntity city = DBManager
						.getDB()
						.findFirst(Selector
								.from(BasicsDataEntity.class)
								.where("showvalue", "like", MeowApplication.city + "%")
								.and("code", "=", "xing_zheng_qu_hua"));
				// When no region matches the current city, no parentid filter is added.
				if (city != null) {
					
					String pid = city.getStorevalue();
					System.out.println("--pid" + pid);
					// The region code is cut by 4 characters for the special cities and by 3
					// otherwise; for example, "1234567" cut by 3 gives "1234", which matches
					// parentid "1234%".
					if(SpecialCity(city.getShowvalue())==1){
					pid = pid.substring(0, pid.length() - 4);
					System.out.println("--pid" + pid);
					}else{
						pid = pid.substring(0, pid.length() - 3);
					System.out.println("--pid" + pid);
					}
				// Rows with parentid -1 are kept along with those under the city.
				WhereBuilder wb = WhereBuilder
						.b("parentid", "like", pid + "%")
						.or("parentid",	"=", "-1");
					 selector.and(wb);
				}				
				System.out.println("--se" + selector);
				
				selectList = DBManager.getDB().findAll(selector);
				// New arrays are made on every open, so the previous popup's state is dropped.
				selected = new boolean[selectList.size()];
				initialSelected = new boolean[selectList.size()];
				// A candidate is marked when its store value equals the store value of any tag the
				// group already has.
				for (int i = 0; i < selected.length; i++) {
					for (TagEntity tag : thisTT.getLables()) {
						if (selectList.get(i).getStorevalue()
								.equals(tag.getStorevalue())) {
							selected[i] = true;
							initialSelected[i] = true;
						}
					}
				}
				View contentView = LayoutInflater.from(getContext()).inflate(
						R.layout.miao_tagselect_popup, null);
				WordWrapView wwva = (WordWrapView) ViewUtils.find(contentView,
						R.id.tagListView);
				wwva.removeAllViews();
				for (int i = 0; i < selectList.size(); i++) {
					BasicsDataEntity te = selectList.get(i);
					TextView tagtv = (TextView) inflate(getContext(),
							R.layout.tag_info_layout, null);
					tagtv.setText(te.getShowvalue());
					wwva.addView(tagtv);
					if (selected[i]) {
						tagtv.setBackgroundResource(R.drawable.miao_txt_bg_s);
						tagtv.setTextColor(Color.WHITE);
					}
					// Copied for each loop pass so that each tag toggles its own slot; it hides
					// the listener's index field.
					final int index = i;
					tagtv.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							selected[index] = !selected[index];
							if (selected[index]) {
								v.setBackgroundResource(R.drawable.miao_txt_bg_s);
								((TextView) v).setTextColor(Color.WHITE);
							} else {
								v.setBackgroundResource(R.drawable.miao_txt_bg);
								((TextView) v).setTextColor(getContext()
										.getResources().getColor(
												R.color.register_input_color));
							}
						}
					});
				}
				final BottomPopupWindow pop = new BottomPopupWindow(contentView);
				pop.show(v);
				// The confirm listener is set after the popup is shown; it submits first and then
				// dismisses.
				contentView.findViewById(R.id.btn_ok).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								submitTags(thisTT, wwv, index);
								pop.dismiss();
							}
						});
			} catch (DbException e) {
				// A database error is printed and no popup is shown.
				e.printStackTrace();
			}
		}

	}

	/**
	 * Returns 1 only for the four city names listed below, and 0 for null, empty or any other
	 * name.
	 */
	private int SpecialCity(String city) {
		// 判断是否是带市级2个行政区号
		System.out.println("--spcity" + city);
		if (city != null && !city.equals("")) {
			if (city.equals("北京市") || city.equals("天津市")
					|| city.equals("上海市") || city.equals("重庆市")) {
				return 1;
			}
		}
		return 0;
	}

}
