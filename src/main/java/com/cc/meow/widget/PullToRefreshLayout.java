/*
 * Wraps one content child laid out between a generated header TextView above and a footer TextView
 * below, all shifted by pullY. dispatchTouchEvent turns finger movement at half speed into pullY
 * while the content is at its top or bottom; on release it enters REFRESHING or LOADING and calls
 * the listener, or springs back. The listener must later call refreshFinish or loadmoreFinish,
 * which shows the result for a second before hide() resets state, offset and texts. State runs
 * INIT, PULLING, REFRESHING or LOADING, DONE, then INIT again.
 */
package com.cc.meow.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的布局。布局里只放一个内容 View：实现了 Pullable 的由它自己决定能否下拉/上拉，
 * 其它 View 在滚到顶/底时才能拉。头部和底部的提示文字由本类生成。
 */
public class PullToRefreshLayout extends RelativeLayout {

	/** refreshFinish / loadmoreFinish 的结果：成功 */
	public static final int SUCCEED = 0;
	/** refreshFinish / loadmoreFinish 的结果：失败 */
	public static final int FAIL = 1;

	// 状态
	private static final int INIT = 0;
	private static final int PULLING = 1;
	private static final int REFRESHING = 2;
	private static final int LOADING = 3;
	private static final int DONE = 4;

	/** 拉动的阻力：手指移动距离的一半 */
	private static final float RADIO = 2f;
	/** 结果提示停留的时间 */
	private static final long FINISH_DELAY = 1000;

	private int state = INIT;
	private OnRefreshListener mListener;

	private View pullableView;
	private TextView refreshView;
	private TextView loadmoreView;

	/** 下拉距离(>0) / 上拉距离(<0) */
	private float pullY;
	/**
	 * Y of the previous event; each move adds only the change since then.
	 */
	private float lastY;
	/** 本次按下后是否在拉动 */
	private boolean isPulling;

	private Handler handler = new Handler();

