/*
 * Receives WeChat payment results: the API built in onCreate hands the launching intent, and later
 * intents from onNewIntent, to onResp. A success result (errCode 0) posts message 0 to myHandler,
 * which forwards the gold amount to the recharge screen and closes both payment screens;
 * cancellation (-2) and other codes only show a toast. Every payment-type response ends by
 * finishing this activity.
 */
package com.cc.meow.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.cc.meow.R;
import com.cc.meow.ui.mean.Mean_Recharge_Recharge;
import com.cc.meow.ui.mean.Mean_Recharge_pyment;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
    private Context context = this;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		
    	api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
        // setIntent comes first so getIntent returns this newest intent; the api created in
        // onCreate is reused.
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@SuppressLint("LongLogTag")
	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
	    Log.e("wxpay",""+resp.errCode);
		// 5: 微信支付结果
		if(resp.getType() == 5){
			Log.e(TAG, resp.errCode + "");
			if(resp.errCode == 0){
				// The worker thread only posts the message; myHandler is bound to the main
				// thread's looper, so the toast and finish calls in handleMessage run on the UI
				// thread.
				new Thread(new Runnable(){
		            private SharedPreferences spCount;
					@Override
					public void run() {
						Message msg=new Message();
						msg.what=0;
						myHandler.sendMessage(msg);
					}
				}).start();
			}else if(resp.errCode == -2){
				
				WXPayEntryActivity.this.overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                Toast.makeText(context,"取消微信支付", Toast.LENGTH_SHORT).show();
			}else{
				
				WXPayEntryActivity.this.overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
				Toast.makeText(context,"支付失败,请重新支付", Toast.LENGTH_SHORT).show();
			}
			
			// Runs right after the success thread starts, so on success the handler's later finish
			// call repeats this one.
			finish();
		}
	}
	
	private Handler myHandler=new Handler(){   
        public void handleMessage(Message msg) { 
             switch (msg.what) { 
                case 0:{ 
                    Message reach = new Message();
                    Bundle b = new Bundle();
                    // Sends the value of Mean_Recharge_pyment.wxgold under the key "gold" to the
                    // recharge screen's static handler.
                    b.putString("gold", Mean_Recharge_pyment.wxgold);
                    System.out.println("--wxgold"+Mean_Recharge_pyment.wxgold);
                    reach.setData(b);
                    Mean_Recharge_Recharge.rechargeHandler.sendMessage(reach);
                    // Closes the payment screen through its static instance before this activity
                    // is finished.
                    Mean_Recharge_pyment.getInstance().finish();
                    WXPayEntryActivity.this.finish();
                    WXPayEntryActivity.this.overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
                    
                    Toast.makeText(WXPayEntryActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                }                    
                break;                
             } 
            super.handleMessage(msg); 
        }    
   
   }; 
}
