/*
 * Static WeChat settings: the app ID used to build API instances, plus merchant fields.
 */
package com.cc.meow.wxapi;

public class Constants {

	// APP_ID 替换为你的应用从官方网站申请到的合法appId
	public static final String APP_ID = "YOUR_WX_APP_ID"; 
	
	public static String MCH_ID = "YOUR_MCH_ID";
	
	public static String MD5 = "";

	public static String API_KEY = "";

}
