/*
 * Robolectric tests of the steps after a date, all built on one tryst row that signedDate puts
 * into the server store before each test. That row has one man as host and one woman linked to it.
 * bothSidesRate drives both rating screens and checks the stored evaluations, averages and
 * statuses. ratingsReadInTwoTabs writes evaluations straight into the store with rating and reads
 * them in each side's two-tab viewer. complaintOnAnotherDate adds a second tryst and files
 * complaints from Help2's list. pickPicture supplies pictures by writing a file for
 * ImgFileListActivity and handing its result back. confirm accepts dialogs, and waitFinished
 * awaits closing screens.
 */
package com.cc.meow.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cc.meow.AppTest;
import com.cc.meow.R;
import com.cc.meow.adapter.Help2Adapter;
import com.cc.meow.entity.BasicsDataEntity;
import com.cc.meow.entity.BoyMyYueEntity;
import com.cc.meow.entity.Yueba_Myyue;
import com.cc.meow.manager.DBManager;
import com.cc.meow.ui.mean.AddTrystComplaintActivity;
import com.cc.meow.ui.mean.BoyYuebaPingjiaActivity;
import com.cc.meow.ui.mean.EvaluationActivity;
import com.cc.meow.ui.mean.Help2;
import com.selectimg.logic.ImgFileListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 约会之后：双方评价，读评价，投诉 */
public class PingjiaTest extends AppTest {

	/**
	 * Rebuilt by signedDate before every test. tryst is the same object the store holds, so status
	 * changes the server makes show up in it.
	 */
	private JSONObject man, girl, tryst;

	@Before
	public void signedDate() throws Exception {
		man = member(1, "老王");
		girl = member(2, "小喵");
		tryst = new JSONObject();
		// The tryst's pkid comes from the store's id sequence; evaluations, relations and
		// complaints later refer to it.
		tryst.put("pkid", server.store.nextId());
		tryst.put("unionid", man.getString("unionid"));
		tryst.put("city", "北京");
		tryst.put("restaurantname", "三里屯小馆");
		tryst.put("address", "三里屯路1号");
		tryst.put("mealtime", "2026-12-20 19:00:00");
		tryst.put("virtcash", "50");
		tryst.put("personcount", "1");
		// Status 160, with the woman's relation at 40, is the starting state; bothSidesRate
		// expects 170 and 50 after both sides have rated.
		tryst.put("status", 160);
		server.store.trysts.add(tryst);
		server.store.addRel(tryst.getString("pkid"), girl.getString("unionid"), 40);
		// 字典如登录时同步的那样在本地库里
		for (BasicsDataEntity row : JSONArray.parseArray(server.store.dict.toJSONString(), BasicsDataEntity.class)) {
			// Parsing the store's dictionary JSON into BasicsDataEntity rows gives the local
			// database the entries that the tag popups and tag panes read.
			DBManager.getDB().saveOrUpdate(row);
		}
	}

	/**
	 * Clicks the positive button of the latest dialog; it fails if no dialog has been shown or
	 * that dialog is not an AlertDialog.
	 */
	private void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	private void waitFinished(final Activity a) throws Exception {
		// The label carries the activity's class name, so a timeout names the screen that did not
		// close.
		waitFor(a.getClass().getSimpleName() + " 结束", () -> a.isFinishing());
	}

