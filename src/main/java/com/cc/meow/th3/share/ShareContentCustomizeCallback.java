package com.cc.meow.th3.share;

import cn.sharesdk.framework.Platform;

/**
 * Share content customized callback interface
 * <p>分享时定制化分享内容回调
 */
public interface ShareContentCustomizeCallback {

	/**
	 * Receives the target platform, so paramsToShare can be edited differently per platform.
	 */
	void onShare(Platform platform, Platform.ShareParams paramsToShare);

}
