package com.cc.meow.fragment.main;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cc.meow.AppTest;
import com.cc.meow.R;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.constant.GlobalTabText;
import com.cc.meow.entity.UserEntity;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.ui.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 约会页：男士（TrystFragment）与女士（TrystFragment_Girl_Man）两种，约会由男士经后台替身的 trystApi/add 发出。
 */
public class TrystTabTest extends AppTest {

	private JSONObject man, girl;

	private JSONObject member(int sex, String nickname) {
		JSONObject m = server.store.newMember();
		m.put("isnew", 0);
		m.put("sex", sex);
		m.put("nickname", nickname);
		m.put("apptphone", "13900000000");
		return m;
	}

	/** a request of the member through the app's HttpManager; waits for its success */
	private void request(JSONObject member, String path, String... kv) throws Exception {
		MeowApplication.unionid = member.getString("unionid");
		final String[] result = new String[1];
		HttpManager.post(path, new BaseSimpleHttp(RuntimeEnvironment.getApplication(), false, false) {
			@Override
			public void onSuccess(String data) {
				result[0] = "ok";
			}

			@Override
			public void onFailure(String msg) {
				result[0] = msg;
			}
		}, kv);
		waitFor(path, new Callable<Boolean>() {
			public Boolean call() {
				return result[0] != null;
			}
		});
		assertEquals("ok", result[0]);
	}

	/** the man publishes a date at 海底捞 for persons, its meal minutes from now, inviting the girl */
	private JSONObject publish(int persons, int mealInMinutes) throws Exception {
		man = man != null ? man : member(1, "老王");
		girl = girl != null ? girl : member(2, "小喵");
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long now = System.currentTimeMillis();
		request(man, "trystApi/add.api?", "tmemberunionid", girl.getString("unionid"), "restaurantname", "海底捞",
				"address", "三里屯路19号", "mealtime", f.format(new Date(now + mealInMinutes * 60000L)),
				"endtime", f.format(new Date(now + mealInMinutes * 30000L)), "personcount", "" + persons,
				"personcountmin", "1", "virtcash", "50", "latitude", "39.93", "longitude", "116.45", "city", "北京", "sdesc", "准时到");
		return server.store.trysts.get(server.store.trysts.size() - 1);
	}

	/** the member logs in and opens the dates tab of the main screen */
	private MainActivity openTab(JSONObject member) {
		MeowApplication.unionid = member.getString("unionid");
		MeowApplication.sex = member.getIntValue("sex");
		MeowApplication.userEntity = JSONObject.parseObject(member.toJSONString(), UserEntity.class);
		MainActivity main = open(MainActivity.class, null);
		((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(GlobalTabText.TAB_THREE_TEXT);
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** waits for a text to show in a view under the root */
	private TextView waitForText(final View root, final int id, final String text) throws Exception {
		final TextView[] found = new TextView[1];
		waitFor(text, new Callable<Boolean>() {
			public Boolean call() {
				root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
				root.layout(0, 0, 480, 1600);
				found[0] = find(root, id, text);
				return found[0] != null;
			}
		});
		return found[0];
	}

	private static TextView find(View v, int id, String text) {
		if (v.getId() == id && v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
			return (TextView) v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				TextView t = find(((android.view.ViewGroup) v).getChildAt(i), id, text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	@Test
	public void girlSeesDatesWithMeAndEmptyMyDates() throws Exception {
		publish(1, 24 * 60);
		MainActivity main = openTab(girl);
		View tab = main.getWindow().getDecorView();
		waitForText(tab, R.id.tv_nickname, "老王");
		waitForText(tab, R.id.tv_address, "海底捞");
		main.findViewById(R.id.tryst_my).performClick();
		waitForText(tab, R.id.tv_nonedes, main.getString(R.string.none_des_yueba_myyue));
	}
}
