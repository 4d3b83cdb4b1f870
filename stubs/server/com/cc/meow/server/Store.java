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
	 * first), createtime, cancelreason, qrcode.
	 */
	public final List<JSONObject> trysts = new ArrayList<JSONObject>();
	/**
	 * a date's relations to the women: {trystid, unionid, status (10 invited, 20 signed up, 30
	 * responded, 40 to rate, 50 completed), ispoke "0"/"1", isbottom "0"/"1", createtime}
	 */
	public final List<JSONObject> rels = new ArrayList<JSONObject>();
	private int seq = 0;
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
				{"fan_dian_biao_qian", "午餐", "10", "-1", "", "", ""},
				{"fan_dian_biao_qian", "下午茶", "20", "-1", "", "", ""},
				{"fan_dian_biao_qian", "晚餐", "30", "-1", "", "", ""},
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
