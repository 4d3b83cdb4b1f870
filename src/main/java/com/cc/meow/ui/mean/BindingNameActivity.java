/*
 * Lets the signed-in user submit a real name and ID number for certification, and shows the
 * current bound and contact phones from the shared MeowApplication.userEntity. xUtils injects the
 * views once the layout is set. Its @OnClick annotations route the confirm button to Onclick and
 * the two phone buttons to updateOnClick. A successful certification writes the name, ID and
 * certified flag back into userEntity, then moves on to ShowTelNameActivity.
 */
package com.cc.meow.ui.mean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cc.meow.R;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.ui.BannerBaseActivity;
import com.cc.meow.utils.IntentUtils;
import com.cc.meow.utils.StringUtil;
import com.cc.meow.utils.ToastUtil;
import com.cc.meow.utils.VerifyUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class BindingNameActivity extends BannerBaseActivity {
	@ViewInject(R.id.name)
	private EditText et_name;
	@ViewInject(R.id.idcard)
	private EditText et_idcard;
	@ViewInject(R.id.ok)
	private LinearLayout ok;
	
	@ViewInject(R.id.tel1)
	private TextView tel1;
	@ViewInject(R.id.tel2)
	private TextView tel2;
	
	@ViewInject(R.id.updateboundphone)
	private Button updateboundphone;

	@ViewInject(R.id.updatetelphone)
	private Button updatetelphone;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContextView(R.layout.menu_binding_name_layout);
		setColumnText("实名认证");
		// Must follow setBaseContextView so the @ViewInject fields find their views in the
		// inflated layout.
		ViewUtils.inject(this);
		
	}

	@Override
	protected void onStart() {
		// Refreshing in onStart rather than onCreate means numbers changed in BindingTelActivity
		// show as soon as the user comes back here.
		super.onStart();
		initData();
	}
	private void initData(){
		tel1.setText(MeowApplication.userEntity.getPhone());
		tel2.setText(MeowApplication.userEntity.getApptphone());
		Log.d("ffffffffffffff", "MeowApplication.userEntity.getApptphone()-"+MeowApplication.userEntity.getApptphone());
	}
	@OnClick(R.id.ok)
	private void Onclick(View view){
		final String name = et_name.getText().toString();
		final String idcard = et_idcard.getText().toString();
		// Checks stop at the first failure, in this order: empty name, empty ID, name length
		// outside 2 to 7 characters (so a 1- or 8-character name is rejected), then a non-Chinese
		// name.
		if (StringUtil.isNulls(name)) {
			ToastUtil.showInfo(this, R.string.z_authentication_namenotnull);
			return;
		}
		if (StringUtil.isNulls(idcard)) {
			ToastUtil.showInfo(this, R.string.z_authentication_myselfnumber);
			return;
		}
		if (name.length() < 2 || name.length() > 7) {
			ToastUtil.showInfo(this, R.string.z_authentication_namenot);
			return;
		}
		if(!VerifyUtil.isChinese(name)){
			ToastUtil.showInfo(this, R.string.z_authentication_namenot);
			return;
		}
		try {
			// The bound phone from userEntity fills the third slot of MEAN_CERTIFICATION, after
			// name and ID.
			String url = String.format(GlobalURL.MEAN_CERTIFICATION, name, idcard, MeowApplication.userEntity.getPhone());
			HttpManager.get(url, new BaseSimpleHttp(this,true,false){
				@Override
				public void onSuccess(String data) throws Exception {
					// Runs only on a successful response. The local user record is updated so
					// other screens see the account as certified without reloading it.
					MeowApplication.userEntity.setName(name);
					MeowApplication.userEntity.setIdcard(idcard);
					MeowApplication.userEntity.setIscertified(1);
					IntentUtils.goTo(BindingNameActivity.this, ShowTelNameActivity.class);
					finish();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showInfo(this, "认证失败拉，再试一次哦");
		}
	}
	@Override
	public Activity getActivity() {
		return this;
	}
	@OnClick({R.id.updateboundphone,R.id.updatetelphone})
	public void updateOnClick(View v) {
		// Both buttons open BindingTelActivity. SHOUJI_TYPE 1 edits the bound phone and 2 the
		// contact phone, and TITLE replaces that screen's heading.
		Intent i = new Intent(this,BindingTelActivity.class);
		switch (v.getId()) {
		case R.id.updateboundphone:
			i.putExtra(BindingTelActivity.SHOUJI_TYPE, 1);
			i.putExtra(BindingTelActivity.TITLE, "修改绑定手机");
			break;
		case R.id.updatetelphone:
			i.putExtra(BindingTelActivity.SHOUJI_TYPE, 2);
			i.putExtra(BindingTelActivity.TITLE, "修改联系手机");
			break;
		default:
			break;
		}
		startActivity(i);
	}

}
