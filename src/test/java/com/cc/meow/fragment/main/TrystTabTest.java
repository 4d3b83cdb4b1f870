/*
 * Exercises the dates tab end to end. A man and a girl member are made, the man publishes a date
 * through the app's own HttpManager, and then one of them logs in, opens the tab and works its
 * lists, popups, dialogs and toasts while asserts read server.store. The helpers share the man and
 * girl fields, so publish must run before any step that reads them, and the static login and
 * location state in MeowApplication is reset after every test. All waiting goes through waitFor,
 * which polls a condition, and text lookups force a layout first so list rows exist to be
 * searched.
 */
package com.cc.meow.fragment.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.cc.camera.CameraDevice;
import com.cc.meow.AppTest;
import com.cc.meow.R;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.constant.GlobalTabText;
import com.cc.meow.entity.BasicsDataEntity;
import com.cc.meow.entity.DaRenData_lift;
import com.cc.meow.entity.UserEntity;
import com.cc.meow.manager.DBManager;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.ui.DituActivity;
import com.cc.meow.ui.MainActivity;
import com.cc.meow.ui.MipcaActivityCapture;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 约会页：男士（TrystFragment）与女士（TrystFragment_Girl_Man）两种，约会由男士经后台替身的 trystApi/add 发出。
 */
public class TrystTabTest extends AppTest {

	/**
	 * Created lazily by publish, or directly by a test that needs no date; JUnit builds a fresh
	 * instance per test, so both start null each time.
	 */
	private JSONObject man, girl;

	/**
	 * Every member made here gets a phone and a recharge balance of 100000, far above the virtcash
	 * of 50 that each published date offers.
	 */
	@Override
	protected JSONObject member(int sex, String nickname) {
		JSONObject m = super.member(sex, nickname);
		m.put("apptphone", "13900000000");
		m.put("rechargebalance", 100000L);
		return m;
	}

	/** the phone's state that outlives a test: its sex, place and camera scene */
	@After
	public void forgetPhone() {
		// These fields are static, so without this reset the next test in the same JVM would start
		// with this test's sex, city and coordinates.
		MeowApplication.sex = 0;
		MeowApplication.city = null;
		MeowApplication.latitude = MeowApplication.longitude = -1;
		// Clearing the location and the camera scene makes location requests and scans in a later
		// test depend only on what that test sets.
		LocationClient.setLocation(null);
		CameraDevice.setScene(null);
	}

	/** a request of the member through the app's HttpManager; waits for its success */
	private void request(JSONObject member, String path, String... kv) throws Exception {
		// The signed-in unionid is swapped for the member's so the post is made as that member,
		// then restored as soon as post returns and before the wait, so the screen under test
		// keeps its own user.
		String me = MeowApplication.unionid;
		MeowApplication.unionid = member.getString("unionid");
		// A one-element array lets the anonymous callback hand back its outcome; it stays null
		// until one of the callbacks runs.
		final String[] result = new String[1];
		HttpManager.post(path, new BaseSimpleHttp(RuntimeEnvironment.getApplication(), false, false) {
			@Override
			public void onSuccess(String data) {
				result[0] = "ok";
			}

			@Override
			public void onFailure(String msg) {
				// On failure the server's message becomes the result, so the assert below shows
				// that message and not a bare mismatch.
				result[0] = msg;
			}
		}, kv);
		MeowApplication.unionid = me;
		// Polls until either callback has run; the path only labels the wait.
		waitFor(path, new Callable<Boolean>() {
			public Boolean call() {
				return result[0] != null;
			}
		});
		assertEquals("ok", result[0]);
	}

