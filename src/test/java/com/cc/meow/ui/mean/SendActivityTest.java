/*
 * Tests the man's side of dates: choosing a city, publishing a date with invitees, time, cash and
 * restaurant, searching restaurants, adding an invitee to a published date, and the two date
 * detail screens. Before each test a man and three women are created and the second-login path
 * runs until MainActivity starts. Dates for the later tests are put straight into the server store
 * by the helper date. The detail screens receive a BoyMyYueEntity built from that record.
 */
package com.cc.meow.ui.mean;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSONObject;
import com.cc.meow.AppTest;
import com.cc.meow.R;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.entity.BoyMyYueEntity;
import com.cc.meow.entity.RestaurantEntity;
import com.cc.meow.ui.CitySelectActivity;
import com.cc.meow.ui.LoginActivity;
import com.cc.meow.ui.MainActivity;
import com.cc.meow.utils.LoginUtil;
import com.cc.meow.widget.WordWrapView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 发约、选餐厅、追加、约会详情：一位男会员和三位女会员 */
public class SendActivityTest extends AppTest {

	/**
	 * The man is the signed-in member. The women are kept in creation order so tests can pick them
	 * by index.
	 */
	private JSONObject man;
	private final List<JSONObject> women = new ArrayList<JSONObject>();

	@Before
	public void logIn() throws Exception {
		man = member(1, "老王");
		man.put("rechargebalance", 1000L);
		for (int i = 1; i <= 3; i++) {
			women.add(member(2, "小喵" + i));
		}
		MeowApplication.unionid = man.getString("unionid");
		// City is cleared so that in the publish test only the city screen sets it.
		MeowApplication.city = null;
		// 二次登录：资料、系统设置、字典，然后进入主界面
		LoginUtil.loginSecond(open(LoginActivity.class, null), MeowApplication.unionid);
		// MainActivity starting marks the end of the second login.
		waitForStart(MainActivity.class);
	}

