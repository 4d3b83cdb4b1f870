/*
 * Drives a screen where the user rates several people from one date, one list row each. Each row
 * keeps three star scores (defaulting to 5), a chosen set of tags from the local database, and
 * picked photo paths, all in arrays indexed by list position so they outlive row rebinds. getView
 * rebuilds each row from those arrays and records its holder in holderVs, which the image-pane
 * methods read later by index. Photo picking uses the row position as the request code, so the
 * host activity must pass its results to onActivityResult. submitPingjia sends one request per
 * row, gathers success flags that a background thread polls once a second until every row has
 * answered, then finishes the activity; each row's photo uploads start only after its request
 * succeeds.
 */
package com.cc.meow.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cc.meow.R;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.entity.BasicsDataEntity;
import com.cc.meow.entity.BoyMyYueDetailEntity;
import com.cc.meow.manager.DBManager;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.manager.ImageManager;
import com.cc.meow.ui.BottomPopupWindow;
import com.cc.meow.ui.ImageBrowserActivity;
import com.cc.meow.ui.ImagePagerActivity;
import com.cc.meow.ui.MemberInfoActivity;
import com.cc.meow.utils.DialogUtils;
import com.cc.meow.widget.WordWrapView;
import com.cc.meow.widget.circleview.CircleImageView;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.selectimg.logic.ImgFileListActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoyYuebaPingjiaAdapter extends BaseAdapter {
    private Activity activity;
    private List<BoyMyYueDetailEntity> list;
    /**
     * Chosen tags per row, null until that row's add-tag button is first tapped; submission treats
     * null as no tags.
     */
    private List<BasicsDataEntity>[] selectedLists;
    /**
     * Every candidate tag, loaded once by initTag; stays null if the query throws.
     */
    private List<BasicsDataEntity> selectList;
    /**
     * Three scores per row, each the 1-based number of the last star tapped in that category.
     */
    private int[][] pingfens;
    /**
     * Picked image paths per row; initImgPane briefly sets an entry to null and hands the list to
     * addImgPane, which puts it back.
     */
    private ArrayList<String>[] imgurls;
    /**
     * Holder last built for each position; initImgPane and addImgPane read it, so getView must
     * have run for that position first.
     */
    private holderView[] holderVs;


    public BoyYuebaPingjiaAdapter(Activity activity, List<BoyMyYueDetailEntity> list) {
        this.activity = activity;
        this.list = list;
        // All per-row arrays are sized once from the list, so rows added to the list later have no
        // slot.
        imgurls = new ArrayList[list.size()];
        pingfens = new int[list.size()][];
        for (int i = 0; i < pingfens.length; i++) {
            // getView replays the score by clicking child score-1, so each star pane needs at
            // least five children for this default.
            pingfens[i] = new int[]{5, 5, 5};
        }

        selectedLists = new ArrayList[list.size()];
        holderVs = new holderView[list.size()];
        initTag();
    }

    private void initTag() {
        // The tag set depends on MeowApplication.sex: tags with storevalue below 200 when it is 1,
        // otherwise 200 or higher.
        Selector selector = Selector.from(BasicsDataEntity.class).where("code", "=", "ping_jia_biao_qian").and("storevalue", MeowApplication.sex == 1 ? "<" : ">=", 200);
        try {
            selectList = DBManager.getDB().findAll(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public BoyMyYueDetailEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_evaluation, parent, false);
        }
        // A fresh holder is built on each call, even for a recycled view, and stored by position
        // so later image callbacks find this row's views.
        holderView hoView = new holderView(convertView);
        holderVs[position] = hoView;
        BoyMyYueDetailEntity entity = list.get(position);
        ImageManager.getInstance().setNetImage(hoView.item_hander, entity.getImagehead());
        hoView.username.setText(entity.getNickname());
        hoView.item_hander.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, MemberInfoActivity.class);
                intent.putExtra("uid", list.get(position).getUnionid());
                activity.startActivity(intent);

            }
        });

        // Listeners are attached before the performClick calls below so those clicks repaint the
        // stars from the stored score; a stored 3 clicks child 2, painting children 0 to 2 with
        // star1 and the rest with star2, and writes 3 back.
        setStarClick(pingfens[position], hoView.p1, 0);
        setStarClick(pingfens[position], hoView.p2, 1);
        setStarClick(pingfens[position], hoView.p3, 2);
        hoView.p1.getChildAt(pingfens[position][0] - 1).performClick();
        hoView.p2.getChildAt(pingfens[position][1] - 1).performClick();
        hoView.p3.getChildAt(pingfens[position][2] - 1).performClick();

        hoView.btn_addtag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Created lazily, and the popup then toggles entries in this same list, which
                // submitPingjia reads.
                if (selectedLists[position] == null) {
                    selectedLists[position] = new ArrayList<>();
                }
                showAddtagPop(hoView.wwvTag, selectedLists[position]);
            }
        });

        // Rebuilds the tag chips from the stored selection each time the row is bound.
        setTagPane(hoView.wwvTag, selectedLists[position]);
        //延迟加载图片gridview
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                initImgPane(position);
            }
        });

        return convertView;
    }

    /**
     * 初始划图片gridview
     */
    private void initImgPane(final int index) {
        final WordWrapView wwv = holderVs[index].imgTag;
        wwv.removeAllViews();
        View v = LayoutInflater.from(wwv.getContext()).inflate(R.layout.album_gridview_photo_del_item, wwv, false);
        ImageView iv = (ImageView) v.findViewById(R.id.img_album_phone);
        // Side of each thumbnail: a third of the width inside the side margins, less TEXT_MARGIN;
        // width 720 with margins 15 and 10 gives (720 - 30) / 3 - 10 = 220.
        iv.getLayoutParams().width = (wwv.getWidth() - wwv.SIDE_MARGIN * 2) / 3 - wwv.TEXT_MARGIN;
        iv.getLayoutParams().height = iv.getLayoutParams().width;
        iv.setImageResource(R.drawable.dianjitianjiazhaopian);
        v.findViewById(R.id.btn_del).setVisibility(View.INVISIBLE);
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, ImgFileListActivity.class);
                // The row index is the request code, and onActivityResult passes it back to
                // addImgPane to find the row.
                activity.startActivityForResult(intent, index);
            }
        });
        wwv.addView(v);
        // The saved list is detached before re-adding so addImgPane stores it back instead of
        // appending it to itself and doubling every path.
        if (imgurls[index] != null) {
            ArrayList<String> imgList = imgurls[index];
            imgurls[index] = null;
            addImgPane(index, imgList);
        }
    }


    /**
     * 在图片gridview上后自动加上已选择的图片
     */
    private void addImgPane(final int index, ArrayList<String> imgList) {
        final WordWrapView wwv = holderVs[index].imgTag;
        // The last child is the add tile placed by initImgPane; it is taken out and re-added at
        // the end so new thumbnails go before it.
        View add = wwv.getChildAt(wwv.getChildCount() - 1);
        wwv.removeViewAt(wwv.getChildCount() - 1);
        // New picks are appended to any earlier paths; 2 existing plus 3 new gives 5 paths, but
        // only the 3 new get tiles here because the earlier tiles are still in the pane.
        if (imgurls[index] != null) {
            imgurls[index].addAll(imgList);
        } else {
            imgurls[index] = imgList;
        }

        for (int i = 0; i < imgList.size(); i++) {
            final String img = imgList.get(i);
            final View view = LayoutInflater.from(wwv.getContext()).inflate(R.layout.album_gridview_photo_del_item, wwv, false);
            ImageView iv = (ImageView) view.findViewById(R.id.img_album_phone);
            iv.getLayoutParams().width = (wwv.getWidth() - wwv.SIDE_MARGIN * 2) / 3 - wwv.TEXT_MARGIN;
            iv.getLayoutParams().height = iv.getLayoutParams().width;
            ImageManager.getInstance().setNetImage(iv, img);
            view.findViewById(R.id.btn_del).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the first path equal to this one, plus its tile.
                    imgurls[index].remove(img);
                    wwv.removeView(view);
                }
            });
            view.findViewById(R.id.btn_del).setVisibility(View.VISIBLE);
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ImagePagerActivity.class);
                    // The page is looked up at click time because deletions shift positions.
                    int cpage = imgurls[index].indexOf(img);
                    intent.putExtra(ImagePagerActivity.ITEN_KEY_CPAGE, cpage);
                    intent.putStringArrayListExtra(ImageBrowserActivity.ITEN_KEY_IMGS, imgurls[index]);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            });
            wwv.addView(view);
        }
        wwv.addView(add);

    }


    private void setTagPane(WordWrapView wwv, final List<BasicsDataEntity> selectedList) {
        // The add button is found inside the pane before clearing and re-added last so it always
        // trails the chips.
        View addbtn = wwv.findViewById(R.id.add_tag_btn);
        wwv.removeAllViews();
        if (selectedList != null) {
            for (BasicsDataEntity te : selectedList) {
                TextView tagtv = (TextView) View.inflate(wwv.getContext(), R.layout.tag_info_layout_red, null);
                tagtv.setText(te.getShowvalue());
                wwv.addView(tagtv);
            }
        }
        wwv.addView(addbtn);
    }


    /**
     * Tapping star i writes i + 1 into pingfen[index] and paints stars 0..i with star1 and the
     * rest with star2.
     */
    private void setStarClick(final int[] pingfen, final ViewGroup pane, int index) {
        for (int i = 0; i < pane.getChildCount(); i++) {
            final int starIndex = i;
            pane.getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // pingfen is the row's own array in pingfens, so the score survives rebinds
                    // and is what gets submitted.
                    pingfen[index] = starIndex + 1;
                    for (int i = 0; i < pane.getChildCount(); i++) {
                        if (i <= starIndex) {
                            ((ImageView) pane.getChildAt(i)).setImageResource(R.drawable.star1);
                        } else {
                            ((ImageView) pane.getChildAt(i)).setImageResource(R.drawable.star2);
                        }
                    }
                }
            });
        }
    }


    class holderView {
        private CircleImageView item_hander;
        private TextView username;
        private ViewGroup p1;
        private ViewGroup p2;
        private ViewGroup p3;
        private View btn_addtag;
        private WordWrapView wwvTag;
        private WordWrapView imgTag;

        public holderView(View parent) {
            this.item_hander = ((CircleImageView) parent.findViewById(R.id.item_hander));
            this.username = ((TextView) parent.findViewById(R.id.username));
            this.p1 = ((ViewGroup) parent.findViewById(R.id.pane_pingjia1));
            this.p2 = ((ViewGroup) parent.findViewById(R.id.pane_pingjia2));
            this.p3 = ((ViewGroup) parent.findViewById(R.id.pane_pingjia3));
            this.btn_addtag = parent.findViewById(R.id.add_tag_btn);
            this.wwvTag = ((WordWrapView) parent.findViewById(R.id.tag_pane));
            this.imgTag = ((WordWrapView) parent.findViewById(R.id.img_pane));
        }
    }


    /**
     * Lists every tag in selectList and highlights those already chosen; taps edit selectedList
     * directly, so changes take effect even before OK, which only closes the popup and redraws the
     * row's chips.
     */
    private void showAddtagPop(final WordWrapView wwv, final List<BasicsDataEntity> selectedList) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.miao_tagselect_popup, null);
        WordWrapView wwva = (WordWrapView) contentView.findViewById(R.id.tagListView);
        wwva.removeAllViews();
        for (int i = 0; i < selectList.size(); i++) {
            final BasicsDataEntity te = selectList.get(i);
            final TextView tagtv = (TextView) LayoutInflater.from(activity).inflate(R.layout.tag_info_layout, null);
            tagtv.setText(te.getShowvalue());
            wwva.addView(tagtv);
            if (selectedList != null) {
                for (BasicsDataEntity sd : selectedList) {
                    // The starting highlight compares pkid values.
                    if (sd.getPkid().equals(te.getPkid())) {
                        tagtv.setBackgroundResource(R.drawable.miao_txt_bg_s);
                        tagtv.setTextColor(Color.WHITE);
                    }
                }
            }

            tagtv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle tests membership with indexOf, which uses BasicsDataEntity.equals
                    // rather than pkid.
                    if (selectedList.indexOf(te) != -1) {
                        v.setBackgroundResource(R.drawable.miao_txt_bg);
                        ((TextView) v).setTextColor(activity.getResources().getColor(R.color.register_input_color));
                        selectedList.remove(te);
                    } else {
                        v.setBackgroundResource(R.drawable.miao_txt_bg_s);
                        ((TextView) v).setTextColor(Color.WHITE);
                        selectedList.add(te);
                    }

                }
            });
        }

        final BottomPopupWindow pop = new BottomPopupWindow(contentView);
        pop.show(wwv);

        contentView.findViewById(R.id.btn_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                setTagPane(wwv, selectedList);
            }
        });
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results with a non-negative request code, which is the row index; the
        // paths come from the "files" string-list extra.
        if (resultCode == activity.RESULT_OK && requestCode >= 0) {
            ArrayList<String> tmpList = data.getStringArrayListExtra("files");
            addImgPane(requestCode, tmpList);
        }
    }

    /**
     * 提交评价
     */
    public void submitPingjia(int isanonymity, final String pkid) {
        String str = "确定要提交评价？";
        // Anonymous submission shows a warning about a deduction instead of the plain
        // confirmation.
        if (isanonymity == 1) {
            str = "首页匿名展示将扣除此次约会5%的喵粮收益，是否匿名？";
        }
        DialogUtils.showDialog(activity, str, null, new OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = DialogUtils.showLoading(activity);
                // Synchronized because the HTTP callbacks add to it while the polling thread reads
                // it.
                final List<Boolean> sucList = Collections.synchronizedList(new ArrayList<Boolean>());
                for (int i = 0; i < list.size(); i++) {
                    String ids = "";
                    final int rowIndex = i;
                    List<BasicsDataEntity> selectedList = selectedLists[i];
                    int[] pingfen = pingfens[i];
                    if (selectedList != null) {
                        for (BasicsDataEntity bd : selectedList) {
                            // Tag storevalues are joined with commas and the trailing comma is
                            // cut; values 12 and 15 give "12,15", and no tags give an empty
                            // string.
                            ids += bd.getStorevalue() + ",";
                        }
                    }
                    if (ids.length() > 0) {
                        ids = ids.substring(0, ids.length() - 1);
                    }
                    String url = GlobalURL.YUE_ADDPINGJIA;
                    // Template arguments in order: date pkid, row unionid, the three scores, the
                    // tag list, the anonymity flag.
                    url = String.format(url, pkid, list.get(i).getUnionid(), pingfen[0], pingfen[1], pingfen[2], ids, isanonymity);
                    HttpManager.get(url, new
                            BaseSimpleHttp(activity, false, false) {
                                @Override
                                public void onSuccess(String data) throws Exception {
                                    super.onSuccess(data);
                                    // Counted before the response is parsed, so the polling thread
                                    // sees this row as answered.
                                    sucList.add(true);
                                    String id = JSONObject.parseObject(data).getString("pkid");
                                    // Photos are attached to the evaluation id that the server
                                    // returns for this row.
                                    muiltUploadPic(id, imgurls[rowIndex]);
                                }

                                @Override
                                public void onFailure(String ermsg) {
                                    super.onFailure(ermsg);
                                    sucList.add(false);
                                }
                            });
                }
                // Created on the click's thread so the final UI work is posted back to that
                // thread.
                final Handler handler = new Handler();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (true) {
                            // Waits for one answer per row, checking once a second.
                            if (sucList.size() >= list.size()) {
                                // Counts failed rows; with 3 rows and one failure the message
                                // reports 1.
                                int err = 0;
                                for (Boolean bl : sucList) {
                                    if (!bl) {
                                        err++;
                                    }
                                }
                                String message = "评价完成";
                                if (err > 0) {
                                    message += ",有" + err + "个喵评价失败，请稍后重新评价。";
                                }
                                final String MSG = message;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(activity, MSG, Toast.LENGTH_LONG).show();
                                        // RESULT_OK is set and the activity finishes even when
                                        // some rows failed.
                                        activity.setResult(Activity.RESULT_OK);
                                        dialog.dismiss();
                                        activity.finish();
                                    }
                                });
                                break;
                            } else {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                }).start();


            }
        }, null, null, null);
    }


    /**
     * With no photos there is nothing to upload; the polling thread finishes the activity once
     * every row has answered. Otherwise each path is uploaded as "file" with evaluateid on a new
     * thread, and the results are not collected.
     */
    private void muiltUploadPic(final String id, final List<String> imageList) {
        if (imageList == null || imageList.size() == 0) {
            return;
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (final String path : imageList) {
                        // A new parameter map is built for each file, each carrying the same
                        // evaluation id.
                        Map<String, String> map = new HashMap<>();
                        map.put("evaluateid", "" + id);
                        HttpManager.uploadImg(GlobalURL.YUE_ADDPIC, "file", new File(path), map, new BaseSimpleHttp(activity, false, false) {
                            @Override
                            public void onSuccess(String data) throws Exception {
                                super.onSuccess(data);
                            }

                            @Override
                            public void onFailure(String ermsg) {
                                super.onFailure(ermsg);
                            }
                        });
                    }
                }
            }).start();
        }
    }


}
