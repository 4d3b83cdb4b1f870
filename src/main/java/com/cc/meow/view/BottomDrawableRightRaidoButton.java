/*
 * A TextView that shifts its whole drawing to the left by the measured width of its own text, then
 * draws normally.
 */
package com.cc.meow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 类描述：<br/>
 *  底部 单选按钮  文字在右侧
 */
public class BottomDrawableRightRaidoButton extends TextView {

    public BottomDrawableRightRaidoButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BottomDrawableRightRaidoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 文字
        float textWidth = getPaint().measureText(getText().toString());
        // A negative x moves both the text and the compound drawables left. With empty text the
        // offset is 0.
        canvas.translate(-textWidth, 0);
        super.onDraw(canvas);
    }
}
