/*
 * Builds one evaluation row for each entry in the supplied list. Each row shows the entry's head
 * image and nickname, three tappable star panes, a tag button and an image grid. Star taps write
 * into pingfen. Tag picks go into selectedList through a bottom popup and are drawn into the row's
 * tag pane when the popup closes. The grid's last cell starts an image picker, using the row
 * position as request code. onActivityResult uses that code to store the returned file list and
 * refresh that row's grid adapter. Tag choices come from a local database query made once in the
 * constructor.
 */
package com.cc.meow.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cc.meow.R;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.entity.BasicsDataEntity;
import com.cc.meow.entity.BoyMyYueDetailEntity;
import com.cc.meow.manager.DBManager;
import com.cc.meow.manager.ImageManager;
import com.cc.meow.ui.BottomPopupWindow;
import com.cc.meow.ui.ImageBrowserActivity;
import com.cc.meow.ui.ImagePagerActivity;
import com.cc.meow.ui.mean.EvaluationActivity;
import com.cc.meow.view.XGridView;
import com.cc.meow.widget.WordWrapView;
import com.cc.meow.widget.circleview.CircleImageView;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.selectimg.logic.ImgFileListActivity;

import java.util.ArrayList;
import java.util.List;

public class EvaluationAdapter extends BaseAdapter {
    private Context context;
    private List<BoyMyYueDetailEntity> list;
    private EvaluationActivity activity;
    // 当前选中的标签
    private List<BasicsDataEntity> selectedList;
    /**
     * Tags offered in the popup, filled by initTag. It stays null if the query threw.
     */
    private List<BasicsDataEntity> selectList;
    /**
     * The grid adapter created by the most recent getView call.
     */
    private GridViewAdapter adapter;
    /**
     * Picked file lists, indexed by the request code (the row position), padded with nulls up to
     * the highest code seen.
     */
    private ArrayList<ArrayList<String>> imgurls=new ArrayList<ArrayList<String>>();
    /**
     * The list stored by the latest successful onActivityResult. Every GridViewAdapter and the
     * image pager read this single list.
     */
    private ArrayList<String> imageList;
    /**
     * Grid adapter per row position, so a result can notify the row it belongs to.
     */
    private ArrayList<GridViewAdapter> adapterlist=new ArrayList<GridViewAdapter>();
    private ArrayList<XGridView> grdlist=new ArrayList<XGridView>();
    private List<Integer> positions = new ArrayList<Integer>();
    /**
     * Three scores, one per rating pane, each starting at 5. There is one array for the whole
     * adapter, indexed by pane and not by row, so a tap in any row writes the same slot.
     */
    private int[] pingfen={5,5,5};

    /**
     * initTag runs here, so selectList is filled before any tag popup can be opened.
     */
    public EvaluationAdapter(Context c, List<BoyMyYueDetailEntity> l, EvaluationActivity a) {
        this.context = c;
        list = l;
        activity = a;
        initTag();
    }

    public int getCount() {
        return list.size();
    }

    public BoyMyYueDetailEntity getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * convertView is ignored and a fresh view is inflated on every call. Its listeners and its
     * grid adapter are therefore rebuilt each time a row is drawn.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        positions.add(position);
        View view = LayoutInflater.from(context).inflate(R.layout.item_evaluation, parent, false);
        holderView hoView = new holderView(view);

        BoyMyYueDetailEntity entity = list.get(position);

        ImageManager.getInstance().setNetImage(hoView.item_hander, entity.getImagehead());
        hoView.username.setText(entity.getNickname());

