// Part of the backend stand-in (stubs/server): the app's server is not in the project; this one runs in-process on a loopback port.
package com.cc.meow.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The backend stand-in's state, in memory: members (as the JSON that UserEntity reads), verify
 * codes, the dictionary rows with their change time, and the system settings.
 */
public class Store {

	/** the app version that the stand-in serves as newest */
	public String appVersion = "1.0";

	public final Map<String, JSONObject> members = new HashMap<String, JSONObject>();
	/** phone or "type:third-party id" to unionid */
	public final Map<String, String> logins = new HashMap<String, String>();
	/** "tel/usetype" to the last code sent */
	public final Map<String, String> codes = new HashMap<String, String>();
	public final JSONArray dict = new JSONArray();
	/** system settings: code to {storevalue, defaultvalue} */
	public final JSONArray systemset = new JSONArray();
	/** the stand-in's own root address, "http://127.0.0.1:port/" (for the URLs of uploaded files) */
	public String base = "";
	/** uploaded files by name, served under base + "upload/" */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** the follow graph: "fan>star" */
	public final Set<String> follows = new LinkedHashSet<String>();
	/** messages: {pkid, unionid (to whom), type (DictUtil.MESSAGE_TYPE), typename, content, createtime, status 10 unread / 20 read} */
	public final List<JSONObject> messages = new ArrayList<JSONObject>();
	/**
	 * dates (trystApi/add.api): the request's fields (mealtime, mealtimelable, district, personcount,
	 * personcountmin, virtcash, endtime, address, sdesc, imageurl, restaurantname, city, longitude,
	 * latitude) plus pkid, unionid (the man who published it), status (DictUtil.TRYST_STATUS, 110 at
	 * first), createtime, cancelreason, qrcode and qrcodeurl (the man's code, made at once).
	 */
	public final List<JSONObject> trysts = new ArrayList<JSONObject>();
	/**
	 * a date's relations to the women: {trystid, unionid, status (10 invited, 20 signed up, 30
	 * responded, 40 to rate, 50 completed), ispoke "0"/"1", isbottom "0"/"1", createtime}
	 */
	public final List<JSONObject> rels = new ArrayList<JSONObject>();
	/** album photos (memberApi/uploadImage.api type 30): {pkid, unionid, atturl, uploadtime (the day, yyyy-MM-dd: the album groups by it)}, in upload order */
	public final List<JSONObject> images = new ArrayList<JSONObject>();
	/** a member's tags (lableApi/add.api): "unionid/type" (DictUtil.LABLE_TYPE) to the chosen dictionary storevalues */
	public final Map<String, List<String>> lables = new HashMap<String, List<String>>();
	private int seq = 0;
	/**
	 * restaurants (utilApi/restaurant.api): RestaurantEntity's fields (name, address, photourl,
	 * district, telephone, categories, latitude, longitude: GCJ-02) plus city, foodstyle (cai_xi
	 * storevalue) and region (shang_quan_biao_qian storevalue) that the path filters by
	 */
	public final List<JSONObject> restaurants = new ArrayList<JSONObject>();
	{
		restaurant("北京", "蜀香园川菜馆", "川菜", "10", "11010501", "朝阳区", "三里屯路19号", "010-64160001", 39.9338, 116.4543);
		restaurant("北京", "粤海茶餐厅", "粤菜", "20", "11010501", "朝阳区", "工体北路8号", "010-64160002", 39.9342, 116.4478);
		restaurant("北京", "塞纳河西餐厅", "西餐", "30", "", "东城区", "王府井大街88号", "010-65120003", 39.9143, 116.4103);
		restaurant("上海", "外滩川味馆", "川菜", "10", "", "黄浦区", "中山东一路12号", "021-63210004", 31.2396, 121.4903);
		restaurant("上海", "陆家嘴粤菜坊", "粤菜", "20", "31011501", "浦东新区", "世纪大道100号", "021-68880005", 31.2397, 121.5074);
	}
	/** the blacklist: "owner>blocked" */
	public final Set<String> blacks = new LinkedHashSet<String>();
	/** help entries (sysHelpApi): {pkid, type (100..600, as Help sends it), questiontitle, solution (the text of its page)} */
	public final List<JSONObject> helps = seedHelps();
	/** feedback (feedbackApi): {pkid, unionid, type, context (the text), phone, createtime, images (URLs of the uploaded pictures)} */
	public final List<JSONObject> feedbacks = new ArrayList<JSONObject>();
	/** questions to a member (questionApi): {pkid, trystid, unionid (who asks), tunionid (who is asked), question, messagecount, createtime} */
	public final List<JSONObject> questions = new ArrayList<JSONObject>();
	/** bank cards (bankCardApi) as CardData reads them: {pkid, unionid, accountcode, accountname, bankcode, bankname, banklogo, type, isdefault 0/1} */
	public final List<JSONObject> bankCards = new ArrayList<JSONObject>();
	/**
	 * bill entries (dealApi) as BillEntity reads them: {pkid, unionid, dealcode, type (DEAL_TYPE 1 in,
	 * 2 out), item (DEAL_ITEM), project, virtcash, cash, operationmode, paycode, accountname,
	 * accountcode, status (DEAL_STATUS), statusvalue, operationtime, createtime, arrivetime}; a
	 * promotion reward (item 150) also has fromunionid, the member brought in that it came from
	 */
	public final List<JSONObject> deals = new ArrayList<JSONObject>();
	/** shared promotion links opened (utilApi/share.api): {unionid, type, virtcash, createtime} */
	public final List<JSONObject> shares = new ArrayList<JSONObject>();
	/**
	 * dates set to the bottom of a woman's list, "trystid>unionid". (Dates also take filed "1" once
	 * the man put them away; rels take signed "1" once she signed in at the place,
	 * filed "1", and cancelreason when she withdrew.)
	 */
	public final Set<String> bottoms = new LinkedHashSet<String>();
	/**
	 * welfare items (homePageApi/welfareList.api): {pkid, code (zhou_zhuan_fu_li weekly with a
	 * countdown, sheng_ji_fu_li, yue_hui_fu_li, ri_zhuan_fu_li), name, sdesc (two lines joined by
	 * "^n"), bak1 (the level it needs, or ""), btnname, virtcash (喵粮 it gives), etime (epoch s)}
	 */
	public final List<JSONObject> welfares = new ArrayList<JSONObject>();
	/** welfare items taken: "unionid:pkid" */
	public final Set<String> welfareTaken = new LinkedHashSet<String>();
	/**
	 * ratings (evaluateApi/add.api): {pkid, trystid, unionid (who rates), tunionid (who is rated),
	 * cond1..3 (1-5), lableids (ping_jia_biao_qian storevalues, comma-joined), isanonymity 0/1,
	 * createtime, imagelist [{pkid, atturl, uploadtime}]}
	 */
	public final List<JSONObject> evaluates = new ArrayList<JSONObject>();
	/** complaints (trystApi/addTrystComplaint.api): {pkid, trystid, unionid (who complains), tunionid, sdesc, status, createtime, imagelist} */
	public final List<JSONObject> complaints = new ArrayList<JSONObject>();

