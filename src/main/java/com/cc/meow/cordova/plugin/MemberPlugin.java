/*
 * Serves three web-side actions. memberTop and saveFans format an endpoint from GlobalURL, fetch
 * it through HttpManager.getJson and return the resulting string as an OK result; showMsg shows a
 * centered toast. When reading an argument fails, the result is replaced by HttpManager.error()
 * and is still reported as OK.
 */
package com.cc.meow.cordova.plugin;

import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cc.meow.R;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.manager.HttpManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONException;

public class MemberPlugin extends CordovaPlugin {

	static String TAG = "MemberPlugin";
	public Context m_context;
	public NotificationManager nm;

	public synchronized void showMsg(final String msg, final int duration) {

		// Built and shown on the UI thread, since a Toast needs a thread with a Looper;
		// synchronized only serializes the posting, not the display.
		Runnable r = new Runnable() {

			@Override
			public void run() {
				Toast toast = Toast.makeText(cordova.getActivity(), msg, duration);
				 toast.setGravity(Gravity.CENTER,0,0);
				 LinearLayout toastView = (LinearLayout) toast.getView();
				 // Android 11 起文字 Toast 没有 View，只显示文字
				 if (toastView != null) {
				   ImageView imageCodeProject = new ImageView(cordova.getActivity().getApplicationContext());
				   imageCodeProject.setImageResource(R.drawable.loding_data_pro_icon);
				   // Index 0 places the icon before the toast's own text.
				   toastView.addView(imageCodeProject, 0);
				 }
				 toast.show();
			}
			
			
		};
		
		cordova.getActivity().runOnUiThread(r);
	}

	@Override
	public boolean execute(String action, CordovaArgs args,
			CallbackContext callbackContext) {
		boolean t = false;

		try {

			PluginResult r = new PluginResult(PluginResult.Status.OK, "");
			Log.i(TAG, "execute:action=" + action + ",args=" + args.toString());

			if (action.equals("memberTop")) {

				r = new PluginResult(PluginResult.Status.OK, memberTop(args));

			} else if (action.equals("saveFans")) { // 点赞

				r = new PluginResult(PluginResult.Status.OK, saveFans(args));

			}  else if (action.equals("showMsg")) { // 提示信息
				
				showMsg(args.getString(0), Toast.LENGTH_SHORT);

				r = new PluginResult(PluginResult.Status.OK, "");

			} else {
				// Unknown actions return false before any result is sent.
				return false;
			}
			

			callbackContext.sendPluginResult(r); // 返回JSON格式调用结果
			callbackContext.success();

			t = true;
		} catch (Exception e) {
			// An exception here skips sending a result and returns false, leaving the callback
			// unanswered.
			e.printStackTrace();
		}
		return t;
	}

	/**
	 * 排行榜
	 * 
	 * @param args
	 * @return
	 */
	public String memberTop(CordovaArgs args) {
		String t = "";
		try {
			// Argument 0 is the page number and argument 1 the order type. Only ordertype goes
			// through %d and the page is appended, so ordertype 1 with page 2 gives
			// "memberApi/top.api?ordertype=1&pagenum=2".
			long pagenum = args.getInt(0);
			int ordertype = args.getInt(1);
			Log.i(TAG, "memberTop:pagenum=" + pagenum + ",ordertype="
					+ ordertype);

			t = HttpManager
					.getJson(String.format(GlobalURL.DA_REN_LIST_URL, ordertype)
							+ pagenum);

		} catch (JSONException e) {
			Log.e(TAG, "memberTop:请求数据出错！");
			t = HttpManager.error();
		}

		return t;
	}

	/**
	 * 点赞
	 * 
	 * @param args
	 * @return
	 */
	public String saveFans(CordovaArgs args) {
		String t = "";
		try {
			String beunionid = args.getString(0);
			// Read as an int so it matches the %d slot in INSERT_ATTION.
			int type = args.getInt(1);
			Log.i(TAG, "saveFans,beunionid=" + beunionid + ",type=" + type);

			t = HttpManager.getJson(String.format(
					GlobalURL.INSERT_ATTION, beunionid, type));

		} catch (JSONException e) {
			Log.e(TAG, "memberTop:请求数据出错！");
			t = HttpManager.error();
		}

		return t;
	}

}
