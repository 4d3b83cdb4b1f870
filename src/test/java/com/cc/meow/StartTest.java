package com.cc.meow;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cc.meow.application.MeowApplication;
import com.cc.meow.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

	/** the manifest's launcher opens the login screen inside MeowApplication */
	@Test
	public void startsAtLogin() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.cc.meow");
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
		assertTrue(activity.getApplication() instanceof MeowApplication);
		assertEquals("登录", ((TextView) activity.findViewById(R.id.login_btn)).getText().toString());
		assertTrue(activity.findViewById(R.id.register_user_telephone).isShown());
	}
}
