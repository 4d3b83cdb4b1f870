/*
 * Static helpers that start view animations. They load an animation resource with a linear
 * interpolator and an optional duration and listener, build translate animations for one-way,
 * endlessly reversing or overshooting slides, and clear an animation while hiding the view. Each
 * call builds a fresh Animation and starts it on the given view, replacing what that view was
 * running. One slideview variant also moves the view's layout bounds when its animation ends, so
 * the view keeps its new horizontal place after the animation is cleared.
 */
package com.cc.meow.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 动画工具类
 */
public class AnimationUtil {
	public static void startAnimation(View iv,int resID){
		/**
		 * 动画库 没展现时的
		 */
		LinearInterpolator lin = new LinearInterpolator();// 设置插补器
		// The view must be non-null, since its context is needed to load the resource. The linear
		// interpolator set next overrides any interpolator declared in that resource.
		Animation operatingAnim = AnimationUtils.loadAnimation(iv.getContext(), resID);  // 获取动画
		operatingAnim.setInterpolator(lin);// 设置动画
		iv.startAnimation(operatingAnim);// 应用动画
		
	}	
	
	public static void startAnimation(View iv,int resID,int duration){
		/**
		 * 动画库 没展现时的
		 */
		LinearInterpolator lin = new LinearInterpolator();// 设置插补器
		Animation operatingAnim = AnimationUtils.loadAnimation(iv.getContext(), resID);  // 获取动画
		operatingAnim.setInterpolator(lin);// 设置动画
		// This duration in milliseconds replaces the one given in the resource.
		operatingAnim.setDuration(duration); //执行时间
		iv.startAnimation(operatingAnim);// 应用动画
	}	
	
	public static void startAnimation(View iv,int resID,int duration,Animation.AnimationListener listener){
		/**
		 * 动画库 没展现时的
		 */
		if (iv != null) {
			LinearInterpolator lin = new LinearInterpolator();// 设置插补器
			Animation operatingAnim = AnimationUtils.loadAnimation(iv.getContext(), resID);  // 获取动画
			operatingAnim.setInterpolator(lin);// 设置动画
			operatingAnim.setAnimationListener(listener);
			operatingAnim.setDuration(duration); //执行时间
			iv.startAnimation(operatingAnim);// 应用动画
		}
	}
	
	/**
	 * 关闭动画
	 * @param iv
	 */
	public static void stopAnimation(View iv){
		// Clearing first stops the running animation; GONE then hides the view and also takes it
		// out of layout.
		iv.clearAnimation();
		iv.setVisibility(View.GONE);
		
	}

	 /**
	 * 由(fromX, fromY)匀速移动至(XDes, YDes)
	 * 
	 * @param iv
	 * @param time
	 * @param fromX
	 * @param fromY
	 * @param XDes
	 * @param YDes
	 */
	public static void startMoveAnimation(View iv, int time, float fromX, float fromY, float XDes, float YDes) {
		// TranslateAnimation takes both X values before the Y pair, so the arguments are reordered
		// from this method's signature; all values are pixel offsets from the view's own position.
		TranslateAnimation animation = new TranslateAnimation(fromX, XDes, fromY, YDes);
		LinearInterpolator lin = new LinearInterpolator();// 设置插补器
		animation.setInterpolator(lin);// 设置动画
		animation.setDuration(time);
		iv.startAnimation(animation);
	}
	/**
	 * 联系人上下移动
	 * @param fromY
	 * @param desY
	 */
	public static void startTranslateAnimation(View iv,float fromX,float fromY,float desX,float desY) {
		// The view is made visible first, so the loop can be seen even if the view was hidden.
		ViewUtils.setVisibility(View.VISIBLE, iv);
        TranslateAnimation animation = new TranslateAnimation(fromX, desX,  fromY,desY);
        animation.setInterpolator(new LinearInterpolator());//匀速
        // With Integer.MAX_VALUE repeats and REVERSE mode, the view goes there and back every 2000
        // ms until its animation is cleared, for example by stopAnimation.
        animation.setRepeatCount(Integer.MAX_VALUE);
        animation.setRepeatMode(Animation.REVERSE);//往复
        animation.setDuration(2000);
        iv.startAnimation(animation);
	}
	/**
	 * 晃动view
	 * @param view
	 * @param fromX
	 * @param toX
	 * @param position
	 */
	public static void slideview(final View view, final float fromX, final float toX,final int position) {

		TranslateAnimation animation = new TranslateAnimation(fromX, toX, 0, 0);
		animation.setInterpolator(new OvershootInterpolator());
		animation.setDuration(300);
		animation.setStartOffset(0);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The cast applies to the sum before the multiply. With fromX 10, toX 20 and
				// position 1, the left edge moves by 30 * 2 = 60 pixels.
				int left = view.getLeft() + (int) ((toX + fromX)) * (position + 1);
				LogUtils.e("onAnimationEnd", fromX + "---" + toX);
				int top = view.getTop();
				int width = view.getWidth();
				int height = view.getHeight();
				// The finished animation is cleared before the bounds are set, so only the layout
				// change places the view.
				view.clearAnimation();
				view.layout(left, top, left + width, top + height);

			}
		});
		view.startAnimation(animation);
	}
	
	public static void slideview(View view, long duration, long offset, boolean fillAfter, float fromX, float toX, float fromY,
            float toY) {

        TranslateAnimation animation = new TranslateAnimation(fromX, toX, fromY, toY);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(duration);
        // The offset delays the start by this many milliseconds after startAnimation.
        animation.setStartOffset(offset);
        // fillAfter keeps the end position drawn; touch bounds stay where the layout put them.
        animation.setFillAfter(fillAfter);
        view.startAnimation(animation);
    }
}