	public PullToRefreshLayout(Context context) {
		super(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Read before makeTip adds the tips, so child 0 is the content declared in XML.
		pullableView = getChildAt(0);
		// 15dp of vertical padding, e.g. 45px at density 3, sets each tip's height, which is also
		// the pull distance needed to trigger.
		int padding = (int) (15 * getResources().getDisplayMetrics().density);
		refreshView = makeTip("下拉刷新", padding);
		loadmoreView = makeTip("上拉加载更多", padding);
	}

	private TextView makeTip(String text, int padding) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, padding, 0, padding);
		addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return tv;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (pullableView == null) {
			return;
		}
		// With pullY = 60 and tips 90px tall, the header spans -30 to 60, partly visible, and the
		// content starts at 60; a negative pullY lifts the content and brings the footer up.
		int offset = (int) pullY;
		int width = r - l;
		int height = pullableView.getMeasuredHeight();
		// 头部在内容上方，底部在内容下方，一起随拉动距离移动
		refreshView.layout(0, offset - refreshView.getMeasuredHeight(), width, offset);
		pullableView.layout(0, offset, width, offset + height);
		loadmoreView.layout(0, offset + height, width, offset + height + loadmoreView.getMeasuredHeight());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			isPulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// While REFRESHING, LOADING or DONE, moves are ignored, so no new pull starts until
			// hide() returns to INIT.
			if (state != INIT && state != PULLING) {
				break;
			}
			// Dividing by RADIO halves movement: a 100px drag moves pullY by 50px.
			float dy = (ev.getY() - lastY) / RADIO;
			lastY = ev.getY();
			// An existing pull keeps its direction and is clamped at 0, so reversing the finger
			// can't flip a down-pull into an up-pull in one move; a new pull starts only when
			// canPullDown or canPullUp allows it.
			if (pullY > 0 || (pullY == 0 && dy > 0 && canPullDown())) {
				pullY = Math.max(0, pullY + dy);
			} else if (pullY < 0 || (pullY == 0 && dy < 0 && canPullUp())) {
				pullY = Math.min(0, pullY + dy);
			} else {
				break;
			}
			// Returning to 0 drops back to INIT, so the content gets normal events again.
			isPulling = pullY != 0;
			state = isPulling ? PULLING : INIT;
			if (pullY > 0) {
				// The text switches once the pull reaches the tip's full height, the same
				// threshold release() uses.
				refreshView.setText(pullY >= refreshView.getHeight() ? "释放立即刷新" : "下拉刷新");
			} else if (pullY < 0) {
				loadmoreView.setText(-pullY >= loadmoreView.getHeight() ? "释放立即加载" : "上拉加载更多");
			}
			requestLayout();
			if (isPulling) {
				// 拉动时内容不响应点击和滚动
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a gesture that actually pulled decides an outcome; other gestures leave state
			// unchanged.
			if (state == PULLING) {
				release();
			}
			break;
		}
		// Every event, possibly rewritten to CANCEL, still reaches the children; returning true
		// keeps this layout receiving the whole gesture.
		super.dispatchTouchEvent(ev);
		return true;
	}

	/**
	 * 松手：拉够了就刷新/加载，否则收回
	 */
	private void release() {
		if (pullY >= refreshView.getHeight() && pullY > 0) {
			state = REFRESHING;
			// Snaps the offset to exactly the tip height so the header stays fully shown while
			// refreshing: pulled to 120 with a 90px tip, it settles at 90.
			pullY = refreshView.getHeight();
			refreshView.setText("正在刷新...");
			requestLayout();
			if (mListener != null) {
				mListener.onRefresh(this);
			}
		} else if (-pullY >= loadmoreView.getHeight() && pullY < 0) {
			state = LOADING;
			// Same as refreshing, mirrored: the footer stays fully shown with the content lifted
			// by its height.
			pullY = -loadmoreView.getHeight();
			loadmoreView.setText("正在加载...");
			requestLayout();
			if (mListener != null) {
				mListener.onLoadMore(this);
			}
		} else {
			// Short pulls go straight back without calling the listener.
			hide();
		}
	}

	private boolean canPullDown() {
		if (pullableView instanceof Pullable) {
			return ((Pullable) pullableView).canPullDown();
		}
		if (pullableView instanceof AbsListView) {
			AbsListView list = (AbsListView) pullableView;
			// An empty list can always be pulled; otherwise the first item must be visible with
			// its top not above the top padding.
			return list.getCount() == 0 || (list.getFirstVisiblePosition() == 0
					&& list.getChildAt(0).getTop() >= list.getPaddingTop());
		}
		// Any other view can be pulled once it can no longer scroll up.
		return !pullableView.canScrollVertically(-1);
	}

	private boolean canPullUp() {
		if (pullableView instanceof Pullable) {
			return ((Pullable) pullableView).canPullUp();
		}
		if (pullableView instanceof AbsListView) {
			AbsListView list = (AbsListView) pullableView;
			int count = list.getCount();
			// Mirror test: the last item is visible and its bottom sits within the list height
			// minus the bottom padding.
			return count == 0 || (list.getLastVisiblePosition() == count - 1
					&& list.getChildAt(list.getChildCount() - 1).getBottom()
							<= list.getHeight() - list.getPaddingBottom());
		}
		return !pullableView.canScrollVertically(1);
	}

	/**
	 * 刷新结束
	 * 
	 * @param refreshResult SUCCEED 或 FAIL
	 */
	public void refreshFinish(int refreshResult) {
		// Any value other than SUCCEED shows the failure text.
		refreshView.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
		finish();
	}

	/**
	 * 加载结束（刷新后调用也会收回头部）
	 * 
	 * @param loadmoreResult SUCCEED 或 FAIL
	 */
	public void loadmoreFinish(int loadmoreResult) {
		loadmoreView.setText(loadmoreResult == SUCCEED ? "加载成功" : "加载失败");
		finish();
	}

	/**
	 * 显示结果片刻后收回
	 */
	private void finish() {
		// DONE blocks new pulls during the one-second FINISH_DELAY before hide() runs.
		state = DONE;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				hide();
			}
		}, FINISH_DELAY);
	}

	private void hide() {
		// Resets everything a pull changed; requestLayout makes onLayout put the content back at 0
		// with the header above and the footer below it.
		state = INIT;
		pullY = 0;
		isPulling = false;
		refreshView.setText("下拉刷新");
		loadmoreView.setText("上拉加载更多");
		requestLayout();
	}

	/**
	 * 刷新、加载的回调
	 */
	public interface OnRefreshListener {
		/**
		 * 下拉刷新
		 */
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		/**
		 * 上拉加载更多
		 */
		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}
}