	{
		long week = System.currentTimeMillis() / 1000 + 7 * 24 * 3600;
		welfare("zhou_zhuan_fu_li", "周赚福利", "本周赴约最多的喵^n瓜分奖池", "", "", 0, week);
		welfare("sheng_ji_fu_li", "升级福利", "会员升到一级^n即可领取", "1", "领取", 100, week);
		welfare("ri_zhuan_fu_li", "日赚福利", "每天来看看^n领取喵粮", "", "领取", 10, week);
	}

	public Store() {
		long now = System.currentTimeMillis();
		String[][] rows = {
				// code, showvalue, storevalue, parentid, bak1 (城市：可用；充值项目：每元金币，-1 为 100), bak2 (热门), bak3 (拼音)
				{"xing_zheng_qu_hua", "北京", "110000", "-1", "1", "1", "beijing"},
				{"xing_zheng_qu_hua", "上海", "310000", "-1", "1", "1", "shanghai"},
				{"xing_zheng_qu_hua", "广州", "440100", "-1", "1", "0", "guangzhou"},
				{"xing_zheng_qu_hua", "成都", "510100", "-1", "1", "0", "chengdu"},
				{"xing_zheng_qu_hua", "朝阳区", "110105", "110000", "1", "0", "chaoyang"},
				{"xing_zheng_qu_hua", "浦东新区", "310115", "310000", "1", "0", "pudong"},
				{"shang_quan_biao_qian", "三里屯", "11010501", "110105", "", "", ""},
				{"shang_quan_biao_qian", "陆家嘴", "31011501", "310115", "", "", ""},
				// 饭点标签是女士选的（200 及以上），男士按它找她们
				{"fan_dian_biao_qian", "午餐", "200", "-1", "", "", ""},
				{"fan_dian_biao_qian", "下午茶", "210", "-1", "", "", ""},
				{"fan_dian_biao_qian", "晚餐", "220", "-1", "", "", ""},
				{"cai_xi", "川菜", "10", "-1", "", "", ""},
				{"cai_xi", "粤菜", "20", "-1", "", "", ""},
				{"cai_xi", "西餐", "30", "-1", "", "", ""},
				{"ping_jia_biao_qian", "温柔", "100", "-1", "", "", ""},
				{"ping_jia_biao_qian", "漂亮", "110", "-1", "", "", ""},
				{"ping_jia_biao_qian", "绅士", "200", "-1", "", "", ""},
				{"ping_jia_biao_qian", "幽默", "210", "-1", "", "", ""},
				{"yue_hui_shuo_ming_biao_qian", "准时到", "10", "-1", "", "", ""},
				{"yue_hui_shuo_ming_biao_qian", "AA制", "20", "-1", "", "", ""},
				{"dui_huan_xiang_mu", "100", "1000", "-1", "", "", ""},
				{"dui_huan_xiang_mu", "500", "5000", "-1", "", "", ""},
				{"ping_guo_nei_gou_xiang_mu", "6元", "6", "-1", "-1", "", ""},
				{"ping_guo_nei_gou_xiang_mu", "30元", "30", "-1", "-1", "", ""},
				// 会员标签：男性选 200 以下的，女性选 200 及以上的
				{"ge_xing_biao_qian", "阳光", "100", "-1", "", "", ""},
				{"ge_xing_biao_qian", "稳重", "110", "-1", "", "", ""},
				{"ge_xing_biao_qian", "可爱", "200", "-1", "", "", ""},
				{"ge_xing_biao_qian", "文静", "210", "-1", "", "", ""},
				{"ai_hao_biao_qian", "健身", "100", "-1", "", "", ""},
				{"ai_hao_biao_qian", "旅行", "110", "-1", "", "", ""},
				{"ai_hao_biao_qian", "瑜伽", "200", "-1", "", "", ""},
				{"ai_hao_biao_qian", "美食", "210", "-1", "", "", ""},
		};
		for (String[] r : rows) {
			JSONObject row = new JSONObject();
			row.put("pkid", ++seq);
			row.put("code", r[0]);
			row.put("showvalue", r[1]);
			row.put("storevalue", r[2]);
			row.put("parentid", r[3]);
			row.put("bak1", r[4]);
			row.put("bak2", r[5]);
			row.put("bak3", r[6]);
			row.put("status", 1);
			row.put("updatetime", now);
			dict.add(row);
		}
		setting("zui_di_fu_yue_ren_shu", "1^3", "1^3");
		setting("fa_yue_qi_bu_miao_liang", "50", "50");
		setting("zhui_jia_qi_bu_miao_liang", "50", "50");
	}

