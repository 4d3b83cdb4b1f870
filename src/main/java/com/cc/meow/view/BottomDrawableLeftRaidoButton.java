/*
 * A TextView that shifts its whole drawing to the right by the measured width of its own text,
 * then lets the normal TextView drawing run.
 */
package com.cc.meow.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 类描述：<br/>
 *  底部 单选按钮文字在左侧
 */
public class BottomDrawableLeftRaidoButton extends TextView {

    public BottomDrawableLeftRaidoButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BottomDrawableLeftRaidoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas)
    {
        // 文字
        float textWidth = getPaint().measureText(getText().toString());
        // A positive x moves the text and any compound drawables right together. Empty text
        // measures 0, so nothing shifts. The text is measured again on every draw.
        canvas.translate(textWidth, 0);
        super.onDraw(canvas);
    }
}
