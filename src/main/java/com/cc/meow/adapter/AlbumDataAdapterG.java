/*
 * Builds a photo album grouped by upload date inside the supplied parent ViewGroup. initAlbumData
 * clears the parent and adds today's section holding a camera tile. addAlbumData then appends
 * images, creating one section per distinct upload-time string and placing each image as a square
 * tile in that section's WordWrapView. Tiles are added through Handler posts, which run after the
 * section views are attached. allImage keeps every added image in order and is sent whole to the
 * image browser with the clicked image's index. initAlbumData must run before addAlbumData,
 * because it creates allImage and viewMap.
 */
package com.cc.meow.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.meow.R;
import com.cc.meow.entity.ImageEntity;
import com.cc.meow.manager.ImageManager;
import com.cc.meow.ui.ImageBrowserActivity;
import com.cc.meow.ui.MiaoReplacecover;
import com.cc.meow.utils.DateUtil;
import com.cc.meow.view.XGridView;
import com.cc.meow.widget.WordWrapView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：相册列表秀显示数据的适配器类,按上传日期分组
 */
public class AlbumDataAdapterG {
    private Context context;
    private LayoutInflater inflater;    
    private ViewGroup parentView;
    /**
     * Every image passed to addAlbumData, in arrival order. The camera tile is not in it, so
     * browser indexes count only real images.
     */
    private ArrayList<ImageEntity> allImage;
    /**
     * Section views keyed by the raw upload-time string. Two strings that name the same day in
     * different formats get separate sections.
     */
    private Map<String, View> viewMap;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the adapter must be
     * built on a thread that has one, normally the UI thread.
     */
    private Handler handler;
    public AlbumDataAdapterG(Context context,ViewGroup parentView){
        this.context=context;
        inflater = LayoutInflater.from(context);
        this.parentView=parentView;
        handler=new Handler();
    }
    
    /**
     * 初始化图片数据
     */
    public void initAlbumData(){
        // Resets all state, so calling this again drops every earlier section and image.
        allImage=new ArrayList<>();
        viewMap=new HashMap<>();
        parentView.removeAllViews();
        parentView.postInvalidate();
        // The key for today's section is made by DateUtil.getDate. Only entities whose upload time
        // is formatted the same way join the camera section.
        String today=DateUtil.getDate(new Date());
        List<ImageEntity> list=new ArrayList<>();
        // A placeholder with a non-zero imgRes and no URL; addImgPane treats it as the camera
        // tile.
        final ImageEntity ientity=new ImageEntity();
        ientity.setUploadtime(today);//头部显示的时间
        ientity.setImgRes(R.drawable.camera);
        list.add(ientity);
        viewMap.put(today,getView(today));
        parentView.addView(viewMap.get(today));
        final WordWrapView wwv = (WordWrapView)viewMap.get(today).findViewById(R.id.wwv_album);
        // Adding the tile is deferred to a later message, after the section has been attached to
        // parentView, so its width can be read when the tile is sized.
        handler.post(new Runnable() {
            @Override
            public void run() {
                addImgPane(wwv,ientity);
            }
        });
    }
    
