package com.cc.meow.th3.share;

/**
 * Only two themes exist; code switching on this must handle both.
 */
public enum OnekeyShareTheme {

	CLASSIC, // 经典白
	SKYBLUE // 天空蓝
}
