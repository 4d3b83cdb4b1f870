/*
 * Promotion screen on the plain BaseActivity with its own back image. The detail link opens
 * MeanPromotionXQ and the back image closes the screen.
 */
package com.cc.meow.ui.mean;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.meow.R;
import com.cc.meow.ui.BaseActivity;
import com.cc.meow.utils.IntentUtils;

public class PopularizeActivity extends BaseActivity implements View.OnClickListener {

	private TextView tg_xq_tz;
	private ImageView zd_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses setContentView rather than setBaseContextView, so there is no banner title bar.
		// Back is handled by the layout's zd_back image.
		setContentView(R.layout.mean_generalize);
		tg_xq_tz = (TextView) findViewById(R.id.tg_xq_tz);
		tg_xq_tz.setOnClickListener(this);
		zd_back = (ImageView) findViewById(R.id.zd_back);
		zd_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the two registered ids are handled. There is no default branch.
		switch (v.getId()) {
		case R.id.tg_xq_tz:
			IntentUtils.goTo(this, MeanPromotionXQ.class);
			break;
		case R.id.zd_back:
			finish();
			break;
		}
	}
}
