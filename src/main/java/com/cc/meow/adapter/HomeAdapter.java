/*
 * Base ViewPager adapter that loads its items page by page over HTTP. loadData starts again from
 * page 1. flush drops the current items and makes any request in flight stale through loadSeq.
 * loadNextPage sends one request at a time and either replaces or extends dataList.
 * instantiateItem binds each page through onBindViewHolder and asks for the next page when one of
 * the last two items is built. Subclasses supply the URL, layout, element class and binding.
 */
package com.cc.meow.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.manager.HttpManager;

import java.util.List;

public abstract class HomeAdapter<T> extends PagerAdapter {
    protected List<T> dataList;
    private ViewPager vPager;
    /**
     * Number of the last page received. Zero means none has arrived, so the next request asks for
     * page 1.
     */
    protected int pageNum = 0;
    /**
     * Taken from the server. It starts at 1 so that the first request is allowed.
     */
    protected int totalPage = 1;
    /**
     * Set while a request is out, so at most one page request runs at a time.
     */
    private boolean isLoading = false;
    /** flush 一次加一，之前发出的请求回来时作废 */
    private int loadSeq = 0;

    /**
     * The page counter is reset so the next response replaces dataList. When items are already
     * shown, the callback completes at once and the reload runs without a dialog.
     */
    public void loadData(Context c, CallBack cb) {
        pageNum = 0;
        boolean isDlg = true;
        if (dataList != null && dataList.size() > 0) {
            isDlg = false;
            if (cb != null) cb.complete();
        }
        loadNextPage(c, cb, isDlg);
    }

    public void flush(Context c) {
        // dataList is null before the first page has arrived. Setting it to null makes getCount 0
        // until the reload arrives; a request still in flight is dropped.
        if (dataList != null) {
            dataList.clear();
        }
        dataList = null;
        loadSeq++;
        isLoading = false;
        loadData(c, null);
    }

    private void loadNextPage(Context c, final CallBack cb, boolean isDlg) {
        // Nothing is requested once the last page is in or while a request is still out. In both
        // cases the callback completes at once.
        if (pageNum < totalPage && !isLoading) {
            isLoading = true;
            final int seq = loadSeq;
            // The page number is appended with "&", so getDataUrl must already contain a query
            // string.
            String url = getDataUrl() + "&pagenum=" + (pageNum + 1);
            HttpManager.get(url, new BaseSimpleHttp(c, isDlg, false) {
                @Override
                public void onSuccess(String data) throws Exception {
                    super.onSuccess(data);
                    // A response to a request sent before the latest flush is ignored.
                    if (seq != loadSeq) {
                        return;
                    }
                    isLoading = false;
                    JSONObject json = null;
                    try {
                        // A body that is not a JSON object leaves json null and takes the fallback
                        // path below.
                        json = JSONObject.parseObject(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (json != null) {
                        pageNum = json.getIntValue("pagenum");
                        totalPage = json.getIntValue("totalpage");
                        List<T> tmpList = JSONObject.parseArray(json.getString("data"), getDataClass());
                        // Page 1 replaces the list and later pages append. For example, pages 1
                        // and 2 of ten items each leave twenty items.
                        if (pageNum == 1) {
                            dataList = tmpList;
                        } else {
                            dataList.addAll(tmpList);
                        }
                    } else {
                        // The fallback reads the whole body as one array and treats it as the only
                        // page.
                        pageNum = 1;
                        totalPage = 1;
                        dataList = JSONObject.parseArray(data, getDataClass());
                    }
                    if (vPager != null) {
                        // Setting the adapter again rebuilds the pager's pages, and the saved
                        // index brings back the shown item without animation.
                        int cPosition = vPager.getCurrentItem();
                        vPager.setAdapter(HomeAdapter.this);
                        vPager.setCurrentItem(cPosition, false);
                    } else {
                        notifyDataSetChanged();
                    }
                    // completion is also gated by isShowDialog, a flag inherited from
                    // BaseSimpleHttp.
                    if (cb != null && isShowDialog) cb.complete();
                }

                @Override
                public void onFailure(String ermsg) {
                    super.onFailure(ermsg);
                    if (seq != loadSeq) {
                        return;
                    }
                    isLoading = false;
                    if (cb != null) cb.onError(ermsg);
                }
            });
        } else {
            if (cb != null) cb.complete();
        }
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(View collection, int position) {
        View v = LayoutInflater.from(collection.getContext()).inflate(getLayoutRes(), (ViewGroup) collection, false);
        MyViewHolder holder = new MyViewHolder(v);
        onBindViewHolder(holder, position);
        vPager = (ViewPager) collection;
        vPager.addView(v);
        // Prefetch when one of the last two items is built. For example, with 10 items, position 8
        // or 9 triggers a load, but position 7 does not.
        if (position > getCount() - 3) {
            loadNextPage(collection.getContext(), null, false);
        }
        return v;
    }

    @Override
    public void destroyItem(View collection, int position, Object object) {
        // The pager is taken from the callback so that a finished load can reset the adapter on
        // it.
        vPager = (ViewPager) collection;
        vPager.removeView((View) object);
    }

    public abstract Class<T> getDataClass();

    public abstract int getLayoutRes();

    public abstract String getDataUrl();

    public abstract void onBindViewHolder(HomeAdapter<T>.MyViewHolder holder, int position);

    /**
     * Holder wrapping one page view for onBindViewHolder. bindIndex starts at -1.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public int bindIndex = -1;

        public MyViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Callback for loadData: complete after a load or when no request is needed, and onError with
     * the server message on failure.
     */
    public interface CallBack {
        void complete();

        void onError(String errorMessage);
    }
}
