/*
 * A ListView that grows a header when the user drags down at the top and a footer when the user
 * drags up at the bottom, and on release either starts a refresh or a load-more through
 * GetDataCallBack. onTouchEvent turns each move into a height change divided by OFFSET_RADIO, and
 * on any action other than down or move it decides the outcome. The settle-back after release runs
 * through one shared Scroller, whose target view is picked by mScrollBack and resized frame by
 * frame in computeScroll. mHeaderView and mFooterView stay null until initHeaderView and
 * initFooterView run. Moves can first be handed to a ListViewSlideCallBack so an outer view
 * scrolls before the list does.
 */
package com.cc.meow.view.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import com.cc.meow.callback.GetDataCallBack;
import com.cc.meow.callback.ListViewSlideCallBack;
import com.cc.meow.callback.SlideViewCallBack;
import com.cc.meow.utils.ConvertUtils;

public class CustomListView extends ListView implements AbsListView.OnScrollListener,SlideViewCallBack {

	private float mLastY = -1; // save event y
	/**
	 * computeScroll reads this scroller's current y as a height, so startScroll values are heights
	 * in pixels, not scroll offsets.
	 */
	private Scroller mScroller; // used for scroll back

	// the interface to trigger refresh and load more.
	private GetDataCallBack getDataCallBack;
	// -- header view

	private CustomListViewHeader mHeaderView;
	/**
	 * Height past which a release triggers a refresh, and the height the header settles at while
	 * refreshing.
	 */
	private int mHeaderViewHeight; // header view's height
	private boolean isRefreshData = false;// the state of refreshable.
	private static final int SCROLLBACK_HEADER = 0;

	// -- footer view
	private CustomListViewFooter mFooterView;
	/**
	 * Count reported by the last onScroll; getLastVisiblePosition() == mTotalItemCount - 1 is the
	 * test for the last row being on screen.
	 */
	private int mTotalItemCount;
	/**
	 * Resting footer height: resetFooterHeight shrinks an over-pulled footer back to this, not to
	 * zero.
	 */
	private int mFooterViewHeight;// footer view's height
	private boolean isLoadData = false; // the state of loadable.
	private static final int SCROLLBACK_FOOTER = 1;

	private static final int SCROLL_DURATION = 400; // scroll back duration
	/**
	 * A 90px finger move changes the header or footer height by 90 / 1.8 = 50px.
	 */
	private static final float OFFSET_RADIO = 1.8f; // pull distance divisor


