/*
 * Checks paging of one message type's list: a first page of at most 10, a pull-up that loads the
 * next page, a plain tap at the bottom that loads nothing, and the placeholder row of an empty
 * type. The helper open builds the type and typeName extras from the type enum, waits for the
 * expected rows, and pulls up when more than one page is wanted.
 */
package com.cc.meow.ui.mean;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.cc.meow.AppTest;
import com.cc.meow.R;
import com.cc.meow.adapter.AbstractListViewAdapter;
import com.cc.meow.adapter.MsgListByTypeAdapter;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.entity.MsgListByTypeEntity;
import com.cc.meow.utils.DictUtil;
import com.cc.meow.view.listview.CustomListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MsgListByTypeOtherActivityTest extends AppTest {

	/** a type's messages, opened with the extras the message centre gives */
	private CustomListView open(DictUtil.MESSAGE_TYPE type, final int rows) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgListByTypeOtherActivity.class);
		intent.putExtra("type", type.getValue());
		intent.putExtra("typeName", type.getDesc());
		touchMode();
		final CustomListView list = (CustomListView) open(MsgListByTypeOtherActivity.class, intent).findViewById(R.id.listview_bymsg);
		final MsgListByTypeAdapter adapter = (MsgListByTypeAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// A one-element array lets the anonymous callback pass the error text out to the polling
		// code.
		final String[] said = new String[1];
		waitFor(type.getDesc() + "消息", new Callable<Boolean>() {
			public Boolean call() {
				if (rows == 0) { // 加载完了再看
					adapter.loadData(new AbstractListViewAdapter.CallBack() {
						public void onError(String msg) {
							said[0] = msg;
						}

						public void complete(String data) {
						}
					});
					return "已全部加载完毕".equals(said[0]);
				}
				return adapter.getCount() == Math.min(rows, 10);
			}
		});
		if (rows > 10) { // 拉到底再上拉，加载下一页
			pullUp("下一页", list, new Callable<Boolean>() {
				public Boolean call() {
					return adapter.getCount() == rows;
				}
			});
		}
		return list;
	}

	@Test
	public void messagesPagedAndEmptyType() throws Exception {
		MeowApplication.unionid = server.store.newMember().getString("unionid");
		// Stores 25 sign-in messages: one page of 10 and one pull-up give 20, which leaves 5
		// unloaded.
		for (int i = 1; i <= 25; i++) {
			server.store.message(MeowApplication.unionid, DictUtil.MESSAGE_TYPE.QIAN_DAO, "签到第" + i + "天");
		}
		CustomListView signList = open(DictUtil.MESSAGE_TYPE.QIAN_DAO, 20);
		ListAdapter signs = ((HeaderViewListAdapter) signList.getAdapter()).getWrappedAdapter();
		// The list is newest first: index 0 is the 25th day and index 19 is the 6th day (25 − 19).
		assertEquals("签到第25天", ((MsgListByTypeEntity) signs.getItem(0)).getContent());
		assertEquals("签到第6天", ((MsgListByTypeEntity) signs.getItem(19)).getContent());
		// Exactly 5 messages keep status 10, which matches the 5 that were never loaded.
		assertEquals(5, server.store.messages.stream().filter(m -> m.getIntValue("status") == 10).count());

		// 翻到底轻点一下，不是上拉，不加载下一页
		signList.setSelection(signList.getCount() - 1);
		// Idling the main looper lets the scroll to the last row take effect before the touch.
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		signList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		signList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
		// The sleep and the second idle give any load the tap might start time to finish. The
		// count staying at 20 shows that a tap does not count as a pull.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(20, signs.getCount());

		// 没有消息的类型：只有占位行
		CustomListView empty = open(DictUtil.MESSAGE_TYPE.MIAO_FU_LI, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(empty.getItemAtPosition(1));
		// Subtracting the first visible position turns the adapter position into a child index.
		assertEquals("0", empty.getChildAt(1 - empty.getFirstVisiblePosition()).getTag());
	}
}
