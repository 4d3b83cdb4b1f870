/*
 * Callback that receives per-platform share data maps when sharing with a theme.
 */
package com.cc.meow.th3.share;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/** 主题回调 */
public interface ThemeShareCallback {
	void  doShare(HashMap<Platform, HashMap<String, Object>> shareData);
}
