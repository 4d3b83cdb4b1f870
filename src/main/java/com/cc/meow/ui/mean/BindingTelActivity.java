/*
 * Changes the user's bound phone or contact phone, verified by an SMS or voice code. The caller
 * picks which phone with SHOUJI_TYPE, may set the title, and may pass a Class in NEXT_GOTO to open
 * after success. Requesting a code validates the number, sends it with a use type that matches the
 * phone type, disables both code buttons and runs a countdown on a worker thread that reports back
 * through handler. Submitting rechecks the number and the code; on success the new number is
 * written into MeowApplication.userEntity.
 */
package com.cc.meow.ui.mean;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cc.meow.R;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.utils.DictUtil;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.ui.BannerBaseActivity;
import com.cc.meow.utils.HandlerUtils;
import com.cc.meow.utils.IntentUtils;
import com.cc.meow.utils.StringUtil;
import com.cc.meow.utils.ToastUtil;
import com.cc.meow.utils.VerifyUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;

//绑定或联系手机
public class BindingTelActivity extends BannerBaseActivity implements View.OnClickListener{

	
	/**
	 * Intent extra keys read in initView; callers such as BindingNameActivity put these values.
	 */
	public static String  NEXT_GOTO = "NEXT_GOTO"; //如果有下一步，则传进一个类对象
	public static String TITLE =  "TITLE"; //显示标题
	public static String SHOUJI_TYPE =  "SHOUJI_TYPE"; //手机类型 1 修改绑定手机 2 修改联系手机
	
	@ViewInject(R.id.phone)
	EditText phone;
	@ViewInject(R.id.et_verifyCode)
	EditText et_verifyCode;
	@ViewInject(R.id.yanzhengma)
	Button verCodeBT; //验证码
	@ViewInject(R.id.yuyinyanzheng)
	TextView yuyinyanzheng;
	@ViewInject(R.id.tijiao_fuck)  //提交按钮
	TextView tijiao;

	private Class<?> nextActivity; //下一步

	private int phoneType; //手机类型
	
	/**
	 * Holds the response of a successful code request. doSubmit refuses to send while it is still
	 * null, so a code must be requested on this screen first.
	 */
	private String data1 = null;
	private String strPhone = null;
	private String verifyCode = null;
	
	
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				verCodeBT.setText(String.valueOf(msg.arg1)+"(s)");
				break;
			case 2:
				verCodeBT.setText("重新获取");
				verCodeBT.setClickable(true);
				yuyinyanzheng.setClickable(true);
				verCodeBT.setTextColor(getResources().getColor(R.color.txt_color_07));
				verCodeBT.setBackgroundDrawable(getResources().getDrawable(R.drawable.phone_code_fillet_drawable_1));
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContextView(R.layout.menu_binding_tel_layout);
		ViewUtils.inject(this);

