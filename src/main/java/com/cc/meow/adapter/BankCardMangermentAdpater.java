/*
 * Lists the user's bank cards, each with set-default and delete actions, over a list shared with
 * the caller. Setting a default goes through a confirmation dialog and then a GET to
 * setDefault.api with the card's pkid. On success, only the clicked position is marked default,
 * the list is refreshed and a message with mark=1 is sent to WithdrawActivity.CardHandler.
 * Deleting is refused for the default card; otherwise it confirms, calls del.api and removes that
 * position on success. Click listeners capture the position and flag at bind time.
 */
package com.cc.meow.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.meow.R;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.entity.CardData;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.manager.ImageManager;
import com.cc.meow.ui.mean.WithdrawActivity;
import com.cc.meow.utils.DialogUtils;
import com.cc.meow.utils.ToastUtil;

import java.util.ArrayList;

public class  BankCardMangermentAdpater extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list object; the success callbacks change it in place, so the caller sees the
	 * new default flags and removals.
	 */
	private ArrayList<CardData> arrylist ;
	public BankCardMangermentAdpater(Context context, ArrayList<CardData> arrylist){
	  this.context = context;
	  this.arrylist = arrylist;
	}
	@Override
	public int getCount() {
		return arrylist.size();
	}
	@Override
	public Object getItem(int position) {
		return arrylist.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bankcardmanagement
					, parent,false);
			holder.item_withdraw_cardname = (TextView) convertView.findViewById(R.id.item_withdraw_cardname);//银行卡名称
			holder.item_withdraw_cardnumber = (TextView) convertView.findViewById(R.id.item_withdraw_cardnumber);//银行卡号
			holder.item_moren = (TextView)convertView.findViewById(R.id.item_moren);//设置默认状态
			holder.item_delete  = (TextView)convertView.findViewById(R.id.item_delete);//删除
			holder.withdraw_cardimg = (ImageView)convertView.findViewById(R.id.item_withdraw_cardimg);//图片
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		CardData data = arrylist.get(position);
		holder.item_withdraw_cardname.setText(data.getBankname());
		holder.item_withdraw_cardnumber.setText(data.getAccountcode());
		ImageManager.getInstance().setNetImage(R.drawable.vip_details_feng_mian_po_tu,
				holder.withdraw_cardimg,data.getBanklogo());
        // A flag of 1 shows the checked icon and 0 the unchecked one. Any other value leaves
        // whatever icon a recycled row last had.
        if(data.getIsdefault() == 1){
            Drawable rightDrawable = context.getResources().getDrawable(R.drawable.duigou);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // intrinsic minimum size first.
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            holder.item_moren.setCompoundDrawables(rightDrawable, null, null, null);
        }else if(data.getIsdefault() == 0){
            Drawable rightDrawable = context.getResources().getDrawable(R.drawable.wuduigou);
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            holder.item_moren.setCompoundDrawables(rightDrawable, null, null, null);
        }
        // Fresh listeners on each bind capture this row's position, flag and pkid. A click acts on
        // those captured values until getView runs for the row again.
        holder.item_moren.setOnClickListener(new MyClickMoRen(holder,data.getIsdefault(),arrylist,position,data.getPkid()));
        holder.item_delete.setOnClickListener(new MyClickDelete(position,arrylist,data.getPkid(),data.getIsdefault()));
		return convertView;
	}
		//设置为默认方法
	private void Setdefault(final ArrayList<CardData> arrylist,int isdefault,final int postion,int pkid) {
      if(isdefault==0) {
        String defaulturl="bankCardApi/setDefault.api?pkid="+pkid;
        HttpManager.get(defaulturl, new BaseSimpleHttp(context,true,false) {
          @Override
          public void onSuccess(String data) throws Exception {
          	  super.onSuccess(data);
		      ToastUtil.showInfo(context,context.getResources().getString(R.string.z_morencard_success));
		      // Makes the clicked card the only default. For example, three cards with postion 1
		      // end up with flags [0, 1, 0].
		      for(int i = 0;i < arrylist.size();i++){
		        if(postion == i){
		          arrylist.get(i).setIsdefault(1);
		        }else{
		          arrylist.get(i).setIsdefault(0);
		        }
		      }
		      BankCardMangermentAdpater.this.notifyDataSetChanged();
		      // Tells WithdrawActivity through its static CardHandler that the default changed.
		      // That handler must exist when the callback runs.
		      Message msg = new Message();
			  Bundle b = new Bundle();
			  b.putInt("mark",1);
			  msg.setData(b);
			  WithdrawActivity.CardHandler.sendMessage(msg);
          }
        });
      }else if(isdefault==1){
      	ToastUtil.showInfo(context,"已经是默认的卡片");
      }
	}
	//删除方法
	private void  DeleteCard(final int postion,final ArrayList<CardData> arrylist,int pkid){
        // pkid is appended as a plain query value; the path is relative, so HttpManager supplies
        // the rest.
        String dataurl = "bankCardApi/del.api?pkid=" + pkid;
        HttpManager.get(dataurl, new BaseSimpleHttp(context,true,false) {
          @Override
          public void onSuccess(String data) throws Exception {
          	super.onSuccess(data);
	        // Removes by index, not by object, so it relies on the position captured at bind time
	        // still pointing at this card.
	        arrylist.remove(postion);
	        BankCardMangermentAdpater.this.notifyDataSetChanged();
		  	ToastUtil.showInfo(context,context.getResources().getString(R.string.z_deletecard_success));
          }
        });
    }
	class ViewHolder{
		TextView  item_withdraw_cardname,item_withdraw_cardnumber,item_moren,item_delete;
		ImageView withdraw_cardimg;
	}
     class MyClickMoRen implements View.OnClickListener{
      ViewHolder holder ;
      int isdefault; ArrayList<CardData> arrylist;int postion;int pkid;
	     public MyClickMoRen(ViewHolder holder ,int isdefault ,ArrayList<CardData> arrylist,int postion,int pkid ){
           this.holder = holder;
           this.isdefault = isdefault;
           this.arrylist  = arrylist;
           this.postion   = postion;
           this.pkid      = pkid;
       }
	    @Override
	    public void onClick(View v) {
			 // The listener labelled 确认 runs Setdefault with the captured values, and the one
			 // labelled 取消 closes the dialog.
			 DialogUtils.showDialog(context, "是否将该银行卡设置为兑换默认银行卡",
				 	null, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Setdefault(arrylist,isdefault,postion,pkid);
					}
				},"确认", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogUtils.closeDialog();

					}
				},"取消");
	    }
    }
    //删除
    class  MyClickDelete implements View.OnClickListener{
	  int postion;ArrayList<CardData> arrylist;int pkid;int isdefault;
	    public MyClickDelete(int postion,ArrayList<CardData> arrylist,int pkid,int isdefault){
	        this.postion = postion;
	        this.arrylist = arrylist;
	        this.pkid = pkid;
	        this.isdefault=isdefault;
        }
        @Override
        public void onClick(View v) {
			// The default card is blocked here, before any dialog or request.
			if(isdefault==1){
				ToastUtil.showInfo(context,"默认卡片不允许删除");
			}else {
				DialogUtils.showDialog(context, "是否删除该卡号信息",
						null, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Runs only after the user confirms; the card is removed locally
								// only once the server reports success.
								DeleteCard(postion, arrylist, pkid);
							}
						}, "确认", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogUtils.closeDialog();

					}
				}, "取消");
			}
		}
	}
}
