package com.cc.meow;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.entity.UserEntity;
import com.cc.meow.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * 测试的共同部分：每个测试一台新的后台替身，GlobalURL.ADDR 指向它；
 * 后台线程的 HTTP 回调经主线程 looper 回来，waitFor 一边让 looper 运行一边等。
 */
@RunWith(MeowTestRunner.class)
public abstract class AppTest {

	protected BackendServer server;

	@Before
	public void startServer() throws Exception {
		server = BackendServer.start();
		GlobalURL.ADDR = server.baseUrl();
		MeowApplication.unionid = null;
		MeowApplication.userEntity = null;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("等待超时：" + what);
			}
			Thread.sleep(20);
		}
	}

	/** waits for the app to start an activity of the class, and returns its intent */
	protected Intent waitForStart(final Class<? extends Activity> cls) throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(cls.getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				Intent intent;
				while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
					if (intent.getComponent().getClassName().equals(cls.getName())) {
						started[0] = intent;
					}
				}
				return started[0] != null;
			}
		});
		return started[0];
	}

	/** a member of the stand-in who has set up sex and nickname */
	protected JSONObject member(int sex, String nickname) {
		JSONObject m = server.store.newMember();
		m.put("isnew", 0);
		m.put("sex", sex);
		m.put("nickname", nickname);
		return m;
	}

	/** the member logged in, as the second login leaves it */
	protected void login(JSONObject m) {
		MeowApplication.unionid = m.getString("unionid");
		MeowApplication.sex = m.getIntValue("sex");
		MeowApplication.userEntity = JSON.parseObject(m.toJSONString(), UserEntity.class);
	}

	/** windows opened from now on are in touch mode, as on a phone that a finger works */
	protected void touchMode() {
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
	}

	/** finger drags up a list, a frame before each move and the release, until what it loads is there */
	protected void pullUp(String what, View list, Callable<Boolean> loaded) throws Exception {
		float x = list.getWidth() / 2f, from = list.getHeight() * 0.9f, to = list.getHeight() * 0.1f;
		for (int drag = 0; drag < 10 && !loaded.call(); drag++) {
			long down = SystemClock.uptimeMillis();
			list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
			for (int i = 1; i <= 13; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
				list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
						i <= 12 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, x, from + (to - from) * Math.min(i, 12) / 12, 0));
			}
			for (int i = 0; i < 50 && !loaded.call(); i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
				Thread.sleep(10);
			}
		}
		waitFor(what, loaded);
	}

	protected <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}
}
