/*
 * Fills a member ranking, requested with ordertype=21, with rows showing avatar, nickname, follow
 * heart, certification badge, average score and a pink consumption total. getDataUrl and
 * getDataClass give the base adapter its request and row type, and getDataView binds every row
 * from the inherited dataList. A row tap opens MemberInfoActivity for that member through
 * MyconvertView. The heart's MyClick listener posts a follow or unfollow through the saveFans
 * endpoint, then writes the new isfans into the shared list and refreshes, so the rebound row
 * carries a listener for the reverse action.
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

public class AdRenAdapterezz_man_right extends AbstractListViewAdapter<DaRenData_lift> {
    private List<DaRenData_lift> list;
    public AdRenAdapterezz_man_right(Context context, CustomListView lv_list) {
        super(context, lv_list);
    }

    @Override
    public String getDataUrl() {
        StringBuffer url = new StringBuffer();
        // Nothing separates GlobalURL.DA_REN_TOP from "ordertype=", so the URL is that constant
        // followed directly by ordertype=21.
        url.append(GlobalURL.DA_REN_TOP).append("ordertype=").append(21);
        return url.toString();
    }

    @Override
    public Class<DaRenData_lift> getDataClass() {
        return DaRenData_lift.class;
    }
    @Override
    public String getNonedes() {
        // Returns the string resource none_des_guanzhu for the base adapter.
        return c.getResources().getString(R.string.none_des_guanzhu);
    }
    public  void setList(List<DaRenData_lift> list){
        this.list = list;
    }

    @Override
    public View getDataView(int position, View convertView, ViewGroup parent) {
        AdRenAdapterezz_man_right.ViewHolder holder;
        // Inflation and findViewById run only for a new row; recycled rows get their views back
        // from the ViewHolder tag.
        if (convertView == null) {
            holder = new AdRenAdapterezz_man_right.ViewHolder();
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
            holder = (AdRenAdapterezz_man_right.ViewHolder) convertView.getTag();
        }
        // All widgets are rebound from this position's item because a recycled view still shows
        // its previous member.
        final DaRenData_lift data = dataList.get(position);
        ImageManager.getInstance().setNetImage(R.drawable.vip_details_feng_mian_po_tu,holder.hander, data.getImagehead());
        holder.name.setText(data.getNickname());
        // Only 0 and 1 are handled for isfans and iscertified; any other value keeps whatever icon
        // the recycled view had.
        if (data.getIsfans() == 0 ){
            holder.img.setImageResource(R.drawable.dr_heart2);
        }else if (data.getIsfans() == 1 ){
            holder.img.setImageResource(R.drawable.dr_heart1);
        }
        if (data.getIscertified() == 0 ){
            holder.Authentication.setImageResource(R.drawable.renzhenghui);
        }else if (data.getIscertified() == 1 ){
            holder.Authentication.setImageResource(R.drawable.renzhengfen);
        }
        holder.flage.setText("消费:");
        // Unlike the score, the consumption total is shown in pink here, with the colour fetched
        // through the number view's resources.
        holder.monery.setTextColor(holder.number.getResources().getColor(R.color.pink_color));
        holder.monery.setText("" + data.getConsumertotal());
        holder.number.setText("" + data.getAvgscore());
        // Binding makes a fresh listener each time, so after a successful change and redraw the
        // heart toggles the other way on the next tap.
        holder.img.setOnClickListener(new MyClick(data.getUnionid(),data.getIsfans(),position,holder,dataList));
        convertView.setOnClickListener(new MyconvertView(data.getUnionid(),parent.getContext()));
        return convertView;
    }
    /**
     * Builds an explicit intent for MemberInfoActivity that carries the unionid as "uid".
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
     * Stores the state one heart tap needs: the member id, the request type taken from isfans, and
     * the position, holder and list to update on success.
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
            // Current isfans 0 means request type 1 and 1 means type 2; any other value is sent
            // unchanged and later matches neither success check.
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
            // A null or empty id, as StringUtil.isNull judges it, stops the tap before any
            // request.
            if (StringUtil.isNull(uid)) {
                return;
            }
            // After 1=1 every parameter starts with &; for an unfollowed member the request reads
            // beunionid=<id>&type=1.
            String url = "memberApi/saveFans.api?1=1&beunionid=" + uid + "&type=" + this.type;
            HttpManager.get(url, new BaseSimpleHttp(c,true, false) {
                @Override
                public void onSuccess(String data) throws Exception {
                    super.onSuccess(data);
                    // getInt throws when datastatus is absent or not numeric, so no row update
                    // happens then.
                    JSONObject object = new JSONObject(data);
                    LOG.e("devlog",data);
                    // A follow is confirmed by 20 or 30; with type 1 the shared list, which is the
                    // adapter's dataList itself, gets isfans 1 and the captured heart shows
                    // dr_heart1 at once.
                    if (object.getInt("datastatus")==20 || object.getInt("datastatus")==30){
                        ToastUtil.showInfo(AdRenAdapterezz_man_right.this.c,"操作成功");
                        if (MyClick.this.type==1){
                            MyClick.this.list.get(MyClick.this.position).setIsfans(1);
                            AdRenAdapterezz_man_right.this.setList(MyClick.this.list);
                            MyClick.this.hodler.img.setImageResource(R.drawable.dr_heart1);
                            AdRenAdapterezz_man_right.this.notifyDataSetChanged();
                        }

                    }else if (object.getInt("datastatus")==10){
                        // 10 confirms an unfollow; with type 2 the row is reset to isfans 0 and
                        // dr_heart2, while the toast is shown for 10, 20 or 30 whether or not the
                        // type matched.
                        ToastUtil.showInfo(AdRenAdapterezz_man_right.this.c,"操作成功");
                        if (MyClick.this.type==2){
                            MyClick.this.list.get(MyClick.this.position).setIsfans(0);
                            AdRenAdapterezz_man_right.this.notifyDataSetChanged();
                            AdRenAdapterezz_man_right.this.setList(MyClick.this.list);
                            MyClick.this.hodler.img.setImageResource(R.drawable.dr_heart2);
                            AdRenAdapterezz_man_right.this.notifyDataSetChanged();
                        }
                    }
                }
            });
        }

    }
    /**
     * Holds the child views of one item_darenz row so getDataView can rebind a recycled row
     * without looking them up again.
     */
    class ViewHolder {
        CircleImageView hander;
        TextView name;
        TextView number;
        TextView flage;
        TextView monery;
        ImageView img;
        ImageView  Authentication;
    }
}
