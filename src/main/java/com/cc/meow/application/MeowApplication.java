/*
 * Process-wide start point: onCreate first sets up the HTTP, preferences, database, app, image and
 * push managers, then starts Baidu location. Location results arrive through a listener and are
 * written into static fields that any screen can read. Those fields keep their defaults, such as
 * -1 coordinates and a null city, until the first result arrives.
 */
package com.cc.meow.application;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cc.meow.entity.UserEntity;
import com.cc.meow.manager.AppManager;
import com.cc.meow.manager.DBManager;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.manager.ImageManager;
import com.cc.meow.utils.SharedPreferencesUtils;

/**
 * 功能：应用入口，保存当前会员和定位信息，初始化各管理器<br>
 */
public class MeowApplication extends Application {

	/**
	 * 当前会员，二次登录成功后赋值
	 */
	public static UserEntity userEntity;
	/**
	 * 性别 1男 2女
	 */
	public static int sex;
	/**
	 * 会员标识
	 */
	public static String unionid;
	/**
	 * 当前城市（选择的或定位的）
	 */
	public static String city;
	/**
	 * 纬度、经度，-1表示没有定位
	 */
	public static double latitude = -1;
	public static double longitude = -1;
	/**
	 * 定位的地址
	 */
	public static String address;
	/**
	 * 最近一次定位结果，null表示定位失败
	 */
	public static BDLocation location;

	public LocationClient mLocationClient;

	@Override
	public void onCreate() {
		super.onCreate();
		HttpManager.init(this);
		SharedPreferencesUtils.init(this);
		DBManager.getInstance().init(this);
		AppManager.getInstance().init(this);
		ImageManager.getInstance().init(this);
		JPushInterface.init(this);
		initLocation();
	}

	/**
	 * 初始化百度定位，结果写入静态字段
	 */
	private void initLocation() {
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation loc) {
				location = loc;
				latitude = loc.getLatitude();
				longitude = loc.getLongitude();
				address = loc.getAddrStr();
				// 没有选择过城市时用定位的城市，去掉末尾的"市"，与城市选择一致
				String c = loc.getCity();
				// A city already chosen is never overwritten. For example, a result in 上海市 with no
				// city yet sets city to 上海, and later results leave it alone.
				if (city == null && c != null) {
					city = c.endsWith("市") ? c.substring(0, c.length() - 1) : c;
				}
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// Requests bd09ll coordinates, so latitude and longitude are in Baidu's system, the same
		// system as RestaurantEntity's converted values.
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}
}
