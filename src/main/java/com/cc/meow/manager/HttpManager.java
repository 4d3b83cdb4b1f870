/*
 * Builds and sends signed HTTP requests to the app's server. The GET and POST helpers prefix
 * relative paths with GlobalURL.ADDR, add a fixed set of common parameters (unionid, appversion,
 * systype, mio_time, mio_eqcode), then add mio_sign computed from all parameters sorted by name.
 * Uploads do the same as multipart POSTs on a new thread. The static context set by init is used
 * for the version name, the device id and signing, so init must run before any request. Results
 * reach callers through an xUtils RequestCallBack, a BaseSimpleHttp, or as a string from getJson.
 */
package com.cc.meow.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.utils.BasicsUtils;
import com.cc.meow.utils.DeviceUtils;
import com.tornedex.meowutil.JniUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 功能：网络层管理器 <br>
 */
public class HttpManager {
	/**
	 * Set by init and read by every signing and common-parameter call; it stays null until init
	 * runs.
	 */
	private static Context context;
	private static final String mio_sign = "mio_sign";

	/**
	 * Shared by all upload threads, so only one multipart request is built and sent at a time.
	 */
	private static Object lock = new Object();
	private static final String mio_time = "mio_time";
	private static final String mio_eqcode = "mio_eqcode";

	private static final String appversion = "appversion";
	private static final String unionid = "unionid";
	private static final String systype = "systype";

	/**
	 * 功能：初始化Context，用于获取签名<br>
	 */
	public static void init(Context c) {
		context = c;
	}

	/**
	 * 功能：获取封装好的Http对象<br>
	 * 
	 * @return HttpUtils <br>
	 */
	public static HttpUtils getInstance() {
		// A new HttpUtils is created on every call, so requests share no client object.
		return new HttpUtils();
	}