	@Test
	public void bothSidesRate() throws Exception {
		// 她给他打 5/4/3 分，两个标签，一张照片
		login(girl);
		// A copy of the tryst plus the host's nickname, turned into Yueba_Myyue through JSON, is
		// what the woman's rating screen reads.
		JSONObject row = (JSONObject) tryst.clone();
		row.put("nickname", "老王");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), YuebaPingjiaActivity.class);
		intent.putExtra("data", JSONObject.parseObject(row.toJSONString(), Yueba_Myyue.class));
		// Stars are picked by child index: children 4, 3 and 2 give scores 5, 4 and 3, as the
		// stored cond1 and cond3 show.
		YuebaPingjiaActivity rate = open(YuebaPingjiaActivity.class, intent);
		((ViewGroup) rate.findViewById(R.id.pane_pingjia1)).getChildAt(4).performClick();
		((ViewGroup) rate.findViewById(R.id.pane_pingjia2)).getChildAt(3).performClick();
		((ViewGroup) rate.findViewById(R.id.pane_pingjia3)).getChildAt(2).performClick();
		// The tag popup lists the options; the first two are chosen, and OK adds both chips to
		// tag_pane.
		rate.findViewById(R.id.btn_addtag).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ViewGroup tags = (ViewGroup) pop.getContentView().findViewById(R.id.tagListView);
		tags.getChildAt(0).performClick();
		tags.getChildAt(1).performClick();
		pop.getContentView().findViewById(R.id.btn_ok).performClick();
		assertEquals(2, ((ViewGroup) rate.findViewById(R.id.tag_pane)).getChildCount());

		GridView grid = (GridView) rate.findViewById(R.id.x_gridview);
		// Clicking item 0 with a null view opens the picker; after the picked photo comes back,
		// the grid holds two entries.
		grid.performItemClick(null, 0, 0);
		pickPicture(rate, waitForStart(ImgFileListActivity.class));
		assertEquals(2, grid.getAdapter().getCount());
		// Submit asks for confirmation first, and the activity finishes after the server reply.
		rate.findViewById(R.id.btn_submit).performClick();
		confirm();
		waitFinished(rate);
		JSONObject hers = server.store.evaluate(tryst.getString("pkid"), girl.getString("unionid"), man.getString("unionid"));
		assertEquals(5, hers.getIntValue("cond1"));
		assertEquals(3, hers.getIntValue("cond3"));
		for (String id : hers.getString("lableids").split(",")) {
			assertTrue(Integer.parseInt(id) >= 200); // 她能选的是给男士的标签
		}
		assertEquals(1, hers.getJSONArray("imagelist").size());
		// avgscore 4.0 is the mean of 5, 4 and 3; avgcond1 is 5 because hers is the only rating.
		assertEquals(4.0, man.getDoubleValue("avgscore"), 0.01);
		assertEquals(5.0, man.getDoubleValue("avgcond1"), 0.01);
		assertEquals(2, man.getJSONArray("evaluatelable").size());
		// The newest stored message announces her rating.
		assertTrue(server.store.messages.get(server.store.messages.size() - 1).getString("content").startsWith("小喵 评价了你们"));

		// 他给每位赴约的喵打分（不动星星就是 5 分）
		login(man);
		intent = new Intent(RuntimeEnvironment.getApplication(), BoyYuebaPingjiaActivity.class);
		intent.putExtra("entity", JSONObject.parseObject(tryst.toJSONString(), BoyMyYueEntity.class));
		// 名单还没到就点提交：请稍后再试
		BoyYuebaPingjiaActivity early = org.robolectric.Robolectric.buildActivity(BoyYuebaPingjiaActivity.class, intent).create().get();
		// Built with create only, so the list request has not answered when submit is clicked, and
		// the screen declines with a retry toast.
		early.findViewById(R.id.but_tijiao).performClick();
		assertEquals("请稍后再试", ShadowToast.getTextOfLatestToast());
		BoyYuebaPingjiaActivity boy = open(BoyYuebaPingjiaActivity.class, intent);
		final ListView list = (ListView) boy.findViewById(R.id.listview_mypingjia);
		// The adapter reports two entries; position 1 is the woman, whose stars are changed below.
		waitFor("待评价的喵", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// getView with a null convert view inflates a detached row. Clicking its star still
		// updates the data that submit sends, as the stored cond2 of 3 shows.
		ViewGroup item = (ViewGroup) list.getAdapter().getView(1, null, list);
		((ViewGroup) item.findViewById(R.id.pane_pingjia2)).getChildAt(2).performClick();
		boy.findViewById(R.id.but_tijiao).performClick();
		confirm();
		waitFinished(boy);
		JSONObject his = server.store.evaluate(tryst.getString("pkid"), man.getString("unionid"), girl.getString("unionid"));
		assertEquals(3, his.getIntValue("cond2"));
		// After his rating, her relation moves from 40 to 50 and the tryst from 160 to 170.
		assertEquals(50, server.store.rel(tryst.getString("pkid"), girl.getString("unionid")).getIntValue("status"));
		assertEquals(170, tryst.getIntValue("status"));
	}

	/** a rating as evaluateApi/add.api keeps it */
	private void rating(JSONObject from, JSONObject to, int cond, String lableids, int isanonymity) {
		JSONObject e = new JSONObject();
		e.put("pkid", server.store.nextId());
		e.put("trystid", tryst.getString("pkid"));
		e.put("unionid", from.getString("unionid"));
		e.put("tunionid", to.getString("unionid"));
		// All three conditions get the same score; the readers here check only names and tags.
		e.put("cond1", cond);
		e.put("cond2", cond);
		e.put("cond3", cond);
		e.put("lableids", lableids);
		// isanonymity 1 makes the reader show 匿名 instead of the rater's nickname.
		e.put("isanonymity", isanonymity);
		e.put("imagelist", new JSONArray());
		server.store.evaluates.add(e);
	}

	private String tags(View pane) {
		ViewGroup tags = (ViewGroup) pane.findViewById(R.id.tag_pane);
		// Chip texts are joined by single spaces and trimmed; an empty pane gives an empty string.
		String text = "";
		for (int i = 0; i < tags.getChildCount(); i++) {
			text += ((TextView) tags.getChildAt(i)).getText() + " ";
		}
		return text.trim();
	}

	@Test
	public void ratingsReadInTwoTabs() throws Exception {
		// She rated him 4 with labels 200 and 210 openly; he rated her 5 with label 100
		// anonymously.
		rating(girl, man, 4, "200,210", 0);
		rating(man, girl, 5, "100", 1);
		// Status 170 is the state bothSidesRate ends in, after both sides have rated.
		tryst.put("status", 170);

		// 她：我的评价（给他的），Ta的评价（匿名给她的）
		login(girl);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), YuebaPingjiaShowActivity.class);
		intent.putExtra(YuebaPingjiaShowActivity.INTENT_KEY_ID, tryst.getString("pkid"));
		YuebaPingjiaShowActivity show = open(YuebaPingjiaShowActivity.class, intent);
		final ViewGroup pane = (ViewGroup) show.findViewById(R.id.pane_content);
		// The first tab shows her rating of him: his nickname and the labels 200 and 210 by name.
		waitFor("我的评价", () -> pane.findViewById(R.id.tag_pane) != null);
		assertEquals("老王", ((TextView) pane.findViewById(R.id.tv_nickname)).getText().toString());
		assertEquals("绅士 幽默", tags(pane));
		show.findViewById(R.id.radio_his).performClick();
		// The first tab's pane also has a tag_pane, so the wait needs the extra check on
		// tv_pingjianame1 to know the new content has arrived.
		waitFor("Ta的评价", () -> pane.findViewById(R.id.tag_pane) != null && "颜值".equals(
				((TextView) pane.findViewById(R.id.tv_pingjianame1)).getText().toString()));
		assertEquals("匿名", ((TextView) pane.findViewById(R.id.tv_nickname)).getText().toString());
		assertEquals("温柔", tags(pane));

		// 第一页还没回来就换到 Ta的评价：两个回复都到后，只显示 Ta 的
		YuebaPingjiaShowActivity quick = org.robolectric.Robolectric.buildActivity(YuebaPingjiaShowActivity.class, intent).create().get();
		// The activity is created only and switched at once, so the reply for the first tab may
		// still arrive after the switch.
		final ViewGroup quickPane = (ViewGroup) quick.findViewById(R.id.pane_content);
		quick.findViewById(R.id.radio_his).performClick();
		waitFor("Ta的评价", () -> quickPane.findViewById(R.id.tag_pane) != null);
		// The sleep lets both replies come in and idle runs their callbacks. The assertions then
		// see the final pane, which must still be his rating.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("匿名", ((TextView) quickPane.findViewById(R.id.tv_nickname)).getText().toString());
		assertEquals("温柔", tags(quickPane));

		// 他：我评价Ta，Ta评价我
		login(man);
		intent = new Intent(RuntimeEnvironment.getApplication(), EvaluationActivity.class);
		intent.putExtra("entity", JSONObject.parseObject(tryst.toJSONString(), BoyMyYueEntity.class));
		// The man's reader lists the linked members; position 1 is the woman and shows his rating
		// of her.
		EvaluationActivity read = open(EvaluationActivity.class, intent);
		final ListView list = (ListView) read.findViewById(R.id.listview_mypingjia);
		waitFor("我评价Ta", () -> list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("小喵", ((TextView) row.findViewById(R.id.username)).getText().toString());
		assertEquals("温柔", tags(row));
		// Drains pending main-looper work from the first load before switching tabs.
		shadowOf(Looper.getMainLooper()).idle();
		read.findViewById(R.id.tryst_miaopingjia).performClick();
		// The second tab shows her rating of him at the same adapter position.
		waitFor("Ta评价我", () -> list.getAdapter().getCount() == 2 && tags(list.getAdapter().getView(1, null, list)).equals("绅士 幽默"));
	}

	@Test
	public void complaintOnAnotherDate() throws Exception {
		// A second tryst is cloned from the first with its own id, status 120 and her relation at
		// 30; it becomes row 0 of Help2's list.
		JSONObject other = (JSONObject) tryst.clone();
		other.put("pkid", server.store.nextId());
		other.put("restaurantname", "簋街");
		other.put("status", 120);
		server.store.trysts.add(other);
		server.store.addRel(other.getString("pkid"), girl.getString("unionid"), 30);

		// 她：选一次约会，先不写原因，再写上原因、带一张照片
		login(girl);
		// Row 0 is this second tryst, as the stored trystid below shows.
		complainable(0).performClick();
		AddTrystComplaintActivity form = open(AddTrystComplaintActivity.class, waitForStart(AddTrystComplaintActivity.class));
		assertEquals("老王", ((TextView) form.findViewById(R.id.username)).getText().toString());
		// An empty reason is refused on the spot with a toast, and nothing is sent.
		form.findViewById(R.id.but_submit).performClick();
		assertEquals("请输入问题", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.ed_content)).setText("他迟到了一个小时");
		((GridView) form.findViewById(R.id.x_gridview2)).performItemClick(null, 0, 0);
		// Item 0 of the photo grid opens the picker, and one picture is attached.
		pickPicture(form, waitForStart(ImgFileListActivity.class));
		form.findViewById(R.id.but_submit).performClick();
		waitFinished(form);
		// Her complaint is the first one stored: against the host, on the second tryst, with her
		// text and one image.
		JSONObject hers = server.store.complaints.get(0);
		assertEquals(other.getString("pkid"), hers.getString("trystid"));
		assertEquals(man.getString("unionid"), hers.getString("tunionid"));
		assertEquals("他迟到了一个小时", hers.getString("sdesc"));
		assertEquals(1, hers.getJSONArray("imagelist").size());

		// 他：选约会，再选投诉对象
		login(man);
		// For the host, picking a date leads to a chooser of the members linked to it before the
		// form opens.
		complainable(0).performClick();
		ChooseCompaintActivity choose = open(ChooseCompaintActivity.class, waitForStart(ChooseCompaintActivity.class));
		final ListView targets = (ListView) choose.findViewById(R.id.choose_listview);
		// Two entries; position 1 is the woman, checked through a freshly inflated row, and her
		// unionid ends up as the complaint's target.
		waitFor("赴约的喵", () -> targets.getAdapter().getCount() == 2);
		((CheckBox) targets.getAdapter().getView(1, null, targets).findViewById(R.id.choose_item_box)).setChecked(true);
		choose.findViewById(R.id.choose_next).performClick();
		form = open(AddTrystComplaintActivity.class, waitForStart(AddTrystComplaintActivity.class));
		((EditText) form.findViewById(R.id.ed_content)).setText("她没有来");
		form.findViewById(R.id.but_submit).performClick();
		waitFinished(form);
		assertEquals(girl.getString("unionid"), server.store.complaints.get(1).getString("tunionid"));

		// 他在扫过码的约会上：她已赴约，也能被投诉
		complainable(1).performClick();
		// Row 1 is the original tryst, whose relation is at 40; its chooser also lists two
		// entries.
		choose = open(ChooseCompaintActivity.class, waitForStart(ChooseCompaintActivity.class));
		final ListView came = (ListView) choose.findViewById(R.id.choose_listview);
		waitFor("扫过码的喵", () -> came.getAdapter().getCount() == 2);
	}

	/** a row (0 the newest) of Help2's list of the dates one can complain about, once loaded */
	private View complainable(int position) throws Exception {
		// A new Help2 is opened on each call, so the list reflects whoever is logged in at that
		// point.
		Help2 help = open(Help2.class, null);
		ListView list = (ListView) help.findViewById(R.id.listview);
		// The ListView wraps its adapter in a HeaderViewListAdapter, so the Help2Adapter is
		// unwrapped to read items and build rows.
		final Help2Adapter adapter = (Help2Adapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// A non-null item 0 marks the first load as done; both callers then rely on exactly two
		// dates.
		waitFor("可投诉的约会", () -> adapter.getItem(0) != null);
		assertEquals(2, adapter.getCount());
		// The returned view is inflated apart from the list, yet clicking it still starts the next
		// screen.
		return adapter.getView(position, null, list);
	}

	/** puts a picture in the album, picks it in ImgFileListActivity and hands the result back */
	private void pickPicture(Activity from, Intent pickerIntent) throws Exception {
		// Writes an 8 by 8 JPEG with ImageIO, which the JVM running these tests provides; the same
		// file name is overwritten on each call.
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, "dinner.jpg"));
		ImgFileListActivity picker = open(ImgFileListActivity.class, pickerIntent);
		ListView files = (ListView) picker.findViewById(R.id.img_file_list);
		// Row 0 is checked directly instead of clicked, and OK then sets the picker's result.
		files.setItemChecked(0, true);
		picker.findViewById(R.id.img_file_ok).performClick();
		// The result is delivered with the picker's own intent so that receiveResult matches it to
		// the caller's request.
		shadowOf(from).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}
}
