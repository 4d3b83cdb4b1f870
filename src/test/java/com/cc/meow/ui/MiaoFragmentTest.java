/*
 * Robolectric tests for the own-profile tab of MainActivity. The tab is reached by switching the
 * tab host to GlobalTabText.TAB_FOUR_TEXT and reading that fragment's view. openMiaoTab stores the
 * controller in mainController. backToMain then drives that controller through pause, stop,
 * restart and resume, so openMiaoTab must run first in any test that uses it. Child screens
 * started by clicks are captured with waitForStart and opened by hand. Their results are handed
 * back with receiveResult, since nothing routes results between these activities on its own. The
 * tests cover profile data, album upload and delete, cover and background replacement, and tags
 * from the synced dictionary.
 */
package com.cc.meow.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cc.camera.CameraActivity;
import com.cc.meow.AppTest;
import com.cc.meow.R;
import com.cc.meow.constant.GlobalTabText;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.fragment.FragmentTabHost;
import com.cc.meow.utils.BasicsUtils;
import com.selectimg.logic.ImgFileListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static com.cc.meow.ui.MemberInfoActivityTest.jpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MiaoFragmentTest extends AppTest {

	/**
	 * Set by each openMiaoTab call; a later call in the same test replaces it, so backToMain
	 * always acts on the newest main screen.
	 */
	private ActivityController<MainActivity> mainController;

	/** the main screen on the own-profile tab */
	private View openMiaoTab() throws Exception {
		mainController = Robolectric.buildActivity(MainActivity.class).setup();
		FragmentTabHost tabs = (FragmentTabHost) mainController.get().findViewById(android.R.id.tabhost);
		// The tab is chosen by tag; idle then runs what the switch posted, so the fragment exists
		// when it is looked up by that same tag.
		tabs.setCurrentTabByTag(GlobalTabText.TAB_FOUR_TEXT);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return mainController.get().getSupportFragmentManager().findFragmentByTag(GlobalTabText.TAB_FOUR_TEXT).getView();
	}

	/** the user comes back to the main screen from another one */
	private void backToMain() {
		// Only lifecycle calls are made here; the album and cover checks that follow each call
		// poll until the reloaded data shows.
		mainController.pause().stop().restart().resume();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static Bitmap bitmapOf(ImageView iv) {
		Drawable d = iv.getDrawable();
		// Placeholders and other drawable types give null, so callers check for null before
		// reading the width.
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
	}

	/** the started activity, built with its intent and set up; results go back through receiveResult */
	private <T extends Activity> T started(Class<T> cls) throws Exception {
		// Building from the captured intent gives the new activity the extras its starter put in,
		// as a real start would.
		return open(cls, waitForStart(cls));
	}

	private void waitForToast(final String text) throws Exception {
		// Only the latest toast is compared, so an earlier toast with the same text stops counting
		// once a newer one replaces it.
		waitFor(text, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** photos of the album section's tiles, the camera tile aside */
	private static List<ImageView> albumPhotos(View miao) {
		List<ImageView> photos = new ArrayList<ImageView>();
		// Each list row is a section holding a wwv_album group of tiles; sections and tiles are
		// read from laid-out children only.
		ViewGroup sections = (ViewGroup) miao.findViewById(R.id.xiangce_data_layout).findViewById(R.id.listview);
		for (int i = 0; i < sections.getChildCount(); i++) {
			ViewGroup tiles = (ViewGroup) sections.getChildAt(i).findViewById(R.id.wwv_album);
			for (int j = 0; j < tiles.getChildCount(); j++) {
				ImageView iv = (ImageView) tiles.getChildAt(j).findViewById(R.id.img_album_phone);
				// A tile counts as a photo when it has a click listener and its drawable was not
				// created from R.drawable.camera. The camera tile is therefore left out even
				// though it is clickable.
				if (iv.hasOnClickListeners() && !(iv.getDrawable() != null && shadowOf(iv.getDrawable()).getCreatedFromResId() == R.drawable.camera)) {
					photos.add(iv);
				}
			}
		}
		return photos;
	}

	@Test
	public void profileTabShowsMember() throws Exception {
		// The logged-in member is the one shown. Her score, evaluation labels, label ids, one
		// photo and one follower are all stored before login.
		JSONObject a = member(2, "小美"), b = member(1, "阿强");
		a.put("avgscore", 4.5);
		JSONArray evaluate = JSONArray.parseArray("[{\"lableid\":200,\"lablename\":\"温柔\",\"lablecount\":3}]");
		a.put("evaluatelable", evaluate);
		// One follower, so the fans text is fans_tab_text_info formatted with "1".
		server.store.follow(b.getString("unionid"), a.getString("unionid"), true);
		server.store.lables.put(a.getString("unionid") + "/30", java.util.Arrays.asList("200", "210"));
		server.store.addImage(a.getString("unionid"), server.store.saveFile("member", jpeg(40, 30)));
		login(a);
		final View miao = openMiaoTab();
		waitFor("我的资料", new Callable<Boolean>() {
			public Boolean call() {
				// The wait covers both the name and the single photo tile, since the album may
				// fill in after the name.
				return text(miao, R.id.user_name).equals("小美") && albumPhotos(miao).size() == 1;
			}
		});
		assertEquals(miao.getContext().getString(R.string.fans_tab_text_info, "1"), text(miao, R.id.content2));
		assertEquals("4.5", text(miao, R.id.pingjia_zongfen_tv));
		ViewGroup tags = (ViewGroup) miao.findViewById(R.id.tags_listdata_layout);
		// Four tag rows; index 2 is the 个性标签 row, whose first two chips show the two stored label
		// ids in order.
		assertEquals(4, tags.getChildCount());
		ViewGroup row = (ViewGroup) tags.getChildAt(2).findViewById(R.id.sexangleView);
		assertEquals("个性标签", text(tags.getChildAt(2), R.id.tag_titile_name));
		assertEquals("可爱", ((TextView) row.getChildAt(0)).getText().toString());
		assertEquals("文静", ((TextView) row.getChildAt(1)).getText().toString());

		// content1 opens the follows list, MyAttionActivity.
		miao.findViewById(R.id.content1).performClick();
		waitForStart(MyAttionActivity.class);
	}

	/** picks the files of these names in the picker list */
	private static void pick(ListView list, String... names) {
		// Adapter items are matched against the names with equals, so they must be the plain file
		// names; each match is clicked once.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (java.util.Arrays.asList(names).contains(list.getAdapter().getItem(i))) {
				list.performItemClick(list.getChildAt(i), i, i);
			}
		}
	}

	/** hands the result of the finished activity back to the one that started it */
	private static void returnResult(Activity from, Activity to, Intent request) {
		// receiveResult finds the pending request by the intent it was started with. The request
		// captured by waitForStart must therefore be passed here, together with the code and data
		// the finished activity set.
		shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	@Test
	public void uploadPhotosAndDeleteOne() throws Exception {
		final JSONObject a = member(1, "阿强");
		login(a);
		// Two real JPEG files in the public Pictures folder give the picker something to list.
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		pictures.mkdirs();
		for (String name : new String[]{"one.jpg", "two.jpg"}) {
			FileOutputStream out = new FileOutputStream(new File(pictures, name));
			out.write(jpeg(40, 30));
			out.close();
		}
		final View miao = openMiaoTab();
		// With no photos yet, the album has one section holding one tile, the camera tile, and
		// that tile opens the upload screen.
		waitFor("相册", new Callable<Boolean>() {
			public Boolean call() {
				ViewGroup sections = (ViewGroup) miao.findViewById(R.id.xiangce_data_layout).findViewById(R.id.listview);
				return sections.getChildCount() == 1 && ((ViewGroup) sections.getChildAt(0).findViewById(R.id.wwv_album)).getChildCount() == 1;
			}
		});
		ViewGroup today = (ViewGroup) ((ViewGroup) miao.findViewById(R.id.xiangce_data_layout).findViewById(R.id.listview)).getChildAt(0);
		((ViewGroup) today.findViewById(R.id.wwv_album)).getChildAt(0).findViewById(R.id.img_album_phone).performClick();
		MiaoReplacecover upload = started(MiaoReplacecover.class);

		// 没有相机：代码自己的提示
		upload.findViewById(R.id.takepicture).performClick();
		assertEquals("SD卡存储卡或相机可用内存空间不足,请清理后重试", ShadowToast.getTextOfLatestToast());

		// The picker is started for a result; the same request intent is passed back after OK.
		upload.findViewById(R.id.albumselection).performClick();
		Intent request = waitForStart(ImgFileListActivity.class);
		ImgFileListActivity picker = open(ImgFileListActivity.class, request);
		// Both files are picked before OK, so the toast reports 2 images and the store then holds
		// 2.
		pick((ListView) picker.findViewById(R.id.img_file_list), "one.jpg", "two.jpg");
		picker.findViewById(R.id.img_file_ok).performClick();
		returnResult(picker, upload, request);
		waitForToast("2张图片上传成功");
		assertEquals(2, server.store.images(a.getString("unionid")).size());

		// The album reloads on return to main. A first bitmap width of 40 shows that the uploaded
		// 40 by 30 JPEG came back decoded.
		backToMain();
		waitFor("相册两张", new Callable<Boolean>() {
			public Boolean call() {
				List<ImageView> photos = albumPhotos(miao);
				return photos.size() == 2 && bitmapOf(photos.get(0)) != null && bitmapOf(photos.get(0)).getWidth() == 40;
			}
		});
		albumPhotos(miao).get(0).performClick();
		ImageBrowserActivity browser = started(ImageBrowserActivity.class);
		// Delete asks for confirmation, and only the positive button of the latest dialog sends
		// the request.
		browser.findViewById(R.id.btn_del).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("照片删除成功");
		// One of the two photos is left in the store, and after returning only one shows in the
		// album.
		assertEquals(1, server.store.images(a.getString("unionid")).size());
		backToMain();
		waitFor("相册一张", new Callable<Boolean>() {
			public Boolean call() {
				return albumPhotos(miao).size() == 1;
			}
		});

		// 拍一张，上传失败（连不上服务器）
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		// With a camera feature and mounted storage, the upload screen's own check passes and it
		// starts CameraActivity instead of showing the earlier toast.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Pointing GlobalURL.ADDR where nothing answers makes the upload fail to connect; any
		// later request in this test would fail the same way, so this step comes last.
		GlobalURL.ADDR = "http://127.0.0.1:1/catapp/";
		upload.findViewById(R.id.takepicture).performClick();
		request = waitForStart(CameraActivity.class);
		CameraActivity camera = open(CameraActivity.class, request);
		camera.findViewById(R.id.camera_take).performClick();
		returnResult(camera, upload, request);
		// The failure shows z_miao_pictureno, the same text the background test sees for an
		// unusable pick.
		waitForToast(upload.getString(R.string.z_miao_pictureno));
	}

	@Test
	public void replaceCoverWithPhotoAndBackground() throws Exception {
		final JSONObject a = member(2, "小美");
		login(a);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		// Camera and storage are enabled before the tab opens, so the upload screen starts
		// CameraActivity here as well.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final View miao = openMiaoTab();
		// The cover is the zoom view of the scroll view; the reference is kept to check its bitmap
		// after returning.
		final ImageView cover = (ImageView) ((com.prinevo.customview.PullToZoomScrollViewEx) miao.findViewById(R.id.scroll_view)).getZoomView();
		cover.performClick();
		// Tapping the cover opens a popup window, and its pick button starts the upload screen for
		// a result.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo).performClick();
		Intent request = waitForStart(MiaoReplacecover.class);
		MiaoReplacecover upload = open(MiaoReplacecover.class, request);
		// The cover flow passes FENGMIAN_TYPE under TYPE_KEY, while the upload test reaches the
		// same screen through the album's camera tile.
		assertEquals(MiaoReplacecover.FENGMIAN_TYPE, request.getIntExtra(MiaoReplacecover.TYPE_KEY, 0));

		upload.findViewById(R.id.takepicture).performClick();
		Intent shoot = waitForStart(CameraActivity.class);
		CameraActivity camera = open(CameraActivity.class, shoot);
		camera.findViewById(R.id.camera_take).performClick();
		returnResult(camera, upload, shoot);
		// Returning the photo makes the upload screen start a crop for a result; the test reads
		// that intent instead of running a crop screen.
		Intent crop = shadowOf(upload).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop asks for an output width of 300, which the returned 300 by 200 bitmap and the
		// cover check below match.
		assertEquals(300, crop.getIntExtra("outputX", 0));
		// 裁剪界面交回裁好的图
		shadowOf(upload).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)));
		waitForToast(upload.getString(R.string.z_miao_picturesuccess));
		// On success the upload screen finishes itself, so its result can be passed on to the main
		// activity.
		assertTrue(upload.isFinishing());
		returnResult(upload, mainController.get(), request);
		backToMain();
		waitFor("封面", new Callable<Boolean>() {
			public Boolean call() {
				// A width of 300 shows the cover now holds the cropped bitmap rather than a
				// placeholder.
				return bitmapOf(cover) != null && bitmapOf(cover).getWidth() == 300;
			}
		});
		String first = a.getString("imagecover");
		// The member's imagecover now points under /upload/lower-member/; the value is kept to
		// compare after the background change.
		assertTrue(first, first.contains("/upload/lower-member/"));

		// 更换背景：从没有文件路径的提供者选图，换不成，页面还在
		ReplaceBgPicActivity cloud = open(ReplaceBgPicActivity.class, null);
		// Picking starts a chooser for a result. Answering with a content URI that has no file
		// path makes the screen report failure and stay open.
		cloud.findViewById(R.id.btn_pick_photo).performClick();
		shadowOf(cloud).receiveResult(shadowOf(cloud).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(android.net.Uri.parse("content://com.example.cloud/photo/1")));
		assertEquals(cloud.getString(R.string.z_miao_pictureno), ShadowToast.getTextOfLatestToast());
		assertTrue(!cloud.isFinishing());

		// 更换背景：拍照交回缩略图
		final ReplaceBgPicActivity bg = open(ReplaceBgPicActivity.class, null);
		bg.findViewById(R.id.btn_take_photo).performClick();
		// Taking a photo starts ACTION_IMAGE_CAPTURE; the reply carries a 64 by 48 thumbnail in
		// the "data" extra rather than a file.
		Intent capture = shadowOf(bg).getNextStartedActivityForResult().intent;
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		shadowOf(bg).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
		// The screen finishes after the upload reply, so finishing is polled before the toast and
		// cover checks.
		waitFor("背景", new Callable<Boolean>() {
			public Boolean call() {
				return bg.isFinishing();
			}
		});
		assertEquals(bg.getString(R.string.z_miao_picturesuccess), ShadowToast.getTextOfLatestToast());
		// The background upload also replaces the member's imagecover, which now differs from the
		// cover stored earlier.
		assertTrue(!first.equals(a.getString("imagecover")));
	}

	private static List<String> texts(ViewGroup tags) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < tags.getChildCount(); i++) {
			// Only TextView children are collected, so any other view in a chip row or option list
			// stays out of the comparison.
			if (tags.getChildAt(i) instanceof TextView) {
				list.add(((TextView) tags.getChildAt(i)).getText().toString());
			}
		}
		return list;
	}

	@Test
	public void addTagsFromDictionary() throws Exception {
		final JSONObject a = member(1, "阿强");
		login(a);
		// 登录后的字典同步把标签存进本地数据库
		BasicsUtils.synBasicsData(open(LoginActivity.class, null));
		// synBasicsData is handed a LoginActivity as its context; the login screen then starts
		// MainActivity, and that start is awaited before the tab is opened.
		waitForStart(MainActivity.class);
		final View miao = openMiaoTab();
		final ViewGroup tags = (ViewGroup) miao.findViewById(R.id.tags_listdata_layout);
		waitFor("标签", new Callable<Boolean>() {
			public Boolean call() {
				// A male member gets three tag rows; the female member below gets four.
				return tags.getChildCount() == 3;
			}
		});
		// 男士没有可选的饭点标签，那一行不出现
		assertEquals("商圈标签", text(tags.getChildAt(0), R.id.tag_titile_name));
		final ViewGroup row = (ViewGroup) tags.getChildAt(1).findViewById(R.id.sexangleView);
		assertEquals("个性标签", text(tags.getChildAt(1), R.id.tag_titile_name));
		// The last child of a row opens the option popup for that row.
		row.getChildAt(row.getChildCount() - 1).performClick();
		ViewGroup options = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tagListView);
		// For this member the personality options are these two; both are picked before OK.
		assertEquals(java.util.Arrays.asList("阳光", "稳重"), texts(options));
		options.getChildAt(0).performClick();
		options.getChildAt(1).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_ok).performClick();
		waitFor("标签已加", new Callable<Boolean>() {
			public Boolean call() {
				return texts(row).equals(java.util.Arrays.asList("阳光", "稳重"));
			}
		});
		assertEquals(miao.getContext().getString(R.string.z_miao_tagsuccess), ShadowToast.getTextOfLatestToast());
		// The store keeps the picked ids under unionid plus "/30", in the order they were listed.
		assertEquals(java.util.Arrays.asList("100", "110"), server.store.lables.get(a.getString("unionid") + "/30"));

		// 女士：三个饭点都能选
		login(member(2, "阿美"));
		// Logging in a second member replaces the session, and openMiaoTab builds a fresh
		// MainActivity for her.
		final ViewGroup hers = (ViewGroup) openMiaoTab().findViewById(R.id.tags_listdata_layout);
		waitFor("她的标签", () -> hers.getChildCount() == 4);
		// Her first row is the meal row, and its popup lists all three meal options.
		assertEquals("饭点标签", text(hers.getChildAt(0), R.id.tag_titile_name));
		ViewGroup meals = (ViewGroup) hers.getChildAt(0).findViewById(R.id.sexangleView);
		meals.getChildAt(meals.getChildCount() - 1).performClick();
		options = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tagListView);
		assertEquals(java.util.Arrays.asList("午餐", "下午茶", "晚餐"), texts(options));
	}
}
