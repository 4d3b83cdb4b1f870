/*
 * Starts the backend server on a local port, points GlobalURL.ADDR at it and launches the app's
 * launcher activity, then prints what its screen shows. The server must be up and the address set
 * before the activity is built, since the activity's setup may already send requests.
 */
package com.cc.meow.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cc.meow.MeowTestRunner;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * 启动：后台替身开在本机空闲端口，GlobalURL.ADDR 指向它，再按清单打开启动页，打印屏幕。
 * 类名不以 Test 结尾，surefire 不会把它当测试跑。
 */
@RunWith(MeowTestRunner.class)
public class StartLaunch {

	@Test
	public void launch() throws Exception {
		BackendServer server = BackendServer.start();
		GlobalURL.ADDR = server.baseUrl();
		System.out.println("后台替身: " + GlobalURL.ADDR);

		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup runs the activity through create, start, resume and visible; the idle then runs
		// the tasks it posted before the screen is printed.
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("应用: " + activity.getApplication().getClass().getName());
		System.out.println("屏幕: " + launcher.getName());
		print(activity.getWindow().getDecorView(), "");
		server.stop();
	}

	/** 打印可见的文字、输入框和按钮 */
	static void print(View view, String indent) {
		// An invisible view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof EditText) {
			// Input boxes print their hint, not their text; other text views print only when their
			// text is non-empty, marked as buttons when clickable.
			System.out.println(indent + "[输入框] " + ((EditText) view).getHint());
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + (view.isClickable() ? "[按钮] " : "") + ((TextView) view).getText());
		} else if (view.isClickable() && view.getContentDescription() != null) {
			// Clickable views without text are listed by their content description.
			System.out.println(indent + "[按钮] " + view.getContentDescription());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent);
			}
		}
	}
}
