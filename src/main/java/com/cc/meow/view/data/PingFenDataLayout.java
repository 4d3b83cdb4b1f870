/*
 * Shows a member's evaluation: three rating bars, an average score text, and a wrapped set of
 * evaluation tags, each with a label name and a count. initData does nothing for a null entity.
 * Otherwise it fills the bars and the score, then rebuilds the tag set from scratch.
 */
package com.cc.meow.view.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cc.meow.R;
import com.cc.meow.entity.HuiYuanEntity;
import com.cc.meow.entity.TagEntity;
import com.cc.meow.widget.WordWrapView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PingFenDataLayout extends LinearLayout {
	@ViewInject(R.id.sexangleView)
	WordWrapView wwv;
	@ViewInject(R.id.clz_ratingbar)
	RatingBar ratingBarCLZ;
	@ViewInject(R.id.mz_ratingbar)
	RatingBar ratingBarMZ;
	@ViewInject(R.id.yz_ratingbar)
	RatingBar ratingBarYZ;
	@ViewInject(R.id.pingjia_zongfen_tv)
	TextView pinFenTV;


	@SuppressLint("NewApi")
	public PingFenDataLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	public PingFenDataLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	private void initView(Context context) {
		inflate(context, R.layout.miao_pingjia_layout, this);
		ViewUtils.inject(this);
	}


	public void initData(HuiYuanEntity entitiy){
		if(entitiy!=null){
			// avgcond1 goes to the yz bar, avgcond2 to the mz bar and avgcond3 to the clz bar.
			ratingBarYZ.setRating(entitiy.getAvgcond1());
			ratingBarMZ.setRating(entitiy.getAvgcond2());
			ratingBarCLZ.setRating(entitiy.getAvgcond3());
			pinFenTV.setText(entitiy.getAvgscore());
			// Clearing first keeps repeated calls from adding the same tags again.
			wwv.removeAllViews();
			if(entitiy.getEvaluatelable()!=null)
				for (TagEntity te : entitiy.getEvaluatelable()) {
					// Each tag view is inflated with no parent, filled, and then added to the wrap
					// view.
					View tagtv = inflate(getContext(), R.layout.tag_pingjia_layout, null);
					((TextView) tagtv.findViewById(R.id.tv_txt)).setText(te.getLablename());
					((TextView) tagtv.findViewById(R.id.tv_num)).setText(te.getLablecount());
					wwv.addView(tagtv);
				}
		}
	}
}
