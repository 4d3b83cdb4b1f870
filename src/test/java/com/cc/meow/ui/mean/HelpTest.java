/*
 * Drives the help, feedback and question screens end to end under Robolectric, checking both what
 * they show and what reaches the test server's store. Before every test a member is created and
 * made the signed-in user. Each test clicks an entry, waits for the started intent, and then opens
 * that activity itself with the intent. Lists are read through their wrapped adapter once polling
 * confirms the expected row count. Uploaded feedback pictures are checked by comparing their bytes
 * with the files written on disk.
 */
package com.cc.meow.ui.mean;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cc.meow.AppTest;
import com.cc.meow.R;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.entity.UserEntity;
import com.selectimg.logic.ImgFileListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HelpTest extends AppTest {

	private JSONObject me;

	/**
	 * Runs before each test and sets both the static unionid and a UserEntity parsed from the same
	 * JSON, so the two always describe the same member.
	 */
	@Before
	public void login() {
		me = member("小喵");
		MeowApplication.unionid = me.getString("unionid");
		MeowApplication.userEntity = JSON.parseObject(me.toJSONString(), UserEntity.class);
	}

	/**
	 * Creates a member in the server store and sets isnew to 0, sex to 2 and the given nickname on
	 * the returned object.
	 */
	private JSONObject member(String nickname) {
		JSONObject m = server.store.newMember();
		m.put("isnew", 0);
		m.put("sex", 2);
		m.put("nickname", nickname);
		return m;
	}

	/** the list's own adapter (CustomListView adds a header and a footer) once it holds the rows */
	private ListAdapter waitForRows(ListView list, final int rows) throws Exception {
		// Unwraps the HeaderViewListAdapter, because counts taken on the outer adapter would
		// include the header and footer rows.
		final ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Polling the count alone is not enough when rows is 1: a single real row and the
		// empty-list placeholder both give a count of 1, so the first item must also be non-null.
		waitFor(rows + " 行", new Callable<Boolean>() {
			public Boolean call() {
				// 空表时有一行占位，getItem 为 null
				return adapter.getCount() == rows && adapter.getItem(0) != null;
			}
		});
		return adapter;
	}

	@Test
	public void accountHelpListOpensItsPage() throws Exception {
		// Help is opened with a null intent, and the account entry must start SysHelpActivity with
		// type "100". That intent is then passed to open by hand.
		Help help = open(Help.class, null);
		help.findViewById(R.id.accountproblem).performClick();
		Intent intent = waitForStart(SysHelpActivity.class);
		assertEquals("100", intent.getStringExtra("type"));
		SysHelpActivity list = open(SysHelpActivity.class, intent);
		ListView listView = (ListView) list.findViewById(R.id.listview_sys);
		ListAdapter rows = waitForRows(listView, 2);
		View first = rows.getView(0, null, listView);
		assertEquals("如何绑定手机？", ((TextView) first.findViewById(R.id.context_tv)).getText().toString());

		// Clicks the row view built by getView, not the ListView item. The page it starts is
		// identified by its title and by the WebView's last loaded URL, here pkid=1 for the first
		// row.
		first.performClick();
		SysHelpUrlActivity page = open(SysHelpUrlActivity.class, waitForStart(SysHelpUrlActivity.class));
		assertEquals("账号问题", ((TextView) page.findViewById(R.id.banner_Base_activity_head_title_tv)).getText().toString());
		String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
		assertEquals(server.baseUrl() + "app/menu/sysHelp.html?pkid=1", url);
		// The \A delimiter makes Scanner return the whole response as one token, so the check sees
		// the full page the server serves at that URL.
		String html = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(html.contains("输入手机号和收到的验证码"));
	}

	/**
	 * Writes a 40x30 RGB JPEG into the public Pictures directory, which the picker in
	 * feedbackWithTwoPictures must list. One pixel at (1,1) takes the given colour so the two
	 * pictures differ.
	 */
	private File jpeg(String name, int rgb) throws Exception {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		image.setRGB(1, 1, rgb);
		File file = new File(dir, name);
		ImageIO.write(image, "jpg", file);
		return file;
	}

	@Test
	public void feedbackWithTwoPictures() throws Exception {
		// Both pictures exist before the picker opens, so its list must hold exactly these two
		// entries.
		File one = jpeg("a.jpg", 0xff0000), two = jpeg("b.jpg", 0x00ff00);
		Help help = open(Help.class, null);
		help.findViewById(R.id.layout_set_pupo).performClick();
		// The feedback type menu is a PopupWindow reached through the application shadow. Item 1
		// must start TryTrSubmitActivity with type "200".
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popu_list);
		types.performItemClick(null, 1, 0);
		Intent intent = waitForStart(TryTrSubmitActivity.class);
		assertEquals("200", intent.getStringExtra("type"));
		final TryTrSubmitActivity submit = open(TryTrSubmitActivity.class, intent);
		// Submitting with nothing filled in must only show the no-problem toast.
		submit.findViewById(R.id.but_submit).performClick();
		assertEquals(submit.getString(R.string.z_fankui_noproblem), ShadowToast.getTextOfLatestToast());

		GridView grid = (GridView) submit.findViewById(R.id.x_gridview2);
		// The last grid cell is the add-picture cell and starts the picker. The picker's result
		// intent is handed back to the submit screen with receiveResult, since nothing delivers it
		// between the two activities here.
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
		Intent pick = waitForStart(ImgFileListActivity.class);
		ImgFileListActivity picker = open(ImgFileListActivity.class, pick);
		ListView files = (ListView) picker.findViewById(R.id.img_file_list);
		assertEquals(2, files.getAdapter().getCount());
		files.setItemChecked(0, true);
		files.setItemChecked(1, true);
		picker.findViewById(R.id.img_file_ok).performClick();
		shadowOf(submit).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		// Two chosen pictures plus the add cell give 3 grid entries.
		assertEquals(3, grid.getAdapter().getCount());

		((EditText) submit.findViewById(R.id.ed_content)).setText("充值后没有到账");
		((EditText) submit.findViewById(R.id.ed_phone)).setText("13800000001");
		submit.findViewById(R.id.but_submit).performClick();
		// The submission finishes asynchronously, so the test polls until the activity is
		// finishing before it reads the toast and the store.
		waitFor("反馈", new Callable<Boolean>() {
			public Boolean call() {
				return submit.isFinishing();
			}
		});
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// get(0) relies on this being the only feedback in the store.
		JSONObject feedback = server.store.feedbacks.get(0);
		assertEquals("200", feedback.getString("type"));
		assertEquals("充值后没有到账", feedback.getString("context"));
		assertEquals("13800000001", feedback.getString("phone"));
		assertEquals(2, feedback.getJSONArray("images").size());
		// Each image URL ends in the stored file name. Collecting byte-array strings into a set
		// checks that both pictures arrived unchanged, in any order.
		Set<String> sent = new HashSet<String>();
		for (Object url : feedback.getJSONArray("images")) {
			String name = url.toString().substring(url.toString().lastIndexOf('/') + 1);
			sent.add(Arrays.toString(server.store.files.get(name)));
		}
		assertEquals(new HashSet<String>(Arrays.asList(Arrays.toString(Files.readAllBytes(one.toPath())),
				Arrays.toString(Files.readAllBytes(two.toPath())))), sent);
	}

	@Test
	public void questionListShowsStoredQuestions() throws Exception {
		// Builds three questions from one asker. The first two are addressed to the signed-in
		// member and the third back to the asker, so only two rows should appear.
		JSONObject asker = member("阿喵");
		String[] texts = {"周末有空吗？", "喜欢吃川菜吗？", "不是问你的"};
		for (int i = 0; i < texts.length; i++) {
			JSONObject q = new JSONObject();
			q.put("pkid", server.store.nextId());
			q.put("trystid", "7");
			q.put("unionid", asker.getString("unionid"));
			q.put("tunionid", i < 2 ? me.getString("unionid") : asker.getString("unionid"));
			q.put("question", texts[i]);
			q.put("messagecount", String.valueOf(i));
			q.put("createtime", "2026-12-16 10:0" + i + ":00");
			server.store.questions.add(q);
		}
		AskQuestionListActivity screen = open(AskQuestionListActivity.class, null);
		ListView list = (ListView) screen.findViewById(R.id.listview);
		// Row 1 must show the second question text and the asker's nickname.
		View row = waitForRows(list, 2).getView(1, null, list);
		assertEquals("喜欢吃川菜吗？", ((TextView) row.findViewById(R.id.ask_question)).getText().toString());
		assertEquals("阿喵", ((TextView) row.findViewById(R.id.ask_nickname)).getText().toString());
	}
}
