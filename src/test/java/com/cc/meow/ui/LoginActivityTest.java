/*
 * Covers login through LoginActivity against the server the tests hold: a phone login by
 * verification code for a new and for a known member, a second login for an unknown member, a
 * login through the qq_login button, and input mistakes. The code typed in is read from
 * server.store.codes, and members are read as live objects from server.store, so asserts see what
 * the server wrote. Which screen follows each login is checked through the intents the app starts.
 */
package com.cc.meow.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cc.meow.AppTest;
import com.cc.meow.R;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.entity.BasicsDataEntity;
import com.cc.meow.manager.DBManager;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class LoginActivityTest extends AppTest {

	private static final String TEL = "13800138000";

	/** types the phone, asks for a code, types the code the server sent, logs in */
	private LoginActivity loginWithCode(String tel) throws Exception {
		final LoginActivity login = open(LoginActivity.class, null);
		((EditText) login.findViewById(R.id.register_user_telephone)).setText(tel);
		login.findViewById(R.id.get_verCode).performClick();
		// The server store keeps issued codes under the phone followed by /10; that key reads the
		// code issued for this request.
		final String key = tel + "/10";
		// The wait ends when the code button is no longer clickable, taken here as the sign that
		// the code was issued.
		waitFor("验证码", new Callable<Boolean>() {
			public Boolean call() {
				return !login.findViewById(R.id.get_verCode).isClickable();
			}
		});
		((EditText) login.findViewById(R.id.user_verCode)).setText(server.store.codes.get(key));
		login.findViewById(R.id.login_btn).performClick();
		return login;
	}

	@Test
	public void newMemberSetsUpAndReachesMain() throws Exception {
		loginWithCode(TEL);
		// A new member is sent to the setup screen; the member is looked up by the unionid the
		// login stored.
		Intent init = waitForStart(InitMemberActivity.class);
		JSONObject member = server.store.members.get(MeowApplication.unionid);
		assertEquals(TEL, member.getString("phone"));

		InitMemberActivity setup = open(InitMemberActivity.class, init);
		setup.findViewById(R.id.sub_sex_woman).performClick();
		((EditText) setup.findViewById(R.id.edtTxt_nickname)).setText("小喵");
		((EditText) setup.findViewById(R.id.edtTxt_promotecode)).setText("P100000");
		setup.findViewById(R.id.initmember_over).performClick();
		waitForStart(MainActivity.class);
		// member is the live store entry, so the changes the setup screen sends appear on it.
		assertEquals("小喵", member.getString("nickname"));
		assertEquals(2, member.getIntValue("sex"));
		assertEquals("小喵", MeowApplication.userEntity.getNickname());
	}

	@Test
	public void knownMemberSyncsDictionaryAndReachesMain() throws Exception {
		JSONObject member = server.store.newMember();
		// isnew 0 with a sex and nickname marks the member as already set up, so the login must
		// skip the setup screen.
		member.put("isnew", 0);
		member.put("sex", 1);
		member.put("nickname", "老王");
		// Maps the phone to this member so the code login finds it.
		server.store.logins.put(TEL, member.getString("unionid"));
		// A city name made unique with nanoTime, on a cloned dictionary row with a fresh pkid,
		// lets the assert below find exactly this row in the local database after login.
		String city = "测试城" + System.nanoTime();
		JSONObject row = (JSONObject) server.store.dict.getJSONObject(0).clone();
		row.put("pkid", server.store.nextId() + System.nanoTime() % 100000 * 1000);
		row.put("showvalue", city);
		server.store.dict.add(row);

		loginWithCode(TEL);
		Intent main = waitForStart(MainActivity.class);
		// Setup must not have been started at any point during this login.
		assertNull(shadowOfStarted(InitMemberActivity.class));
		MainActivity mainActivity = open(MainActivity.class, main);
		assertEquals("老王", ((TextView) mainActivity.findViewById(R.id.nicknames)).getText().toString());
		assertNotNull(DBManager.getDB().findFirst(Selector.from(BasicsDataEntity.class).where("showvalue", "=", city)));
	}

	private Intent shadowOfStarted(Class<?> cls) {
		Intent intent;
		// Each call consumes one started intent, so the queue is emptied up to the match, or fully
		// when none matches.
		while ((intent = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (intent.getComponent().getClassName().equals(cls.getName())) {
				return intent;
			}
		}
		return null;
	}

	/** a second login for a member the backend does not know sends the user back to login */
	@Test
	public void unknownMemberGoesBackToLogin() throws Exception {
		InitMemberActivity activity = open(InitMemberActivity.class, null);
		// A unionid the server store has no member for.
		MeowApplication.unionid = "gone";
		com.cc.meow.utils.LoginUtil.loginSecond(activity, "gone");
		waitForStart(LoginActivity.class);
		// The failed second login clears the user and finishes the activity that called it.
		assertNull(MeowApplication.userEntity);
		assertEquals(true, activity.isFinishing());
	}

	@Test
	public void qqLoginMakesMemberFromProfile() throws Exception {
		LoginActivity login = open(LoginActivity.class, null);
		login.findViewById(R.id.qq_login).performClick();
		waitForStart(InitMemberActivity.class);
		// The store's login map entry under 40:qzone_uid must point at the unionid the app now
		// holds.
		assertEquals(MeowApplication.unionid, server.store.logins.get("40:qzone_uid"));
	}

	@Test
	public void mistakesAreToldNotSent() throws Exception {
		LoginActivity login = open(LoginActivity.class, null);
		// With no phone typed, asking for a code is refused by a toast.
		login.findViewById(R.id.get_verCode).performClick();
		assertEquals(login.getString(R.string.mobile_input_empty), ShadowToast.getTextOfLatestToast());

		((EditText) login.findViewById(R.id.register_user_telephone)).setText(TEL);
		((EditText) login.findViewById(R.id.user_verCode)).setText("1234");
		// 1234 was never issued, so the login is refused and no member is created.
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("无效验证码，请重新获取", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.store.members.size());
	}
}
