// Stand-in for ShareSDK: the signed-in account of a platform, made from the platform's name
// (one user per platform); no real service.
package cn.sharesdk.framework;

public class PlatformDb {
	private final Platform platform;

	PlatformDb(Platform platform) {
		this.platform = platform;
	}

	public String getUserId() {
		// Fixed per platform, unlike ShareSDK, which gives the signed-in account's id.
		return platform.getName().toLowerCase() + "_uid";
	}

	public String getUserName() {
		return platform.getName() + "用户";
	}

	public String getToken() {
		return platform.getName().toLowerCase() + "_token";
	}

	/** 没有头像和性别资料 */
	public String getUserIcon() {
		return null;
	}

	public String getUserGender() {
		return null;
	}
}
