/*
 * Checks the message centre's type list: the unread count for each type, the clearing of a type's
 * count once its messages are opened, and the older Mean_MC screen. Member a is the viewer and b
 * follows a, which gives a a system message, while a stored date message gives the date type one
 * unread. The rows are read as laid-out child views, and text reports hidden views as empty
 * strings.
 */
package com.cc.meow.ui.mean;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cc.meow.AppTest;
import com.cc.meow.R;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.entity.MsgListByTypeEntity;
import com.cc.meow.utils.DictUtil;
import com.cc.meow.view.listview.CustomListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class MessageTypeActivityTest extends AppTest {

	/** the type list of the message centre, as the side menu opens it */
	private ListView openTypes() throws Exception {
		// Opens the list with an explicit intent and waits until both type rows exist as children,
		// because the assertions read getChildAt rather than the adapter.
		MessageTypeActivity types = open(MessageTypeActivity.class, new Intent(RuntimeEnvironment.getApplication(), MessageTypeActivity.class));
		final ListView list = (ListView) types.findViewById(R.id.msg_listView);
		waitFor("消息类型", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getChildCount() == 2;
			}
		});
		return list;
	}

	private static String text(View row, int id) {
		TextView tv = (TextView) row.findViewById(id);
		// A hidden TextView reads as "", so asserting "" means the badge is not shown.
		return tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : "";
	}

	@Test
	public void typesWithUnreadCountsClearedWhenOpened() throws Exception {
		JSONObject a = server.store.newMember(), b = server.store.newMember();
		a.put("isnew", 0);
		b.put("isnew", 0);
		b.put("nickname", "小B");
		MeowApplication.unionid = a.getString("unionid");
		// This follow is what produces the follow message later found at the top of the system
		// list.
		server.store.follow(b.getString("unionid"), a.getString("unionid"), true);
		server.store.message(a.getString("unionid"), DictUtil.MESSAGE_TYPE.YUE_HUI, "小B 响应了你的约会");

		ListView list = openTypes();
		View dates = list.getChildAt(0), system = list.getChildAt(1);
		assertEquals("约会", text(dates, R.id.msg_type_name));
		assertEquals("1", text(dates, R.id.msg_type_num));
		assertEquals("小B 响应了你的约会", text(dates, R.id.msg_type_context));
		assertEquals("系统", text(system, R.id.msg_type_name));
		assertEquals("1", text(system, R.id.msg_type_num));

		// Position 1 is the system row. Opening its messages must clear its unread count.
		list.performItemClick(system, 1, 1);
		Intent intent = waitForStart(MsgListByTypeOtherActivity.class);
		MsgListByTypeOtherActivity messages = open(MsgListByTypeOtherActivity.class, intent);
		assertEquals("系统消息", ((TextView) messages.findViewById(R.id.banner_Base_activity_head_title_tv)).getText().toString());
		final CustomListView rows = (CustomListView) messages.findViewById(R.id.listview_bymsg);
		waitFor("系统消息", new Callable<Boolean>() {
			public Boolean call() {
				return rows.getItemAtPosition(1) != null;
			}
		});
		assertEquals("小B 关注了你", ((MsgListByTypeEntity) rows.getItemAtPosition(1)).getContent());

		// After reopening, the date count is still 1 and the system count is hidden.
		list = openTypes();
		assertEquals("1", text(list.getChildAt(0), R.id.msg_type_num));
		assertEquals("", text(list.getChildAt(1), R.id.msg_type_num));
		// 有未读的约会行拿去显示已读完的系统：角标收起
		assertEquals(View.GONE, list.getAdapter().getView(1, list.getChildAt(0), list).findViewById(R.id.framelayout_msg_num).getVisibility());

		// 旧的消息中心 Mean_MC（没有入口）：同样两类，点一类进 Mean_MC_Dateils，标题是类型名
		final ListView old = (ListView) open(Mean_MC.class, null).findViewById(R.id.mclistview);
		// Polls the old screen until both type rows are laid out.
		waitFor("Mean_MC", new Callable<Boolean>() {
			public Boolean call() {
				return old.getChildCount() == 2;
			}
		});
		assertEquals("900", text(old.getChildAt(1), R.id.mesagenumber));
		old.performItemClick(old.getChildAt(1), 1, 1);
		// Clicking the system row must start Mean_MC_Dateils titled with the type name, and its
		// first item must be the same follow message.
		Mean_MC_Dateils details = open(Mean_MC_Dateils.class, waitForStart(Mean_MC_Dateils.class));
		assertEquals("系统", ((TextView) details.findViewById(R.id.banner_Base_activity_head_title_tv)).getText().toString());
		final ListView detailList = (ListView) details.findViewById(R.id.listview);
		waitFor("系统消息详情", new Callable<Boolean>() {
			public Boolean call() {
				return detailList.getAdapter().getCount() > 0
						&& "小B 关注了你".equals(((MsgListByTypeEntity) detailList.getAdapter().getItem(0)).getContent());
			}
		});
	}
}
