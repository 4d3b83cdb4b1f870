/*
 * Binds a member ranking, requested with ordertype=22, into rows with avatar, nickname, follow
 * heart, certification badge, average score and consumption total. The base adapter receives the
 * request URL from getDataUrl and the row class from getDataClass, and getDataView fills each row
 * from the inherited dataList. A row tap hands the member's unionid to MemberInfoActivity. A heart
 * tap runs MyClick, which calls the saveFans endpoint and on a matching status flips isfans in the
 * shared list and redraws, so the rebound row's new listener sends the reverse request.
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

public class AdRenAdapterezz_man_lift extends AbstractListViewAdapter<DaRenData_lift> {
    private List<DaRenData_lift> list;
    public AdRenAdapterezz_man_lift(Context context, CustomListView lv_list) {
        super(context, lv_list);
    }

    @Override
    public String getDataUrl() {
        StringBuffer url = new StringBuffer();
        // GlobalURL.DA_REN_TOP is used as a prefix with no separator added, so the request ends in
        // ordertype=22 and the constant must already allow a parameter to follow.
        url.append(GlobalURL.DA_REN_TOP).append("ordertype=").append(22);
        return url.toString();
    }

    @Override
    public Class<DaRenData_lift> getDataClass() {
        return DaRenData_lift.class;
    }
    @Override
    public String getNonedes() {
        // Supplies the string resource none_des_guanzhu for the base adapter.
        return c.getResources().getString(R.string.none_des_guanzhu);
    }
    public  void setList(List<DaRenData_lift> list){
        this.list = list;
    }
    @Override
    public View getDataView(int position, View convertView, ViewGroup parent) {
        AdRenAdapterezz_man_lift.ViewHolder holder;
        // A view is inflated and its children looked up only when the list offers nothing to
        // recycle; otherwise the cached ViewHolder is read back from the tag.
        if (convertView == null) {
            holder = new AdRenAdapterezz_man_lift.ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_darenz, parent, false);
            holder.hander = (CircleImageView) convertView.findViewById(R.id.item_hander);
            holder.name = (TextView) convertView.findViewById(R.id.item_name);
            holder.number = (TextView) convertView.findViewById(R.id.item_number);
            holder.flage = (TextView) convertView.findViewById(R.id.item_flage);
            holder.monery = (TextView) convertView.findViewById(R.id.item_monery);
            holder.img = (ImageView) convertView.findViewById(R.id.item_img);
            holder.Authentication = (ImageView) convertView.findViewById(R.id.item_authentication);
            convertView.setTag(holder);
        } else {
            holder = (AdRenAdapterezz_man_lift.ViewHolder) convertView.getTag();
        }
        // Each call overwrites every widget, because a recycled row still holds the values of the
        // member it showed before.
        final DaRenData_lift data = dataList.get(position);
        ImageManager.getInstance().setNetImage(R.drawable.vip_details_feng_mian_po_tu,holder.hander, data.getImagehead());
        holder.name.setText(data.getNickname());
        // isfans values other than 0 and 1 leave the heart as the recycled view had it, and the
        // same holds for iscertified and the badge below.
        if (data.getIsfans() == 0 ){//0:未关注
            holder.img.setImageResource(R.drawable.dr_heart2);
        }else if (data.getIsfans() == 1 ){//1:已关注
            holder.img.setImageResource(R.drawable.dr_heart1);
        }
        if (data.getIscertified() == 0 ){//0:未认证
            holder.Authentication.setImageResource(R.drawable.renzhenghui);
        }else if (data.getIscertified() == 1 ){//1:已认证
            holder.Authentication.setImageResource(R.drawable.renzhengfen);
        }
        holder.flage.setText("消费:");
        // In this list the right-hand value is the consumption total, shown after the fixed label
        // just set.
        holder.monery.setText("" + data.getConsumertotal());
        holder.number.setText("" + data.getAvgscore());
        // Here the average score is the pink value, and its colour is looked up through the monery
        // view's resources.
        holder.number.setTextColor(holder.monery.getResources().getColor(R.color.pink_color));

        // The listener is rebuilt on every bind, so after isfans changes and the row is redrawn,
        // the heart's next tap sends the opposite request.
        holder.img.setOnClickListener(new MyClick(data.getUnionid(),data.getIsfans(),position,holder,dataList));
        convertView.setOnClickListener(new MyconvertView(data.getUnionid(),parent.getContext()));
        return convertView;
    }
    /**
     * Starts MemberInfoActivity with the member's unionid under the extra "uid", using the list's
     * own context.
     */
    class MyconvertView implements View.OnClickListener {
        private String uid;
        private Context context;
        public MyconvertView(String id,Context context) {
            this.uid = id;
            this.context = context;
        }
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(context,MemberInfoActivity.class);
            intent.putExtra("uid",uid);
            context.startActivity(intent);
        }
    }
    /**
     * Captures one row's id, position, holder and list at bind time, together with the request
     * type worked out from that row's isfans.
     */
    class MyClick implements View.OnClickListener{
        String fansid;
        int type;
        int position = 0;
        ViewHolder hodler;
        List<DaRenData_lift> list;
        public MyClick(String fansid,int type,int position,ViewHolder hodler,List<DaRenData_lift> list){
            this.fansid = fansid;
            this.position = position;
            this.hodler = hodler;
            this.list = list;
            // isfans 0 gives type 1 and isfans 1 gives type 2; any other value is sent as is and
            // matches neither success branch, so the row is left unchanged.
            if (type == 0 ){
                type = 1;
            }else if (type == 1 ){
                type = 2;
            }
            this.type = type;
        }
        @Override
        public void onClick(View v) {
            ToFans(fansid, type, position,hodler);
        }
        private void ToFans(String uid,int  type,int position,ViewHolder holder){
            // An id that StringUtil.isNull reports as null or empty means no request is sent.
            if (StringUtil.isNull(uid)) {
                return;
            }
            // The placeholder 1=1 lets each following parameter begin with &; for example, a
            // followed member (isfans 1) produces type=2.
            String url = "memberApi/saveFans.api?1=1&beunionid=" + uid + "&type=" + this.type;
            HttpManager.get(url, new BaseSimpleHttp(c,true, false) {
                @Override
                public void onSuccess(String data) throws Exception {
                    super.onSuccess(data);
                    // If datastatus is missing or not numeric, getInt throws and the row is not
                    // touched.
                    JSONObject object = new JSONObject(data);
                    LOG.e("devlog",data);
                    // 20 or 30 confirms a follow; only a type 1 listener then writes isfans 1 into
                    // the shared list, which is the adapter's dataList itself, and sets dr_heart1
                    // on the captured holder before redrawing.
                    if (object.getInt("datastatus")==20 || object.getInt("datastatus")==30){
                        ToastUtil.showInfo(AdRenAdapterezz_man_lift.this.c,"操作成功");
                        if (MyClick.this.type==1){
                            MyClick.this.list.get(MyClick.this.position).setIsfans(1);//1:关注
                            AdRenAdapterezz_man_lift.this.setList(MyClick.this.list);
                            MyClick.this.hodler.img.setImageResource(R.drawable.dr_heart1);
                            AdRenAdapterezz_man_lift.this.notifyDataSetChanged();
                        }

                    }else if (object.getInt("datastatus")==10){
                        // 10 confirms an unfollow; a type 2 listener resets isfans to 0 and the
                        // heart to dr_heart2, and the toast shows for any of these statuses even
                        // when no row changes.
                        ToastUtil.showInfo(AdRenAdapterezz_man_lift.this.c,"操作成功");
                        if (MyClick.this.type==2){
                            MyClick.this.list.get(MyClick.this.position).setIsfans(0);//0:未关注
                            AdRenAdapterezz_man_lift.this.notifyDataSetChanged();
                            AdRenAdapterezz_man_lift.this.setList(MyClick.this.list);
                            MyClick.this.hodler.img.setImageResource(R.drawable.dr_heart2);
                            AdRenAdapterezz_man_lift.this.notifyDataSetChanged();
                        }
                    }
                }
            });
        }

    }
    /**
     * Cached child views of one item_darenz row, filled in getDataView and reused while the view
     * is recycled.
     */
    class ViewHolder {
        CircleImageView hander;
        TextView name;
        TextView number;
        TextView flage;
        TextView monery;
        ImageView img;
        ImageView Authentication;
    }
}