		setColumnText("绑定手机");
		initView();
	}

	private void initView() {
		verCodeBT.setOnClickListener(this);
		yuyinyanzheng.setOnClickListener(this);
		Serializable nextClass = getIntent().getSerializableExtra(NEXT_GOTO);
		// Any Serializable that is not a Class is ignored, which leaves a plain submit screen that
		// just finishes on success.
		if(nextClass != null && nextClass instanceof Class<?>){
			nextActivity =(Class<?>) nextClass;
			tijiao.setText("下一步");
		}else {
			nextActivity = null;
			tijiao.setText("提交");
		}
		String title = getIntent().getStringExtra(TITLE);
		if(title != null){
			setColumnText(title);
		}
		// Defaults to 1, the bound phone, when the extra is absent.
		phoneType = getIntent().getIntExtra(SHOUJI_TYPE,1);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yanzhengma:
			// verify also stores the number in strPhone, which getPhoneCode then sends. 1 requests
			// an SMS code and 2 a voice code.
			if(verify()){
				getPhoneCode(strPhone,1);
			}
			break;
		case R.id.yuyinyanzheng:
			if(verify()){
				getPhoneCode(strPhone,2);
			}
			break;
		}
	}
	
	
	/**
	 * Returns true only for a non-empty number that VerifyUtil.isMobile accepts. For the first
	 * failed check it shows a toast.
	 */
	public  boolean verify(){
		boolean flag = false;
		strPhone = phone.getText().toString();
		if (StringUtil.isNull(strPhone)) {
			ToastUtil.showInfo(this,"请输入手机号");
		}
		else if(!VerifyUtil.isMobile(strPhone)){
			ToastUtil.showInfo(this,"请输入正确的手机号");
		}else {
			flag = true;
		}
		return flag;
	}
	
	@OnClick(R.id.tijiao_fuck)
	void doSubmit(View view){
		strPhone = phone.getText().toString();
		verifyCode = et_verifyCode.getText().toString();
		boolean flag = verify();
		if(!flag){
			return ;
		}
		if(StringUtil.isNulls(verifyCode)){
			ToastUtil.showInfo(this, "请输入验证码");
			return;
		}
		// The code must be exactly 4 characters and give a value other than the -1 default, so
		// 1234 passes while 123 or 12345 fail.
		if(verifyCode.length() !=4 || (StringUtil.Obj2Int(verifyCode, -1)==-1)){
			ToastUtil.showInfo(this, "验证码必须为4位数字");
			return ;
		}
		
		//验证：验证码由后台在修改时核对，这里只看验证码是否已发出
		if(data1 == null){
			ToastUtil.showInfo(this, "无效验证码");
			return ;
		}
		
		String url = String.format(GlobalURL.PHONE_NUMBER_MODIFY_CHANGE_URL, strPhone,phoneType,verifyCode);
		HttpManager.get(url, new BaseSimpleHttp(BindingTelActivity.this, true, false){
			@Override
			public void onSuccess(String data) throws Exception {
				
				// Type 1 replaces the bound phone and also fills the contact phone when none
				// exists yet. Type 2 replaces only the contact phone.
				if(phoneType ==1 ){
					MeowApplication.userEntity.setPhone(strPhone);
					if(MeowApplication.userEntity.getApptphone()==null){
						MeowApplication.userEntity.setApptphone(strPhone);
					}
				}
				if(phoneType == 2){
					MeowApplication.userEntity.setApptphone(strPhone);
				}
				if(nextActivity !=null){
					IntentUtils.goTo(BindingTelActivity.this, nextActivity);
				}
				finish();
			}
		});
	}
	
	@Override
	public Activity getActivity() {
		return this;
	}
//telType 1 短信 2 语音
	private void getPhoneCode(final String phoneNumber,final int telType) {
		// Phone type 2 asks for a contact-phone change code; any other type uses the binding use
		// type.
		int useType = DictUtil.TEL_VERIFY_USETYPE.BANG_DING.getValue();
		if(this.phoneType == 2){ //修改联系手机
			useType = DictUtil.TEL_VERIFY_USETYPE.XIU_GAI_LIAN_XI.getValue();
		}
		// The query string with tel, type and usetype is passed separately from the base URL.
		HttpManager.get(GlobalURL.GET_PHONE_CODE_URL, new BaseSimpleHttp(this, true, false) {
			@Override
			public void onSuccess(String data) throws Exception {
				super.onSuccess(data);
				if (data != null) {
					data1 = data;
					verCodeBT.setClickable(false);
					yuyinyanzheng.setClickable(false);
					verCodeBT.setTextColor(getResources().getColor(R.color.txt_color_07));
					verCodeBT.setBackgroundDrawable(getResources().getDrawable(R.drawable.phone_code_fillet_drawable_2));
					// Counts i from 20 down to 0, which is 21 messages one second apart. The
					// buttons stay disabled for about 21 seconds before message 2 re-enables them.
					new Thread() {
						public void run() {
							for (int i = 20; i >= 0; i--) {
								HandlerUtils.send(handler, 1,i);
								try {
									sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							HandlerUtils.sendEmpty(handler, 2);
						};
					}.start();
				}
			}
		}, String.format("?tel=%s&type=%d&usetype=%s", phoneNumber,telType,useType));
	}
}
