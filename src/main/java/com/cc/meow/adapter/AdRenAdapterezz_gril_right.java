/*
 * Shows a ranked member list, requested with ordertype=11, where each row carries an avatar,
 * nickname, follow heart, certification badge, average score and fan count. getDataUrl and
 * getDataClass tell the base adapter what to load and which row type to use, and getDataView binds
 * each row from the inherited dataList. Tapping a row opens MemberInfoActivity through
 * MyconvertView. Tapping the heart goes through MyClick, which sends a follow or unfollow request,
 * updates isfans in the shared list and refreshes the adapter, so the next bind builds a listener
 * for the opposite action.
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

public class AdRenAdapterezz_gril_right extends AbstractListViewAdapter<DaRenData_lift> {
    private List<DaRenData_lift> list;
    public AdRenAdapterezz_gril_right(Context context, CustomListView lv_list) {
        super(context, lv_list);
    }

    @Override
    public String getDataUrl() {
        StringBuffer url = new StringBuffer();
        // No separator is added before "ordertype=", so GlobalURL.DA_REN_TOP must already end
        // where a query parameter can begin; the result is that constant followed directly by
        // ordertype=11.
        url.append(GlobalURL.DA_REN_TOP).append("ordertype=").append(11);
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
    public  void setList(List<DaRenData_lift> list){
        this.list = list;
    }

    @Override
    public View getDataView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // item_darenz is inflated only when no recycled view is offered, and its child views are
        // cached in a ViewHolder tag so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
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
            holder = (ViewHolder) convertView.getTag();
        }
        // position indexes the inherited dataList, and every field below is set again because a
        // recycled view still shows the previous row's values.
        final DaRenData_lift data = dataList.get(position);
        ImageManager.getInstance().setNetImage(R.drawable.vip_details_feng_mian_po_tu,holder.hander, data.getImagehead());
        holder.name.setText(data.getNickname());
        // Only isfans values 0 and 1 change the heart, and only iscertified values 0 and 1 change
        // the badge; any other value leaves whatever icon the recycled view last had.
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
        holder.flage.setText("粉丝:");
        holder.number.setTextColor(holder.number.getResources().getColor(R.color.pink_color));
        // Concatenating with "" turns the numeric average score into text.
        holder.number.setText("" + data.getAvgscore());
        // In this list the right-hand count is the fan count, shown after the fixed label set
        // above.
        holder.monery.setText("" + data.getFanscount());
        // A new listener is built on every bind so it carries this row's current isfans; after a
        // follow change the refresh rebinds the row and the new listener requests the opposite
        // action.
        holder.img.setOnClickListener(new MyClick(data.getUnionid(),data.getIsfans(),position,holder,dataList));
        convertView.setOnClickListener(new MyconvertView(data.getUnionid(),parent.getContext()));
        return convertView;
    }
    /**
     * Opens MemberInfoActivity for one member and passes its unionid under the extra key "uid".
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
     * Holds what one heart tap needs: the member id, the request type derived from isfans, and the
     * row position, holder and list to update once the server answers.
     */
    class MyClick implements View.OnClickListener{
        String fansid;
        int type;
        int position = 0;
        ViewHolder hodler;
        List<DaRenData_lift> list;
        public MyClick(String fansid,int type,int position,ViewHolder hodler, List<DaRenData_lift> list){
            this.fansid = fansid;
            this.position = position;
            this.hodler = hodler;
            this.list = list;
            // Maps isfans to the request type: 0 becomes 1 and 1 becomes 2; other values pass
            // through unchanged, so isfans 3 sends type=3 and neither success branch updates the
            // row.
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
        private void ToFans(String uid,int type,int position,ViewHolder holder){
            // If StringUtil.isNull reports the id as null or empty, the tap ends without a
            // request.
            if (StringUtil.isNull(uid)) {
                return;
            }
            // The leading 1=1 lets each real parameter start with &; the type is read from the
            // field, so a tap on a row with isfans 0 requests type=1.
            String url = "memberApi/saveFans.api?1=1&beunionid=" + uid + "&type=" + this.type;
            HttpManager.get(url, new BaseSimpleHttp(c,true, false) {
                @Override
                public void onSuccess(String data) throws Exception {
                    super.onSuccess(data);
                    // getInt throws if datastatus is missing or not a number, and in that case
                    // nothing below runs.
                    JSONObject object = new JSONObject(data);
                    LOG.e("devlog",data);
                    // Statuses 20 and 30 confirm a follow, but the row changes only when this
                    // listener asked for type 1; the heart is set to dr_heart1 straight away
                    // instead of waiting for the rebind.
                    if (object.getInt("datastatus")==20 || object.getInt("datastatus")==30){
                        ToastUtil.showInfo(AdRenAdapterezz_gril_right.this.c,"操作成功");
                        if (MyClick.this.type==1){
                            // This list is the adapter's dataList by reference, so the write is
                            // what the next getDataView for this position reads.
                            MyClick.this.list.get(MyClick.this.position).setIsfans(1);
                            AdRenAdapterezz_gril_right.this.notifyDataSetChanged();
                            AdRenAdapterezz_gril_right.this.setList(MyClick.this.list);
                            MyClick.this.hodler.img.setImageResource(R.drawable.dr_heart1);
                        }

                    }else if (object.getInt("datastatus")==10){
                        // Status 10 confirms an unfollow, and with type 2 the row goes back to
                        // isfans 0 and dr_heart2; the toast appears for 10, 20 or 30 even when the
                        // type does not match.
                        ToastUtil.showInfo(AdRenAdapterezz_gril_right.this.c,"操作成功");
                        if (MyClick.this.type==2){
                            MyClick.this.list.get(MyClick.this.position).setIsfans(0);
                            AdRenAdapterezz_gril_right.this.notifyDataSetChanged();
                            AdRenAdapterezz_gril_right.this.setList(MyClick.this.list);
                            MyClick.this.hodler.img.setImageResource(R.drawable.dr_heart2);
                        }
                    }
                }
            });
        }
    }
    /**
     * Caches one row's child views: hander gets the avatar, number the average score, flage the
     * label, monery the count, img the heart and Authentication the certification badge.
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
