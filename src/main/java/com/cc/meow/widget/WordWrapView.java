package com.cc.meow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行的布局：子 View 从左到右排列，排不下就换到下一行（标签、缩略图）
 */
public class WordWrapView extends ViewGroup {

	/** 左右两边的留白(px) */
	public static final int SIDE_MARGIN = 10;
	/** 子 View 之间、行与行之间的间距(px) */
	public static final int TEXT_MARGIN = 10;

	public WordWrapView(Context context) {
		super(context);
	}

	public WordWrapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WordWrapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int x = SIDE_MARGIN;
		int y = TEXT_MARGIN;
		int rowHeight = 0;
		boolean empty = true;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			empty = false;
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// 本行放不下就换行
			if (x > SIDE_MARGIN && x + w > width - SIDE_MARGIN) {
				x = SIDE_MARGIN;
				y += rowHeight + TEXT_MARGIN;
				rowHeight = 0;
			}
			x += w + TEXT_MARGIN;
			rowHeight = Math.max(rowHeight, h);
		}
		int height = empty ? 0 : y + rowHeight + TEXT_MARGIN;
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int x = SIDE_MARGIN;
		int y = TEXT_MARGIN;
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > SIDE_MARGIN && x + w > width - SIDE_MARGIN) {
				x = SIDE_MARGIN;
				y += rowHeight + TEXT_MARGIN;
				rowHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + TEXT_MARGIN;
			rowHeight = Math.max(rowHeight, h);
		}
	}
}