	public CustomListView(Context context) {
		super(context);		
		initWithContext(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}
	
	/**
	 * Receives every event before this view handles it; its return value is ignored.
	 */
	private View.OnTouchListener listener;
	
	public void setTouchListener(View.OnTouchListener listener){
		this.listener = listener;
	}

	/**
	 * Registering itself as scroll listener keeps mTotalItemCount current for the footer checks.
	 */
	private void initWithContext(Context context) {
		
		this.setFooterDividersEnabled(false);
		this.setDivider(null);
		this.setHeaderDividersEnabled(false);
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// set scroll listener
		super.setOnScrollListener(this);
	}
	
	
	
	/**
	 * 初始化头
	 */
	public void initHeaderView() {
		mHeaderView = new CustomListViewHeader(this.getContext());
		// Added with no data and as not selectable, so the header row is not an item the user can
		// select.
		this.addHeaderView(mHeaderView,null,false);
		mHeaderViewHeight = ConvertUtils.dp2px(getContext(), 48);
		isRefurbishData(true);
	}
	
	/**
	 * 初始化脚
	 */
	public void initFooterView() {
		mFooterView = new CustomListViewFooter(this.getContext());
		this.addFooterView(mFooterView,null,false);
		mFooterViewHeight = ConvertUtils.dp2px(getContext(), 70);
		isLoadData(true);
	}
	
	/**
	 * Both initHeaderView and initFooterView must have run, or this throws on a null view.
	 */
	public void setHeadFooter(int resid){
		mFooterView.setBackgroundResource(resid);
		mHeaderView.setBackgroundResource(resid);
		
	}
	

	/**
	 * 设置adapter
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}
		
	/**
	 * 设置是否刷新数据
	 * @param isRefreshData
	 */
	public void isRefurbishData(boolean isRefreshData){
		this.isRefreshData = isRefreshData;
	}
	
	public void isLoadData(boolean isLoadData){
		this.isLoadData = isLoadData;
	}

	/**
	 * 设置刷新时间
	 * @param time
	 */
	public void setRefreshTime(String time) {
	}

	/**
	 * Example: header at 40px, delta 20 gives 60px; with mHeaderViewHeight 48px the state becomes
	 * READY, and a drag back to 48px or less returns it to NORMAL.
	 */
	private void updateHeaderHeight(float delta) {
		mHeaderView.setVisiableHeight((int) delta
				+ mHeaderView.getVisiableHeight());
		
		if(isRefreshData){
			// refresh state.
			
			if (mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
				mHeaderView.setState(CustomListViewHeader.STATE_READY);
			} else {
				mHeaderView.setState(CustomListViewHeader.STATE_NORMAL);
			}
		}
		// Keeps the list pinned to the top so the growing header stays in view.
		setSelection(0); // scroll to top each time
	}

	/**
	 * reset header view's height.
	 */
	private void resetHeaderHeight() {
		// Settles at mHeaderViewHeight rather than zero so the header stays open while refreshing;
		// a 120px header with a 48px target scrolls by -72 over 400ms.
		int height = mHeaderView.getVisiableHeight();
		if (height == 0) // not visible.
			return;
		mScrollBack = SCROLLBACK_HEADER;
		mScroller.startScroll(0, height, 0, mHeaderViewHeight - height,
				SCROLL_DURATION);
		invalidate();
	}

	/**
	 * Sets the result text first, then collapses the header fully.
	 */
	public void resetVisiableHeaderHeight(boolean isSuccess) {
		if(isSuccess){
		  mHeaderView.setRefreshSuccess();
		}else{
		  mHeaderView.setRefreshError();
		}
		
		resetVisiableHeaderHeight();
	}

	public void resetVisiableHeaderHeight() {
		int height = mHeaderView.getVisiableHeight();
		mScrollBack = SCROLLBACK_HEADER;
		// Animates from the current height down to zero over 700ms.
		mScroller.startScroll(0, height, 0, -height, 700);
		invalidate();
	}

	/**
	 * Callers pass -deltaY, so a positive delta here means the finger moved up and the footer
	 * grows.
	 */
	private void updateFooterHeight(float delta) {
		int height = (int)delta + mFooterView.getVisiableHeight();
		mFooterView.setVisiableHeight(height);
	}

	private void resetFooterHeight() {
		if (!isLoadData) {
			return;
		}
		if (mFooterView != null) {
			int bottomMargin = mFooterView.getVisiableHeight();
			// Only a footer taller than its resting height is animated; a 150px footer with a 70px
			// rest scrolls by -80.
			if (bottomMargin > mFooterViewHeight) {
				mScrollBack = SCROLLBACK_FOOTER;
				mScroller.startScroll(0, bottomMargin, 0, mFooterViewHeight
						- bottomMargin, SCROLL_DURATION);
			}
		}
	}

	/**
	 * Calls onLoadMore directly, without checking isLoadData or touching the footer.
	 */
	public void startLoadMore() {	
		Log.i("ffffffffffffffffff", "上拉加载,getDataCallBack="+getDataCallBack);
		if (getDataCallBack != null) {
			getDataCallBack.onLoadMore();
		}
	}

	/**
	 * Raw-pixel distance since the last tracked point; positive means the finger moved down.
	 */
	private float deltaY;
	/**
	 * When false, moves return false before mLastY is updated, so the first move after it turns
	 * true again covers the whole gap.
	 */
	private boolean isTrue = true;
	/** 这次拖动最后是在上拉 */
	private boolean isPullUp = false;
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			if(listener!= null){
				listener.onTouch(this, ev);
			}
			switch (ev.getAction()) {
		
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				
				if(getDataCallBack != null){
					getDataCallBack.downData();
				}
				break;

			case MotionEvent.ACTION_MOVE:
				deltaY = ev.getRawY() - mLastY;
				if(!isTrue){
					return false;
				}
				mLastY = ev.getRawY();
				
			
				//动态向上滑动
				if(listViewSlideCallBack != null && deltaY > 0 && getFirstVisiblePosition() ==0 ){
					// Slide callbacks are checked before header or footer growth; a 30px downward
					// move at the top calls custScrollBy(-30) and consumes the event.
					listViewSlideCallBack.custScrollBy((int)-deltaY);
					return true;
				}
				//动态向下滑动
				if(listViewSlideCallBack != null &&  deltaY < 0 &&  listViewSlideCallBack.isSlide()){
					// An upward move goes to the outer view while the callback reports it can
					// still slide.
					listViewSlideCallBack.custScrollBy((int)-deltaY);
					return true;
				}
				
				// With the header already visible, an upward move (negative delta) shrinks it
				// instead of scrolling the list.
				if(isRefreshData &&  (getFirstVisiblePosition() == 0)
						&& (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)){
					// the first item is showing, header has shown or pull down.
					updateHeaderHeight(deltaY / OFFSET_RADIO);
				}else if(isLoadData && (getLastVisiblePosition() == mTotalItemCount - 1)
						&& (mFooterView.getVisiableHeight() > 0 || deltaY < 0)){
					// last item, already pulled up or want to pull up.
					updateFooterHeight(-deltaY / OFFSET_RADIO);
					// Records the direction of the last footer-changing move; release uses it to
					// tell a pull-up from a tap.
					isPullUp = deltaY < 0;
				}			
				break;
			default:
				// Any action other than down or move ends the gesture; -1 marks no tracked
				// position.
				mLastY = -1;
				boolean isRe = false;		
	            // A READY header settles open, shows the spinner and calls onRefresh; any other
	            // header collapses to zero.
	            if(isRefreshData && (getFirstVisiblePosition()==0)){
	            	if(mHeaderView.getState() == CustomListViewHeader.STATE_READY){	            			            		
	            		resetHeaderHeight();				
	            		Log.i("下拉刷新","下拉刷新,getDataCallBack="+getDataCallBack+" isSTATE_READY "+(mHeaderView.getState() == CustomListViewHeader.STATE_READY));
	    				mHeaderView.setState(CustomListViewHeader.STATE_REFRESHING);	    					    				
	    				if (getDataCallBack != null) {
	    					getDataCallBack.onRefresh();
	    				}
	    				isRe = true;
	            	}else{	            		
		    			resetVisiableHeaderHeight();
	            	}	
	            }			
				
				// isLastPosition() also shrinks an over-pulled footer as a side effect. Only a
				// release that ends a pull-up loads more; a tap does not.
				if (isLoadData && isPullUp && isLastPosition() && !isRe){
					Log.i("上拉加载","上拉加载");
				  	// The footer is made visible before onLoadMore runs.
				  	getFrooterLayout().show();		
				  	if(getDataCallBack != null){
				  		getDataCallBack.onLoadMore();
				  	}
				} 
				// Cleared so the next gesture starts without a pull-up recorded.
				isPullUp = false;
				break;
			}	
		} catch (Exception e) {
			// Exceptions from handling are printed and swallowed, so the event still reaches the
			// normal list handling below.
			e.printStackTrace();
		}
		// The super result is returned, so normal list scrolling runs alongside header and footer
		// resizing.
		return super.onTouchEvent(ev);
	}

	// intercept touch event to check move gesture
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The down position is recorded here as well, so mLastY is set before any move reaches
		// onTouchEvent.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mLastY = ev.getRawY();
		}

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public boolean isLastPosition() {	
		if (getLastVisiblePosition() == mTotalItemCount - 1) {
			resetFooterHeight();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		mTotalItemCount = totalItemCount;
	}

	/**
	 * Set before each startScroll to choose which view computeScroll resizes.
	 */
	private int mScrollBack;

	@Override
	public void computeScroll() {
		// While the scroller runs, each frame applies its y as a height and postInvalidate
		// schedules the next frame until it finishes.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLLBACK_HEADER) {
				mHeaderView.setVisiableHeight(mScroller.getCurrY());
			} else {
				mFooterView.setVisiableHeight(mScroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	public void setGetDataCallBack(GetDataCallBack getDataCallBack) {
		this.getDataCallBack = getDataCallBack;
	}
	
	public void setListViewSlideCallBack(ListViewSlideCallBack listViewSlideCallBack){
		// The first non-null value set is kept; later calls, including with null, are ignored.
		if(this.listViewSlideCallBack==null){
			this.listViewSlideCallBack = listViewSlideCallBack;
		}
		
	}
	
	public CustomListViewFooter getFrooterLayout(){
		// Creates a footer that is not added to the list when initFooterView has not run.
		if(mFooterView == null){
			mFooterView = new CustomListViewFooter(getContext());
		}
		return mFooterView;
	}
	
	public CustomListViewHeader getHeadLayout(){
		if(mHeaderView == null){
			mHeaderView = new CustomListViewHeader(getContext());
		}
		
		return mHeaderView;
	}

	private ListViewSlideCallBack listViewSlideCallBack;


	@Override
	public void setIsTrue(boolean isTrue) {
		this.isTrue = isTrue;
	}

	@Override
	public boolean isTrue() {
		return isTrue;
	}

	@Override
	public boolean isSlide() {
		// True once the list is scrolled so that the first row is no longer the first visible
		// position.
		return getFirstVisiblePosition() != 0;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void scrollCustomListBy(int deltaY) {
		// scrollListBy is a platform method from API 19; the lint API-level check is suppressed
		// here.
		this.scrollListBy(deltaY);
	}


}