	private void setting(String code, String storevalue, String defaultvalue) {
		JSONObject s = new JSONObject();
		s.put("code", code);
		s.put("storevalue", storevalue);
		s.put("defaultvalue", defaultvalue);
		systemset.add(s);
	}

	public int nextId() {
		return ++seq;
	}

	/** keeps an uploaded file; answers its URL (the "lower-" form; "hight-" serves the same file) */
	public String saveFile(String kind, byte[] data) {
		String name = nextId() + ".jpg";
		files.put(name, data);
		return base + "upload/lower-" + kind + "/" + name;
	}

	/** now as the app shows times */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** a message for a member, unread until listed */
	public JSONObject message(String unionid, com.cc.meow.utils.DictUtil.MESSAGE_TYPE type, String content) {
		JSONObject m = new JSONObject();
		m.put("pkid", nextId());
		m.put("unionid", unionid);
		m.put("type", type.getValue());
		m.put("typename", type.getDesc());
		m.put("content", content);
		m.put("createtime", now());
		m.put("status", com.cc.meow.utils.DictUtil.MESSAGE_STATUS.WEI_DU.getValue());
		messages.add(m);
		return m;
	}

	/** follow status of fan towards star: 10 not followed, 20 followed, 30 both ways */
	public int fansStatus(String fan, String star) {
		if (!follows.contains(fan + ">" + star)) {
			return 10;
		}
		return follows.contains(star + ">" + fan) ? 30 : 20;
	}

