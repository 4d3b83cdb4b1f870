/*
 * Loads a list of rows from a URL that carries location, city and optional meal-time, district and
 * nickname filters, and draws each row with an avatar, name, score, fan count and a checkbox.
 * Checked rows are kept in selectedList, which survives view recycling and is cleared whenever the
 * data is reloaded. After each selection change, setSelectedNum updates the shared count label and
 * the external select-all box. Tapping a row opens the member detail screen for that row's union
 * id.
 */
package com.cc.meow.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cc.meow.R;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.entity.DaRenData_lift;
import com.cc.meow.manager.ImageManager;
import com.cc.meow.ui.MemberInfoActivity;
import com.cc.meow.view.listview.CustomListView;
import com.cc.meow.widget.circleview.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 约喵列表
 */
public class YueMiaoAdapter extends AbstractListViewAdapter<DaRenData_lift> {
	/**
	 * Shared views owned by the hosting screen; this adapter writes the selected count and the
	 * select-all state into them.
	 */
	private TextView selectedNumTv;

	private CheckBox allSelectCb;
	private String eatTime;
	
	private String shangquan;
	
	private String nickname;

	private Handler handler;
	
	/**
	 * Matched by equals through indexOf and remove, and it may hold rows from the current data
	 * list only.
	 */
	private ArrayList<DaRenData_lift> selectedList;//预存选中的大V

	/**
	 * 构造方法.
	 */
	public YueMiaoAdapter(Context c, CustomListView listview, TextView selectedNumTv ,CheckBox allSelectCb) {
		super(c, listview);
		this.selectedNumTv = selectedNumTv;
		this.allSelectCb = allSelectCb;
		handler = new Handler();
		selectedList = new ArrayList<DaRenData_lift>();
	}

	@Override
	public String getDataUrl() {
		// The city and every filter are URL-encoded; filters left null are omitted.
		String url = "memberApi/miao.api?latitude="
				+ MeowApplication.latitude + "&longitude="
				+ MeowApplication.longitude+"&type=10&city=";
		// UTF-8 is a charset every Java platform must support, so the catch is not expected to
		// run. String.valueOf turns a null city into the text null instead of throwing.
		try {
			url+=URLEncoder.encode(String.valueOf(MeowApplication.city),"utf-8");
			if (eatTime!=null)
				url+="&eatlable="+URLEncoder.encode(eatTime,"utf-8");
			if (shangquan!=null)
				url+="&districtlable="+URLEncoder.encode(shangquan,"utf-8");
			if (nickname!=null)
				url+="&nickname="+URLEncoder.encode(nickname,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}

	@Override
	public Class<DaRenData_lift> getDataClass() {
		return DaRenData_lift.class;
	}

	@Override
	public String getNonedes() {
		return null;
	}

	/**
	 * Cached child views of one row, stored as the row view's tag so recycled rows skip
	 * findViewById.
	 */
	class ViewHolder {
		CircleImageView hander;// 圆形头像
		TextView name;// 大Ⅴ名称
		TextView flage;// 大v标识
		TextView number;// 大v评分
		TextView monery;// 大v粉丝数量
		CheckBox checkBox;
	}

	@Override
	public View getDataView(final int position, View convertView,
			final ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_yuemiao, parent, false);
			holder = new ViewHolder();
			holder.hander = (CircleImageView) convertView
					.findViewById(R.id.item_hander);
			holder.name = (TextView) convertView.findViewById(R.id.item_name);
			holder.number = (TextView) convertView
					.findViewById(R.id.item_number);
			holder.monery = (TextView) convertView
					.findViewById(R.id.item_monery);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.item_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final DaRenData_lift data = dataList.get(position);
		// The avatar is requested only for a non-empty head URL; there is no else branch, so a
		// recycled row's image view is left as it was.
		if (!TextUtils.isEmpty(data.getImagehead())) {
			ImageManager
					.getInstance()
					.setNetImage(
							R.drawable.vip_details_feng_mian_po_tu,
							holder.hander,
							data.getImagehead());
		}

		holder.name.setText(data.getNickname());
		// Appending an empty string turns the count into text before setText.
		holder.monery.setText(data.getFanscount()+"");
		holder.number.setText(data.getAvgscore());
		// The listener is replaced before setChecked below. Restoring a recycled row's check state
		// would otherwise fire the old listener, which is bound to the previous row's data and
		// would add or remove that row instead.
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Adding checks indexOf first, so a row is never listed twice. Both branches swap
				// the checkbox drawable to show the state.
				if (isChecked) {
					holder.checkBox.setButtonDrawable(R.drawable.duigou);
					if (selectedList.indexOf(data) == -1) {
						selectedList.add(data);
					}
				} else {
					holder.checkBox.setButtonDrawable(R.drawable.wuduigou);
					if (selectedList.indexOf(data) != -1) {
						selectedList.remove(data);
					}
				}
				setSelectedNum();
			}
		});
		// 根据已选列表恢复勾选状态
		if (selectedList.indexOf(data) != -1) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		//选中item跳转大v详情
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(parent.getContext(), MemberInfoActivity.class);
				intent.putExtra("uid", data.getUnionid());
				parent.getContext().startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * 全选.
	 * @param isSelect
	 */
	public void selectAll(boolean isSelect) {
		selectedList.clear();
		if (isSelect) {
			selectedList.addAll(dataList);
		}	
		notifyDataSetChanged();
		setSelectedNum();
	}

	/**
	 * 设置已选大v的数量.
	 */
	private void setSelectedNum() {
		// INVISIBLE keeps the label's space in the layout. The select-all box is checked only when
		// the selected count reaches the data count: 5 of 5 checks it, 4 of 5 clears it, and with
		// both lists empty 0 < 0 is false, so it is checked.
		selectedNumTv.setText(new StringBuilder().append(
				selectedList.size()).toString());
		if (selectedList.size() == 0) {
			selectedNumTv.setVisibility(View.INVISIBLE);
		} else {
			selectedNumTv.setVisibility(View.VISIBLE);
		}
		if (selectedList.size()<dataList.size())
		  allSelectCb.setChecked(false);
		else
			allSelectCb.setChecked(true);
	}

	public void setEatTime(String eatTime) {
		this.eatTime = eatTime;
	}
	
	public void setShangquan(String shangquan) {
		this.shangquan = shangquan;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getEatTime() {
		return eatTime;
	}

	public String getShangquan() {
		return shangquan;
	}

	public ArrayList<DaRenData_lift> getSelectedList() {
		return selectedList;
	}

	/**
	 * The selection is emptied before the base class reloads, so rows picked from an earlier
	 * result set are not carried into the new one.
	 */
	@Override
	public void initData(AbstractListViewAdapter.CallBack cb) {
		selectedList.clear();
		super.initData(cb);
	}
}
