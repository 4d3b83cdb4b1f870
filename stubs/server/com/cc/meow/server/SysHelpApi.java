// Part of the backend stand-in (stubs/server): the app's server is not in the project; this one runs in-process on a loopback port.
package com.cc.meow.server;

import com.alibaba.fastjson.JSONObject;
import com.cc.meow.server.BackendServer.Api;
import com.cc.meow.server.BackendServer.ApiException;
import com.cc.meow.server.BackendServer.Call;

import java.util.ArrayList;
import java.util.List;

/**
 * sysHelpApi of the backend stand-in: the help entries of a type (Store.helps), each linking to
 * its page app/menu/sysHelp.html?pkid=N, served here.
 */
class SysHelpApi {

	static void register(final BackendServer server) {
		server.register("sysHelpApi/list.api", new Api() {
			public Object answer(Call call) throws ApiException {
				String type = call.need("type");
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject h : call.store.helps) {
					if (type.equals(h.getString("type"))) {
						JSONObject row = new JSONObject();
						row.put("questiontitle", h.getString("questiontitle"));
						row.put("solutionurl", server.baseUrl() + "app/menu/sysHelp.html?pkid=" + h.getString("pkid"));
						rows.add(row);
					}
				}
				return BackendServer.page(rows, call.getInt("pagenum", 1), 10);
			}
		});
		// 帮助页：问题与解决方法
		server.registerPage("menu/sysHelp.html", new Api() {
			public Object answer(Call call) throws ApiException {
				for (JSONObject h : call.store.helps) {
					if (h.getString("pkid").equals(call.get("pkid"))) {
						return "<h3>" + h.getString("questiontitle") + "</h3><p>" + h.getString("solution") + "</p>";
					}
				}
				return "<p>没有这条帮助</p>";
			}
		});
	}
}