	/** follow (true) or unfollow; keeps the members' concerncount and fanscount */
	public void follow(String fan, String star, boolean on) {
		boolean changed = on ? follows.add(fan + ">" + star) : follows.remove(fan + ">" + star);
		if (changed) {
			int step = on ? 1 : -1;
			JSONObject f = members.get(fan), s = members.get(star);
			f.put("concerncount", f.getIntValue("concerncount") + step);
			s.put("fanscount", s.getIntValue("fanscount") + step);
			if (on) {
				message(star, com.cc.meow.utils.DictUtil.MESSAGE_TYPE.XI_TONG, f.getString("nickname") + " 关注了你");
			}
		}
	}

	public JSONObject tryst(String pkid) {
		for (JSONObject t : trysts) {
			if (t.getString("pkid").equals(pkid)) {
				return t;
			}
		}
		return null;
	}

	/** the relation of a date to a woman, or null */
	public JSONObject rel(String trystid, String unionid) {
		for (JSONObject r : rels) {
			if (r.getString("trystid").equals(trystid) && r.getString("unionid").equals(unionid)) {
				return r;
			}
		}
		return null;
	}

	public JSONObject addRel(String trystid, String unionid, int status) {
		JSONObject r = new JSONObject();
		r.put("trystid", trystid);
		r.put("unionid", unionid);
		r.put("status", status);
		r.put("ispoke", "0");
		r.put("isbottom", "0");
		r.put("createtime", now());
		rels.add(r);
		return r;
	}

	/** a new member, not yet set up (isnew) */
	public JSONObject newMember() {
		int id = nextId();
		JSONObject m = new JSONObject();
		m.put("unionid", "u" + id + Long.toHexString(System.nanoTime()));
		m.put("membercode", String.valueOf(100000 + id));
		m.put("promotecode", "P" + (100000 + id));
		m.put("isnew", 1);
		for (String text : new String[]{"nickname", "name", "phone", "apptphone", "imagehead", "imagepositive", "signtip"}) {
			m.put(text, "");
		}
		m.put("iscertified", 0);
		m.put("levelcode", "0");
		m.put("levelname", "普通会员");
		m.put("rechargebalance", 0L);
		m.put("cashbalance", 0L);
		m.put("coinbalance", 0L);
		m.put("concerncount", 0);
		m.put("fanscount", 0);
		m.put("issign", "0");
		JSONArray set = new JSONArray();
		for (String code : new String[]{"yue_hui_xiao_xi_tong_zhi", "liao_tian_xiao_xi_tong_zhi",
				"tui_guang_xiao_xi_tong_zhi", "bu_jie_shou_ren_he_xiao_xi", "ye_jian_mian_da_rao"}) {
			JSONObject s = new JSONObject();
			s.put("code", code);
			s.put("storevalue", code.startsWith("bu_") || code.startsWith("ye_") ? "0" : "1");
			set.add(s);
		}
		m.put("memberset", set);
		members.put(m.getString("unionid"), m);
		return m;
	}