        // Pane indexes 0, 1 and 2 select the pingfen slot each pane writes.
        setStarClick(hoView.ratingPane1,0);
        setStarClick(hoView.ratingPane2,1);
        setStarClick(hoView.ratingPane3,2);
        // 打标签
        hoView.btn_addtag.setOnClickListener(new MyOnclick(parent,hoView));
        // 上传图片
        adapter=new GridViewAdapter();
        // One entry per row, replaced when the row is drawn again. MyOnItemClick and
        // onActivityResult look these lists up by row position.
        while (adapterlist.size() <= position) {
            adapterlist.add(null);
        }
        adapterlist.set(position, adapter);
        hoView.x_gridview2.setAdapter(adapter);
        // A transparent selector, so a pressed grid cell shows no highlight.
        hoView.x_gridview2.setSelector(new ColorDrawable(Color.TRANSPARENT));
        grdlist.add(hoView.x_gridview2);
        // The listener keeps the row position, which later serves as the picker's request code.
        hoView.x_gridview2.setOnItemClickListener(new MyOnItemClick(position));
        return view;
    }

    /**
     * Children of pane must be ImageViews. Tapping child i shows star1 on children 0 to i and
     * star2 on the rest, then records i + 1 (the stars shown) in pingfen[index].
     */
    private void setStarClick(final ViewGroup pane, final int index) {
        for (int i = 0; i < pane.getChildCount(); i++) {
            // The anonymous listener needs a final copy of the loop index.
            final int finalindex = i;
            pane.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: tapping the third star (index 2) stores 3, draws star1 on children
                    // 0 to 2 and star2 on the rest.
                    pingfen[index] = finalindex + 1;
                    for (int i = 0; i < pane.getChildCount(); i++) {
                        if (i <= finalindex) {
                            ((ImageView) pane.getChildAt(i)).setImageResource(R.drawable.star1);
                        } else {
                            ((ImageView) pane.getChildAt(i)).setImageResource(R.drawable.star2);
                        }
                    }
                }
            });
        }
    }

    // 初始化打标签
    private void initTag() {
        // Rows with code ping_jia_biao_qian, limited by storevalue. When sex is 1 only values
        // below 200 are taken, otherwise only values of 200 or more. For example, 250 is included
        // only when sex is not 1.
        Selector selector = Selector.from(BasicsDataEntity.class).where("code", "=", "ping_jia_biao_qian")
                .and("storevalue",MeowApplication.sex==1?"<":">=",200);
        try {
            // On DbException the trace is printed and selectList keeps its previous value.
            selectList = DBManager.getDB().findAll(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    // 打评价标签
    private void showAddtagPop(final ViewGroup parent, final holderView hoView) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.miao_tagselect_popup, null);
        final WordWrapView wwva = (WordWrapView) contentView.findViewById(R.id.tagListView);
        wwva.removeAllViews();
        for (int i = 0; i < selectList.size(); i++) {
            final BasicsDataEntity te = selectList.get(i);
            final TextView tagtv = (TextView) LayoutInflater.from(context).inflate(R.layout.tag_info_layout, null);
            tagtv.setText(te.getShowvalue());
            wwva.addView(tagtv);
            // Initial highlight compares pkid values, so an entry matches even when selectedList
            // holds a different object for it.
            if (selectedList != null) {
                for (BasicsDataEntity sd : selectedList) {
                    if (sd.getPkid().equals(te.getPkid())) {
                        tagtv.setBackgroundResource(R.drawable.miao_txt_bg_s);
                        tagtv.setTextColor(Color.WHITE);
                    }
                }
            }
            tagtv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedList == null) {
                        selectedList = new ArrayList<BasicsDataEntity>();
                    }
                    // indexOf compares with equals. The te captured here is the object added on
                    // the first tap, so a second tap on the same tag removes it.
                    if (selectedList.indexOf(te) != -1) {
                        v.setBackgroundResource(R.drawable.miao_txt_bg);
                        ((TextView) v).setTextColor(context.getResources().getColor(R.color.register_input_color));
                        selectedList.remove(te);
                    } else {
                        v.setBackgroundResource(R.drawable.miao_txt_bg_s);
                        ((TextView) v).setTextColor(Color.WHITE);
                        selectedList.add(te);
                    }
                }
            });
        }
        // The OK button only dismisses the popup. Redrawing the row's tags is left to the dismiss
        // listener below.
        final BottomPopupWindow pop = new BottomPopupWindow(contentView);
        pop.show(parent);
        contentView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal rebuilds the tapped row's tag pane from selectedList.
                setTagPane(parent,hoView);
            }
        });
    }
    // 刷新标签布局
    private void setTagPane(ViewGroup parent, holderView hoView) {
        // Cleared first, so repeated dismissals do not pile up duplicate tags.
        hoView.wwv.removeAllViews();
        if (selectedList != null) {
            for (BasicsDataEntity te : selectedList) {
                TextView tagtv = (TextView) LayoutInflater.from(context).inflate(R.layout.tag_info_layout_red, null);
                tagtv.setText(te.getShowvalue());
                hoView.wwv.addView(tagtv);
            }
        }
    }

    /**
     * Looks up each row view once per inflated layout.
     */
    class holderView {
        private CircleImageView item_hander;
        private TextView username;
        private ViewGroup ratingPane1;
        private ViewGroup ratingPane2;
        private ViewGroup ratingPane3;
        private ImageView btn_addtag;
        private XGridView x_gridview2;
        private WordWrapView wwv;

        public holderView(View v) {
            item_hander = (CircleImageView) v.findViewById(R.id.item_hander);
            username = (TextView) v.findViewById(R.id.username);
            ratingPane1 = (ViewGroup) v.findViewById(R.id.pane_pingjia1);
            ratingPane2 = (ViewGroup) v.findViewById(R.id.pane_pingjia2);
            ratingPane3 = (ViewGroup) v.findViewById(R.id.pane_pingjia3);
            btn_addtag = (ImageView) v.findViewById(R.id.btn_addtag);
            x_gridview2 = (XGridView) v.findViewById(R.id.x_gridview2);
            wwv = (WordWrapView) v.findViewById(R.id.tag_pane);
        }
    }
    /**
     * Keeps the row's parent and holder, so the popup opens over the list and redraws the tags of
     * the tapped row.
     */
    class MyOnclick implements View.OnClickListener{
        private ViewGroup parent;
        private holderView hoView;

        public MyOnclick(ViewGroup parent, holderView hoView) {
            this.parent = parent;
            this.hoView = hoView;
        }
        @Override
        public void onClick(View v) {
            showAddtagPop(parent, hoView);
        }
    }
    /**
     * 上传图片的功能的实现
     *
     */
    private class GridViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One cell per image plus the upload cell. For example, three images give 4 cells, and
            // a null list gives just the upload cell.
            return imageList == null ? 1 : imageList.size() + 1;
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
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.altum_gridview_photo_item, parent, false);
            ImageView iv = (ImageView) view.findViewById(R.id.img_album_phone);
            // Every cell but the last shows a network image from imageList. The last cell always
            // shows the upload icon.
            if (position < getCount() - 1) {
                ImageManager.getInstance().setNetImage(iv, imageList.get(position));
            } else {
                iv.setImageResource(R.drawable.tshangchuantupian);
            }
            return view;
        }

    }
    /**
     * Remembers the row position, which picks the row's grid adapter and serves as the picker's
     * request code.
     */
    class MyOnItemClick implements AdapterView.OnItemClickListener{
        int positions;

        public MyOnItemClick(int positions) {
            this.positions = positions;
        }
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The last cell opens the file picker with the row position as request code, so
            // onActivityResult can route the result to this row.
            if (position == adapterlist.get(positions).getCount() - 1) {
                Intent intent = new Intent();
                intent.setClass(context, ImgFileListActivity.class);
                activity.startActivityForResult(intent, positions);
            } else {
                Intent intent = new Intent(context, ImagePagerActivity.class);
                // Any other cell opens the pager at the tapped index, over the shared imageList.
                intent.putExtra(ImagePagerActivity.ITEN_KEY_CPAGE, position);
                intent.putStringArrayListExtra(ImageBrowserActivity.ITEN_KEY_IMGS , imageList);
                activity.startActivity(intent);
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }
    }
    /**
     * requestCode must be a row position that getView has already drawn, otherwise adapterlist has
     * no entry at that index.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result leaves the images unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // One list per row: the picked files go to the row of the request code.
            while (imgurls.size() <= requestCode) {
                imgurls.add(null);
            }
            // Example: with imgurls empty and requestCode 2, three null slots are added, then slot
            // 2 receives the "files" list.
            imgurls.set(requestCode, data.getStringArrayListExtra("files"));
            imageList = imgurls.get(requestCode);
            // Only the grid adapter of the requesting row is told to redraw.
            adapterlist.get(requestCode).notifyDataSetChanged();
        }
    }
}
