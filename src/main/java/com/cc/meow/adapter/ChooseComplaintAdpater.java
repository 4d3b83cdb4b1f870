/*
 * Lists complaint candidates, each with an avatar, nickname, status label and checkbox. Checked
 * entities are kept in the intentlist passed in by the caller, and the given TextView shows how
 * many are selected. getView binds recycled rows through ViewHolder, and myClick adds or removes
 * the row's entity on each check change, then rewrites the count text.
 */
package com.cc.meow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cc.meow.R;
import com.cc.meow.entity.ChooseComplaintEntiy;
import com.cc.meow.manager.ImageManager;
import com.cc.meow.widget.circleview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ChooseComplaintAdpater extends BaseAdapter{
	private List<ChooseComplaintEntiy> list;
	private Context contxt;
	private ArrayList<ChooseComplaintEntiy> intentlist;
	private TextView number;
	/**
	 * intentlist is the caller's own list, so selections made here are visible to the caller
	 * without any copying.
	 */
	public ChooseComplaintAdpater(Context contxt,List<ChooseComplaintEntiy> list, ArrayList<ChooseComplaintEntiy> intentlist, TextView number) {
		this.contxt=contxt;
		this.list=list;
		this.intentlist=intentlist;
		this.number=number;
	}

	@Override
	public int getCount() {
		
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(contxt).inflate(R.layout.item_choosecomplaint, parent, false);
            // Views are looked up only when a new row is inflated and are kept in the tag for
            // reuse.
            holder.hander = ((CircleImageView) convertView.findViewById(R.id.choose_item_icon));
            holder.name= ((TextView) convertView.findViewById(R.id.choose_itemusername));
            holder.flag= ((TextView) convertView.findViewById(R.id.choose_itemuserflag));
            holder.box= (CheckBox) convertView.findViewById(R.id.choose_item_box);
            convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
        ChooseComplaintEntiy data=list.get(position);
        
        ImageManager.getInstance().setNetImage(R.drawable.vip_details_feng_mian_po_tu,holder.hander,data.getImagehead());
        // Status codes 110 to 190 in steps of ten map to labels; any other code leaves whatever
        // text the recycled row last showed.
        if(data.getStatus()==110){
            holder.flag.setText("邀约中");
        }else if(data.getStatus()==120){
            holder.flag.setText("待赴约");
        }else if(data.getStatus()==130){
            holder.flag.setText("待签到");
        }else if(data.getStatus()==140){
            holder.flag.setText("待扫码");
        }else if(data.getStatus()==150){
            holder.flag.setText("投诉中");
        }else if(data.getStatus()==160){
            holder.flag.setText("待评价");
        }else if(data.getStatus()==170){
            holder.flag.setText("已完成");
        }else if(data.getStatus()==180){
            holder.flag.setText("已撤销");
        }
        else if(data.getStatus()==190){
            holder.flag.setText("失败");
        }
        holder.name.setText(data.getNickname());
        
        // 复用的行要按本行数据恢复勾选状态
        holder.box.setOnCheckedChangeListener(null);
        // The checked state comes from whether intentlist contains this entity, judged by its
        // equals.
        holder.box.setChecked(intentlist.contains(data));
        // Attached only after setChecked, so restoring a recycled row's state does not add or
        // remove entries.
        holder.box.setOnCheckedChangeListener(new myClick(position, data));
		return convertView;
	}
	
	class ViewHolder {
        CircleImageView hander;
        TextView flag;
        TextView name;
        CheckBox box;
    }
	
	
	class myClick implements CompoundButton.OnCheckedChangeListener{
		Integer position;
		ChooseComplaintEntiy data;
		public myClick(Integer position, ChooseComplaintEntiy data) {
			this.position=position;
			this.data=data;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			
			if(isChecked){
				intentlist.add(data);
				// The label always shows the list size after the change, so two checked rows show
				// 已选2人.
				number.setText("投诉对象(已选"+intentlist.size()+"人)");
			}else{
				intentlist.remove(data);
				number.setText("投诉对象(已选"+intentlist.size()+"人)");
			}
		}
		
		
	}
	
	

}
