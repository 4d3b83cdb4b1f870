/*
 * Keeps a TabHost strip, a ViewPager of fragments and an optional sliding cursor image in step
 * with each other. addTab registers each page in both the host and the pager. A tab click reaches
 * onTabChanged, which moves the pager; a page change reaches onPageSelectedChangeLine, which
 * selects the tab, slides the cursor and scrolls the strip so the current tab sits centred. Tab
 * tags double as page indexes, so they must be numeric strings that match the order the tabs are
 * added. setLineView needs the tabs added first, because the cursor geometry depends on the tab
 * count.
 */
package com.cc.meow.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TabHost;

import com.cc.meow.manager.AppManager;
import com.cc.meow.utils.AnimationUtil;
import com.cc.meow.utils.ConvertUtils;

import java.util.ArrayList;

/**
 * 自定义tabhost适配器
 */
public class TopTabsAdapter extends FragmentPagerAdapter implements
        TabHost.OnTabChangeListener {
    /**
     * Pages in the order they were added; a page's index here is its ViewPager position and its
     * TabHost tab index.
     */
    private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
    private Context mContext;
    private TabHost mTabHost;
    private ViewPager mViewPager;
    private HorizontalScrollView mHorizontalScrollView;

    /**
     * Cursor start and end x in pixels for the next slide; fromX is 0 until the first move, which
     * is then replaced by offset.
     */
    private int fromX = 0;
    private int desX = 0;

    private int currIndex;// 当前页卡编号

    private int tabWidth;// 每等份的宽度

    /**
     * Left margin that centres the cursor image inside one tab, derived in InitImageView.
     */
    private int offset;

    private int bmpW;

    private ImageView lineView;

    /**
     * Holds one page's tag, the fragment instance shown for it, and the arguments already set on
     * that fragment.
     */
    static final class TabInfo {
        private final String tag;
        private final Fragment clss;
        private final Bundle args;

        public TabInfo(String _tag, Fragment _clss, Bundle _args) {
            tag = _tag;
            clss = _clss;
            args = _args;
        }
    }

    /**
     * 为tab提供空白内容视图
     */
    static class DummyTabFactory implements TabHost.TabContentFactory {
        private final Context mContext;

        public DummyTabFactory(Context context) {
            mContext = context;
        }

        @Override
        public View createTabContent(String tag) {
            View v = new View(mContext);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    /**
     * Nested-fragment variant: pages are managed by the parent fragment's child fragment manager,
     * while the context comes from its activity.
     */
    public TopTabsAdapter(Fragment activity, TabHost tabHost,
                          ViewPager pager, ViewPager.OnPageChangeListener listener) {
        super(activity.getChildFragmentManager());
        initTabs(activity.getActivity(), tabHost, pager, listener);
    }

    public TopTabsAdapter(FragmentActivity activity, TabHost tabHost,
                          ViewPager pager, ViewPager.OnPageChangeListener listener) {
        super(activity.getSupportFragmentManager());
        initTabs(activity, tabHost, pager, listener);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    public void setLineView(ImageView lineView, boolean isFlag,
                            int cursorDrawableId) {
        this.lineView = lineView;
        this.InitImageView(isFlag, cursorDrawableId);
    }

    /**
     * Tab width is the screen width split over at most 4 tabs when isFlag is set, else a fixed
     * 90dp. Example: 1080px screen, 6 tabs gives 1080 / 4 = 270px per tab; a 90px cursor image
     * then gets offset (270 - 90) / 2 = 90. With isFlag set and no tabs added, tabCount is 0 and
     * the division throws ArithmeticException.
     */
    public void InitImageView(boolean isFlag, int cursorDrawableId) {
        if (isFlag) {
            int tabCount = this.getCount() <= 4 ? this.getCount() : 4;
            tabWidth = AppManager.getInstance().getWindowSizeEntity()
                    .getWidth()
                    / tabCount;
        } else {
            tabWidth = ConvertUtils.dp2px(mContext, 90f);
        }
        // The drawable is decoded only to read its pixel width.
        bmpW = BitmapFactory.decodeResource(mContext.getResources(),
                cursorDrawableId).getWidth();// 获取图片宽度
        offset = (tabWidth - bmpW) / 2;

        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        lineView.setImageMatrix(matrix);// 设置动画初始位置
    }

    public void setHorizontalScrollView(HorizontalScrollView horizontalScrollView) {
        mHorizontalScrollView = horizontalScrollView;
    }

    /**
     * The pager's page listener is replaced by a wrapper that first updates tab, cursor and scroll
     * state, then forwards every callback to the caller's listener when one was given.
     */
    private void initTabs(Activity activity, TabHost tabHost,
                          ViewPager pager, final ViewPager.OnPageChangeListener listener) {
        mContext = activity;
        mTabHost = tabHost;
        mViewPager = pager;
        mTabHost.setOnTabChangedListener(this);
        mViewPager.setAdapter(this);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageSelectedChangeLine(position);
                if (listener != null)
                    listener.onPageSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float percentage, int point) {
                if (listener != null)
                    listener.onPageScrolled(position, percentage, point);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (listener != null)
                    listener.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * A width of 0 means the scroll view has not been laid out yet. Centring is then deferred to
     * the next global layout pass, and the listener removes itself so it runs only once.
     */
    public void onPageSelectedChangeLine(int position) {
        if (null != mHorizontalScrollView) {
            int w = mHorizontalScrollView.getWidth();
            if (w == 0) {
                ViewTreeObserver vto = mHorizontalScrollView
                        .getViewTreeObserver();

                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @SuppressLint("NewApi")
                    @Override
                    public void onGlobalLayout() {
                        // removeOnGlobalLayoutListener exists only from API 16, so older devices
                        // use the deprecated name.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            mHorizontalScrollView.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        } else {
                            mHorizontalScrollView.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        }
                        int w = mHorizontalScrollView.getWidth();
                        scrollviewSmooth(w);
                    }
                });
            } else {
                scrollviewSmooth(w);
            }
        }
        if (null != lineView) {
            // The cursor target moves only for an in-range index different from currIndex.
            // Reselecting the current page slides from desX to desX, so the cursor stays put.
            if ((position > currIndex && this.getCount() > position)
                    || (position < currIndex && position >= 0)) {
                if (fromX == 0)
                    fromX = offset;
                desX = tabWidth * position;

            }

            AnimationUtil.slideview(lineView, 300, 0, true, fromX, desX, 0,
                    0);
            // The next slide starts where this one ended.
            fromX = desX;
        }
        currIndex = position;
        // Keeps the tab strip on the same index. When the change came from a tab click, the host
        // is already on this tab.
        mTabHost.setCurrentTab(position);
    }

    /**
     * 滑动标题滚动条
     *
     * @param screewidth 滚动视图宽度
     */
    private void scrollviewSmooth(int screewidth) {
        int l = mTabHost.getCurrentTabView().getLeft();
        int tab_w = mTabHost.getCurrentTabView().getWidth();
        // 使当前tab居中时水平滚动条应滚动到的位置
        int smoth_length = l - (screewidth / 2) + tab_w / 2;
        // 在获取想要获得焦点的button的时候，水平滚动条同时移动，使将要获得焦点的view出现在水平居中的位置
        mHorizontalScrollView.smoothScrollTo(smoth_length,
                mHorizontalScrollView.getScrollY());
    }

    /**
     * The fragment's arguments are set here, so the same instance returned by getItem already
     * carries them. The tab is added to the host before the page list grows.
     */
    public void addTab(TabHost.TabSpec tabSpec, Fragment clss, Bundle args) {
        clss.setArguments(args);
        tabSpec.setContent(new DummyTabFactory(mContext));
        String tag = tabSpec.getTag();
        TabInfo info = new TabInfo(tag, clss, args);

        mTabHost.addTab(tabSpec);
        mTabs.add(info);
        notifyDataSetChanged();
    }

    /**
     * FragmentPagerAdapter keys its retained fragments by this id, so pages are identified by
     * their numeric tag rather than their position; a non-numeric tag throws
     * NumberFormatException.
     */
    @Override
    public long getItemId(int position) {
        return Integer.parseInt(mTabs.get(position).tag);
    }

    public TabInfo getTabs(int index) {
        return mTabs.get(index);
    }

    /**
     * Returns the stored instance rather than building a new fragment.
     */
    @Override
    public Fragment getItem(int position) {
        TabInfo info = mTabs.get(position);
        return info.clss;
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    /**
     * The tab id is read as the page index. The pager is moved only when it is not already there,
     * and its onPageSelected then calls setCurrentTab back on the host.
     */
    @Override
    public void onTabChanged(String tabId) {
        int position = Integer.parseInt(tabId);
        notifyDataSetChanged();
        if (position != mViewPager.getCurrentItem())
            mViewPager.setCurrentItem(position);
    }

    /**
     * Empties the page list, so getCount becomes 0.
     */
    public void clear() {
        mTabs.clear();
        notifyDataSetChanged();
    }
}
