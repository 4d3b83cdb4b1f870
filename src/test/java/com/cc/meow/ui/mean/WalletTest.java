/*
 * Robolectric tests for the wallet screens: binding a bank card, managing the card list,
 * exchanging points for a withdrawal and reading the bill, and recharges that are cancelled. login
 * must run first: it creates the member in server.store, puts it into MeowApplication and copies
 * the store's dictionary into the local database, where the screens look up banks, exchange items
 * and recharge amounts. card adds bank cards straight to the store without going through the UI.
 * The text, waitForText and waitForToast helpers wrap view and toast checks in waitFor conditions,
 * and the tests assert on the screens as well as on store objects that the server edits in place.
 */
package com.cc.meow.ui.mean;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cc.meow.AppTest;
import com.cc.meow.R;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.entity.BasicsDataEntity;
import com.cc.meow.entity.UserEntity;
import com.cc.meow.manager.DBManager;
import com.cc.meow.utils.DateUtil;
import com.cc.meow.utils.DictUtil;
import com.cc.meow.ui.BankCardManagementActivity;
import com.cc.meow.ui.MainActivity;
import com.cc.meow.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends AppTest {

	/**
	 * Set by login and read by card and by the tests; card fails on a null member if login has not
	 * run.
	 */
	private JSONObject member;

	/** a set-up member with a real name, logged in, and the stand-in's dictionary in the local database (as the sync leaves it) */
	private void login(int sex) throws Exception {
		member = server.store.newMember();
		member.put("isnew", 0);
		member.put("sex", sex);
		member.put("nickname", "小喵");
		member.put("name", "张三");
		MeowApplication.unionid = member.getString("unionid");
		// withdrawShowsInBill logs in with sex 2 and expects the exchange row in MainActivity's
		// menu.
		MeowApplication.sex = sex;
		MeowApplication.userEntity = JSON.parseObject(member.toJSONString(), UserEntity.class);
		// Each dictionary entry is saved locally as a BasicsDataEntity.
		for (int i = 0; i < server.store.dict.size(); i++) {
			DBManager.getDB().saveOrUpdate(server.store.dict.getJSONObject(i).toJavaObject(BasicsDataEntity.class));
		}
	}

	private JSONObject card(String accountcode, String bankname, int isdefault) {
		// The card belongs to the current member and carries login's name "张三"; isdefault is 1 for
		// the default card and 0 otherwise, and bankCards keeps insertion order.
		JSONObject card = new JSONObject();
		card.put("pkid", server.store.nextId());
		card.put("unionid", member.getString("unionid"));
		card.put("accountcode", accountcode);
		card.put("accountname", "张三");
		card.put("bankcode", "102");
		card.put("bankname", bankname);
		card.put("banklogo", "");
		card.put("isdefault", isdefault);
		server.store.bankCards.add(card);
		return card;
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private void waitForText(String what, final Activity a, final int id, final String text) throws Exception {
		waitFor(what, new Callable<Boolean>() {
			public Boolean call() {
				// Reads the view's current text on every check, so a later change to the view is
				// seen.
				return text.equals(text(a, id));
			}
		});
	}

	private void waitForToast(final String toast) throws Exception {
		waitFor(toast, new Callable<Boolean>() {
			public Boolean call() {
				return toast.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void bindCardInThreeSteps() throws Exception {
		login(2);
		BankCardManagementActivity manage = open(BankCardManagementActivity.class, null);
		manage.findViewById(R.id.add_bankcard).performClick();
		MeanBoundBankCard bind = open(MeanBoundBankCard.class, waitForStart(MeanBoundBankCard.class));
		// The name field shows the real name set in login.
		assertEquals("张三", text(bind, R.id.nameq));

		EditText number = (EditText) bind.findViewById(R.id.card);
		// With twelve digits the lookup is refused with the 16-to-19-digit toast, and binding then
		// fails because no card was looked up.
		number.setText("622202123456");
		bind.findViewById(R.id.xianshi).performClick();
		waitForToast("银行卡号应为16至19位数字");
		bind.findViewById(R.id.boundd).performClick();
		assertEquals("信息有误,请重新获取", ShadowToast.getTextOfLatestToast());

		number.setText("6222021234567890");
		// The field groups the typed digits in fours, so "6222021234567890" shows as "6222 0212
		// 3456 7890".
		assertEquals("6222 0212 3456 7890", number.getText().toString());
		bind.findViewById(R.id.xianshi).performClick();
		// A successful lookup replaces the button's text with the bank name.
		waitForText("银行", bind, R.id.xianshi, "中国工商银行");
		// 查过一张卡又改了号码：要重新查，不绑查过的那张
		number.setText("6217001234567890");
		// The latest toast is already "信息有误,请重新获取", so the reset makes the next assertion see only
		// a toast from this click.
		ShadowToast.reset();
		bind.findViewById(R.id.boundd).performClick();
		assertEquals("信息有误,请重新获取", ShadowToast.getTextOfLatestToast());
		number.setText("6222021234567890");
		bind.findViewById(R.id.xianshi).performClick();
		waitForText("银行", bind, R.id.xianshi, "中国工商银行");
		// Binding the number that was just looked up succeeds and closes the screen.
		bind.findViewById(R.id.boundd).performClick();
		waitForToast(bind.getString(R.string.z_bangding_success));
		assertTrue(bind.isFinishing());
		JSONObject card = server.store.bankCards.get(0);
		// The stored number has no spaces, so the grouping is for display only.
		assertEquals("6222021234567890", card.getString("accountcode"));
		assertEquals("张三", card.getString("accountname"));
		assertEquals("102", card.getString("bankcode"));
	}

	@Test
	public void cardListSetDefaultAndDelete() throws Exception {
		login(2);
		JSONObject first = card("6222021234567890", "中国工商银行", 1);
		card("6217001234567890", "中国建设银行", 0);
		// WithdrawActivity is kept as a controller so it can be stopped and later restarted to
		// check that it reloads.
		ActivityController<WithdrawActivity> withdrawing = Robolectric.buildActivity(WithdrawActivity.class).setup();
		final WithdrawActivity withdraw = withdrawing.get();
		// The default card, added first here, is the one shown.
		waitForText("默认卡", withdraw, R.id.withdraw_cardnumber, "6222021234567890");
		withdraw.findViewById(R.id.withdraw_card).performClick();
		Intent intent = waitForStart(BankCardManagementActivity.class);
		// Stopped so the withdraw screen sits in the background while the card list is used.
		withdrawing.pause().stop();
		BankCardManagementActivity manage = open(BankCardManagementActivity.class, intent);
		final ListView list = (ListView) manage.findViewById(R.id.bankcard_lv);
		waitFor("两张卡", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 2;
			}
		});

		// Row 0 is the default card, and deleting it is refused with a toast and no dialog.
		list.getAdapter().getView(0, null, list).findViewById(R.id.item_delete).performClick();
		assertEquals("默认卡片不允许删除", ShadowToast.getTextOfLatestToast());
		// Making row 1 the default asks for confirmation, and afterwards the server clears the old
		// card's flag.
		list.getAdapter().getView(1, null, list).findViewById(R.id.item_moren).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		waitForToast(manage.getString(R.string.z_morencard_success));
		assertEquals(0, first.getIntValue("isdefault"));

		// Row 0 is no longer the default, so deleting it goes through a confirm dialog and removes
		// it from the list and the store.
		list.getAdapter().getView(0, null, list).findViewById(R.id.item_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		waitForToast(manage.getString(R.string.z_deletecard_success));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, server.store.bankCards.size());
		assertEquals("中国建设银行", server.store.bankCards.get(0).getString("bankname"));

		// Restarting the withdraw screen reloads its card, which is now the new default.
		withdrawing.restart().resume();
		waitForText("新的默认卡", withdraw, R.id.withdraw_cardnumber, "6217001234567890");

		ActivityController<MeanConversionCaseCard> casing = Robolectric.buildActivity(MeanConversionCaseCard.class).setup();
		MeanConversionCaseCard cases = casing.get();
		final ListView caseList = (ListView) cases.findViewById(R.id.listviews);
		waitFor("兑换用的卡", new Callable<Boolean>() {
			public Boolean call() {
				return caseList.getAdapter().getCount() == 1;
			}
		});
		TextView row = (TextView) caseList.getAdapter().getView(0, null, caseList).findViewById(R.id.xianshicard);
		// Each row shows the bank name and the full number, separated by a space.
		assertEquals("中国建设银行 6217001234567890", row.getText().toString());
		cases.findViewById(R.id.bound).performClick();
		waitForStart(MeanBoundBankCard.class);
		// 绑了一张新卡回来：列表里有它
		casing.pause().stop();
		// The card is added to the store while the screen is stopped, as a bind on
		// MeanBoundBankCard would add it; after the restart the list must show two rows.
		card("6222021234567891", "中国工商银行", 0);
		casing.restart().resume();
		waitFor("新绑的卡", new Callable<Boolean>() {
			public Boolean call() {
				return caseList.getAdapter().getCount() == 2;
			}
		});
	}

	@Test
	public void withdrawShowsInBill() throws Exception {
		login(2);
		// The balance of 300 is set on both the server record and the client entity.
		member.put("cashbalance", 300L);
		MeowApplication.userEntity.setCashbalance(300);
		// Cloned from an existing dictionary entry so it has the same fields, then given its own
		// pkid, code and values: it shows 10 and costs 100.
		JSONObject item = (JSONObject) server.store.dict.getJSONObject(0).clone();
		item.put("pkid", 9017001);
		item.put("code", "dui_huan_xiang_mu");
		item.put("showvalue", "10");
		item.put("storevalue", "100");
		server.store.dict.add(item);
		// Saved locally too, the same way login copies the rest of the dictionary.
		DBManager.getDB().saveOrUpdate(item.toJavaObject(BasicsDataEntity.class));
		card("6222021234567890", "中国工商银行", 1);

		// 女方的侧滑菜单有兑换一行，它打开提现
		MainActivity main = open(MainActivity.class, null);
		android.view.View convert = main.findViewById(R.id.menu_layout).findViewById(R.id.convert);
		assertEquals(android.view.View.VISIBLE, convert.getVisibility());
		convert.performClick();
		ActivityController<WithdrawActivity> withdrawing = Robolectric.buildActivity(WithdrawActivity.class, waitForStart(WithdrawActivity.class)).setup();
		WithdrawActivity withdraw = withdrawing.get();
		waitForText("银行卡", withdraw, R.id.withdraw_cardnumber, "6222021234567890");
		// The full 300 is shown.
		assertEquals("可兑换魅力值300点", text(withdraw, R.id.withdraw_food));
		GridView grid = (GridView) withdraw.findViewById(R.id.withdraw_gd);
		// The item with storevalue "1000" costs more than the 300 available, so it is refused and
		// confirm stays disabled.
		grid.performItemClick(null, position(grid, "100", "1000"), 0);
		assertEquals("魅力值不够", ShadowToast.getTextOfLatestToast());
		assertFalse(withdraw.findViewById(R.id.withdraw_confirm).isEnabled());

		// The item added above costs 100.
		grid.performItemClick(null, position(grid, "10", "100"), 0);
		assertEquals("消耗魅力值100点", text(withdraw, R.id.withdraw_consumption));
		withdraw.findViewById(R.id.withdraw_confirm).performClick();
		// 300 - 100 = 200, both on screen and on the server, and one message is stored.
		waitForText("兑换", withdraw, R.id.withdraw_food, "可兑换魅力值200点");
		assertEquals(200, member.getLongValue("cashbalance"));
		assertEquals(1, server.store.messages.size());
		// 选了项目去看银行卡再回来：选择清掉，兑换不能点
		grid.performItemClick(null, position(grid, "10", "100"), 0);
		assertTrue(withdraw.findViewById(R.id.withdraw_confirm).isEnabled());
		withdrawing.pause().stop();
		withdrawing.restart().resume();
		assertFalse(withdraw.findViewById(R.id.withdraw_confirm).isEnabled());

		final Mean_Bill bill = open(Mean_Bill.class, null);
		final ListView rows = (ListView) bill.findViewById(R.id.listview);
		// The bill total is 100, the only withdrawal so far.
		waitForText("合计", bill, R.id.jinbi2, "100");
		// Rows start after the list's header views, so the first data row is at
		// getHeaderViewsCount().
		android.view.View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
		assertEquals("-100", ((TextView) row.findViewById(R.id.zd_item_count)).getText().toString());
		assertEquals("提现", ((TextView) row.findViewById(R.id.zd_item_type)).getText().toString());

		// 一月内：还有 20 天前的一笔约会消费
		server.store.deal(member.getString("unionid"), DictUtil.DEAL_TYPE.OUT, DictUtil.DEAL_ITEM.YUE_HUI, 30,
				DictUtil.DEAL_STATUS.YI_CHENG_GONG).put("operationtime", DateUtil.getDate(-20, "yyyy-MM-dd") + " 12:00:00");
		// The new 30 out-deal is dated 20 days back, inside one month, so the filtered total is
		// 100 + 30 = 130.
		bill.findViewById(R.id.zd_kongzhi).performClick();
		// The filter popup is found as the application's latest popup window.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.zd_month).performClick();
		waitForText("一月内合计", bill, R.id.jinbi2, "130");
		assertEquals("一月内", text(bill, R.id.zd_select));
	}

	private int position(GridView grid, String showvalue, String storevalue) {
		// Finds the grid row whose entity matches both values, and throws an AssertionError naming
		// the showvalue if none does.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			BasicsDataEntity e = (BasicsDataEntity) grid.getAdapter().getItem(i);
			if (showvalue.equals(e.getShowvalue()) && storevalue.equals(e.getStorevalue())) {
				return i;
			}
		}
		throw new AssertionError("没有兑换项目 " + showvalue);
	}

	@Test
	public void rechargeStaysUnpaid() throws Exception {
		login(1);
		// The balance of 120 coins is set on both the server and the client.
		member.put("rechargebalance", 120L);
		MeowApplication.userEntity.setRechargebalance(120);
		Mean_Recharge_Recharge recharge = open(Mean_Recharge_Recharge.class, null);
		assertEquals("120", text(recharge, R.id.recharge_residualgold));
		ListView items = (ListView) recharge.findViewById(R.id.recharge_listview);
		// Clicks every row whose storevalue is "30", which opens the payment screen.
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if ("30".equals(((BasicsDataEntity) items.getAdapter().getItem(i)).getStorevalue())) {
				items.getAdapter().getView(i, null, items).performClick();
			}
		}
		Mean_Recharge_pyment pay = open(Mean_Recharge_pyment.class, waitForStart(Mean_Recharge_pyment.class));
		// That item shows as 3000 coins on the payment screen.
		assertEquals("3000金币", text(pay, R.id.eding));

		pay.findViewById(R.id.wxzhifu).performClick();
		pay.findViewById(R.id.yess).performClick();
		// Choosing WeChat starts WXPayEntryActivity, which reports the cancel and finishes.
		WXPayEntryActivity wx = open(WXPayEntryActivity.class, waitForStart(WXPayEntryActivity.class));
		assertEquals("取消微信支付", ShadowToast.getTextOfLatestToast());
		assertTrue(wx.isFinishing());

		pay.findViewById(R.id.zhifubaozf).performClick();
		pay.findViewById(R.id.yess).performClick();
		// Cancelling Alipay shows a toast and leaves the payment screen open.
		waitForToast("取消支付宝支付");
		assertFalse(pay.isFinishing());
		// The two attempts left two deals in the store, both marked not successful for 3000 coins.
		assertEquals(2, server.store.deals.size());
		for (JSONObject deal : server.store.deals) {
			assertEquals("未成功", deal.getString("statusvalue"));
			assertEquals(3000, deal.getLongValue("virtcash"));
		}
		// The balance is unchanged on the server and on screen.
		assertEquals(120, member.getLongValue("rechargebalance"));
		assertEquals("120", text(recharge, R.id.recharge_residualgold));
	}
}
