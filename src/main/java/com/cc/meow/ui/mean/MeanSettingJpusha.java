/*
 * Shows five push-notification switches whose states are stored in shared preferences under the
 * CODES keys and sent to the server. initdata sets each switch from its stored value ("1" means
 * on) before listeners are attached. Each toggle sends the new value for its code; the preference
 * is written only after the server accepts it, and a failure flips the switch back. While the
 * fourth switch is on, the other four are disabled.
 */
package com.cc.meow.ui.mean;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.cc.meow.R;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.ui.BannerBaseActivity;
import com.cc.meow.utils.SharedPreferencesUtils;
import com.cc.meow.utils.ToastUtil;
import com.cc.meow.widget.circleview.CheckSwitchButton;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MeanSettingJpusha extends BannerBaseActivity implements CompoundButton.OnCheckedChangeListener{
	@ViewInject(R.id.mCheckSwithcButton1)
	private CheckSwitchButton mCheckSwithcButton1;
	@ViewInject(R.id.mCheckSwithcButton2)
	private CheckSwitchButton mCheckSwithcButton2;
	@ViewInject(R.id.mCheckSwithcButton3)
	private CheckSwitchButton mCheckSwithcButton3;
	@ViewInject(R.id.mCheckSwithcButton4)
	private CheckSwitchButton mCheckSwithcButton4;
	@ViewInject(R.id.mCheckSwithcButton5)
	private CheckSwitchButton mCheckSwithcButton5;
	
	/**
	 * Entry i is both the preference key and the server code for switch i+1, so the order must
	 * match the id cases in onCheckedChanged.
	 */
	private final static  String[] CODES = new String[]{"yue_hui_xiao_xi_tong_zhi","liao_tian_xiao_xi_tong_zhi","tui_guang_xiao_xi_tong_zhi","bu_jie_shou_ren_he_xiao_xi","ye_jian_mian_da_rao"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContextView(R.layout.mean_setting_pushmessage);
		setColumnText("推送消息设置");
		ViewUtils.inject(this);
		initdata();
	}

 
	private void initdata() {
		mCheckSwithcButton1.setChecked("1".equals(SharedPreferencesUtils.getStringDate(CODES[0])));
		mCheckSwithcButton2.setChecked("1".equals(SharedPreferencesUtils.getStringDate(CODES[1])));
		mCheckSwithcButton3.setChecked("1".equals(SharedPreferencesUtils.getStringDate(CODES[2])));
		mCheckSwithcButton4.setChecked("1".equals(SharedPreferencesUtils.getStringDate(CODES[3])));
		
		// When the fourth switch is stored as on, the other four start disabled; this method never
		// re-enables them.
		if(mCheckSwithcButton4.isChecked())
		{
			mCheckSwithcButton1.setEnabled(false);
			mCheckSwithcButton2.setEnabled(false);
			mCheckSwithcButton3.setEnabled(false);
			mCheckSwithcButton5.setEnabled(false);
		}
		mCheckSwithcButton5.setChecked("1".equals(SharedPreferencesUtils.getStringDate(CODES[4])));
		// Listeners are attached last, so the setChecked calls above do not reach onCheckedChanged
		// and send no requests.
		setoncklick();
	}
	
	@Override
	public Activity getActivity() {
		return this;
	}
	
	private void setoncklick()
	{
		mCheckSwithcButton1.setOnCheckedChangeListener(this);
		mCheckSwithcButton2.setOnCheckedChangeListener(this);
		mCheckSwithcButton3.setOnCheckedChangeListener(this);
		mCheckSwithcButton4.setOnCheckedChangeListener(this);
		mCheckSwithcButton5.setOnCheckedChangeListener(this);
	}


	
	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		
		// A tag of "0" marks the callback caused by onFailure reverting the switch. It is reset to
		// "1" and skipped, so the revert sends no second request.
		if("0".equals(buttonView.getTag())){
			buttonView.setTag("1");
			return;
		}
		
		String code = null;
		switch (buttonView.getId()) {
		case R.id.mCheckSwithcButton1:
			code=CODES[0];
			break;
		case R.id.mCheckSwithcButton2:
			code=CODES[1];
			break;
		case R.id.mCheckSwithcButton3:
			code=CODES[2];
			break;
		case R.id.mCheckSwithcButton4:
			code=CODES[3];
			break;
		case R.id.mCheckSwithcButton5:
			code=CODES[4];
			break;
		}
		// The switch stays disabled until the request finishes, so it cannot be toggled again
		// while a request is pending.
		buttonView.setEnabled(false);
		final String newcode = code ;
		String url = null;
		// The server gets 1 for on and 0 for off. For example, turning the second switch on
		// formats the URL with CODES[1] and 1.
		if(isChecked){
			url = String.format(GlobalURL.MEAN_SETTINGUSER_MEASSAGE,newcode,1);
		}else{
			url = String.format(GlobalURL.MEAN_SETTINGUSER_MEASSAGE,newcode,0);
		}
		HttpManager.get(url, new BaseSimpleHttp(getActivity(), false, false) {
			
			@Override
			public void onSuccess(String data) throws Exception {
				super.onSuccess(data);
				buttonView.setEnabled(true);
				// The stored value uses the same "1"/"0" form that initdata reads when the screen
				// is next opened.
				SharedPreferencesUtils.setStringDate(newcode, isChecked?"1":"0");
				// Turning the fourth switch on disables the other four, and turning it off enables
				// them again.
				if(buttonView.getId()==R.id.mCheckSwithcButton4)
				{
					mCheckSwithcButton1.setEnabled(!isChecked);
					mCheckSwithcButton2.setEnabled(!isChecked);
					mCheckSwithcButton3.setEnabled(!isChecked);
					mCheckSwithcButton5.setEnabled(!isChecked);
				}
			}
			
			@Override
			public void onFailure(String ermsg) {
				super.onFailure(ermsg);
				buttonView.setTag("0");
				ToastUtil.showInfo(MeanSettingJpusha.this, "网络故障，设置无法生效，请稍后再试.");
				// The switch is flipped back to its state before the click, and the tag set above
				// makes that callback return early.
				buttonView.setChecked(!isChecked);
				buttonView.setEnabled(true);
			}
			
		});
	}


	
}
