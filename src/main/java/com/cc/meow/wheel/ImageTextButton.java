/*
 * Draws a button whose bitmap icon sits centred horizontally at the top edge, with the button's
 * own text shifted down below it. The icon comes from a layout attribute when the button is
 * constructed, and either setIcon overload can replace it later and trigger a redraw.
 */
package com.cc.meow.wheel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

import com.cc.meow.R;

/**
 * 菜单按钮控件
 */

public class ImageTextButton extends Button {
	// 完全限定域名
	private final String namespace = "http://www.javaeye.com/custom";
	// 创建图片Bitmap
	private Bitmap bitmap;
	private int resourceId = 0;

	public ImageTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setClickable(true);

		// 取出相应的属性值
		resourceId = attrs.getAttributeResourceValue(namespace, "icon",
				R.drawable.icon);
		bitmap = BitmapFactory.decodeResource(this.getResources(), resourceId);
		this.setTextSize(12);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 图片居中
		int x = (this.getMeasuredWidth() - bitmap.getWidth()) >> 1;
		int y = 0;
		canvas.drawBitmap(bitmap, x, y, null);

		// 画按钮名称
		canvas.translate(0, (this.getMeasuredHeight() >> 1)
				- (int) this.getTextSize());
		// super.onDraw runs after the translate. The standard text drawing therefore lands lower
		// by half the measured height minus one text size, which puts it under the icon.
		super.onDraw(canvas);
	}
	
	public void setIcon(Bitmap bitmap) {
		this.bitmap = bitmap;
		this.invalidate();
	}
	
	public void setIcon(int resId) {
		bitmap = BitmapFactory.decodeResource(this.getResources(), resId);
		this.invalidate();
	}
}
