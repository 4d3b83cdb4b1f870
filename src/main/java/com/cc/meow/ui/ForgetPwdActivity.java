/*
 * Shows the forgot-password form from the @ContentView layout, with three text fields injected by
 * ViewUtils. The next-step button checks that none of the fields is empty.
 */
package com.cc.meow.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cc.meow.R;
import com.cc.meow.utils.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.forget_pwd)
public class ForgetPwdActivity extends BaseActivity {
	
	@ViewInject(R.id.ic_card) 
	private EditText ic_card; 
	
	@ViewInject(R.id.true_name) 
	private EditText true_name; 
	
	@ViewInject(R.id.mobile_code) 
	private EditText mobile_code; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		setTitleStatus();
	}

	public void setTitleStatus() {
		
	}
	
	@OnClick(R.id.next_step)
	public void nextOnClick(View v){
		
		// If any of the ID card, real name or mobile code fields is empty, a toast with
		// mobile_input_iccard is shown.
		if(ic_card.getText().toString().equals("") || 
				true_name.getText().toString().equals("") || mobile_code.getText().toString().equals("")){
			ToastUtil.showInfo(this, R.string.mobile_input_iccard);
		}
	}
	
}
