/*
 * Covers the promotion report and the screens around it: members signing up with a promote code,
 * the report's totals and per-level rows, the level and time filters, the detail web page,
 * sharing, and PopularizeActivity. The report loads behind a dialog, so each load, including
 * reloads after a filter, is awaited by polling until the latest dialog stops showing. Pages shown
 * in WebViews are also fetched over HTTP to check what the server serves for them.
 */
package com.cc.meow.ui.mean;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.cc.meow.AppTest;
import com.cc.meow.R;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.ui.InitMemberActivity;
import com.cc.meow.ui.MainActivity;
import com.cc.meow.utils.DictUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import cn.sharesdk.framework.Platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PromotionTest extends AppTest {

	/** opens the promotion screen and waits for the report */
	private Mean_Promotion openPromotion() throws Exception {
		Mean_Promotion promotion = open(Mean_Promotion.class, null);
		waitForLoaded();
		return promotion;
	}

	private void waitForLoaded() throws Exception {
		waitFor("推广报表", new Callable<Boolean>() {
			public Boolean call() {
				// The loading dialog closing marks the end of the current report request.
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Builds a fresh view for the given position from the adapter, so the value can be read
	 * without the list being laid out.
	 */
	private String row(Activity a, int level, int id) {
		ListView list = (ListView) a.findViewById(R.id.extension_lv_list);
		return ((TextView) list.getAdapter().getView(level, null, list).findViewById(id)).getText().toString();
	}

	/**
	 * Reads the whole response as one token with \A, and closes the stream in finally even when
	 * reading throws.
	 */
	private static String fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			in.close();
		}
	}

	@Test
	public void reportListsMembersBroughtIn() throws Exception {
		JSONObject a = member(1, "阿喵");
		// Both new members complete sign-up with a's promote code, so both count as brought in by
		// a. Only the first pass also records a completed income deal of 50 for a, with
		// fromunionid set to that member.
		for (String nickname : new String[]{"小红", "小兰"}) {
			JSONObject m = server.store.newMember();
			// Points unionid at the new member while InitMemberActivity runs, before a logs in
			// again.
			MeowApplication.unionid = m.getString("unionid");
			InitMemberActivity setup = open(InitMemberActivity.class, null);
			setup.findViewById(R.id.sub_sex_woman).performClick();
			((EditText) setup.findViewById(R.id.edtTxt_nickname)).setText(nickname);
			((EditText) setup.findViewById(R.id.edtTxt_promotecode)).setText(a.getString("promotecode"));
			setup.findViewById(R.id.initmember_over).performClick();
			waitForStart(MainActivity.class);
			if (nickname.equals("小红")) {
				server.store.deal(a.getString("unionid"), DictUtil.DEAL_TYPE.IN, DictUtil.DEAL_ITEM.TUI_GUANG, 50,
						DictUtil.DEAL_STATUS.YI_CHENG_GONG).put("fromunionid", m.getString("unionid"));
			}
		}

		login(a);
		Mean_Promotion promotion = openPromotion();
		// With two members and one deal of 50, the totals read 2 and 50, and level row 0 shows 2
		// people, 100.0% and + 50.
		assertEquals("我的邀请码    " + a.getString("promotecode"), text(promotion, R.id.extension_lv_code));
		assertEquals("推广人数2", text(promotion, R.id.extension_lv_people));
		assertEquals("奖励喵粮50", text(promotion, R.id.extension_lv_food));
		assertEquals("2人", row(promotion, 0, R.id.user_people));
		assertEquals("100.0%", row(promotion, 0, R.id.user_percent));
		assertEquals("+ 50", row(promotion, 0, R.id.user_number));

		// 等级筛选：2 级推广没有人
		promotion.findViewById(R.id.extension_lv_all).performClick();
		GridView levels = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.pop_grid_right);
		// Grid item 2 selects the second level. Nobody is at that level, so people and reward both
		// drop to 0.
		levels.performItemClick(null, 2, 2);
		waitForLoaded();
		assertEquals("2级推广", text(promotion, R.id.extension_lv_all));
		assertEquals("推广人数0", text(promotion, R.id.extension_lv_people));
		assertEquals("0人", row(promotion, 0, R.id.user_people));
		assertEquals("+ 0", row(promotion, 0, R.id.user_number));
		// 时间筛选：今天
		promotion.findViewById(R.id.extension_lv_time).performClick();
		GridView times = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.pop_grid_lift);
		// Time grid item 1 is today. Only the label is checked after the reload.
		times.performItemClick(null, 1, 1);
		waitForLoaded();
		assertEquals("今天", text(promotion, R.id.extension_lv_time));

		// 详情页：按性别的页面
		promotion.findViewById(R.id.extension_lv_number).performClick();
		MeanPromotionXQ details = open(MeanPromotionXQ.class, waitForStart(MeanPromotionXQ.class));
		String url = shadowOf((WebView) details.findViewById(R.id.webview_promote)).getLastLoadedUrl();
		// Member a was created with first argument 1 and gets the man detail page, which counts
		// the two members brought in.
		assertEquals(GlobalURL.ADDR + "app/menu/promoteDetail_man.html?1=1&unionid=" + a.getString("unionid"), url);
		assertTrue(fetch(url).contains("你已推广 2 人"));
	}

	@Test
	public void noOneBroughtInShowsEmptyState() throws Exception {
		// A member created with 2 and no recruits sees the charm-value reward label, 0 people and
		// 0.0%.
		login(member(2, "小白"));
		Mean_Promotion promotion = openPromotion();
		assertEquals("推广人数0", text(promotion, R.id.extension_lv_people));
		assertEquals("奖励魅力值0", text(promotion, R.id.extension_lv_food));
		assertEquals("0人", row(promotion, 0, R.id.user_people));
		assertEquals("0.0%", row(promotion, 0, R.id.user_percent));
	}

	@Test
	public void shareReachesFriends() throws Exception {
		JSONObject a = member(1, "阿喵");
		login(a);
		Mean_Promotion promotion = openPromotion();
		promotion.findViewById(R.id.tg_btn).performClick();
		// The share panel is an AlertDialog and item 0 is the first platform. Success arrives
		// later as a toast, so the test polls for it.
		Dialog panel = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf((android.app.AlertDialog) panel).clickOnItem(0);
		waitFor("分享成功", new Callable<Boolean>() {
			public Boolean call() {
				return "分享成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});

		// 好友打开分享的链接：后台记下这次分享
		String page = fetch(Platform.lastShared.getUrl());
		assertTrue(page.contains(a.getString("promotecode")));
		assertEquals(1, server.store.shares.size());
		assertEquals(a.getString("unionid"), server.store.shares.get(0).getString("unionid"));
	}

	@Test
	public void popularizeOpensDetailsAndGoesBack() throws Exception {
		login(member(2, "小白"));
		PopularizeActivity popularize = open(PopularizeActivity.class, null);
		popularize.findViewById(R.id.tg_xq_tz).performClick();
		MeanPromotionXQ details = open(MeanPromotionXQ.class, waitForStart(MeanPromotionXQ.class));
		String url = shadowOf((WebView) details.findViewById(R.id.webview_promote)).getLastLoadedUrl();
		// The URL is passed as the assertion message so a failure shows which page was loaded.
		assertTrue(url, url.contains("app/menu/promoteDetail_gril.html") && fetch(url).contains("推广赚魅力值"));
		popularize.findViewById(R.id.zd_back).performClick();
		assertTrue(popularize.isFinishing());
	}
}
