/*
 * Binds a list of BoyMyYueEntity rows, loaded from trystApi/myList.api, into rows where each row's
 * status code picks a label, an icon and which action buttons are shown. A row with less than a
 * day left gets a MyTimerTask on the one shared Timer, which ticks its hh:mm:ss countdown down
 * once a second and posts each text update through handler. Each button gets its own MyonClick,
 * which acts on the clicked view's id. Some buttons open other activities or a call dialog, and
 * one shows a QR popup built on a view inflated once in the constructor. Cancel, sign-in and
 * delete post requests whose success handlers edit the bound list in place and call
 * notifyDataSetChanged to redraw.
 */
package com.cc.meow.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cc.meow.R;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.entity.BoyMyYueEntity;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.manager.ImageManager;
import com.cc.meow.ui.mean.BoyAddYueActivity;
import com.cc.meow.ui.mean.BoyYuebaPingjiaActivity;
import com.cc.meow.ui.mean.EvaluationActivity;
import com.cc.meow.utils.DialogUtils;
import com.cc.meow.utils.ToastUtil;
import com.cc.meow.view.MypopuWindow;
import com.cc.meow.view.listview.CustomListView;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BoyMyYueAdapter extends AbstractListViewAdapter<BoyMyYueEntity> {
    private List<BoyMyYueEntity> list;
    /**
     * Shared by every row's countdown; java.util.Timer runs all its tasks one after another on a
     * single background thread, so one slow task delays every other row.
     */
    private Timer timer = new Timer();
    /**
     * Inflated once and reused as the content of every QR popup, so all popups share this view and
     * img_erweima.
     */
    private View mMenuView;
    /**
     * Replaced on each QR click; only the most recently shown window is kept here.
     */
    private MypopuWindow poWindow;
    private ImageView img_erweima;
    /**
     * Used to start the other activities and to find the R.id.popu view that anchors the QR popup.
     */
    private FragmentActivity activity;


    public BoyMyYueAdapter(Context c, CustomListView listview, FragmentActivity activity) {
        super(c, listview);
        this.activity=activity;
        LayoutInflater inflater = (LayoutInflater) c
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because it becomes popup content, not a child of the list.
        mMenuView = inflater.inflate(R.layout.item_erweima_activity, null);
        img_erweima=(ImageView)mMenuView.findViewById(R.id.img_erweima);
    }

    @Override
    public String getDataUrl() {
        return "trystApi/myList.api?orderRule=10";
    }

    @Override
    public Class<BoyMyYueEntity> getDataClass() {
        return BoyMyYueEntity.class;
    }

    @Override
    public String getNonedes() {
        return null;
    }

    /**
     * Only stores the reference; the callbacks pass back the same list they already edited, so the
     * redraw comes from notifyDataSetChanged, not from this call.
     */
    public void setList(List<BoyMyYueEntity> list) {
        this.list = list;
    }

    @Override
    public View getDataView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every bind inflates a new row and builds a new holder.
        View view = LayoutInflater.from(c).inflate(R.layout.item_boy_myyue, null);
        holderView hoView = new holderView(view);

        // The same entity, bind-time position and dataList are handed to every click listener of
        // this row.
        final BoyMyYueEntity entity=dataList.get(position);

        initViewData(hoView,entity.getStatus());
        hoView.tv_yuetime.setText(entity.getMealtime());
        hoView.tv_yueaddress.setText(entity.getAddress());
        hoView.tv_yuemiaoliang.setText(entity.getVirtcash()+" 粒");
        hoView.tv_yaoyueshu.setText(entity.getRespondcount());
        hoView.tv_yaoyuezongshu.setText(entity.getPersoncount());
        hoView.tv_yuebeizhu.setText(entity.getSdesc());
        // Only statuses 150 and 180 write tv_qita; for any other status it keeps the text from the
        // freshly inflated layout.
        if (entity.getStatus() == 150)
            hoView.tv_qita.setText("约会有人投诉，请等待处理结果......");
        else if (entity.getStatus() == 180)
            hoView.tv_qita.setText(entity.getCancelreason());
        else// 其他
            entity.getStatus();

        // 设置倒计时
        if ((entity.getEndtime() * 1000L - System.currentTimeMillis()) > (24 * 3600 * 1000)) {
            // getEndtime is in seconds, hence the *1000L before comparing with the clock; an end
            // 30 hours away gives 108,000,000 ms, more than the 86,400,000 ms in a day, so only
            // tv_dayuday shows and no task is scheduled.
            hoView.tv_yuetime_daojishi.setVisibility(View.GONE);
            hoView.tv_dayuday.setVisibility(View.VISIBLE);
        } else {
            // Also taken when the end time has passed, since the difference is then negative.
            hoView.tv_yuetime_daojishi.setVisibility(View.VISIBLE);
            hoView.tv_dayuday.setVisibility(View.GONE);

            // The tag holds the row's task; because the row view was just inflated the tag is null
            // here, so this branch runs and schedules a new task on each bind.
            if (hoView.tv_yuetime_daojishi.getTag() == null) {
                MyTimerTask task = new MyTimerTask();
                hoView.tv_yuetime_daojishi.setTag(task);
                task.tv = hoView.tv_yuetime_daojishi;
                // A single Timer thread drives every row countdown, firing each task once every pv
                // ms. The first tick comes after pv ms, since the bind below paints at once.
                timer.scheduleAtFixedRate(task, task.pv, task.pv);
            }
            // Read back from the tag so that both the new-task and existing-task paths set up the
            // same object.
            MyTimerTask task = (MyTimerTask) hoView.tv_yuetime_daojishi.getTag();
            // Calling run directly paints the time at once and already subtracts pv, so the first
            // timer tick shows one second less.
            task.ms = entity.getEndtime() * 1000L - System.currentTimeMillis();
            task.run();
        }
        // The liaoliao button gets a listener too, but onClick has no case for its id.
        hoView.layout_liaoliao.setOnClickListener(new MyonClick(entity, position, dataList,entity.getStatus()));
        hoView.layout_checiao.setOnClickListener(new MyonClick(entity, position, dataList,entity.getStatus()));
        hoView.layout_zhuijia.setOnClickListener(new MyonClick(entity, position, dataList,entity.getStatus()));
        hoView.layout_lianxi.setOnClickListener(new MyonClick(entity, position, dataList,entity.getStatus()));
        hoView.layout_chaping.setOnClickListener(new MyonClick(entity, position, dataList,entity.getStatus()));
        hoView.layout_pingjia.setOnClickListener(new MyonClick(entity, position, dataList,entity.getStatus()));
        hoView.layout_shanchu.setOnClickListener(new MyonClick(entity, position, dataList,entity.getStatus()));
        hoView.layout_qiandao.setOnClickListener(new MyonClick(entity, position, dataList,entity.getStatus()));
        hoView.layout_erweima.setOnClickListener(new MyonClick(entity, position, dataList,entity.getStatus()));
        return view;
    }

    /**
     * Looks up every view of one inflated row once; the holder is not stored on the view and lives
     * only for this bind and the listeners that capture its views.
     */
    class holderView {
        private ImageView img_zhuangtai ;
        private TextView tv_yuetime ;
        private TextView tv_yueaddress ;
        private TextView tv_yuemiaoliang ;
        private TextView tv_yaoyueshu ;
        private TextView tv_yaoyuezongshu ;
        private TextView tv_yuebeizhu ;
        private TextView tv_qita ;
        private TextView tv_dayuday ;
        private TextView tv_zhuangtai ;
        private TextView tv_yuetime_daojishi ;

        private LinearLayout layout_liaoliao ;
        private LinearLayout layout_checiao ;
        private LinearLayout layout_zhuijia ;
        private LinearLayout layout_lianxi ;
        private LinearLayout layout_qiandao ;
        private LinearLayout layout_erweima ;
        private LinearLayout layout_pingjia ;
        private LinearLayout layout_chaping ;
        private LinearLayout layout_shanchu ;
        private LinearLayout layout_qita ;
        private RelativeLayout relayout_daojishi ;

        public holderView(View parent) {
            img_zhuangtai = (ImageView) parent.findViewById(R.id.img_zhuangtai);

            tv_yuetime = (TextView) parent.findViewById(R.id.tv_yuetime);
            tv_yuetime_daojishi = (TextView) parent.findViewById(R.id.tv_yuetime_daojishi);
            tv_yueaddress = (TextView) parent.findViewById(R.id.tv_yueaddress);
            tv_yaoyueshu = (TextView) parent.findViewById(R.id.tv_yaoyueshu);
            tv_yaoyuezongshu = (TextView) parent.findViewById(R.id.tv_yaoyuezongshu);
            tv_yuemiaoliang = (TextView) parent.findViewById(R.id.tv_yuemiaoliang);
            tv_yuebeizhu = (TextView) parent.findViewById(R.id.tv_yuebeizhu);
            tv_qita = (TextView) parent.findViewById(R.id.tv_qita);
            tv_dayuday = (TextView) parent.findViewById(R.id.tv_dayuday);
            tv_zhuangtai = (TextView) parent.findViewById(R.id.tv_zhuangtai);

            // layout根据状态显示
            layout_liaoliao = (LinearLayout) parent.findViewById(R.id.layout_liaoliao);
            layout_checiao = (LinearLayout) parent.findViewById(R.id.layout_checiao);
            layout_zhuijia = (LinearLayout) parent.findViewById(R.id.layout_zhuijia);
            layout_lianxi = (LinearLayout) parent.findViewById(R.id.layout_lianxi);
            layout_qiandao = (LinearLayout) parent.findViewById(R.id.layout_qiandao);
            layout_erweima = (LinearLayout) parent.findViewById(R.id.layout_erweima);
            layout_pingjia = (LinearLayout) parent.findViewById(R.id.layout_pingjia);
            layout_chaping = (LinearLayout) parent.findViewById(R.id.layout_chaping);
            layout_shanchu = (LinearLayout) parent.findViewById(R.id.layout_shanchu);
            layout_qita = (LinearLayout) parent.findViewById(R.id.layout_qita);
            relayout_daojishi = (RelativeLayout) parent.findViewById(R.id.relayout_daojishi);
        }
    }

    /**
     * Only ever sets views to VISIBLE, so anything not listed keeps its visibility from the new
     * row layout, and an unknown status changes nothing; 180 and 190 show the same icon and
     * buttons.
     */
    private void initViewData(holderView hoView,int status) {
        switch (status) {
            // The only status that shows the zhuijia button and the countdown container.
            case 110://邀约中
                hoView.tv_zhuangtai.setText("邀约中");
                hoView.img_zhuangtai.setImageResource(R.drawable.mydata_01);
                hoView.layout_liaoliao.setVisibility(View.VISIBLE);
                hoView.layout_checiao.setVisibility(View.VISIBLE);
                hoView.layout_zhuijia.setVisibility(View.VISIBLE);
                hoView.layout_lianxi.setVisibility(View.VISIBLE);
                hoView.relayout_daojishi.setVisibility(View.VISIBLE);
                break;
            case 120://待赴约
                hoView.tv_zhuangtai.setText("待赴约");
                hoView.img_zhuangtai.setImageResource(R.drawable.mydata_02);
                hoView.layout_liaoliao.setVisibility(View.VISIBLE);
                hoView.layout_checiao.setVisibility(View.VISIBLE);
                hoView.layout_lianxi.setVisibility(View.VISIBLE);
                break;
            // A successful qiandao moves the row from here to 140, which swaps the sign-in button
            // for the QR button.
            case 130://待签到
                hoView.tv_zhuangtai.setText("待签到");
                hoView.img_zhuangtai.setImageResource(R.drawable.mydata_03);
                hoView.layout_liaoliao.setVisibility(View.VISIBLE);
                hoView.layout_checiao.setVisibility(View.VISIBLE);
                hoView.layout_qiandao.setVisibility(View.VISIBLE);
                hoView.layout_lianxi.setVisibility(View.VISIBLE);
                break;
            case 140://待扫码
                hoView.tv_zhuangtai.setText("待扫码");
                hoView.img_zhuangtai.setImageResource(R.drawable.mydata_04);
                hoView.layout_liaoliao.setVisibility(View.VISIBLE);
                hoView.layout_checiao.setVisibility(View.VISIBLE);
                hoView.layout_erweima.setVisibility(View.VISIBLE);
                hoView.layout_lianxi.setVisibility(View.VISIBLE);
                break;
            case 150://投诉中
                hoView.tv_zhuangtai.setText("投诉中");
                hoView.img_zhuangtai.setImageResource(R.drawable.mydata_07);
                hoView.layout_qita.setVisibility(View.VISIBLE);
                break;
            case 160://待评价
                hoView.tv_zhuangtai.setText("待评价");
                hoView.img_zhuangtai.setImageResource(R.drawable.mydata_05);
                hoView.layout_liaoliao.setVisibility(View.VISIBLE);
                hoView.layout_pingjia.setVisibility(View.VISIBLE);
                break;
            case 170://已完成
                hoView.tv_zhuangtai.setText("已完成");
                hoView.img_zhuangtai.setImageResource(R.drawable.mydata_06);
                hoView.layout_liaoliao.setVisibility(View.VISIBLE);
                hoView.layout_chaping.setVisibility(View.VISIBLE);
                hoView.layout_shanchu.setVisibility(View.VISIBLE);
                break;
            // The status chexiao writes locally on success.
            case 180://已撤销
                hoView.tv_zhuangtai.setText("已撤销");
                hoView.img_zhuangtai.setImageResource(R.drawable.mydata_08);
                hoView.layout_qita.setVisibility(View.VISIBLE);
                hoView.layout_shanchu.setVisibility(View.VISIBLE);
                break;
            case 190://失败
                hoView.tv_zhuangtai.setText("失败");
                hoView.img_zhuangtai.setImageResource(R.drawable.mydata_08);
                hoView.layout_qita.setVisibility(View.VISIBLE);
                hoView.layout_shanchu.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    class MyonClick implements View.OnClickListener {
        private BoyMyYueEntity entity;
        private int position;
        private List<BoyMyYueEntity> list;
        /**
         * Reused across clicks and by the call dialog's inner listener, which overwrites it.
         */
        private Intent intent;
        private int status;

        public MyonClick(BoyMyYueEntity entity, int position, List<BoyMyYueEntity> list,
                         int status) {
            this.entity = entity;
            this.position = position;
            this.list = list;
            this.status = status;
        }

        @Override
        @SuppressLint("NewApi")
        public void onClick(View v) {
            // Ids without a case, including layout_liaoliao, fall to default and do nothing.
            switch (v.getId()) {
                // Cancelling takes two requests: this check first, then chexiao only after the
                // user confirms the dialog it shows.
                case R.id.layout_checiao:// 撤销
                    chexiaoJiaoyan(entity.getPkid(), list, position,
                            entity.getRespondcount());
                    break;
                case R.id.layout_zhuijia://追加
                    intent = new Intent(activity, BoyAddYueActivity.class);
                    intent.putExtra(BoyAddYueActivity.INTENTKEY_TRYSTID, entity.getPkid() + "");
                    intent.putExtra(BoyAddYueActivity.INTENTKEY_RENSHU, Integer.valueOf(entity.getPersoncount()));
                    activity.startActivity(intent);
                    break;
                case R.id.layout_lianxi://联系
                    // The phone number is the dialog message; the call button sends ACTION_CALL,
                    // which dials straight away and on Android needs the CALL_PHONE permission.
                    DialogUtils.showDialog(c, entity.getApptphone(), null,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    intent = new Intent(Intent.ACTION_CALL);
                                    intent.setData(Uri.parse("tel:" + entity.getApptphone()));
                                    c.startActivity(intent);
                                }
                            }, "呼叫", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogUtils.closeDialog();
                                }
                            }, "取消");
                    break;
                case R.id.layout_qiandao://签到
                    qiandao(entity.getPkid(), list, position);
                    break;
                case R.id.layout_erweima://二维码
                    // A new window is made on each click, but always around the shared mMenuView.
                    poWindow=new MypopuWindow(c, mMenuView);
                    poWindow.showAtLocation((View) activity.findViewById(R.id.popu),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    // Loads this row's QR code URL into the shared image, replacing whatever the
                    // previous popup showed.
                    ImageManager.getInstance().setNetImage(img_erweima, entity.getQrcodeurl());
                    // Re-attached so that touches dismiss this new window and not an older one.
                    popuSetOnTouch(poWindow);
                    break;
                case R.id.layout_pingjia://评价
                    intent = new Intent(activity, BoyYuebaPingjiaActivity.class);
                    // The receiving activity reads the row under the key "entity"; the chaping
                    // branch passes it the same way.
                    intent.putExtra("entity", entity);
                    activity.startActivity(intent);
                    break;
                case R.id.layout_chaping://查评
                    intent = new Intent(activity, EvaluationActivity.class);
                    intent.putExtra("entity", entity);
                    activity.startActivity(intent);
                    break;
                case R.id.layout_shanchu://删除
                    // Deleting asks first; only the confirm button calls delYue.
                    DialogUtils.showDialog(c, "是否确认删除该约会？", null,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    delYue(entity.getPkid(), list, position);
                                }
                            }, "删除", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogUtils.closeDialog();
                                }
                            }, "取消");
                    break;
                default:
                    break;
            }
        }
    }

    // 倒计时
    class MyTimerTask extends TimerTask {
        /**
         * Used both as the timer period and as the amount taken off ms on each tick.
         */
        final int pv = 1000;// 间隔多少毫秒
        /**
         * Remaining time, reset from the end time on every bind and reduced by pv on each tick.
         */
        long ms;// 毫秒
        TextView tv;

        @Override
        public void run() {
            // The Timer calls run on its own thread, so the arithmetic and setText are wrapped in
            // a runnable posted to handler.
            handler.post(new Runnable() {
                public void run() {
                    // Once time runs out the display stays at 00:00:00; the task keeps firing and
                    // clamps again on each tick.
                    if (ms < 0)
                        ms = 0;
                    // Hours are not wrapped at 24; for ms = 3,725,000: h = 1, m = 62 % 60 = 2, s =
                    // 3725 % 60 = 5, shown as 01:02:05.
                    long h = ms / 3600000;
                    long m = (ms / 60000) % 60;
                    long s = (ms / 1000) % 60;
                    tv.setText(String.format("%02d", h) + ":" + String.format("%02d", m) + ":"
                            + String.format("%02d", s));
                    ms -= pv;
                }
            });
        }
    }

    // 删除
    private void delYue(final int trystid, final List<BoyMyYueEntity> list,
                        final int position) {
        // The loading dialog is closed in both the success and the failure callback.
        DialogUtils.showLoading(c);
        // After the callback come the request parameters as alternating names and values, here
        // only trystid.
        HttpManager.post(GlobalURL.TRYSTAPI_FILING, new BaseSimpleHttp(c, false, false) {
            @Override
            public void onSuccess(String data) throws Exception {
                super.onSuccess(data);
                DialogUtils.closeDialog();
                ToastUtil.showInfo(c, "删除成功");
                // Removes by the position captured at bind time from the list the listener was
                // given, then redraws.
                list.remove(position);
                BoyMyYueAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpException e, final String msg) {
                super.onFailure(e, msg);
                // The failure path posts its UI work to handler, while the success path calls the
                // dialog and toast directly.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.closeDialog();
                        ToastUtil.showInfo(c, msg);
                    }
                });
            }
        }, "trystid", trystid + "");
    }

    // popuwindow设置触摸
    private void popuSetOnTouch(final MypopuWindow poWindow) {
        // Replaces any earlier listener; returning true consumes every touch, so only a finger
        // lift dismisses the window.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    poWindow.dismiss();
                }
                return true;
            }
        });
    }

    // 撤销校验
    private void chexiaoJiaoyan(final int trystid, final List<BoyMyYueEntity> list,
                                final int position, final String respondcount) {
        // No loading dialog for the check; the server's reply text becomes the dialog message, and
        // only confirming goes on to chexiao with the same id and respondcount.
        HttpManager.post(GlobalURL.TRYSTAPI_CANCELCHECK, new BaseSimpleHttp(c, false, false) {
            @Override
            public void onSuccess(String data) throws Exception {
                super.onSuccess(data);
                DialogUtils.showDialog(c, data, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chexiao(trystid, list, position, respondcount);
                    }
                }, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.closeDialog();
                    }
                }, "取消");
            }

            @Override
            public void onFailure(HttpException e, final String msg) {
                super.onFailure(e, msg);
                // Only a toast is needed here, since this request opened no loading dialog.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showInfo(c, msg);
                    }
                });
            }
        }, "trystid", trystid + "", "respondcount", respondcount);
    }

    // 撤销
    private void chexiao(final int trystid, final List<BoyMyYueEntity> list,
                         final int position, String respondcount) {
        DialogUtils.showLoading(c);
        // Sends the respondcount captured at bind time, the same value the check sent.
        HttpManager.post(GlobalURL.TRYSTAPI_CANCEL, new BaseSimpleHttp(c, false, false) {
            @Override
            public void onSuccess(String data) throws Exception {
                super.onSuccess(data);
                ToastUtil.showInfo(c, "撤销成功");
                DialogUtils.closeDialog();
                // Updates the status locally instead of reloading, so the redraw shows the
                // cancelled row with its qita and delete buttons; tv_qita shows whatever cancel
                // reason the entity already held, since nothing refreshes it.
                list.get(position).setStatus(180);
                setList(list);
                BoyMyYueAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpException e, final String msg) {
                super.onFailure(e, msg);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.closeDialog();
                        ToastUtil.showInfo(c, msg);
                    }
                });
            }
        }, "trystid", trystid + "", "respondcount", respondcount);
    }

    // 签到
    private void qiandao(final int trystid, final List<BoyMyYueEntity> list, final int position) {
        DialogUtils.showLoading(c);
        // Besides trystid, sends the location held in MeowApplication's static fields at the
        // moment of the click.
        HttpManager.post(GlobalURL.TRYSTAPI_SIGN, new BaseSimpleHttp(c, false, false) {
            @Override
            public void onSuccess(String data) throws Exception {
                super.onSuccess(data);
                ToastUtil.showInfo(c, "签到成功");
                DialogUtils.closeDialog();

                // Status 140 makes the redrawn row show the QR button in place of the sign-in
                // button.
                list.get(position).setStatus(140);
                setList(list);
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpException e, final String msg) {
                super.onFailure(e, msg);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.closeDialog();
                        ToastUtil.showInfo(c, msg);
                    }
                });
            }
        }, "trystid", trystid + "", "longitude", MeowApplication.longitude + "",
                "latitude", MeowApplication.latitude + "", "address", MeowApplication.address);
    }
}
