/*
 * Network connection kinds; ordinal() follows declaration order, so NET_WIFI is 4, not 1.
 */
package com.cc.meow.enums;

import java.io.Serializable;

/**
 * 网络状态枚举
 */
public enum NetState implements Serializable {
	NET_NO(-1), NET_2G(2), NET_3G(3), NET_4G(4), NET_WIFI(1), NET_UNKNOWN(0);

	private NetState(int code) {
		
	}

}
