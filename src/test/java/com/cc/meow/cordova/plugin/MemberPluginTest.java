package com.cc.meow.cordova.plugin;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.cc.meow.AppTest;
import com.cc.meow.application.MeowApplication;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** the page's calls of MemberPlugin, with the host's part done here (the Cordova web view is not in the app) */
public class MemberPluginTest extends AppTest {

	private MemberPlugin plugin;

	/** calls the plugin as a page does; answers the JSON it sends back */
	private JSONObject call(String action, String args) throws Exception {
		CallbackContext callback = new CallbackContext();
		assertTrue(plugin.execute(action, new JSONArray(args), callback));
		return JSONObject.parseObject(callback.getResult().getMessage());
	}

	@Test
	public void memberTopSaveFansShowMsg() throws Exception {
		JSONObject me = server.store.newMember(), girl = server.store.newMember();
		me.put("isnew", 0);
		me.put("sex", 1);
		girl.put("isnew", 0);
		girl.put("sex", 2);
		girl.put("nickname", "小喵");
		MeowApplication.unionid = me.getString("unionid");
		final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		plugin = new MemberPlugin();
		plugin.cordova = new CordovaInterface() {
			public Activity getActivity() {
				return host;
			}
		};

		JSONObject top = call("memberTop", "[1, 12]");
		assertEquals(1, top.getJSONObject("data").getIntValue("totalcount"));
		assertEquals("小喵", top.getJSONObject("data").getJSONArray("data").getJSONObject(0).getString("nickname"));

		JSONObject fans = call("saveFans", "[\"" + girl.getString("unionid") + "\", 1]");
		assertEquals(20, fans.getJSONObject("data").getIntValue("datastatus"));
		assertEquals(1, girl.getIntValue("fanscount"));

		call("showMsg", "[\"已关注\"]");
		ShadowLooper.idleMainLooper();
		assertEquals("已关注", ShadowToast.getTextOfLatestToast());

		// 页码不是数字：插件回答出错的 JSON
		JSONObject error = call("memberTop", "[\"abc\", 12]");
		assertEquals(false, error.getBooleanValue("success"));
		assertEquals(90099, error.getIntValue("statusCode"));
	}
}
