// Stand-in for Apache Cordova's CordovaInterface: what a plugin sees of its host; here only the activity.
package org.apache.cordova;

import android.app.Activity;

public interface CordovaInterface {

	Activity getActivity();
}