	@Test
	public void publishesDateWithRestaurantTimeCashAndInvitees() throws Exception {
		final CitySelectActivity cities = open(CitySelectActivity.class, new Intent());
		waitFor("城市", new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) cities.findViewById(R.id.listview)).getAdapter() != null;
			}
		});
		ListView list = (ListView) cities.findViewById(R.id.listview);
		// Row 0 holds the hot-city pane. Clicking the word with the matching text must set
		// MeowApplication.city.
		WordWrapView hot = (WordWrapView) list.getAdapter().getView(0, null, list).findViewById(R.id.city_pane);
		for (int i = 0; i < hot.getChildCount(); i++) {
			if ("北京".equals(((TextView) hot.getChildAt(i)).getText().toString())) {
				hot.getChildAt(i).performClick();
			}
		}
		assertEquals("北京", MeowApplication.city);

		// SendActivity gets an empty darendata list and totalPage 1, so the invitees come from its
		// own load. The wait ends when all three women appear as children.
		final SendActivity send = open(SendActivity.class, new Intent().putParcelableArrayListExtra("darendata", new ArrayList<android.os.Parcelable>()).putExtra("totalPage", 1));
		final WordWrapView all = (WordWrapView) send.findViewById(R.id.wwv_quanbu);
		waitFor("可约的喵", new Callable<Boolean>() {
			public Boolean call() {
				return all.getChildCount() == 3;
			}
		});
		((EditText) send.findViewById(R.id.renjun_miaoliang)).setText("200");
		// Switching on children 0 and 2 selects two women; the count shows "2", and they become
		// the two rels asserted at the end.
		all.getChildAt(0).findViewById(R.id.btn_switch).performClick();
		all.getChildAt(2).findViewById(R.id.btn_switch).performClick();
		assertEquals("2", ((TextView) send.findViewById(R.id.yixuan_renshu)).getText().toString());
		// 还没选餐厅
		send.findViewById(R.id.but_fayue).performClick();
		assertEquals("请选择约会地点", ShadowToast.getTextOfLatestToast());

		// 约会时间：明天 18:30
		send.findViewById(R.id.yue_time).performClick();
		// The date and time pickers live in a PopupWindow. The date is set to one day after the
		// current clock, and the label must end in 18:30 once the popup is dismissed.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		((DatePicker) pop.getContentView().findViewById(R.id.dateP)).updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
		TimePicker time = (TimePicker) pop.getContentView().findViewById(R.id.timeP);
		time.setCurrentHour(18);
		time.setCurrentMinute(30);
		pop.dismiss();
		assertTrue(((TextView) send.findViewById(R.id.yue_time)).getText().toString().endsWith("18:30"));

		send.findViewById(R.id.yue_address).performClick();
		Intent pick = waitForStart(YueAddressActivity.class);
		YueAddressActivity address = open(YueAddressActivity.class, pick);
		// Row 0's go button chooses the first restaurant, and its result is handed back to
		// SendActivity by hand.
		rowsOf(address, 3).getView(0, null, null).findViewById(R.id.layout_go).performClick();
		shadowOf(send).receiveResult(pick, Activity.RESULT_OK, shadowOf(address).getResultIntent());

		send.findViewById(R.id.but_fayue).performClick();
		waitFor("发约", new Callable<Boolean>() {
			public Boolean call() {
				return send.isFinishing();
			}
		});
		assertEquals("发约成功", ShadowToast.getTextOfLatestToast());
		// get(0) relies on this being the only date stored. It must carry the man, the city, the
		// cash and the 18:30 meal time.
		JSONObject t = server.store.trysts.get(0);
		assertEquals(man.getString("unionid"), t.getString("unionid"));
		assertEquals("北京", t.getString("city"));
		assertEquals("200", t.getString("virtcash"));
		assertTrue(t.getString("mealtime").endsWith("18:30:00"));
		assertEquals("220", t.getString("mealtimelable"));
		assertEquals("蜀香园川菜馆", t.getString("restaurantname"));
		// One rel is stored for each chosen woman.
		assertEquals(2, server.store.rels.size());
	}

	/** waits for the restaurant list to hold n rows; answers its adapter (without the header) */
	private ListAdapter rowsOf(YueAddressActivity address, final int n) throws Exception {
		// Reads the wrapped adapter so the header is not counted. Both a non-null first item and
		// the exact count are required, so the placeholder row can't pass as a result.
		final ListView list = (ListView) address.findViewById(R.id.listview_address);
		final ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		waitFor(n + " 家餐厅", new Callable<Boolean>() {
			public Boolean call() {
				return rows.getItem(0) != null && rows.getCount() == n;
			}
		});
		return rows;
	}

	@Test
	public void searchesRestaurantsByKeywordAndCuisine() throws Exception {
		// City is set directly because this test skips the city screen. The unfiltered list must
		// hold three restaurants.
		MeowApplication.city = "北京";
		YueAddressActivity address = open(YueAddressActivity.class, new Intent());
		rowsOf(address, 3);
		// Searching with an empty keyword must only toast.
		address.findViewById(R.id.imgbut_sousuuo).performClick();
		assertEquals("请输入要搜索的用户昵称", ShadowToast.getTextOfLatestToast());

		((EditText) address.findViewById(R.id.nincheng_layout_et)).setText("川");
		address.findViewById(R.id.imgbut_sousuuo).performClick();
		ListAdapter rows = rowsOf(address, 1);
		assertEquals("蜀香园川菜馆", ((TextView) rows.getView(0, null, null).findViewById(R.id.can_name)).getText().toString());

		((EditText) address.findViewById(R.id.nincheng_layout_et)).setText("餐厅");
		address.findViewById(R.id.imgbut_sousuuo).performClick();
		rowsOf(address, 2);
		// The cuisine filter narrows the two keyword matches to the single western one.
		address.findViewById(R.id.fram_caixi).performClick();
		GridView styles = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gridView);
		// Finds the cuisine by its text rather than by a fixed grid position.
		for (int i = 0; i < styles.getAdapter().getCount(); i++) {
			if ("西餐".equals(((TextView) styles.getAdapter().getView(i, null, styles).findViewById(R.id.select_text_view)).getText().toString())) {
				styles.performItemClick(null, i, i);
			}
		}
		rows = rowsOf(address, 1);
		assertEquals("塞纳河西餐厅", ((TextView) rows.getView(0, null, null).findViewById(R.id.can_name)).getText().toString());

		// 名字里有空格的餐厅照样搜得到
		server.store.restaurant("北京", "Blue Frog 蓝蛙", "西餐", "30", "", "朝阳区", "三里屯路19号", "010-64160006", 39.9339, 116.4544);
		((EditText) address.findViewById(R.id.nincheng_layout_et)).setText("Blue Frog");
		address.findViewById(R.id.imgbut_sousuuo).performClick();
		final ListAdapter found = rowsOf(address, 1);
		waitFor("Blue Frog", new Callable<Boolean>() {
			public Boolean call() {
				return "Blue Frog 蓝蛙".equals(((RestaurantEntity) found.getItem(0)).getName());
			}
		});
	}

	/** a date of the man's in the stand-in, inviting the given women */
	private JSONObject date(int status, JSONObject... invited) {
		// Stores a date record for the man with the given status, a fixed restaurant and address,
		// 3 persons and cash 200. Each invited woman gets a rel with status 10.
		JSONObject t = new JSONObject();
		t.put("pkid", server.store.nextId());
		t.put("unionid", man.getString("unionid"));
		t.put("status", status);
		t.put("restaurantname", "蜀香园川菜馆");
		t.put("address", "三里屯路19号");
		t.put("mealtime", "2030-01-02 18:30:00");
		t.put("personcount", "3");
		t.put("virtcash", "200");
		server.store.trysts.add(t);
		for (JSONObject w : invited) {
			server.store.addRel(t.getString("pkid"), w.getString("unionid"), 10);
		}
		return t;
	}

	@Test
	public void addsInviteeToPublishedDate() throws Exception {
		// Status 110 with two of the three women invited, so only the third is listed as not
		// invited. After adding her, her rel must carry cash "50".
		JSONObject t = date(110, women.get(0), women.get(1));
		Intent intent = new Intent().putExtra("INTENTKEY_TRYSTID", t.getString("pkid")).putExtra("INTENTKEY_RENSHU", 3);
		final BoyAddYueActivity add = open(BoyAddYueActivity.class, intent);
		final WordWrapView others = (WordWrapView) add.findViewById(R.id.selects_pane);
		waitFor("未邀请的喵", new Callable<Boolean>() {
			public Boolean call() {
				return others.getChildCount() == 1;
			}
		});
		others.getChildAt(0).findViewById(R.id.btn_switch).performClick();
		assertEquals("1", ((TextView) add.findViewById(R.id.tv_select_renshu)).getText().toString());
		add.findViewById(R.id.img_submit).performClick();
		waitFor("追加", new Callable<Boolean>() {
			public Boolean call() {
				return add.isFinishing();
			}
		});
		assertEquals("追加成功", ShadowToast.getTextOfLatestToast());
		assertEquals("50", server.store.rel(t.getString("pkid"), women.get(2).getString("unionid")).getString("virtcash"));

		// 没网时名单取不到，照样点提交：不崩
		com.cc.meow.constant.GlobalURL.ADDR = "http://127.0.0.1:1/catapp/";
		BoyAddYueActivity offline = open(BoyAddYueActivity.class, intent);
		waitFor("名单取不到", new Callable<Boolean>() {
			public Boolean call() {
				return "网络异常，请检查网络".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		offline.findViewById(R.id.img_submit).performClick();
	}

	/**
	 * Builds the parcelable the detail screens receive from a stored date record, with
	 * respondcount fixed at "0".
	 */
	private BoyMyYueEntity entity(JSONObject t) {
		BoyMyYueEntity e = new BoyMyYueEntity();
		e.setPkid(t.getIntValue("pkid"));
		e.setStatus(t.getIntValue("status"));
		e.setMealtime(t.getString("mealtime"));
		e.setAddress(t.getString("address"));
		e.setVirtcash(t.getString("virtcash"));
		e.setPersoncount(t.getString("personcount"));
		e.setRespondcount("0");
		return e;
	}

	@Test
	public void detailsShowAllInviteesAndTheirAnswers() throws Exception {
		JSONObject t = date(110, women.get(0), women.get(1), women.get(2));
		// At status 110 the invited grid must list all three women, and the state label must be
		// shown.
		final BoyMyYueZhongDetailActivity zhong = open(BoyMyYueZhongDetailActivity.class, new Intent().putExtra("boyMyYueEntity", entity(t)));
		waitFor("已邀请的喵", new Callable<Boolean>() {
			public Boolean call() {
				ListAdapter invited = ((GridView) zhong.findViewById(R.id.gridView_yaoqing)).getAdapter();
				return invited != null && invited.getCount() == 3;
			}
		});
		assertEquals(View.VISIBLE, zhong.findViewById(R.id.layout_myyaoqing).getVisibility());
		assertEquals("邀约中", ((TextView) zhong.findViewById(R.id.tv_zhuangtai)).getText().toString());

		// 小喵2 应约，约会待赴约
		server.store.rel(t.getString("pkid"), women.get(1).getString("unionid")).put("status", 30);
		t.put("status", 120);
		final BoyMyYueDetailsActivity details = open(BoyMyYueDetailsActivity.class, new Intent().putExtra("boyMyYueEntity", entity(t)));
		final ListView answers = (ListView) details.findViewById(R.id.listView_myyue);
		waitFor("应约的喵", new Callable<Boolean>() {
			public Boolean call() {
				return answers.getAdapter() != null;
			}
		});
		assertEquals(1, answers.getAdapter().getCount());
		View row = answers.getAdapter().getView(0, null, answers);
		assertEquals("小喵2", ((TextView) row.findViewById(R.id.tv_username)).getText().toString());
		assertEquals("待赴约", ((TextView) row.findViewById(R.id.tv_message)).getText().toString());
	}
}
