// Stand-in for Apache Cordova's CordovaArgs: the call's arguments, over an org.json JSONArray.
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONException;

public class CordovaArgs {

	private final JSONArray baseArgs;

	public CordovaArgs(JSONArray args) {
		this.baseArgs = args;
	}

	public String getString(int index) throws JSONException {
		return baseArgs.getString(index);
	}

	public int getInt(int index) throws JSONException {
		return baseArgs.getInt(index);
	}

	@Override
	public String toString() {
		return baseArgs.toString();
	}
}
