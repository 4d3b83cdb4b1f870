/*
 * Fixed tag strings, one per main tab, that tell the four tabs apart.
 */
package com.cc.meow.constant;

/**
 * 主页四个标签的tag
 */
public class GlobalTabText {

	public static final String TAB_ONE_TEXT = "tab_home";// 首页
	public static final String TAB_TWO_TEXT = "tab_daren";// 达人
	public static final String TAB_THREE_TEXT = "tab_tryst";// 约会
	public static final String TAB_FOUR_TEXT = "tab_miao";// 我的喵
}
