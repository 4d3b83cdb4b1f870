// Part of the backend stand-in (stubs/server): the app's server is not in the project; this one runs in-process on a loopback port.
package com.cc.meow.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cc.meow.server.BackendServer.Api;
import com.cc.meow.server.BackendServer.ApiException;
import com.cc.meow.server.BackendServer.Call;

import java.util.Arrays;

/**
 * feedbackApi of the backend stand-in: a member's feedback (Store.feedbacks) and its pictures.
 */
class FeedbackApi {

	/** 100 账号 200 充值 300 喵粮 400 约会 500 推广 600 福利；40 约会投诉页的反馈 */
	private static final String[] TYPES = {"100", "200", "300", "400", "500", "600", "40"};

	static void register(BackendServer server) {
		server.register("feedbackApi/add.api", new Api() {
			public Object answer(Call call) throws ApiException {
				JSONObject member = call.member();
				String type = call.need("type"), text = call.need("context"), phone = call.need("phone");
				if (!Arrays.asList(TYPES).contains(type)) {
					throw new ApiException("反馈类型无效");
				}
				if (text.length() > 1000) {
					throw new ApiException("输入内容不能超过1000字");
				}
				JSONObject f = new JSONObject();
				f.put("pkid", call.store.nextId());
				f.put("unionid", member.getString("unionid"));
				f.put("type", type);
				f.put("context", text);
				f.put("phone", phone);
				f.put("createtime", Store.now());
				f.put("images", new JSONArray());
				call.store.feedbacks.add(f);
				JSONObject data = new JSONObject();
				data.put("pkid", f.getIntValue("pkid"));
				return data;
			}
		});
		// 反馈的图片：记在该条反馈下
		server.register("feedbackApi/uploadImage.api", new Api() {
			public Object answer(Call call) throws ApiException {
				String unionid = call.member().getString("unionid");
				String id = call.need("feedbackid");
				for (JSONObject f : call.store.feedbacks) {
					if (f.getString("pkid").equals(id) && f.getString("unionid").equals(unionid)) {
						String url = call.saveFile("feedback");
						f.getJSONArray("images").add(url);
						return url;
					}
				}
				throw new ApiException("反馈不存在");
			}
		});
	}
}
