// Part of the backend stand-in (stubs/server): the app's server is not in the project; this one runs in-process on a loopback port.
package com.cc.meow.server;

import com.alibaba.fastjson.JSONObject;
import com.cc.meow.server.BackendServer.Api;
import com.cc.meow.server.BackendServer.ApiException;
import com.cc.meow.server.BackendServer.Call;

import java.util.ArrayList;
import java.util.List;

/**
 * bankCardApi of the backend stand-in: the member's bank cards, one of them the default (the first
 * one bound, until another is chosen).
 */
class BankCardApi {

	static void register(BackendServer server) {
		// 我的银行卡：默认卡在前，分页
		server.register("bankCardApi/list.api", new Api() {
			public Object answer(Call call) throws ApiException {
				List<JSONObject> rows = cards(call.store, call.member().getString("unionid"));
				for (int i = 0; i < rows.size(); i++) {
					if (rows.get(i).getIntValue("isdefault") == 1) {
						rows.add(0, rows.remove(i));
					}
				}
				return BackendServer.page(rows, call.getInt("pagenum", 1), 10);
			}
		});
		// 绑定：卡号 16–19 位数字，同一张卡不能绑两次；第一张卡为默认卡
		server.register("bankCardApi/add.api", new Api() {
			public Object answer(Call call) throws ApiException {
				String unionid = call.member().getString("unionid");
				String accountcode = call.need("accountcode");
				if (!accountcode.matches("\\d{16,19}")) {
					throw new ApiException("银行卡号应为16至19位数字");
				}
				List<JSONObject> cards = cards(call.store, unionid);
				for (JSONObject c : cards) {
					if (accountcode.equals(c.getString("accountcode"))) {
						throw new ApiException("该银行卡已绑定");
					}
				}
				JSONObject card = new JSONObject();
				card.put("pkid", call.store.nextId());
				card.put("unionid", unionid);
				card.put("accountcode", accountcode);
				card.put("accountname", call.need("accountname"));
				card.put("bankcode", call.need("bankcode"));
				card.put("bankname", call.need("bankname"));
				card.put("banklogo", "");
				card.put("type", call.getInt("cardtype", 30));
				card.put("isdefault", cards.isEmpty() ? 1 : 0);
				call.store.bankCards.add(card);
				return null;
			}
		});
		// 修改：给出的字段换掉
		server.register("bankCardApi/update.api", new Api() {
			public Object answer(Call call) throws ApiException {
				JSONObject card = card(call, call.need("pkid"));
				String accountcode = call.get("accountcode");
				if (accountcode != null && !accountcode.matches("\\d{16,19}")) {
					throw new ApiException("银行卡号应为16至19位数字");
				}
				for (String name : new String[]{"accountcode", "accountname", "bankcode", "bankname"}) {
					if (call.get(name) != null && call.get(name).length() > 0) {
						card.put(name, call.get(name));
					}
				}
				card.put("type", call.getInt("cardtype", card.getIntValue("type")));
				return null;
			}
		});
		server.register("bankCardApi/setDefault.api", new Api() {
			public Object answer(Call call) throws ApiException {
				JSONObject card = card(call, call.need("pkid"));
				for (JSONObject c : cards(call.store, card.getString("unionid"))) {
					c.put("isdefault", c == card ? 1 : 0);
				}
				return null;
			}
		});
		server.register("bankCardApi/del.api", new Api() {
			public Object answer(Call call) throws ApiException {
				JSONObject card = card(call, call.need("pkid"));
				if (card.getIntValue("isdefault") == 1) {
					throw new ApiException("默认卡片不允许删除");
				}
				call.store.bankCards.remove(card);
				return null;
			}
		});
	}

	static List<JSONObject> cards(Store store, String unionid) {
		List<JSONObject> cards = new ArrayList<JSONObject>();
		for (JSONObject c : store.bankCards) {
			if (unionid.equals(c.getString("unionid"))) {
				cards.add(c);
			}
		}
		return cards;
	}

	/** the requesting member's card with the pkid */
	static JSONObject card(Call call, String pkid) throws ApiException {
		String unionid = call.member().getString("unionid");
		for (JSONObject c : call.store.bankCards) {
			if (c.getString("pkid").equals(pkid) && unionid.equals(c.getString("unionid"))) {
				return c;
			}
		}
		throw new ApiException("银行卡不存在");
	}
}
