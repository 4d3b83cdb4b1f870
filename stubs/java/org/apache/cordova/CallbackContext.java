// Stand-in for Apache Cordova's CallbackContext: takes the plugin's answer. As in Cordova, only the
// first result counts; later ones are ignored. getResult() gives it to the caller.
package org.apache.cordova;

public class CallbackContext {

	private PluginResult result;

	public CallbackContext() {
	}

	public synchronized void sendPluginResult(PluginResult pluginResult) {
		if (result == null) {
			result = pluginResult;
		}
	}

	public void success() {
		sendPluginResult(new PluginResult(PluginResult.Status.OK, ""));
	}

	/** 已返回的结果，未返回时为 null */
	public synchronized PluginResult getResult() {
		return result;
	}
}
