package com.cc.meow.cordova.plugin;

import android.app.Activity;
import android.content.Intent;

import com.cc.meow.AppTest;
import com.cc.meow.ui.MemberInfoActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** the page's calls of ActivityPlugin, with the host's part done here (the Cordova web view is not in the app) */
public class ActivityPluginTest extends AppTest {

	@Test
	public void startMemberInfoThenFinish() throws Exception {
		final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityPlugin plugin = new ActivityPlugin();
		plugin.cordova = new CordovaInterface() {
			public Activity getActivity() {
				return host;
			}
		};

		CallbackContext callback = new CallbackContext();
		assertTrue(plugin.execute("start", new JSONArray("[\"com.cc.meow.ui.MemberInfoActivity\", \"u42\"]"), callback));
		assertEquals(PluginResult.Status.OK, callback.getResult().getStatus());
		Intent started = shadowOf(host).getNextStartedActivity();
		assertEquals(MemberInfoActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("u42", started.getStringExtra("uid"));

		// 不认识的 action
		callback = new CallbackContext();
		assertFalse(plugin.execute("open", new JSONArray("[]"), callback));
		assertNull(callback.getResult());
		assertFalse(host.isFinishing());

		assertTrue(plugin.execute("finish", new JSONArray("[]"), new CallbackContext()));
		assertTrue(host.isFinishing());
	}
}
