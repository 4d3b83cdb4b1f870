/*
 * Lets the web layer open or close native Android screens. execute routes "start" to
 * startActivity, which loads the class named by the first argument and launches it, and routes
 * "finish" to finishActivity, which closes the hosting activity. A failure in startActivity
 * reaches execute's catch, which sends a JSON_EXCEPTION result and returns false.
 */
package com.cc.meow.cordova.plugin;

import android.content.Intent;
import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.LOG;
import org.apache.cordova.PluginResult;
import org.json.JSONException;

public class ActivityPlugin extends CordovaPlugin {

	static String TAG = "ActivityPlugin";

	@Override
	public boolean execute(String action, CordovaArgs args,
			CallbackContext callbackContext) {
		PluginResult r = new PluginResult(PluginResult.Status.OK, "");
		boolean t = true;

		try {
			Log.i(TAG, "execute:action=" + action + ",args=" + args.toString());
			// Any other action returns false with no result sent, which Cordova treats as an
			// unknown action.
			if (action.equals("start")) {
				startActivity(args);
				// Sending this result finishes the callback, so the script side receives the empty
				// OK string.
				callbackContext.sendPluginResult(r); // 返回
				callbackContext.success();
			} else if (action.equals("finish")) {
				finishActivity(args);
				callbackContext.sendPluginResult(r); // 返回
				callbackContext.success();
			} else {
				t = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			r = new PluginResult(PluginResult.Status.JSON_EXCEPTION, "JSON Exception");
			callbackContext.sendPluginResult(r); // 返回JSON格式的出错信息
			t = false;
		}
		return t;

	}

	/**
	 * 启动一个Activity
	 * 
	 * @param args
	 */
	public void startActivity(CordovaArgs args) throws JSONException {
		try {
			String className = args.getString(0);
			Log.i(TAG, "startActivity:className=" + className);
			
			Intent intent = new Intent()
					.setClass(this.cordova.getActivity(),Class.forName(className));
			
			// Only this target gets a second argument, passed as the "uid" extra; other classes
			// are started with no extras.
			if ("com.cc.meow.ui.MemberInfoActivity".equals(className)) {
				String beunionid = args.getString(1);
				Log.i(TAG, "startActivity:beunionid=" + beunionid);
				intent.putExtra("uid", beunionid);
			}
			 
			LOG.d(TAG, "Starting activity %s", className);
			this.cordova.getActivity().startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			LOG.e(TAG, "Error starting activity %s", args.getString(0));
			// A missing argument, an unknown class or a failed launch all become a JSONException
			// here, so execute reports each of them the same way.
			throw new JSONException("Error starting activity " + args.getString(0));
		}

	}

	/**
	 * 结束当前Activity
	 * 
	 * @param args
	 */
	public void finishActivity(CordovaArgs args) throws JSONException {
		try {
			if (this.cordova.getActivity() != null) {
				this.cordova.getActivity().finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Errors are only logged, so execute still sends OK even when finishing fails.
			LOG.e(TAG, "Error finishActivity");
		}
	}

}
