/*
 * Lists members who can be added to the blacklist, each with an avatar and a button. A tap opens a
 * confirmation dialog. Confirming sends a GET to memberBlackApi/update.api with the member's
 * unionid and type=1. On success, a toast is shown and a message carrying the row position and
 * type 1 goes to MeanSettingblack.mHandler, which is left to update the lists. The adapter itself
 * never changes its list.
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
import com.cc.meow.utils.DialogUtils;
import com.cc.meow.utils.StringUtil;
import com.cc.meow.utils.ToastUtil;
import com.cc.meow.widget.circleview.CircleImageView;

import java.util.ArrayList;

public class BlackselectAdapter extends BaseAdapter {
    private ArrayList<BlackListEntity> list;
    private Context context;
    public BlackselectAdapter(ArrayList<BlackListEntity> list,Context context){
        this.list = list;
        this.context = context;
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
    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setList(ArrayList<BlackListEntity> list) {
         this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.black_item, parent, false);
            holder.hander = (CircleImageView) convertView.findViewById(R.id.image_srcss);
            holder.img_button =(ImageView)convertView.findViewById(R.id.zhuangtais);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The row is rebound on every call, including recycled views, so the avatar and listener
        // always match this position.
        BlackListEntity data = list.get(position);
        ImageManager.getInstance().setNetImage(R.drawable.vip_details_feng_mian_po_tu, holder.hander, data.getImagehead());
        // The listener captures the unionid and position at bind time; a later list change is not
        // seen until the row is bound again.
        holder.img_button.setOnClickListener(new myClick(data.getUnionid(),position));
        return convertView;
    }

    /**
     *拉入列表之后状态改变
     * @param postion
     */
    private void  Update(String url , final int postion) {
        // No request is sent when StringUtil.isNull is true for the URL.
        if (!StringUtil.isNull(url)) {
            HttpManager.get(url, new BaseSimpleHttp(context,true,false) {
                 @Override
                 public void onSuccess(String data) throws Exception {
                     // The success toast comes before the message, so it shows even while the
                     // receiver updates the lists.
                     ToastUtil.showInfo(context,context.getResources().getString(R.string.z_black_success));
                     Message msg = new Message();
                     Bundle b = new Bundle();
                     b.putInt("postion",postion);
                     // type 1 marks an addition to the blacklist, as opposed to the type 2 sent
                     // for removals, and postion tells the receiver which row it was.
                     b.putInt("type",1);
                     msg.setData(b);
                     MeanSettingblack.mHandler.sendMessage(msg);
                 }
             });
        }
    }
    class ViewHolder {
        CircleImageView hander;
        ImageView img_button;
    }

    class myClick implements View.OnClickListener {
        String blackunionid;
        int postion;

        public myClick(String blackunionid, int postion) {
                this.blackunionid = blackunionid;
                this.postion = postion;
              }
        @Override
        public void onClick(View v) {
           // The listener labelled 确认 builds the URL and sends the request, and the one labelled
           // 取消 closes the dialog.
           DialogUtils.showDialog(context, context.getResources().getString(R.string.z_black_titletext),
                   null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, a unionid of abc gives
                    // memberBlackApi/update.api?blackunionid=abc&type=1. The unionid is
                    // concatenated as is.
                    String url = "memberBlackApi/update.api?" + "blackunionid=" + blackunionid +
                            "&type=" + 1;
                    Update(url, postion);
                }
            },"确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.closeDialog();
                }
            },"取消");
        }
    }
}
