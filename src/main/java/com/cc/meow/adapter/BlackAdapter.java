/*
 * Shows blacklisted members as avatars, each with a button that removes the member from the
 * blacklist. A tap sends a GET to memberBlackApi/update.api with the member's unionid and type=2,
 * with no confirmation. On success, a message carrying the row position and type 2 goes to
 * MeanSettingblack.mHandler. The adapter never changes its own list; the receiver of that message
 * handles the change.
 */
package com.cc.meow.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cc.meow.R;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.entity.BlackListEntity;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.manager.ImageManager;
import com.cc.meow.ui.mean.MeanSettingblack;
import com.cc.meow.utils.StringUtil;
import com.cc.meow.widget.circleview.CircleImageView;

import java.util.ArrayList;

public class BlackAdapter extends BaseAdapter {
    private ArrayList<BlackListEntity> list ;
    private Context context;
    public BlackAdapter(ArrayList<BlackListEntity> list,Context context){
       this.list = list;
       this.context = context;
    }
    @Override
    public int getCount() {
        return list.size();
    }
    /**
     * Only replaces the reference; notifyDataSetChanged is not called here, so the caller must
     * trigger the refresh.
     */
    public void setList(ArrayList<BlackListEntity> list) {
      this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder = null;
        if (convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.black_item1, parent, false);
            holder.hander = (CircleImageView)convertView.findViewById(R.id.image_srcs);
            holder.img_button  =(ImageView)convertView.findViewById(R.id.zhuangtai);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        BlackListEntity data = list.get(position);
        ImageManager.getInstance().setNetImage(R.drawable.vip_details_feng_mian_po_tu, holder.hander, data.getImagehead());
        // The listener captures the unionid and position at bind time; a later list change is not
        // seen until the row is bound again.
        holder.img_button.setOnClickListener(new myClick(data.getUnionid(),position));
     return convertView;
   }

    /**
     * 解除黑名单后通知界面刷新
     * @param url
     * @param postion
     */
    private void Delete(String url ,final int postion) {
        // No request is sent when StringUtil.isNull is true for the URL.
        if (!StringUtil.isNull(url)) {
            HttpManager.get(url, new BaseSimpleHttp(context,true,false) {
                @Override
                public void onSuccess(String data) throws Exception {
                    // type 2 marks a removal from the blacklist, and postion tells the receiver
                    // which row it was.
                    Message msg = new Message();
                    Bundle b = new Bundle();
                    b.putInt("postion",postion);
                    b.putInt("type",2);
                    msg.setData(b);
                    MeanSettingblack.mHandler.sendMessage(msg);
               }
           });
        }
   }
       class ViewHolder{
            CircleImageView hander;
            ImageView img_button;
    }
    class  myClick implements View.OnClickListener{
        String blackunionid;
        int postion ;
        public myClick(String blackunionid,int postion){
            this.postion = postion;
            this.blackunionid = blackunionid;
       }
        @Override
        public void onClick(View v) {
            // For example, a unionid of abc gives
            // memberBlackApi/update.api?blackunionid=abc&type=2. The unionid is concatenated as
            // is.
            String url = "memberBlackApi/update.api?" + "blackunionid="+ blackunionid+
                     "&type="+2;
            Delete(url,postion);
       }
   }
}