	/** the man publishes a date at 海底捞 for persons, its meal minutes from now, inviting the girl */
	private JSONObject publish(int persons, int mealInMinutes) throws Exception {
		// Both members are made once per test and reused on later calls, so repeated publishes
		// invite the same girl.
		man = man != null ? man : member(1, "老王");
		girl = girl != null ? girl : member(2, "小喵");
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long now = System.currentTimeMillis();
		// The arguments are key, value pairs. With mealInMinutes of 24*60 the meal is 1440 minutes
		// ahead; with 30 it is half an hour ahead.
		request(man, "trystApi/add.api?", "tmemberunionid", girl.getString("unionid"), "restaurantname", "海底捞",
				"address", "三里屯路19号", "mealtime", f.format(new Date(now + mealInMinutes * 60000L)),
				"endtime", f.format(new Date(now + mealInMinutes * 30000L)), "personcount", "" + persons,
				"personcountmin", "1", "virtcash", "50", "latitude", "39.93", "longitude", "116.45", "city", "北京", "sdesc", "准时到");
		// The newest tryst in the store is the one just added, and it is the live stored object,
		// so later asserts on it see every status change the server makes.
		return server.store.trysts.get(server.store.trysts.size() - 1);
	}

	/** the member logs in and opens the dates tab of the main screen */
	private MainActivity openTab(JSONObject member) {
		// Login state lives in static fields and is set here directly, without the login screen;
		// userEntity is parsed from the member's JSON text.
		MeowApplication.unionid = member.getString("unionid");
		MeowApplication.sex = member.getIntValue("sex");
		MeowApplication.userEntity = JSONObject.parseObject(member.toJSONString(), UserEntity.class);
		MainActivity main = open(MainActivity.class, null);
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(GlobalTabText.TAB_THREE_TEXT);
		// Runs the main looper's pending tasks so the third tab's fragment is attached before the
		// test looks at it.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** waits for a text to show in a view under the root */
	private TextView waitForText(final View root, final int id, final String text) throws Exception {
		final TextView[] found = new TextView[1];
		waitFor(text, new Callable<Boolean>() {
			public Boolean call() {
				// Each poll measures and lays out the whole tree at 480 by 1600, since list rows
				// are only created during layout and nothing else draws frames here.
				root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
				root.layout(0, 0, 480, 1600);
				found[0] = find(root, id, text);
				return found[0] != null;
			}
		});
		return found[0];
	}

	private static TextView find(View v, int id, String text) {
		// Depth-first in child order: the first shown TextView with this id and exactly this text
		// wins, and a hidden match is passed over while the search goes on.
		if (v.getId() == id && v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = find(((ViewGroup) v).getChildAt(i), id, text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	@Test
	public void girlSeesDatesWithMeAndEmptyMyDates() throws Exception {
		// A date a day ahead for one person, so it is still open when the girl opens the tab.
		publish(1, 24 * 60);
		MainActivity main = openTab(girl);
		View tab = main.getWindow().getDecorView();
		waitForText(tab, R.id.tv_nickname, "老王");
		waitForText(tab, R.id.tv_address, "海底捞");
		// 邀约分类：可青睐的没有（她是受邀的）
		main.findViewById(R.id.btn_ordermiao).performClick();
		GridView grid = (GridView) shadowOf(RuntimeEnvironment.getApplication())
				.getLatestPopupWindow().getContentView().findViewById(R.id.pop_grid_lift);
		// Picks position 3, the fourth entry, of the grid in the popup the button just opened.
		grid.performItemClick(null, 3, 3);
		waitForText(tab, R.id.tv_nonedes, main.getString(R.string.none_des_yueba_yuewo));
		main.findViewById(R.id.tryst_my).performClick();
		waitForText(tab, R.id.tv_nonedes, main.getString(R.string.none_des_yueba_myyue));
	}
	/** the list row that holds the view */
	private static View row(View v) {
		// Climbs until the parent is a ListView, so the view must sit inside a list row; the row
		// is returned so its sibling buttons can be found.
		while (!(v.getParent() instanceof ListView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** the dialog shows the message; its OK button is pressed */
	private void confirm(String message) {
		// Idles first so a dialog posted by the click is showing before it is read; only the
		// latest dialog is checked and confirmed.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	private void waitForToast(final String text) throws Exception {
		waitFor(text, new Callable<Boolean>() {
			public Boolean call() {
				// Only the latest toast counts, and an earlier toast with the same text in this
				// test would end the wait at once.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void girlRespondsAndTheManIsTold() throws Exception {
		// Two persons, so one response leaves the date still inviting, which the row checks below
		// rely on.
		JSONObject t = publish(2, 24 * 60);
		MainActivity main = openTab(girl);
		View tab = main.getWindow().getDecorView();
		row(waitForText(tab, R.id.tv_nickname, "老王")).findViewById(R.id.btn_yingyue).performClick();
		confirm("是否确认赴约？");
		waitForToast("应约成功,在‘我的约’中可查看约会详情");
		// The girl's relation to this date is read straight from the server store, not from the
		// screen.
		assertEquals(30, server.store.rel(t.getString("pkid"), girl.getString("unionid")).getIntValue("status"));
		// The newest stored message must be the one addressed to the man.
		JSONObject told = server.store.messages.get(server.store.messages.size() - 1);
		assertEquals(man.getString("unionid"), told.getString("unionid"));
		assertEquals("小喵 接受了你在 海底捞 的约会", told.getString("content"));
		// 她的“我的约”里有这个约会，还在邀约中（两人的约，一人赴约）
		View first = row(waitForText(tab, R.id.tv_address_f, "海底捞"));
		assertEquals("1", ((TextView) first.findViewById(R.id.tv_yifuyue_f)).getText().toString());
		assertEquals(View.VISIBLE, first.findViewById(R.id.btn_chexiao_f).getVisibility());

		// 筛选：已完成的没有这个约会，进行中的有
		main.findViewById(R.id.tryst_classification).performClick();
		((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.pop_list_top)).performItemClick(null, 4, 4);
		waitForText(tab, R.id.tv_nonedes, main.getString(R.string.none_des_yueba_myyue));
		// Position 4 of the classification list left the list empty; reopening the popup and
		// picking position 1 must bring the date back.
		main.findViewById(R.id.tryst_classification).performClick();
		((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.pop_list_top)).performItemClick(null, 1, 1);
		waitForText(tab, R.id.tv_address_f, "海底捞");
	}

	@Test
	public void manSeesTheResponseInHisList() throws Exception {
		JSONObject t = publish(1, 24 * 60);
		// The girl responds through the API directly, so only the man's screen is exercised.
		request(girl, "trystApi/respond.api?", "trystid", t.getString("pkid"));
		MainActivity main = openTab(man);
		View tab = main.getWindow().getDecorView();
		waitForText(tab, R.id.item_name, "小喵");
		main.findViewById(R.id.tryst_my).performClick();
		// The row is found by its status text, then its address and responder count are read from
		// the same row.
		View row = row(waitForText(tab, R.id.tv_zhuangtai, "待赴约"));
		assertEquals("三里屯路19号", ((TextView) row.findViewById(R.id.tv_yueaddress)).getText().toString());
		assertEquals("1", ((TextView) row.findViewById(R.id.tv_yaoyueshu)).getText().toString());
	}

	@Test
	public void manCancelsAfterTheCheck() throws Exception {
		// Two persons and one response: the date stays open and the cancel check reports one
		// respondent.
		JSONObject t = publish(2, 24 * 60);
		request(girl, "trystApi/respond.api?", "trystid", t.getString("pkid"));
		MainActivity main = openTab(man);
		View tab = main.getWindow().getDecorView();
		main.findViewById(R.id.tryst_my).performClick();
		row(waitForText(tab, R.id.tv_zhuangtai, "邀约中")).findViewById(R.id.layout_checiao).performClick();
		// A ProgressDialog is also an AlertDialog, so the wait ignores it and ends only when the
		// confirmation is the latest dialog.
		waitFor("撤销校验", new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && !(d instanceof android.app.ProgressDialog);
			}
		});
		confirm("已有1位喵赴约，撤销约会将会被添加“失约”标签，影响以后约会，是否撤销？");
		waitForToast("撤销成功");
		waitForText(tab, R.id.tv_zhuangtai, "已撤销");
		// t is the live stored date, so the cancellation shows on it without a fresh read.
		assertEquals(180, t.getIntValue("status"));
		assertEquals("老王 撤销了约会：海底捞", server.store.messages.get(server.store.messages.size() - 1).getString("content"));
	}
	@Test
	public void girlSignsInAtThePlaceAndScansTheMansCode() throws Exception {
		final JSONObject t = publish(1, 30);
		final String pkid = t.getString("pkid");
		request(girl, "trystApi/respond.api?", "trystid", pkid);
		MainActivity main = openTab(girl);
		final View tab = main.getWindow().getDecorView();
		main.findViewById(R.id.tryst_my).performClick();
		row(waitForText(tab, R.id.tv_address_f, "海底捞")).findViewById(R.id.btn_qiandao_f).performClick();
		// With no location set, the first sign-in must end in the location-failure dialog and
		// leave no sign-in on the server.
		confirm("签到失败，无法定位当前位置，请检查权限设置是否允许本软件定位权限。");
		assertEquals(null, server.store.rel(pkid, girl.getString("unionid")).getString("signed"));

		// 手机在餐厅旁定到了位置
		LocationClient.setLocation(new BDLocation(39.931, 116.451, "北京市", "三里屯路"));
		((MeowApplication) main.getApplication()).mLocationClient.requestLocation();
		// Idles so the requested location is delivered before the second attempt; the fix is about
		// 0.001 degrees from the date's 39.93, 116.45.
		shadowOf(Looper.getMainLooper()).idle();
		row(waitForText(tab, R.id.tv_address_f, "海底捞")).findViewById(R.id.btn_qiandao_f).performClick();
		waitForToast("签到成功");
		// 男士也签到了，他的二维码可扫
		request(man, "trystApi/sign.api?", "trystid", pkid, "latitude", "39.9302", "longitude", "116.4498", "address", "x");
		// Polls, with a nested text wait on each round, until the scan button of her row is shown
		// after the man's sign-in.
		waitFor("待扫码", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return row(waitForText(tab, R.id.tv_address_f, "海底捞")).findViewById(R.id.btn_sao_f).isShown();
			}
		});
		row(waitForText(tab, R.id.tv_address_f, "海底捞")).findViewById(R.id.btn_sao_f).performClick();
		Intent intent = waitForStart(MipcaActivityCapture.class);
		// The file name after the last slash of the date's QR code URL keys the PNG bytes in the
		// server store; decoding them into the camera scene lets the scanner read the man's code.
		String url = t.getString("qrcodeurl");
		byte[] png = server.store.files.get(url.substring(url.lastIndexOf('/') + 1));
		CameraDevice.setScene(BitmapFactory.decodeByteArray(png, 0, png.length));
		// The scanner is opened with the intent the app started, and its scan view is clicked to
		// read the scene.
		open(MipcaActivityCapture.class, intent).findViewById(R.id.mipca_scan).performClick();
		waitForToast("扫描成功");
		// Status 40 on her relation and 160 on the live date are what the test expects once the
		// scan is accepted.
		assertEquals(40, server.store.rel(pkid, girl.getString("unionid")).getIntValue("status"));
		assertEquals(160, t.getIntValue("status"));
	}

	@Test
	public void manSignsInAndShowsHisCodeAtOnce() throws Exception {
		JSONObject t = publish(1, 30);
		request(girl, "trystApi/respond.api?", "trystid", t.getString("pkid"));
		MainActivity main = openTab(man);
		View tab = main.getWindow().getDecorView();
		// The location is set before the list opens, 0.0002 degrees from the date's coordinates on
		// both axes, so his sign-in can succeed.
		LocationClient.setLocation(new BDLocation(39.9302, 116.4498, "北京市", "三里屯路"));
		((MeowApplication) main.getApplication()).mLocationClient.requestLocation();
		main.findViewById(R.id.tryst_my).performClick();
		row(waitForText(tab, R.id.tv_zhuangtai, "待签到")).findViewById(R.id.layout_qiandao).performClick();
		waitForToast("签到成功");
		// 不用刷新列表，他的二维码就在弹窗里
		row(waitForText(tab, R.id.tv_zhuangtai, "待扫码")).findViewById(R.id.layout_erweima).performClick();
		// The code popup is the latest popup window; the wait ends once its image holds a bitmap
		// 240 pixels wide.
		final ImageView code = (ImageView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.img_erweima);
		waitFor("二维码", () -> code.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) code.getDrawable()).getBitmap().getWidth() == 240);
	}

	@Test
	public void manFindsWomenByMealTimeAndDistrict() throws Exception {
		// Three women, of whom only two get labels below; no date is published, so the members are
		// made directly.
		man = member(1, "老王");
		girl = member(2, "小喵");
		JSONObject lunchOnly = member(2, "小美");
		member(2, "小兰");
		// Copies each server dictionary row into the local database, so both hold the same
		// entries.
		for (int i = 0; i < server.store.dict.size(); i++) {
			DBManager.getDB().saveOrUpdate(server.store.dict.getJSONObject(i).toJavaObject(BasicsDataEntity.class));
		}
		// Labels of type 10 and 20 for the girl, only type 10 for the second woman and none for
		// the third; the ids are passed as given.
		request(girl, "lableApi/add.api?", "fkid", girl.getString("unionid"), "type", "10", "lableids", "200,220");
		request(girl, "lableApi/add.api?", "fkid", girl.getString("unionid"), "type", "20", "lableids", "11010501");
		request(lunchOnly, "lableApi/add.api?", "fkid", lunchOnly.getString("unionid"), "type", "10", "lableids", "200");
		MeowApplication.city = "北京";
		MainActivity main = openTab(man);
		// The list has header views, so its adapter is a HeaderViewListAdapter; the wrapped
		// adapter counts only the women.
		final ListAdapter women = ((HeaderViewListAdapter) ((ListView) main.getSupportFragmentManager()
				.findFragmentByTag(GlobalTabText.TAB_THREE_TEXT).getView().findViewById(R.id.listview)).getAdapter()).getWrappedAdapter();
		waitFor("三位喵", () -> women.getCount() == 3);
		main.findViewById(R.id.fram_time).performClick();
		// Position 1 of the meal-time grid must cut three women to two, and position 1 of the
		// district grid must leave only the girl, the one with a type 20 label.
		popupGrid().performItemClick(null, 1, 1);
		waitFor("午餐", () -> women.getCount() == 2);
		main.findViewById(R.id.fram_shangquan).performClick();
		popupGrid().performItemClick(null, 1, 1);
		waitFor("午餐、三里屯", () -> women.getCount() == 1 && "小喵".equals(((DaRenData_lift) women.getItem(0)).getNickname()));
	}

	/**
	 * The grid of the latest popup window, used for both filter buttons.
	 */
	private static GridView popupGrid() {
		return (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gridView);
	}

	@Test
	public void mapShowsThePlaceOfTheDate() throws Exception {
		publish(1, 24 * 60);
		MainActivity main = openTab(girl);
		row(waitForText(main.getWindow().getDecorView(), R.id.tv_nickname, "老王")).findViewById(R.id.btn_loc).performClick();
		Intent intent = waitForStart(DituActivity.class);
		// The map intent carries the date's published coordinates, compared to within 1e-9.
		assertEquals(39.93, intent.getDoubleExtra(DituActivity.INTENT_KEY_LAT, 0), 1e-9);
		assertEquals(116.45, intent.getDoubleExtra(DituActivity.INTENT_KEY_LNG, 0), 1e-9);
		DituActivity map = open(DituActivity.class, intent);
		ViewGroup mapView = (ViewGroup) map.findViewById(R.id.bmapView);
		// The map view's first child is expected to show the street address.
		assertEquals("三里屯路19号", ((TextView) mapView.getChildAt(0)).getText().toString());
	}
}
