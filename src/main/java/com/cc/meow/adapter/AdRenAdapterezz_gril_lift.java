/*
 * Adapter for a ranking list requested with ordertype 12, showing each member's avatar, name,
 * average score, fan count, heart and certification badge. Rows are built with a view holder.
 * Tapping a row opens MemberInfoActivity with the member's id, and tapping the heart sends a
 * saveFans request. On a matching server status, the item's isfans value and the heart icon are
 * updated in place.
 */
package com.cc.meow.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.meow.R;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.entity.DaRenData_lift;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.manager.ImageManager;
import com.cc.meow.ui.MemberInfoActivity;
import com.cc.meow.utils.StringUtil;
import com.cc.meow.utils.ToastUtil;
import com.cc.meow.view.listview.CustomListView;
import com.cc.meow.widget.circleview.CircleImageView;

import java.util.List;

import org.apache.cordova.LOG;
import org.json.JSONObject;

public class AdRenAdapterezz_gril_lift extends AbstractListViewAdapter<DaRenData_lift> {

	private Context context;
	List<DaRenData_lift> list;
	public AdRenAdapterezz_gril_lift(Context context, CustomListView listview) {
		super(context, listview);
	}

	@Override
	public String getDataUrl() {
		// Appends ordertype=12 straight onto GlobalURL.DA_REN_TOP with no separator of its own;
		// the base class then adds the pagenum parameter.
		StringBuffer url = new StringBuffer();
		url.append(GlobalURL.DA_REN_TOP).append("ordertype=").append(12);
		return url.toString();
	}

	@Override
	public Class<DaRenData_lift> getDataClass() {
		return DaRenData_lift.class;
	}

	@Override
	public String getNonedes() {
		return c.getResources().getString(R.string.none_des_guanzhu);
	}
	
	public void setList(List<DaRenData_lift> list){
		this.list = list;
		
	}

	@Override
	public View getDataView(final int position, View convertView, ViewGroup parent) {
		// Inflates item_darenz only when no reusable view is given; otherwise it takes the holder
		// stored in the view's tag.
		ViewHolder hodler = null;
		if (convertView == null) {
			hodler = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.item_darenz, parent, false);
			hodler.hander = (CircleImageView) convertView.findViewById(R.id.item_hander);
			hodler.name = (TextView) convertView.findViewById(R.id.item_name);
			hodler.number = (TextView) convertView.findViewById(R.id.item_number);
			hodler.flage = (TextView) convertView.findViewById(R.id.item_flage);
			hodler.monery = (TextView) convertView.findViewById(R.id.item_monery);
			hodler.img = (ImageView) convertView.findViewById(R.id.item_img);
			hodler.Authentication = (ImageView) convertView.findViewById(R.id.item_authentication);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHolder) convertView.getTag();
		}
		DaRenData_lift data = dataList.get(position);
		ImageManager.getInstance().setNetImage(R.drawable.vip_details_feng_mian_po_tu,hodler.hander,data.getImagehead());
		hodler.name.setText(data.getNickname());
		// isfans 0 shows dr_heart2 and 1 shows dr_heart1; any other value keeps whatever icon the
		// recycled view already had.
		if (data.getIsfans() == 0) {
			hodler.img.setImageResource(R.drawable.dr_heart2);
		} else if (data.getIsfans() == 1) {
			hodler.img.setImageResource(R.drawable.dr_heart1);
		}
		// The certification badge follows the same 0/1 scheme, grey for 0 and pink for 1.
		if (data.getIscertified() == 0) {
			hodler.Authentication.setImageResource(R.drawable.renzhenghui);
		} else if (data.getIscertified() == 1) {
			hodler.Authentication.setImageResource(R.drawable.renzhengfen);
		}
		hodler.flage.setText("粉丝:");
		hodler.monery.setTextColor(hodler.monery.getResources().getColor(R.color.pink_color));
		// Concatenating with an empty string turns the fan count into text for setText.
		hodler.monery.setText(""+data.getFanscount());
		hodler.number.setText(data.getAvgscore());
		 // New listeners are made on every bind, so each captures the id, isfans value and
		 // position of the member the row shows at that moment.
		 hodler.img.setOnClickListener(new MyClick(data.getUnionid(),data.getIsfans(),position,hodler,dataList));
		 convertView.setOnClickListener(new MyconvertView(data.getUnionid(), parent.getContext()));
		return convertView;
	}
	/**
	 * Heart click handler; turns the row's isfans value into the request type for saveFans.
	 */
	class MyClick implements View.OnClickListener {
		String fansid;
		int type;
		int position = 0;
		ViewHolder hodler;
		List<DaRenData_lift> list;

		public MyClick(String id, int type, int position, ViewHolder hodler, List<DaRenData_lift> dataList) {
			this.fansid = id;
			this.position = position;
			this.hodler = hodler;
			this.list = dataList;
			// Maps isfans 0 to type 1 and isfans 1 to type 2; any other value passes through
			// unchanged.
			this.type = (type == 0) ? 1 : (type == 1) ? 2 : type;
		}

		@Override
		public void onClick(View v) {
			ToFans(fansid, type,position,hodler);
		}

		private void ToFans(String fansId, final int type,final int position,final ViewHolder holder) {
			// Sends nothing when StringUtil.isNull reports the id as empty.
			if (StringUtil.isNull(fansId)) {
				return;
			}
			// The fixed 1=1 parameter lets every real parameter follow with '&'.
			String url = "memberApi/saveFans.api?1=1&beunionid=" + fansId + "&type=" + type;
			HttpManager.get(url, new BaseSimpleHttp(c, true, false) {
				@Override
				public void onSuccess(String data) throws Exception {
					super.onSuccess(data);
					JSONObject obj = new JSONObject(data);
					LOG.e("devuser", data);
					// Status 20 or 30 shows a toast and, for type 1, sets isfans to 1. Status 10
					// shows a toast and, for type 2, sets it to 0. Other statuses change nothing.
					if (obj.getInt("datastatus") == 20 || obj.getInt("datastatus") == 30) {
						ToastUtil.showInfo(c, "操作成功");
						if (type == 1) {
							list.get(position).setIsfans(1);
							// The item is changed in dataList itself, so the redraw shows the new
							// heart; the holder's icon is also set directly.
							AdRenAdapterezz_gril_lift.this.notifyDataSetChanged();
							setList(list);
							holder.img.setImageResource(R.drawable.dr_heart1);
							
						}

					} else if (obj.getInt("datastatus") == 10) {
						ToastUtil.showInfo(c, "操作成功");
						if (type == 2) {
							list.get(position).setIsfans(0);
							AdRenAdapterezz_gril_lift.this.notifyDataSetChanged();
							setList(list);
							holder.img.setImageResource(R.drawable.dr_heart2);
						}
					}
				}

			});
		}

	}

	/**
	 * Row click handler that starts MemberInfoActivity, passing the member id under the extra key
	 * "uid".
	 */
	class MyconvertView implements View.OnClickListener {
		
		private String uid ;
		private Context context;

		public MyconvertView(String uid ,Context context) {
			this.uid = uid ;
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(context, MemberInfoActivity.class);
			intent.putExtra("uid", uid);
			context.startActivity(intent);
		}
	}
	/**
	 * Keeps a row's child views so findViewById runs once per inflated row rather than on every
	 * bind.
	 */
	class ViewHolder {
		CircleImageView hander;
		TextView name;
		TextView number;
		TextView monery;
		TextView flage;
		ImageView img;
		ImageView Authentication;
	}
}
