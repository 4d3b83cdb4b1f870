// Stand-in for Apache Cordova's CordovaPlugin: base of the app's plugins. The Cordova web page that
// would host them is not in the app; whoever calls a plugin sets cordova and calls execute.
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class CordovaPlugin {

	public CordovaInterface cordova;

	/** 页面的调用：参数数组交给 CordovaArgs 形式的 execute */
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		return execute(action, new CordovaArgs(args), callbackContext);
	}

	/** 返回 false 表示不认识该 action */
	public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
		return false;
	}
}
