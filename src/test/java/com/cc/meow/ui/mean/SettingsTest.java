/*
 * Robolectric tests that drive the settings screens (push switches, blacklist, phone rebinding,
 * logout and real-name check) against the server store that AppTest provides. Each test first
 * calls login, which writes the member into server.store and into the client's state
 * (MeowApplication statics and SharedPreferences), so screens open as for a user already signed
 * in. The tests then click views, block on conditions passed to waitFor, and assert on both the
 * screens and the member JSONObject. The server edits that same object in place, so reading it
 * after an action shows what was saved.
 */
package com.cc.meow.ui.mean;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cc.meow.AppTest;
import com.cc.meow.R;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.entity.UserEntity;
import com.cc.meow.ui.ForgetPwdActivity;
import com.cc.meow.ui.LoginActivity;
import com.cc.meow.ui.MainActivity;
import com.cc.meow.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SettingsTest extends AppTest {

	/** a set-up member of the sex, logged in as the second login and checkData leave it */
	private JSONObject login(int sex, String phone) {
		JSONObject member = member(sex);
		member.put("phone", phone);
		member.put("apptphone", phone);
		// Maps the phone to the member's unionid; bindNewPhoneWithItsCode later expects the new
		// number in this map.
		server.store.logins.put(phone, member.getString("unionid"));
		MeowApplication.unionid = member.getString("unionid");
		// Parsing from the JSON text gives the client a separate UserEntity, so later server edits
		// to member do not show up in it.
		MeowApplication.userEntity = JSON.parseObject(member.toJSONString(), UserEntity.class);
		SharedPreferencesUtils.setStringDate("unionid", MeowApplication.unionid);
		JSONArray set = member.getJSONArray("memberset");
		// Mirrors each memberset entry into SharedPreferences as code to storevalue, the same keys
		// the push test reads back.
		for (int i = 0; i < set.size(); i++) {
			SharedPreferencesUtils.setStringDate(set.getJSONObject(i).getString("code"), set.getJSONObject(i).getString("storevalue"));
		}
		return member;
	}

	/**
	 * Each call adds one more member to server.store and returns it; blockTwoUnblockOne calls it
	 * only to fill the store with other members.
	 */
	private JSONObject member(int sex) {
		JSONObject m = server.store.newMember();
		m.put("isnew", 0);
		m.put("sex", sex);
		m.put("nickname", "喵" + m.getString("membercode"));
		return m;
	}

	private String memberSet(JSONObject member, String code) {
		JSONArray set = member.getJSONArray("memberset");
		// Linear search of memberset by code; gives null when no entry has that code.
		for (int i = 0; i < set.size(); i++) {
			if (code.equals(set.getJSONObject(i).getString("code"))) {
				return set.getJSONObject(i).getString("storevalue");
			}
		}
		return null;
	}

	@Test
	public void pushSwitchesTurnedOffAreSavedOnBothSides() throws Exception {
		JSONObject member = login(1, "13800000001");
		MeanSettingJpusha screen = open(MeanSettingJpusha.class, null);
		final CheckBox first = (CheckBox) screen.findViewById(R.id.mCheckSwithcButton1);
		final CheckBox second = (CheckBox) screen.findViewById(R.id.mCheckSwithcButton2);
		// Both switches start on for a freshly logged-in member.
		assertTrue(first.isChecked() && second.isChecked());
		first.performClick();
		second.performClick();
		// Both boxes being enabled again is the condition taken here as the saves having finished.
		waitFor("推送设置", new Callable<Boolean>() {
			public Boolean call() {
				return first.isEnabled() && second.isEnabled();
			}
		});
		// Each clicked switch must read "0" both on the server member and in SharedPreferences.
		for (String code : new String[]{"yue_hui_xiao_xi_tong_zhi", "liao_tian_xiao_xi_tong_zhi"}) {
			assertEquals("0", memberSet(member, code));
			assertEquals("0", SharedPreferencesUtils.getStringDate(code));
		}
		// No switch was clicked for the third code, so it must keep "1", which shows that only the
		// clicked settings changed.
		assertEquals("1", memberSet(member, "tui_guang_xiao_xi_tong_zhi"));
	}

	private void waitForCount(final GridView grid, final int count) throws Exception {
		// Reads the adapter's count on every check, so it follows grids that reload after each
		// action.
		waitFor("名单 " + count, new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() == count;
			}
		});
	}

	@Test
	public void blockTwoUnblockOne() throws Exception {
		JSONObject me = login(1, "13800000001");
		// Three members of sex 2 and one of sex 1; the candidate grid must list exactly three, so
		// the same-sex member is left out.
		for (int i = 0; i < 3; i++) {
			member(2);
		}
		member(1);
		MeanSettingblack screen = open(MeanSettingblack.class, null);
		GridView candidates = (GridView) screen.findViewById(R.id.addblacklist);
		GridView blacklist = (GridView) screen.findViewById(R.id.blacklist);
		waitForCount(candidates, 3);
		for (int i = 1; i <= 2; i++) {
			// Always row 0: each blocked member leaves the candidate grid, so the next one moves
			// up.
			candidates.getAdapter().getView(0, null, candidates).findViewById(R.id.zhuangtais).performClick();
			((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// After the i-th confirmation the blacklist must hold i entries, first 1 and then 2.
			waitForCount(blacklist, i);
		}
		assertEquals(1, candidates.getAdapter().getCount());
		blacklist.getAdapter().getView(0, null, blacklist).findViewById(R.id.zhuangtai).performClick();
		// Unblocking one of the two leaves one entry in the grid and one in server.store.blacks.
		waitForCount(blacklist, 1);
		assertEquals(1, server.store.blacks.size());

		// Reopening reloads both grids from the server: 1 blocked and 2 candidates, with the
		// unblocked member back among them.
		screen = open(MeanSettingblack.class, null);
		waitForCount((GridView) screen.findViewById(R.id.blacklist), 1);
		waitForCount((GridView) screen.findViewById(R.id.addblacklist), 2);
		// Blacklist entries are strings that begin with the blocker's unionid and ">", so the
		// remaining entry belongs to the logged-in member.
		assertTrue(server.store.blacks.iterator().next().startsWith(me.getString("unionid") + ">"));
	}

	@Test
	public void bindNewPhoneWithItsCode() throws Exception {
		JSONObject member = login(2, "13800000001");
		ShowTelNameActivity profile = open(ShowTelNameActivity.class, null);
		profile.findViewById(R.id.updateboundphone).performClick();
		// The intent captured by waitForStart opens the screen, so it starts with what the
		// profile's click sent.
		final BindingTelActivity binding = open(BindingTelActivity.class, waitForStart(BindingTelActivity.class));
		((EditText) binding.findViewById(R.id.phone)).setText("13900000002");
		binding.findViewById(R.id.yanzhengma).performClick();
		waitFor("验证码", new Callable<Boolean>() {
			public Boolean call() {
				// The request button turning unclickable is taken as the sign that the code was
				// sent.
				return !binding.findViewById(R.id.yanzhengma).isClickable();
			}
		});
		// With no code typed, submitting is refused with a toast before anything reaches the
		// server.
		binding.findViewById(R.id.tijiao_fuck).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

		// 错的验证码由后台拒绝，手机号不变
		String code = server.store.codes.get("13900000002/20");
		((EditText) binding.findViewById(R.id.et_verifyCode)).setText("0000".equals(code) ? "1111" : "0000");
		// The store keeps the sent code under the phone plus "/20"; typing "1111" only when that
		// code is "0000" makes the typed code always differ from it.
		binding.findViewById(R.id.tijiao_fuck).performClick();
		waitFor("拒绝", new Callable<Boolean>() {
			public Boolean call() {
				return "无效验证码，请重新获取".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals("13800000001", member.getString("phone"));

		((EditText) binding.findViewById(R.id.et_verifyCode)).setText(code);
		binding.findViewById(R.id.tijiao_fuck).performClick();
		waitFor("绑定", new Callable<Boolean>() {
			public Boolean call() {
				// The binding screen finishing marks a successful bind.
				return binding.isFinishing();
			}
		});
		// The server changed the phone on the member and remapped the login to the new number.
		assertEquals("13900000002", member.getString("phone"));
		assertEquals(member.getString("unionid"), server.store.logins.get("13900000002"));
		// A freshly opened profile shows the new number.
		profile = open(ShowTelNameActivity.class, null);
		assertEquals("13900000002", ((TextView) profile.findViewById(R.id.bdtel)).getText().toString());
	}

	@Test
	public void logOutReturnsToLogin() throws Exception {
		login(1, "13800000001");
		// MainActivity is built, then paused and stopped, so it sits in the background while the
		// settings screens run.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.pause().stop();
		final Mean_Setting setting = open(Mean_Setting.class, null);
		setting.findViewById(R.id.clear).performClick();
		assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
		setting.findViewById(R.id.banben).performClick();
		SysVersionActivity version = open(SysVersionActivity.class, waitForStart(SysVersionActivity.class));
		assertEquals("当前版本：1.0", ((TextView) version.findViewById(R.id.sys_version_name)).getText().toString());
		setting.findViewById(R.id.out).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the logout dialog closes the settings screen.
		waitFor("退出", new Callable<Boolean>() {
			public Boolean call() {
				return setting.isFinishing();
			}
		});
		// Restarting the background MainActivity starts LoginActivity and finishes main.
		main.restart();
		Intent start = waitForStart(LoginActivity.class);
		assertTrue(main.get().isFinishing());
		// Logout empties both the stored unionid and the push alias, read back here as "".
		assertEquals("", SharedPreferencesUtils.getStringDate("unionid"));
		assertEquals("", JPushInterface.alias);
		LoginActivity login = open(LoginActivity.class, start);
		assertEquals(View.VISIBLE, login.findViewById(R.id.login_btn).getVisibility());
		assertTrue(!login.isFinishing());
	}

	@Test
	public void realNameCheck() throws Exception {
		final JSONObject member = login(2, "13800000001");
		BindingNameActivity screen = open(BindingNameActivity.class, null);
		((EditText) screen.findViewById(R.id.idcard)).setText("110105199001011234");
		// With the id number typed but no name, the click stops at the name-not-empty toast.
		screen.findViewById(R.id.ok).performClick();
		assertEquals(screen.getString(R.string.z_authentication_namenotnull), ShadowToast.getTextOfLatestToast());

		((EditText) screen.findViewById(R.id.name)).setText("张小喵");
		screen.findViewById(R.id.ok).performClick();
		// Success is marked by ShowTelNameActivity starting.
		waitForStart(ShowTelNameActivity.class);
		// The certification shows on the server member and also on the client's UserEntity.
		assertEquals(1, member.getIntValue("iscertified"));
		assertEquals("张小喵", member.getString("name"));
		assertEquals(1, MeowApplication.userEntity.getIscertified());

		ForgetPwdActivity forget = open(ForgetPwdActivity.class, null);
		// Next step with nothing typed stops at the mobile_input_iccard toast.
		forget.findViewById(R.id.next_step).performClick();
		assertEquals(forget.getString(R.string.mobile_input_iccard), ShadowToast.getTextOfLatestToast());
	}
}