	/**
	 * 描述：为带参数URL追加签名参数 <br>
	 * 返回值类型：String <br>
	 */
	public static String getUrlSignature(String url) {
		// Takes the text after the first '?' and splits it into name=value pairs; a URL with no
		// '?' throws ArrayIndexOutOfBoundsException here, which is why the GET helpers always add
		// one first.
		String[] params = url.split("\\?")[1].split("&");
		HashMap<String, String> map = new HashMap<String, String>();
		for (String s : params) {
			// A pair without '=' gets an empty value, and for "a=b=c" only "b" is kept as the
			// value; a repeated name keeps its last value in the map.
			String[] nv = s.split("=");
			String name = nv[0];
			String value = "";
			if (nv.length > 1)
				value = nv[1];
			try {
				// Values are decoded before signing, so the URL-encoded device id from
				// getCommonUrlParam is signed in the same plain form the map-based helpers use,
				// e.g. "a%20b" is signed as "a b".
				value = URLDecoder.decode(value, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			map.put(name, value);
		}
		String signature = getSignature(map);
		return new StringBuilder(url).append("&").append(mio_sign).append("=").append(signature).toString();
	}

	/**
	 * 描述：为参数列表加上签名参数 <br>
	 * 返回值类型：Map<String,String> <br>
	 */
	private static Map<String, String> getParamSignature(Map<String, String> map) {
		// The caller's map is signed as given and then receives mio_sign itself, so the same map
		// object is modified and returned.
		String sign = getSignature(map);
		Log.d("ffff", "sign  " + sign);
		map.put(mio_sign, sign);
		return map;
	}

	/**
	 * 描述：获取签名字符串 <br>
	 * 返回值类型：String <br>
	 */
	private static String getSignature(Map<String, String> params) {
		// TreeMap orders keys by String natural order, so the same parameters always give the same
		// base string whatever their insertion order.
		Map<String, String> sortedParams = new TreeMap<String, String>(params);
		Set<Map.Entry<String, String>> entrys = sortedParams.entrySet();
		StringBuilder basestring = new StringBuilder();
		for (Map.Entry<String, String> param : entrys) {
			// Pairs are joined with no separator between them, e.g. {b=2, a=1} gives the base
			// string "a=1b=2".
			basestring.append(param.getKey()).append("=").append(param.getValue());
		}
		Log.d("fffff", "yuan  " + basestring.toString());
		// The sorted base string and the context are passed to JniUtils.zmTosn, whose return value
		// is used as the signature.
		return JniUtils.zmTosn(basestring.toString(), context);
	}

	/**
	 * 描述：获取固定参数字符串 <br>
	 * 返回值类型：String <br>
	 */
	public static String getCommonUrlParam() {
		StringBuilder sb = new StringBuilder();
		String uid = MeowApplication.unionid;
		// A missing or empty unionid is sent as -1.
		if (null == uid || uid.equals("")) {
			uid = "-1";
		}
		// Every pair starts with '&' so the result can follow existing query parameters; callers
		// strip the first '&' when the URL still ends with '?'.
		sb.append("&").append(unionid).append("=").append(uid);
		sb.append("&").append(appversion).append("=").append(BasicsUtils.getVersionName(context));
		sb.append("&").append(systype).append("=AOS");
		// mio_time is milliseconds since the epoch at the moment the parameters are built, so two
		// calls give different values and signatures.
		sb.append("&").append(mio_time).append("=").append(System.currentTimeMillis());
		String imei = DeviceUtils.getDeviceIMEI(context);
		try {
			// Only the device id is URL-encoded here; the other values are appended as they are.
			imei = URLEncoder.encode(imei, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sb.append("&").append(mio_eqcode).append("=").append(imei);
		return sb.toString();
	}

	/**
	 * 描述：获取固定参数列表 <br>
	 * 返回值类型：Map<String,String> <br>
	 */
	private static Map<String, String> getCommonMapParam() {
		Map<String, String> map = new HashMap<String, String>();
		String uid = MeowApplication.unionid;
		if (null == uid || uid.equals("")) {
			uid = "-1";
		}
		map.put(unionid, uid);
		map.put(appversion, BasicsUtils.getVersionName(context));
		map.put(systype, "AOS");
		map.put(mio_time, System.currentTimeMillis() + "");
		// Unlike getCommonUrlParam, the device id is not URL-encoded here.
		map.put(mio_eqcode, DeviceUtils.getDeviceIMEI(context));
		return map;
	}

	/**
	 * 描述：上传文件 <br>
	 * 返回值类型：void <br>
	 */
	public static void uploadData(String url, final String fileKey, final ContentBody fileData, final Map<String, String> paramMap, final BaseSimpleHttp callBack) {
		final String urlPath = url.startsWith("http://") ? url : new StringBuilder(GlobalURL.ADDR).append(url).toString();
		// Each upload runs on a new plain thread, so callBack methods are invoked on that thread,
		// not on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					synchronized (lock) {
						// Common parameters and mio_sign are written into the caller's paramMap,
						// so it must be non-null and modifiable.
						paramMap.putAll(getCommonMapParam());
						getParamSignature(paramMap);
						// The same boundary string must appear in the Content-Type header set
						// below, or the body parts can't be separated.
						MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, "----------ThIs_Is_tHe_bouNdaRY_$", Charset.defaultCharset());
						for (String key : paramMap.keySet()) {
							// Each text field becomes a UTF-8 part; the file part is added last
							// under fileKey.
							StringBody param = new StringBody(paramMap.get(key), Charset.forName("UTF-8"));
							multipartEntity.addPart(key, param);
						}
						multipartEntity.addPart(fileKey, fileData);
						HttpPost request = new HttpPost(urlPath);
						request.setEntity(multipartEntity);
						request.addHeader("Content-Type", "multipart/form-data; boundary=----------ThIs_Is_tHe_bouNdaRY_$");
						HttpParams hParams = new BasicHttpParams();
						// Both the connection timeout and the socket read timeout are 15 seconds.
						int timeoutConnection = 15 * 1000;
						HttpConnectionParams.setConnectionTimeout(hParams, timeoutConnection);
						int timeoutSocket = 15 * 1000;
						HttpConnectionParams.setSoTimeout(hParams, timeoutSocket);
						DefaultHttpClient httpClient = new DefaultHttpClient(hParams);
						InputStream is = httpClient.execute(request).getEntity().getContent();
						BufferedReader in = new BufferedReader(new InputStreamReader(is));
						StringBuffer buffer = new StringBuffer();
						String line = "";
						// readLine drops line breaks, so the response body is joined into one line
						// before JSON parsing.
						while ((line = in.readLine()) != null) {
							buffer.append(line);
						}
						JSONObject json = JSONObject.parseObject(buffer.toString());
						if (json != null) {
							String message = json.getString("message");
							int alertType = json.getInteger("alertType");
							// When success is true the data field goes to onSuccess as a string,
							// otherwise the message field goes to onFailure; a body that parses to
							// null calls neither.
							if (json.getBooleanValue("success")) {
								String data = json.getString("data");
								callBack.onSuccess(data);
							} else {
								callBack.onFailure(message);
							}
						}
					}
				} catch (Exception e) {
					// Any exception, from network errors to malformed JSON, reaches onFailure with
					// the exception message, which may be null.
					e.printStackTrace();
                    if (callBack != null) {
                        callBack.onFailure(e.getMessage());
                    }
				}
			}
		}).start();

	}

	/**
	 * 描述：上传图片，超过1M时先压缩为JPEG <br>
	 * 返回值类型：void <br>
	 */
	public static synchronized void uploadImg(String urlPath, String fileKey, File fileImg, Map<String, String> param, BaseSimpleHttp callBack) {
		try {
			// Files under 1 MiB (1048576 bytes) are sent unchanged; e.g. a 1.5 MiB file is
			// re-encoded as JPEG at quality 70 and a 3 MiB file at quality 50.
			if (fileImg.length() < 1024 * 1024) {
				uploadFile(urlPath, fileKey, fileImg, param, callBack);
			} else {
				int quality = 70;
				if (fileImg.length() > 1024 * 1024 * 2) {
					quality = 50;
				}
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				FileInputStream fis = new FileInputStream(fileImg);
				// The whole image is decoded into memory before compressing; if decodeStream
				// returns null, compress throws and the catch below reports 图片解析失败.
				Bitmap bitmap = BitmapFactory.decodeStream(fis);
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
				byte[] byteArray = stream.toByteArray();
				// The compressed bytes are always sent as image/jpeg named zp.jpg, whatever the
				// original file name.
				ByteArrayBody bab = new ByteArrayBody(byteArray, "image/jpeg", "zp.jpg");
				uploadData(urlPath, fileKey, bab, param, callBack);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Only failures before the upload thread starts are reported here; errors while
			// sending are reported inside uploadData.
			callBack.onFailure("图片解析失败");
		}

	}

	/**
	 * 描述：上传文件 <br>
	 * 返回值类型：void <br>
	 */
	public static void uploadFile(String urlPath, String fileKey, File fileData, Map<String, String> param, BaseSimpleHttp callBack) {
		// The file is wrapped as it is, with no compression, and sent through the multipart
		// uploadData.
		FileBody fileBody = new FileBody(fileData);
		uploadData(urlPath, fileKey, fileBody, param, callBack);
	}

	/**
	 * 描述：上传文件 <br>
	 * 返回值类型：void <br>
	 */
	public static void uploadData(String urlPath, String fileKey, String fileName, String fileMime, byte[] fileData, Map<String, String> param, BaseSimpleHttp callBack) {
		// The caller supplies the MIME type and file name that the part carries in the multipart
		// body.
		ByteArrayBody bab = new ByteArrayBody(fileData, fileMime, fileName);
		uploadData(urlPath, fileKey, bab, param, callBack);
	}

	/**
	 * 描述：get请求同步获取数据 <br>
	 * 返回值类型：String <br>
	 */
	public static String getJson(String url) {
		String s;
		if (!url.startsWith("http://"))
			url = new StringBuilder(GlobalURL.ADDR).append(url).toString();
		if (url.indexOf("?") == -1)
			url = new StringBuilder(url).append("?").toString();
		String comUrl = getCommonUrlParam();
		// When the URL still ends with '?', the leading '&' is dropped, e.g. "list?" plus
		// "&unionid=-1…" becomes "list?unionid=-1…".
		if (url.indexOf("?") == url.length() - 1)
			comUrl = comUrl.substring(1);
		try {
			url = getUrlSignature(new StringBuilder(url).append(comUrl).toString());
			Log.d("fffff", "get() url:" + url);
			// sendSync blocks the calling thread until the response is available.
			ResponseStream responseStream = getInstance().sendSync(HttpRequest.HttpMethod.GET, url);
			s = responseStream.readString();
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the caller gets the fixed JSON from error() instead of an exception.
			s = HttpManager.error();
		}
		return s;
	}

	/**
	 * 描述：get请求 <br>
	 * 返回值类型：void <br>
	 */
	public static void get(String url, final RequestCallBack<String> callBack, String... parameter) {
		if (!url.startsWith("http://"))
			url = new StringBuilder(GlobalURL.ADDR).append(url).toString();
		if (url.indexOf("?") == -1)
			url = new StringBuilder(url).append("?").toString();
		if (parameter != null && parameter.length > 0) {
			if (url.indexOf("?") != url.length() - 1) {
				url = new StringBuilder(url).append("&").toString();
			}
			StringBuilder sb = new StringBuilder(url);
			// The varargs are read as alternating name and value pairs; e.g. ("id","5","page","2")
			// appends "id=5&page=2&". An odd count throws ArrayIndexOutOfBoundsException, and
			// values are not URL-encoded.
			for (int i = 0, len = parameter.length; i < len;) {
				sb.append(parameter[i++]).append("=").append(parameter[i++]).append("&");
			}
			// Removes the trailing '&' left by the loop.
			url = sb.toString().substring(0, sb.length() - 1);
		}
		String comUrl = HttpManager.getCommonUrlParam();
        // If no pairs were added the URL still ends with '?', so the common parameters' leading
        // '&' is dropped as in getJson.
        if (url.indexOf("?") == url.length() - 1) {
            comUrl = comUrl.substring(1, comUrl.length());
        }
		url = getUrlSignature(new StringBuilder(url).append(comUrl).toString());
		Log.i("fffff", "get() url:" + url);
		getInstance().send(HttpRequest.HttpMethod.GET, url, callBack);
	}

	/**
	 * 描述： get请求 <br>
	 * 返回值类型：void <br>
	 */
	public static void get(String url, RequestCallBack<String> callBack, String parameter) {
		// A single String argument selects this overload rather than the varargs one; the text is
		// appended to the URL unchanged, and the call goes on to the varargs get with no pairs.
		if (parameter != null) {
			url = new StringBuilder(url).append(parameter).toString();
		}
		get(url, callBack);
	}

	/**
	 * 描述：post请求 <br>
	 * 返回值类型：void <br>
	 */
	public static void post(String url, RequestCallBack<String> callBack, String... parameter) {
		if (!url.startsWith("http://"))
			url = new StringBuilder(GlobalURL.ADDR).append(url).toString();
		RequestParams params = null;
		// Only a non-null, even-length list is turned into a signed map, and an empty list still
		// gets the common parameters and mio_sign; an odd count leaves params null, so the request
		// goes out with no parameters at all.
		if (parameter != null && parameter.length % 2 == 0) {
			Map<String, String> map = new HashMap<String, String>();
			for (int i = 0, len = parameter.length; i < len;) {
				String s = parameter[i++];
				map.put(s, parameter[i++]);
			}
			map.putAll(getCommonMapParam());
			map = getParamSignature(map);
			params = new RequestParams();
			for (String key : map.keySet()) {
				// The signed pairs are added as query-string parameters of the POST URL through
				// RequestParams.
				params.addQueryStringParameter(key, map.get(key));
			}
		}
		Log.d("fffff", "post() url:" + url);
		getInstance().send(HttpRequest.HttpMethod.POST, url, params, callBack);
	}

	public static String error() {
		// A fixed failure body shaped like a server reply, with success false and statusCode
		// 90099, so callers can parse it the same way as a real response.
		return "{\"message\":\"失败：APP异常！\",\"data\":\"\",\"statusCode\":90099,\"success\":false}";
	}
}
