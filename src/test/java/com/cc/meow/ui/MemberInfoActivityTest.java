/*
 * Robolectric tests for viewing another member. Each test seeds the server store inherited from
 * AppTest, logs in a viewer and opens a screen with open. It then polls with waitFor until the
 * asynchronous load has filled the views, and only then asserts. The profile test follows the
 * viewed member and checks the store's follow status. The album test pages through photos with
 * gestures built by pull. The list test follows, unfollows and follows back, then reads the level
 * page's HTML. The last test walks image grids into the two image browsers. waitForStart returns
 * the intent that a click started, so the test opens each next screen itself.
 */
package com.cc.meow.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cc.meow.AppTest;
import com.cc.meow.R;
import com.cc.meow.entity.ImageEntity;
import com.cc.meow.ui.mean.ImgAllUrlAcitivity;
import com.cc.meow.ui.mean.MemberLevelActivity;
import com.cc.meow.widget.MyImageBrowser;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MemberInfoActivityTest extends AppTest {

	/** a member who has set up sex and nickname */
	/** a small JPEG as a phone would store it */
	static byte[] jpeg(int w, int h) {
		// Compresses a blank ARGB bitmap at quality 90, so callers get real JPEG bytes that decode
		// back to a w by h image. MiaoFragmentTest imports it statically, which is why it is
		// package-visible rather than private.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	private void photos(JSONObject m, int count) {
		for (int i = 0; i < count; i++) {
			// Each photo is first saved as a file under "member" and then attached to the member's
			// unionid; a count of 14 gives exactly the entries the album test pages through.
			server.store.addImage(m.getString("unionid"), server.store.saveFile("member", jpeg(40, 30)));
		}
	}

	private static String text(View root, int id) {
		// There is no null or type check, so a wrong id fails the test right here with a
		// NullPointerException or ClassCastException.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void profileShowsMemberAndFollows() throws Exception {
		JSONObject a = member(1, "阿强"), b = member(2, "小美");
		login(a);
		photos(b, 2);
		// Set on the member object itself after it was created; the profile later shows "4.5", and
		// the follow step reads fanscount back from this same object.
		b.put("avgscore", 4.5);
		// Label ids are keyed by unionid plus "/30"; this single id is what fills the first chip
		// of the third tag row asserted below.
		server.store.lables.put(b.getString("unionid") + "/30", Arrays.asList("200"));
		final MemberInfoActivity info = open(MemberInfoActivity.class, new Intent().putExtra("uid", b.getString("unionid")));
		// The profile loads asynchronously, so the name is polled before any other view is read;
		// without the wait the asserts would see the layout's initial text.
		waitFor("资料", new Callable<Boolean>() {
			public Boolean call() {
				return text(info.getWindow().getDecorView(), R.id.info_name).equals("小美");
			}
		});
		View root = info.getWindow().getDecorView();
		assertEquals("未关注", text(root, R.id.info_man_notconcerned));
		assertEquals("4.5", text(root, R.id.info_score));
		// Two stored photos give two grid cells with no extra "more" cell, unlike the 14-photo
		// case in the album test.
		assertEquals(2, ((GridView) root.findViewById(R.id.info_gridview_img)).getAdapter().getCount());
		ListView tags = (ListView) root.findViewById(R.id.info_list);
		// getChildAt only sees rows the ListView has laid out; all four tag rows are laid out in
		// the test window, so index 2 is safe to read.
		assertEquals(4, tags.getAdapter().getCount());
		assertEquals("个性标签", text(tags.getChildAt(2), R.id.info_gridview_name));
		assertEquals("可爱", ((TextView) ((ViewGroup) tags.getChildAt(2).findViewById(R.id.info_gridview)).getChildAt(0)).getText().toString());

		// Tapping the follow line sends the request; the label flips to 已关注 only after the reply,
		// so the toast and store checks wait for that.
		root.findViewById(R.id.info_man_guanzhuline).performClick();
		waitFor("关注", new Callable<Boolean>() {
			public Boolean call() {
				return text(info.getWindow().getDecorView(), R.id.info_man_notconcerned).equals("已关注");
			}
		});
		assertEquals(info.getString(R.string.z_myselfe_attentions), ShadowToast.getTextOfLatestToast());
		// After the follow, the store reports 20 for this viewer and viewed pair; the fans-list
		// test sees 10 and 30 from the same call in other follow states.
		assertEquals(20, server.store.fansStatus(a.getString("unionid"), b.getString("unionid")));
		// The count is read from the JSONObject the test holds, so the store has updated the
		// member row in place.
		assertEquals(1, b.getIntValue("fanscount"));

		// 不存在的会员：请求失败，弹出服务器的提示
		open(MemberInfoActivity.class, new Intent().putExtra("uid", "nobody"));
		// The failure arrives asynchronously as an AlertDialog; the null check covers the time
		// before any dialog exists.
		waitFor("失败提示", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null
						&& "会员不存在".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			}
		});
	}

	@Test
	public void albumPagesWhenPulledUp() throws Exception {
		JSONObject a = member(1, "阿强"), b = member(2, "小美");
		login(a);
		// Fourteen photos exceed the six the profile preview shows and the 12 of one album page,
		// leaving 2 for the second page.
		photos(b, 14);
		// 资料页显示 6 张和“更多”，点更多打开相册
		final MemberInfoActivity info = open(MemberInfoActivity.class, new Intent().putExtra("uid", b.getString("unionid")));
		final GridView preview = (GridView) info.findViewById(R.id.info_gridview_img);
		waitFor("资料页相册", new Callable<Boolean>() {
			public Boolean call() {
				// Both counts are checked because the adapter can report 7 before the GridView has
				// laid out the cells that getChildAt and performClick need.
				return preview.getAdapter() != null && preview.getAdapter().getCount() == 7 && preview.getChildCount() == 7;
			}
		});
		// Index 6 is the seventh cell, the "more" entry that follows six photos.
		preview.getChildAt(6).performClick();
		final MemberInfoAlbumActivity album = open(MemberInfoAlbumActivity.class, waitForStart(MemberInfoAlbumActivity.class));
		final GridView grid = (GridView) album.findViewById(R.id.info_album);
		waitFor("第一页", new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() == 12;
			}
		});
		// Pulling up at the bottom asks for the next page: the first 12 plus the remaining 2 give
		// 14.
		pull(album.findViewById(R.id.refresh_view), true);
		waitFor("第二页", new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() == 14;
			}
		});
		// A third pull finds nothing past 14 and only shows the toast; the grid keeps its count.
		pull(album.findViewById(R.id.refresh_view), true);
		assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());

		// Clicking the last photo, position 13, starts the browser with that index and the full
		// list of 14, not just the second page.
		grid.performItemClick(grid.getChildAt(13), 13, 13);
		Intent browse = waitForStart(ImageBrowserActivity.class);
		assertEquals(13, browse.getIntExtra(ImageBrowserActivity.ITEN_KEY_CPAGE, -1));
		assertEquals(14, browse.getParcelableArrayListExtra(ImageBrowserActivity.ITEN_KEY_IMGS).size());

		// 照片都删了：下拉刷新得到空页，刷新收起；空相册再下拉也收起
		server.store.images.clear();
		final ViewGroup refresh = (ViewGroup) album.findViewById(R.id.refresh_view);
		// Two rounds: the first refresh replaces 14 photos with an empty page, and the second
		// refreshes an album that is already empty. Both must return the header text to 下拉刷新.
		for (int i = 0; i < 2; i++) {
			pull(refresh, false);
			waitFor("刷新收起", new Callable<Boolean>() {
				public Boolean call() {
					// Advancing the main looper by 200 ms on each poll lets the header's delayed
					// collapse work run, since nothing else moves the paused looper's clock.
					shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
					return grid.getAdapter().getCount() == 0 && "下拉刷新".equals(((TextView) refresh.getChildAt(1)).getText().toString());
				}
			});
		}
	}

	/** 手指在 layout 上上拉（up）或下拉 */
	private void pull(View layout, boolean up) throws Exception {
		// 上一次加载的提示收起之后才能再拉
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		// All events share t as their down time, as one real gesture does; only the event times
		// step forward from it.
		long t = SystemClock.uptimeMillis();
		// An upward pull starts at y 400 and moves by -50 per step, ending at 100; a downward pull
		// runs from 100 to 400. Either way the finger travels 300 pixels.
		int from = up ? 400 : 100, step = up ? -50 : 50;
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		// Six moves 50 ms apart, then ACTION_UP at t + 400 at the last move's position.
		for (int i = 1; i <= 6; i++) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, 100, from + step * i, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, from + step * 6, 0));
		// Runs the work the release posted, so the load or refresh request has started before the
		// caller begins waiting.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** the list row that shows the nickname */
	private static View row(ViewGroup list, String nickname) {
		// Only the ListView's laid-out children are searched, so a row that is not on screen reads
		// as absent; the unfollow check relies on the null returned once the row is gone.
		for (int i = 0; i < list.getChildCount(); i++) {
			// Rows without a gz_item_name view are skipped instead of being cast.
			View name = list.getChildAt(i).findViewById(R.id.gz_item_name);
			if (name != null && ((TextView) name).getText().toString().equals(nickname)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void fansAndFollowsLists() throws Exception {
		final JSONObject a = member(1, "阿强"), b = member(2, "小美"), c = member(2, "小丽");
		login(a);
		// Follow graph: the viewer follows two members, one of whom follows back, and a third
		// member follows the viewer. Each list therefore holds one mutual and one one-way entry.
		server.store.follow(a.getString("unionid"), b.getString("unionid"), true);
		server.store.follow(a.getString("unionid"), c.getString("unionid"), true);
		server.store.follow(b.getString("unionid"), a.getString("unionid"), true);
		final JSONObject d = member(2, "小红");
		server.store.follow(d.getString("unionid"), a.getString("unionid"), true);

		MyAttionActivity follows = open(MyAttionActivity.class, null);
		final ListView list = (ListView) follows.findViewById(R.id.listview);
		waitFor("我的关注", new Callable<Boolean>() {
			public Boolean call() {
				return row(list, "小美") != null && row(list, "小丽") != null;
			}
		});
		// The follows list words the mutual case as 相互关注, while the fans list below uses 互相关注.
		assertEquals("相互关注", text(row(list, "小美"), R.id.gz_item_attion));
		assertEquals("已关注", text(row(list, "小丽"), R.id.gz_item_attion));
		// Unfollowing from the list removes the row only after the reply arrives, so the wait is
		// for null.
		row(list, "小丽").findViewById(R.id.btn_gz).performClick();
		waitFor("取消关注", new Callable<Boolean>() {
			public Boolean call() {
				return row(list, "小丽") == null;
			}
		});
		// After the unfollow the store reports 10 for the pair, and the viewer's concerncount
		// reads 1.
		assertEquals(10, server.store.fansStatus(a.getString("unionid"), c.getString("unionid")));
		assertEquals(1, a.getIntValue("concerncount"));

		MyFansActivity fans = open(MyFansActivity.class, null);
		final ListView fansList = (ListView) fans.findViewById(R.id.listview);
		waitFor("我的粉丝", new Callable<Boolean>() {
			public Boolean call() {
				return row(fansList, "小美") != null && row(fansList, "小红") != null;
			}
		});
		assertEquals("互相关注", text(row(fansList, "小美"), R.id.gz_item_attion));
		// This member was only followed by the viewer and never followed back, so she is not in
		// the fans list.
		assertEquals(null, row(fansList, "小丽"));
		// 回关
		assertEquals("未关注", text(row(fansList, "小红"), R.id.gz_item_attion));
		// Following back a one-way fan turns the row into a mutual one; the store then reports 30
		// for the pair.
		row(fansList, "小红").findViewById(R.id.btn_gz).performClick();
		waitFor("回关", new Callable<Boolean>() {
			public Boolean call() {
				return text(row(fansList, "小红"), R.id.gz_item_attion).equals("互相关注");
			}
		});
		assertEquals(30, server.store.fansStatus(a.getString("unionid"), d.getString("unionid")));

		// 会员等级页
		a.put("levelname", "白银会员");
		// The level name was set on the member just before opening, so the page must read the
		// current value.
		MemberLevelActivity level = open(MemberLevelActivity.class, null);
		// The WebView does not render here; the test takes the URL it was told to load and fetches
		// that page itself.
		String url = shadowOf((WebView) level.findViewById(R.id.webview)).getLastLoadedUrl();
		InputStream in = new URL(url).openStream();
		// The \\A delimiter makes the Scanner return the whole stream as one token.
		String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		// The page text is passed as the assert message, so a failure shows what was served.
		assertTrue(page, page.contains("阿强：LV0 白银会员"));
	}

	@Test
	public void imagesBrowseFromGrid() throws Exception {
		JSONObject a = member(1, "阿强"), b = member(2, "小美");
		login(a);
		photos(b, 2);
		ArrayList<ImageEntity> images = new ArrayList<ImageEntity>();
		// Copies each stored image row into an ImageEntity through a fastjson round trip, giving
		// the parcelables the intent extra needs.
		for (JSONObject image : server.store.images(b.getString("unionid"))) {
			images.add(JSON.parseObject(image.toJSONString(), ImageEntity.class));
		}
		ImgAllUrlAcitivity all = open(ImgAllUrlAcitivity.class, new Intent()
				.putParcelableArrayListExtra(ImgAllUrlAcitivity.ITEN_KEY_IMGS, images).putExtra("type", "30"));
		GridView grid = (GridView) all.findViewById(R.id.gridView_img);
		assertEquals(2, grid.getAdapter().getCount());
		// Clicking the second cell starts the browser on index 1 of 2.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent intent = waitForStart(ImageBrowserActivity.class);

		ImageBrowserActivity browser = open(ImageBrowserActivity.class, intent);
		// The delete button is hidden in a browser reached from this grid, whereas it is clickable
		// when reached from the own album in MiaoFragmentTest.
		assertEquals(View.GONE, browser.findViewById(R.id.btn_del).getVisibility());
		((MyImageBrowser) browser.findViewById(R.id.MyImageBrowser)).nextPage();
		// Idle lets the page change from nextPage reach the counter. Starting from index 1, it
		// shows 1/2, so paging past the last image wraps to the first.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("1/2", text(browser.getWindow().getDecorView(), R.id.pageNumView));

		// 本地图片路径的看图页
		ImagePagerActivity pager = open(ImagePagerActivity.class, new Intent().putExtra(ImagePagerActivity.ITEN_KEY_CPAGE, 0)
				.putStringArrayListExtra(ImagePagerActivity.ITEN_KEY_IMGS, new ArrayList<String>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"))));
		((MyImageBrowser) pager.findViewById(R.id.MyImageBrowser)).nextPage();
		// From page 0 of two local paths, nextPage shows 2/2; the counter changes even though the
		// files are only paths.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("2/2", text(pager.getWindow().getDecorView(), R.id.pageNumView));
	}
}