	/** a data version as the app sends it: a time "yyyy-MM-dd HH:mm:ss", a date, or milliseconds */
	public static long versionTime(String version) {
		if (version == null || version.trim().length() == 0) {
			return 0;
		}
		version = version.trim();
		for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss", "yyyy-MM-dd"}) {
			try {
				return new SimpleDateFormat(pattern).parse(version).getTime();
			} catch (ParseException e) {
				// next form
			}
		}
		try {
			return Long.parseLong(version);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** dictionary rows changed after the version */
	public JSONArray dictAfter(String version) {
		long since = versionTime(version);
		JSONArray rows = new JSONArray();
		for (int i = 0; i < dict.size(); i++) {
			if (dict.getJSONObject(i).getLongValue("updatetime") > since) {
				rows.add(dict.getJSONObject(i));
			}
		}
		return rows;
	}

	/** a restaurant of a city (foodstyle and region are dictionary storevalues; region may be empty) */
	public JSONObject restaurant(String city, String name, String categories, String foodstyle, String region,
			String district, String address, String telephone, double latitude, double longitude) {
		JSONObject r = new JSONObject();
		r.put("city", city);
		r.put("name", name);
		r.put("categories", categories);
		r.put("foodstyle", foodstyle);
		r.put("region", region);
		r.put("district", district);
		r.put("address", address);
		r.put("telephone", telephone);
		r.put("photourl", "");
		r.put("latitude", latitude);
		r.put("longitude", longitude);
		restaurants.add(r);
		return r;
	}

	/** the help entries the stand-in starts with, two a type */
	private static List<JSONObject> seedHelps() {
		String[][] rows = {
				{"100", "如何绑定手机？", "在侧边栏点认证，输入手机号和收到的验证码即可绑定。"},
				{"100", "如何实名认证？", "绑定手机后，在认证页填写真实姓名和身份证号提交。"},
				{"200", "充值后没有到账怎么办？", "支付完成后稍等片刻；仍未到账请在反馈中写明充值时间。"},
				{"200", "支持哪些充值方式？", "支持微信支付和支付宝。"},
				{"300", "喵粮有什么用？", "喵粮用于发起和追加约会。"},
				{"300", "喵粮可以退回吗？", "约会撤销或失败时，喵粮退回账户。"},
				{"400", "怎样发起约会？", "在约会页点发约，选好餐厅、时间和人数后发布。"},
				{"400", "对方没有赴约怎么办？", "可在约会详情中发起投诉。"},
				{"500", "推广奖励怎么算？", "好友通过你的推广码注册后，按其等级发放奖励。"},
				{"500", "在哪里查看推广码？", "侧边栏推广奖励页显示你的推广码。"},
				{"600", "福利怎么领取？", "在首页福利中点领取按钮。"},
				{"600", "福利有有效期吗？", "每个福利页都写明截止时间。"},
		};
		List<JSONObject> helps = new ArrayList<JSONObject>();
		for (String[] r : rows) {
			JSONObject h = new JSONObject();
			h.put("pkid", helps.size() + 1);
			h.put("type", r[0]);
			h.put("questiontitle", r[1]);
			h.put("solution", r[2]);
			helps.add(h);
		}
		return helps;
	}

	/** a bill entry of a member, dated now */
	public JSONObject deal(String unionid, com.cc.meow.utils.DictUtil.DEAL_TYPE type, com.cc.meow.utils.DictUtil.DEAL_ITEM item,
			long virtcash, com.cc.meow.utils.DictUtil.DEAL_STATUS status) {
		JSONObject d = new JSONObject();
		int id = nextId();
		d.put("pkid", id);
		d.put("unionid", unionid);
		d.put("dealcode", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id);
		d.put("type", type.getValue());
		d.put("item", item.getValue());
		d.put("project", item.getDesc());
		d.put("virtcash", virtcash);
		d.put("status", status.getValue());
		d.put("statusvalue", status.getDesc());
		d.put("operationtime", now());
		d.put("createtime", d.getString("operationtime"));
		deals.add(d);
		return d;
	}

	/** the dictionary code of a tag type: fan_dian_biao_qian, shang_quan_biao_qian, ... */
	public static String lableCode(com.cc.meow.utils.DictUtil.LABLE_TYPE type) {
		return type == com.cc.meow.utils.DictUtil.LABLE_TYPE.YUE_HUI ? "yue_hui_shuo_ming_biao_qian" : type.name().toLowerCase() + "_biao_qian";
	}

	/** the live dictionary rows of a code */
	public List<JSONObject> dictRows(String code) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; i < dict.size(); i++) {
			JSONObject row = dict.getJSONObject(i);
			if (code.equals(row.getString("code")) && row.getIntValue("status") != 0) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** a member's album, newest first */
	public List<JSONObject> images(String unionid) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject image : images) {
			if (image.getString("unionid").equals(unionid)) {
				list.add(0, image);
			}
		}
		return list;
	}

	/** a time "yyyy-MM-dd HH:mm:ss" as epoch seconds (0 when not set) */
	public static long epochSeconds(String time) {
		return versionTime(time) / 1000;
	}

	/** the women who responded to a date and did not withdraw */
	public List<JSONObject> responded(String trystid) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject r : rels) {
			if (r.getString("trystid").equals(trystid) && r.getIntValue("status") >= 30
					&& (r.getString("cancelreason") == null || r.getString("cancelreason").length() == 0)) {
				list.add(r);
			}
		}
		return list;
	}

	/** a photo in a member's album */
	public JSONObject addImage(String unionid, String url) {
		JSONObject image = new JSONObject();
		image.put("pkid", nextId());
		image.put("unionid", unionid);
		image.put("atturl", url);
		image.put("uploadtime", now().substring(0, 10));
		images.add(image);
		return image;
	}

	/**
	 * moves a date on as time passes: at its endtime an inviting date is due (120) if enough women
	 * responded, else failed (190); a due date waits for sign-in (130) from an hour before the meal
	 */
	public JSONObject moveOn(JSONObject t) {
		long now = System.currentTimeMillis();
		int n = responded(t.getString("pkid")).size();
		if (t.getIntValue("status") == 110 && versionTime(t.getString("endtime")) > 0 && now > versionTime(t.getString("endtime"))) {
			if (n > 0 && n >= t.getIntValue("personcountmin")) {
				t.put("status", 120);
			} else {
				t.put("status", 190);
				t.put("cancelreason", "赴约人数不足，约会失败");
			}
		}
		if (t.getIntValue("status") == 120 && versionTime(t.getString("mealtime")) > 0
				&& now >= versionTime(t.getString("mealtime")) - 3600 * 1000L) {
			t.put("status", 130);
		}
		return t;
	}

	private void welfare(String code, String name, String sdesc, String level, String btnname, int virtcash, long etime) {
		JSONObject w = new JSONObject();
		w.put("pkid", welfares.size() + 1);
		w.put("code", code);
		w.put("name", name);
		w.put("sdesc", sdesc);
		w.put("bak1", level);
		w.put("btnname", btnname);
		w.put("virtcash", virtcash);
		w.put("etime", etime);
		welfares.add(w);
	}

	/** the ratings that one member gave another on a date, or null */
	public JSONObject evaluate(String trystid, String unionid, String tunionid) {
		for (JSONObject e : evaluates) {
			if (e.getString("trystid").equals(trystid) && e.getString("unionid").equals(unionid)
					&& e.getString("tunionid").equals(tunionid)) {
				return e;
			}
		}
		return null;
	}

	/** a rating's score: the mean of its three conditions, one decimal */
	public static double score(JSONObject e) {
		return Math.round((e.getIntValue("cond1") + e.getIntValue("cond2") + e.getIntValue("cond3")) * 10 / 3.0) / 10.0;
	}
}
