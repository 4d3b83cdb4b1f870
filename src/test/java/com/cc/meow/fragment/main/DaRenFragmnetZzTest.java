package com.cc.meow.fragment.main;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cc.meow.AppTest;
import com.cc.meow.R;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.constant.GlobalTabText;
import com.cc.meow.entity.DaRenData_lift;
import com.cc.meow.entity.UserEntity;
import com.cc.meow.ui.MainActivity;
import com.cc.meow.ui.MemberInfoActivity;
import com.cc.meow.view.listview.CustomListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DaRenFragmnetZzTest extends AppTest {

	/** logs a man in and opens the ranking tab */
	private View openRanking() {
		JSONObject me = member(1, "我");
		MeowApplication.unionid = me.getString("unionid");
		MeowApplication.sex = 1;
		MeowApplication.userEntity = JSON.parseObject(me.toJSONString(), UserEntity.class);
		touchMode();
		MainActivity main = open(MainActivity.class, null);
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentByTag(GlobalTabText.TAB_TWO_TEXT).getView();
	}

	/** the rows a list holds (its adapter behind the header and footer) */
	private static class Rows {
		final CustomListView list;

		Rows(View tab, int listId) {
			this.list = (CustomListView) tab.findViewById(listId);
		}

		int size() {
			android.widget.ListAdapter a = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
			return a.getItem(0) == null ? 0 : a.getCount();
		}

		DaRenData_lift get(int i) {
			return (DaRenData_lift) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(i);
		}
	}

	@Test
	public void listsRankedInOrderWithPageTwo() throws Exception {
		for (int i = 1; i <= 12; i++) {
			member(2, "女" + i).put("fanscount", i);
		}
		member(1, "男少").put("consumertotal", 100L);
		member(1, "男多").put("consumertotal", 900L);
		final View tab = openRanking();
		final Rows girlsByFans = new Rows(tab, R.id.man_listz_girl_lift);
		waitFor("第一页", new Callable<Boolean>() {
			public Boolean call() {
				return girlsByFans.size() == 10;
			}
		});
		assertEquals("女12", girlsByFans.get(0).getNickname());
		assertEquals("女3", girlsByFans.get(9).getNickname());
		assertEquals("女12", ((TextView) girlsByFans.list.getChildAt(1 - girlsByFans.list.getFirstVisiblePosition()).findViewById(R.id.item_name)).getText().toString());

		pullUp("第二页", girlsByFans.list, new Callable<Boolean>() {
			public Boolean call() {
				return girlsByFans.size() == 12;
			}
		});
		assertEquals("女1", girlsByFans.get(11).getNickname());

		tab.findViewById(R.id.miao_man).performClick();
		tab.findViewById(R.id.rb_order2).performClick();
		final Rows menBySpending = new Rows(tab, R.id.man_listz_man_right);
		assertEquals(View.VISIBLE, menBySpending.list.getVisibility());
		assertEquals(View.GONE, girlsByFans.list.getVisibility());
		waitFor("男-消费", new Callable<Boolean>() {
			public Boolean call() {
				return menBySpending.size() == 3;
			}
		});
		assertEquals("男多", menBySpending.get(0).getNickname());
		assertEquals("男少", menBySpending.get(1).getNickname());
	}

	@Test
	public void followFromRowAndOpenProfile() throws Exception {
		final JSONObject girl = member(2, "小喵");
		girl.put("avgscore", "4.5");
		View tab = openRanking();
		final Rows girlsByScore = new Rows(tab, R.id.man_listz_girl_right);
		tab.findViewById(R.id.rb_order2).performClick();
		waitFor("女-好评", new Callable<Boolean>() {
			public Boolean call() {
				return girlsByScore.size() == 1 && girlsByScore.list.getChildCount() > 1;
			}
		});
		View row = girlsByScore.list.getChildAt(1);
		assertEquals("4.5", ((TextView) row.findViewById(R.id.item_number)).getText().toString());
		final ImageView heart = (ImageView) row.findViewById(R.id.item_img);
		heart.performClick();
		waitFor("关注", new Callable<Boolean>() {
			public Boolean call() {
				return "操作成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(20, server.store.fansStatus(MeowApplication.unionid, girl.getString("unionid")));
		assertEquals(1, girl.getIntValue("fanscount"));
		assertEquals(R.drawable.dr_heart1, shadowOf(heart.getDrawable()).getCreatedFromResId());

		row.performClick();
		Intent profile = waitForStart(MemberInfoActivity.class);
		assertEquals(girl.getString("unionid"), profile.getStringExtra("uid"));
	}
}
