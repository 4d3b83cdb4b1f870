/*
 * Drives MainActivity with data placed straight into server.store: the bottom tabs, the side
 * drawer and its menu, the home tab's pages of open dates by city and of completed dates, and the
 * info screen of a completed date. Members come from AppTest and are logged in by setting static
 * state, while date and rating build stored records in the shape the app reads. Home pages are
 * told apart by the adapter class of their inner ViewPager, and the drawer's slide is stepped by
 * hand.
 */
package com.cc.meow.ui;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cc.meow.AppTest;
import com.cc.meow.adapter.HomeAdapter_DuolaGirl;
import com.cc.meow.adapter.HomeAdapter_DuolaMan;
import com.cc.meow.adapter.HomeAdapter_Yueba;
import com.cc.meow.R;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.constant.GlobalTabText;
import com.cc.meow.fragment.main.TrystFragment_Girl_Man;
import com.cc.meow.ui.mean.MessageTypeActivity;
import com.cc.meow.view.MenuLayout;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

	/** a set-up member of the sex, logged in */
	private JSONObject login(int sex, String nickname) {
		// Creates and logs in the member and sets the city to 北京; calling it twice leaves the
		// second member logged in.
		JSONObject member = member(sex, nickname);
		login(member);
		MeowApplication.city = "北京";
		return member;
	}

	/** a date published by the man, stored as trystApi/add.api keeps it */
	private JSONObject date(JSONObject man, String city, String restaurant, int status) {
		// Written straight into the store without trystApi/add, with a fixed meal time and the
		// given status; pkid comes from the store's counter.
		JSONObject t = new JSONObject();
		t.put("pkid", server.store.nextId());
		t.put("unionid", man.getString("unionid"));
		t.put("city", city);
		t.put("restaurantname", restaurant);
		t.put("mealtime", "2026-12-20 19:00:00");
		t.put("virtcash", "50");
		t.put("personcount", "1");
		t.put("sdesc", "准时到");
		t.put("status", status);
		server.store.trysts.add(t);
		return t;
	}

	/** the inner pager of the home tab's page that shows the adapter's class */
	private ViewPager homePage(MainActivity main, Class<?> adapter) {
		ViewGroup pager = (ViewGroup) main.findViewById(R.id.pager);
		// Returns the first page whose inner pager holds an adapter of the class, or null when
		// none does.
		for (int i = 0; i < pager.getChildCount(); i++) {
			ViewPager inner = (ViewPager) pager.getChildAt(i).findViewById(R.id.viewpager);
			if (adapter.isInstance(inner.getAdapter())) {
				return inner;
			}
		}
		return null;
	}

	private int iconOf(ImageView iv) {
		// The resource id the drawable was created from, compared against selector ids.
		return shadowOf(iv.getDrawable()).getCreatedFromResId();
	}

	/** Robolectric draws no frames, so the drawer's slide is run here frame by frame */
	private void settle(DrawerLayout drawer) {
		// 60 steps of 16 ms move the clock 960 ms, each followed by computeScroll so the drawer's
		// slide advances; the asserts after each call expect it to have finished.
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			drawer.computeScroll();
		}
	}

	@Test
	public void tabsDrawerAndMenu() throws Exception {
		login(2, "小喵");
		MainActivity main = open(MainActivity.class, null);
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.menu_main_layout);
		MenuLayout menu = (MenuLayout) main.findViewById(R.id.menu_layout);
		assertEquals("小喵", ((TextView) menu.findViewById(R.id.nicknames)).getText().toString());
		// The home tab is selected at start.
		assertEquals(GlobalTabText.TAB_ONE_TEXT, tabs.getCurrentTabTag());

		// 首页的菜单按钮打开侧滑菜单，返回键先关掉它
		main.findViewById(R.id.menu).performClick();
		settle(drawer);
		assertTrue(drawer.isDrawerOpen(menu));
		// With the drawer open, back only closes it and leaves the activity running.
		main.onBackPressed();
		settle(drawer);
		assertFalse(drawer.isDrawerOpen(menu));
		assertFalse(main.isFinishing());

		// 离开首页：图标换成第二套，菜单锁住
		ImageView darenIcon = (ImageView) shadowOf(shadowOf(tabs).getSpecByTag(GlobalTabText.TAB_TWO_TEXT))
				.getIndicatorAsView().findViewById(R.id.main_bottom_imageview);
		// Leaving home swaps the second tab's icon and locks the drawer closed; the fourth tab
		// keeps that icon, and returning home restores the icon and unlocks the drawer.
		tabs.setCurrentTabByTag(GlobalTabText.TAB_THREE_TEXT);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getSupportFragmentManager().findFragmentByTag(GlobalTabText.TAB_THREE_TEXT) instanceof TrystFragment_Girl_Man);
		assertEquals(R.drawable.selector_daren_bottom_drawable_two, iconOf(darenIcon));
		assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(menu));
		tabs.setCurrentTabByTag(GlobalTabText.TAB_FOUR_TEXT);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.selector_daren_bottom_drawable_two, iconOf(darenIcon));
		tabs.setCurrentTabByTag(GlobalTabText.TAB_ONE_TEXT);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.selector_daren_bottom_drawable_one, iconOf(darenIcon));
		assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(menu));

		// 菜单的一项打开它的页面
		menu.findViewById(R.id.message).performClick();
		waitForStart(MessageTypeActivity.class);
	}

	@Test
	public void homeListOfCity() throws Exception {
		JSONObject man = login(1, "老王");
		JSONObject girl = login(2, "小喵");
		// Two dates in 北京 and one in 上海: the list must show two, with the second-added one first.
		date(man, "北京", "三里屯小馆", 110);
		JSONObject invited = date(man, "北京", "簋街", 110);
		date(man, "上海", "外滩", 110);
		MainActivity main = open(MainActivity.class, null);
		final ViewPager dates = homePage(main, HomeAdapter_DuolaMan.class);
		waitFor("北京的约会", () -> dates.getAdapter().getCount() == 2);
		// Idles so the pager builds its pages before its first child is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("簋街", ((TextView) dates.getChildAt(0).findViewById(R.id.tv_address)).getText().toString());
		assertEquals(View.VISIBLE, ((View) dates.getParent()).getVisibility());

		// 没有约会的城市：空的一页
		MeowApplication.city = "广州";
		// A new activity is opened so the changed city is used; the page is shown but holds no
		// dates.
		MainActivity other = open(MainActivity.class, null);
		final ViewPager none = homePage(other, HomeAdapter_DuolaMan.class);
		waitFor("广州", () -> ((View) none.getParent()).getVisibility() == View.VISIBLE);
		assertEquals(0, none.getAdapter().getCount());
		assertEquals(0, none.getChildCount());

		// 男会员看到北京的约会里的喵
		server.store.addRel(invited.getString("pkid"), girl.getString("unionid"), 10);
		// The girl's relation with status 10 to the second date puts her in that date's list; the
		// man is logged in again to see it.
		login(man);
		MeowApplication.city = "北京";
		final ViewPager girls = homePage(open(MainActivity.class, null), HomeAdapter_DuolaGirl.class);
		waitFor("约会里的喵", () -> girls.getChildCount() == 1);
		assertEquals("小喵", ((TextView) girls.getChildAt(0).findViewById(R.id.tv_nickname)).getText().toString());
	}

	@Test
	public void completedDateOpensItsInfo() throws Exception {
		JSONObject man = login(1, "老王");
		JSONObject girl = login(2, "小喵");
		// Status 170 on the date, 50 on the girl's relation and a rating each way make a completed
		// date.
		JSONObject t = date(man, "北京", "三里屯小馆", 170);
		server.store.addRel(t.getString("pkid"), girl.getString("unionid"), 50);
		server.store.evaluates.add(rating(t, girl, man, 5, 4, 3, "200"));
		server.store.evaluates.add(rating(t, man, girl, 4, 4, 4, "110"));
		MainActivity main = open(MainActivity.class, null);
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1, false);
		final ViewPager done = homePage(main, HomeAdapter_Yueba.class);
		waitFor("已完成的约会", () -> done.getChildCount() == 1);
		// Both ratings average 4.0: 5, 4 and 3 from the girl, 4, 4 and 4 from the man.
		assertEquals("4.0", ((TextView) done.getChildAt(0).findViewById(R.id.tv_fscore)).getText().toString());
		done.getChildAt(0).performClick();

		HomeYueInfoActivity info = open(HomeYueInfoActivity.class, waitForStart(HomeYueInfoActivity.class));
		final ListView list = (ListView) info.findViewById(R.id.listView);
		waitFor("约会详情", () -> list.getAdapter().getCount() == 2);
		assertEquals("老王", ((TextView) info.findViewById(R.id.tv_tnickname)).getText().toString());
		// Row 1 is built straight from the adapter and must show the girl with her tag and score.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("小喵", ((TextView) row.findViewById(R.id.tv_nickname)).getText().toString());
		assertEquals("绅士", ((TextView) row.findViewById(R.id.tv_nan_tag)).getText().toString());
		assertEquals("4.0", ((TextView) row.findViewById(R.id.tv_tscore_nv)).getText().toString());
	}

	private JSONObject rating(JSONObject t, JSONObject from, JSONObject to, int c1, int c2, int c3, String lables) {
		// A stored rating by one member of another for the date: three scores, label ids as one
		// string, not anonymous and with no images.
		JSONObject e = new JSONObject();
		e.put("pkid", server.store.nextId());
		e.put("trystid", t.getString("pkid"));
		e.put("unionid", from.getString("unionid"));
		e.put("tunionid", to.getString("unionid"));
		e.put("cond1", c1);
		e.put("cond2", c2);
		e.put("cond3", c3);
		e.put("lableids", lables);
		e.put("isanonymity", 0);
		e.put("imagelist", new com.alibaba.fastjson.JSONArray());
		return e;
	}
}
