/*
 * Shows tags grouped by category: each row has a group name and a wrapping layout filled with one
 * TextView per tag. The map is keyed by row position. Each value holds the group name under
 * "minzi" and an ArrayList of TagMemberInfoBean under "data". The sex value only affects styling,
 * turning the first group pink when it is 2.
 */
package com.cc.meow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cc.meow.R;
import com.cc.meow.entity.TagMemberInfoBean;
import com.cc.meow.utils.ViewUtils;
import com.cc.meow.widget.WordWrapView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 按分组显示标签的列表适配器
 */
public class TagMemberListAdaapter extends BaseAdapter {

    private Map<Integer,Map<String,Object>> map;
    private Context context;
    private TagMemberAdapter adapter;
    private int sex;

    public TagMemberListAdaapter(Map<Integer,Map<String,Object>> map, Context context,int sex){
        this.map = map;
        this.context = context;
        this.sex =sex;

    }

    /**
     * Counts map entries, so getView and getItem expect the keys to be exactly 0 to size minus 1;
     * a missing key makes map.get return null.
     */
    @Override
    public int getCount() {
        return map.size();
    }

    @Override
    public Object getItem(int position) {
        return map.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_info, viewGroup, false);

            holder.gd = (WordWrapView) convertView.findViewById(R.id.info_gridview);
            holder.name = (TextView) convertView.findViewById(R.id.info_gridview_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The "data" entry is cast without a check, so any other type stored there throws
        // ClassCastException.
        Map<String,Object> list = map.get(position);
        holder.name.setText(list.get("minzi").toString());
        ArrayList<TagMemberInfoBean> datalist = (ArrayList<TagMemberInfoBean>)list.get("data");
        WordWrapView wwv = (WordWrapView) ViewUtils.find(convertView, R.id.info_gridview);
        // Tags left over from a recycled row are cleared before this group's tags are added.
        wwv.removeAllViews();
        for (int i = 0; i < datalist.size(); i++) {
            TextView tagtv = (TextView) View.inflate(context, R.layout.tag_info_layout, null);
            tagtv.setText(datalist.get(i).getShowvalue());
            wwv.addView(tagtv);
            // Only sex 2 colours anything, and only in row 0: the group name and every tag there
            // get pink text and the tag background drawable. Other rows and other sex values keep
            // the layout defaults on freshly inflated views.
            if(sex!=1){
                if(sex==2){
                    if(position==0){
                        holder.name.setTextColor(context.getResources().getColor(R.color.pink_color));
                        tagtv.setTextColor(context.getResources().getColor(R.color.pink_color));
                        tagtv.setBackgroundResource(R.drawable.miao_txt_bg_r);
                    }
                }
            }
        }
        return convertView;
    }

    class ViewHolder {
        WordWrapView gd;
        TextView name;
    }
}
