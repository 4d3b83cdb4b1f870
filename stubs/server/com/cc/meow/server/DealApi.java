// Part of the backend stand-in (stubs/server): the app's server is not in the project; this one runs in-process on a loopback port.
package com.cc.meow.server;

import com.alibaba.fastjson.JSONObject;
import com.cc.meow.server.BackendServer.Api;
import com.cc.meow.server.BackendServer.ApiException;
import com.cc.meow.server.BackendServer.Call;
import com.cc.meow.utils.DictUtil.DEAL_ITEM;
import com.cc.meow.utils.DictUtil.DEAL_STATUS;
import com.cc.meow.utils.DictUtil.DEAL_TYPE;
import com.cc.meow.utils.DictUtil.MESSAGE_TYPE;
import com.tornedex.meowutil.JniUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * dealApi of the backend stand-in: recharge orders (made unpaid; the payment stand-ins never pay,
 * so they stay unpaid and the coins do not change), withdrawals and the bill.
 */
class DealApi {

	private static final Random random = new Random();

	static void register(BackendServer server) {
		// 充值：按充值项目（字典 ping_guo_nei_gou_xiang_mu，storevalue 为元）记一笔未成功的订单，回答支付信息
		server.register("dealApi/recharge.api", new Api() {
			public Object answer(Call call) throws ApiException {
				JSONObject member = call.member();
				int mode = call.getInt("operationmode", 0);
				String cash = call.need("cash");
				JSONObject item = dictRow(call.store, "ping_guo_nei_gou_xiang_mu", "storevalue", cash);
				if (item == null) {
					throw new ApiException("充值项目不存在");
				}
				if (mode != 10 && mode != 20) {
					throw new ApiException("不支持的支付方式");
				}
				long rate = "-1".equals(item.getString("bak1")) ? 100 : item.getLongValue("bak1");
				JSONObject deal = call.store.deal(member.getString("unionid"), DEAL_TYPE.IN, DEAL_ITEM.CHONGZHI,
						item.getLongValue("storevalue") * rate, DEAL_STATUS.WEI_CHENG_GONG);
				String dealcode = deal.getString("dealcode");
				deal.put("cash", cash);
				deal.put("operationmode", mode);
				JSONObject data = new JSONObject();
				data.put("dealcode", dealcode);
				if (mode == 10) {
					// 微信：预支付单
					JSONObject payinfo = new JSONObject();
					payinfo.put("prepayid", "wx" + dealcode);
					payinfo.put("noncestr", Long.toHexString(random.nextLong()));
					payinfo.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
					payinfo.put("sign", JniUtils.zmTosn(payinfo.getString("prepayid") + payinfo.getString("noncestr")
							+ payinfo.getString("timestamp"), null));
					deal.put("paycode", payinfo.getString("prepayid"));
					data.put("payinfo", payinfo);
				} else {
					// 支付宝：签好的订单串
					String order = "out_trade_no=\"" + dealcode + "\"&subject=\"喵粮充值\"&total_fee=\"" + cash + "\"";
					deal.put("paycode", dealcode);
					data.put("payinfo", order + "&sign=\"" + JniUtils.zmTosn(order, null) + "\"");
				}
				return data;
			}
		});
		// 兑换提现：cash 为兑换项目（字典 dui_huan_xiang_mu）的 showvalue，够的话从魅力值扣掉它的 storevalue，记账单，发消息
		server.register("dealApi/withdraw.api", new Api() {
			public Object answer(Call call) throws ApiException {
				JSONObject member = call.member();
				String unionid = member.getString("unionid");
				JSONObject card = BankCardApi.card(call, call.need("bankcardid"));
				String cash = call.need("cash");
				JSONObject item = dictRow(call.store, "dui_huan_xiang_mu", "showvalue", cash);
				if (item == null) {
					throw new ApiException("兑换项目不存在");
				}
				long cost = item.getLongValue("storevalue");
				if (member.getLongValue("cashbalance") < cost) {
					throw new ApiException("魅力值不够");
				}
				member.put("cashbalance", member.getLongValue("cashbalance") - cost);
				JSONObject deal = call.store.deal(unionid, DEAL_TYPE.OUT, DEAL_ITEM.TIXIAN, cost, DEAL_STATUS.DAI_SHEN_HE);
				deal.put("cash", cash);
				deal.put("operationmode", 30);
				deal.put("accountname", card.getString("accountname"));
				deal.put("accountcode", card.getString("accountcode"));
				String code = card.getString("accountcode");
				call.store.message(unionid, MESSAGE_TYPE.DUI_HUAN, "你用" + cost + "点魅力值兑换的" + cash + "元已提交，将转入尾号"
						+ code.substring(Math.max(0, code.length() - 4)) + "的银行卡");
				return null;
			}
		});
		// 账单：本会员在 btime–etime（yyyy-MM-dd，含两端）内的交易，新的在前，分页；data1 为其中已成立的收入、支出合计
		server.register("dealApi/list.api", new Api() {
			public Object answer(Call call) throws ApiException {
				String unionid = call.member().getString("unionid");
				String btime = call.get("btime"), etime = call.get("etime");
				List<JSONObject> rows = new ArrayList<JSONObject>();
				long in = 0, out = 0;
				for (int i = call.store.deals.size() - 1; i >= 0; i--) {
					JSONObject d = call.store.deals.get(i);
					String day = d.getString("operationtime").substring(0, 10);
					if (!unionid.equals(d.getString("unionid")) || !within(day, btime, etime)) {
						continue;
					}
					rows.add(d);
					if (d.getIntValue("status") != DEAL_STATUS.WEI_CHENG_GONG.getValue()) {
						if (d.getIntValue("type") == DEAL_TYPE.IN.getValue()) {
							in += d.getLongValue("virtcash");
						} else {
							out += d.getLongValue("virtcash");
						}
					}
				}
				JSONObject page = BackendServer.page(rows, call.getInt("pagenum", 1), 10);
				JSONObject totals = new JSONObject();
				totals.put("invirtcash", in);
				totals.put("outvirtcash", out);
				page.put("data1", totals);
				return page;
			}
		});
	}

	/** a day (yyyy-MM-dd) within btime–etime; an empty or "-1" end is open */
	static boolean within(String day, String btime, String etime) {
		return (btime == null || btime.length() == 0 || "-1".equals(btime) || day.compareTo(btime) >= 0)
				&& (etime == null || etime.length() == 0 || "-1".equals(etime) || day.compareTo(etime) <= 0);
	}

	/** the dictionary row of the code whose field has the value, or null */
	static JSONObject dictRow(Store store, String code, String field, String value) {
		for (int i = 0; i < store.dict.size(); i++) {
			JSONObject row = store.dict.getJSONObject(i);
			if (code.equals(row.getString("code")) && value.equals(row.getString(field)) && row.getIntValue("status") != 0) {
				return row;
			}
		}
		return null;
	}
}