    /**
     * 添加相册数据
     */
    public void addAlbumData(List<ImageEntity> imageList){
        // A null or empty list changes nothing.
        if(imageList==null||imageList.size()<=0)return;
        // Images are recorded before their tiles exist, so a later click can find its index in
        // allImage.
        allImage.addAll(imageList);
        for(final ImageEntity entity:imageList){
            String time=entity.getUploadtime();
            // Sections appear in the order their time strings are first seen, so the order of the
            // incoming list decides the on-screen order.
            if(!viewMap.containsKey(time)){
                viewMap.put(time,getView(time));
                parentView.addView(viewMap.get(time));
            }
            final WordWrapView wwv = (WordWrapView)viewMap.get(time).findViewById(R.id.wwv_album);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    addImgPane(wwv,entity);
                }
            });
        }
    }

    /**
     * 填充单个数据到View中
     * @param time
     * @return
     */
    private View getView(String time) {
        // Inflated with attachToRoot false; callers add the section to parentView themselves.
        View convertView = inflater.inflate(R.layout.album_item_layout, parentView, false);
        try {
            // Only the header label is rewritten, never the viewMap key. A day difference of 0
            // shows 今天, 1 shows 昨天, and any other value shows the raw string. A ParseException
            // also falls through to the raw string.
            int c= DateUtil.calcDay(DateUtil.string2Date(time,"yyyy-MM-dd"),new Date());
            if(c==0){time="今天";
            }else if(c == 1){
                time="昨天";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        ((TextView) convertView.findViewById(R.id.album_item_time_tv)).setText(time);
        return convertView;
    }

    /**
     * 添加数据块的方法
     */
    private void addImgPane(final WordWrapView wwv, final ImageEntity image) {
        String img=image.getAtturl();
        View view=LayoutInflater.from(wwv.getContext()).inflate(R.layout.altum_gridview_photo_item,wwv,false);
        ImageView iv = (ImageView) view.findViewById(R.id.img_album_phone);
        // Four tiles per row: (width − 2×SIDE_MARGIN)/4 − TEXT_MARGIN, in integer division. For
        // example, a width of 1000 with margins of 20 and 10 gives (1000 − 40)/4 − 10 = 230.
        // Height is then copied from width to make the tile square.
        iv.getLayoutParams().width=(wwv.getWidth()-2*WordWrapView.SIDE_MARGIN)/4-WordWrapView.TEXT_MARGIN;
        iv.getLayoutParams().height=iv.getLayoutParams().width;
        // A non-zero imgRes means the camera tile. It opens MiaoReplacecover with ZHAOPIAN_TYPE instead
        // of the image browser.
        if(image.getImgRes()!=0){
            iv.setImageResource(image.getImgRes());
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(MiaoReplacecover.TYPE_KEY,MiaoReplacecover.ZHAOPIAN_TYPE);//相机采用，跳转到对应页面
                    Intent in = new Intent(context,MiaoReplacecover.class);
                    in.putExtras(bundle);
                    context.startActivity(in);
                }
            });
        }else{
            ImageManager.getInstance().setNetImage(iv,img);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ImageBrowserActivity.class);
                    // indexOf returns the first entry equal to this image, so with duplicates the
                    // browser opens at the first copy.
                    intent.putExtra(ImageBrowserActivity.ITEN_KEY_CPAGE,allImage.indexOf(image));
                    intent.putParcelableArrayListExtra(ImageBrowserActivity.ITEN_KEY_IMGS, allImage);
                    context.startActivity(intent);
                    //让Activity淡入淡出
                    ((Activity)context).overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                }
            });
        }
        // Tiles are appended to the end, so within a section they keep arrival order.
        wwv.addView(view);
    }

/****************************GridView采用*************************************/

    class GridOnItemClickListener implements AdapterView.OnItemClickListener{
        /**
         * Grid click handler that picks the target by pkid instead of imgRes: a null pkid opens
         * the camera page, and any other value opens the browser over allImage.
         */
        private List<ImageEntity>  imgList;
        public GridOnItemClickListener(List<ImageEntity> ls){
            imgList=ls;
        }
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(imgList.get(position).getPkid()==null){
                Bundle bundle = new Bundle();
                bundle.putInt(MiaoReplacecover.TYPE_KEY,MiaoReplacecover.ZHAOPIAN_TYPE);
                Intent in = new Intent(context,MiaoReplacecover.class);
                in.putExtras(bundle);
                context.startActivity(in);
            }else{
                Intent intent = new Intent(context, ImageBrowserActivity.class);
                // The index is looked up in allImage, not in imgList. The image must also have
                // been passed to addAlbumData, or indexOf yields −1.
                intent.putExtra(ImageBrowserActivity.ITEN_KEY_CPAGE,allImage.indexOf(imgList.get(position)));
                intent.putParcelableArrayListExtra(ImageBrowserActivity.ITEN_KEY_IMGS, allImage);
                context.startActivity(intent);
                //让Activity淡入淡出
                ((Activity)context).overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
            }
        }
    }

    class GridViewAdapter extends BaseAdapter {
        private List<ImageEntity>  imgList;
        XGridView grid;
        public GridViewAdapter(List<ImageEntity> ls,XGridView grid){
            imgList=ls;
            this.grid=grid;
        }
        @Override
        public int getCount() {
            return imgList.size();
        }
        @Override
        public Object getItem(int position) {
            return null;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView is reused; only the size, image and tag are refreshed below.
            if(null == convertView) {
                convertView = inflater.inflate(R.layout.altum_gridview_photo_item,parent,false);
            }

            ViewGroup.LayoutParams lp = convertView.findViewById(R.id.img_album_phone).getLayoutParams();
            // Four columns with 10 px of spacing taken off each. For example, a 400 px grid gives
            // 400/4 − 10 = 90 px square tiles.
            lp.width=grid.getWidth()/4-10;
            lp.height=lp.width;

            if(imgList.get(position).getImgRes()!=0){
                ((ImageView)convertView.findViewById(R.id.img_album_phone)).setImageResource(imgList.get(position).getImgRes());
            }else{
                ImageView imgV = (ImageView)convertView.findViewById(R.id.img_album_phone);
                // The URL stored as the view's tag skips reloading when a recycled view already
                // shows this image. This needs a non-null atturl, since equals is called on it.
                if(!imgList.get(position).getAtturl().equals(imgV.getTag())){
                    ImageManager.getInstance().setNetImage(R.drawable.vip_details_feng_mian_po_tu,imgV,imgList.get(position).getAtturl());
                    imgV.setTag(imgList.get(position).getAtturl());
                }
            }
            return convertView;
        }
    }
}
