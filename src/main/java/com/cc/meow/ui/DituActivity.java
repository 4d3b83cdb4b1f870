/*
 * Shows a Baidu map centred on a latitude and longitude passed in the Intent, with a marker and an
 * info window whose button shows the passed address. onCreate initialises the SDK, reads the
 * extras and calls initDian to draw. The lifecycle callbacks forward to the MapView.
 */
package com.cc.meow.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.cc.meow.R;
import com.cc.meow.utils.ConvertUtils;

public class DituActivity extends BannerBaseActivity {
	public static final String INTENT_KEY_LAT = "INTENT_KEY_LAT";
	public static final String INTENT_KEY_LNG = "INTENT_KEY_LNG";
	public static final String INTENT_KEY_ADDR = "INTENT_KEY_ADDR";
	private double lat; 
	private double lng;
	private String address;
	
	MapView mMapView = null;
	BaiduMap mBaiduMap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The SDK must be initialised before the layout holding the MapView is inflated, which
		// happens during the calls below.
		SDKInitializer.initialize(getApplicationContext()); //初始化百度地图SDK
		super.onCreate(savedInstanceState);
		setBaseContextView(R.layout.ditu_activity);
		setColumnText("定位");
		
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		
		// A missing extra falls back to 0, which centres the map on 0, 0.
		lat = getIntent().getDoubleExtra(INTENT_KEY_LAT, 0);
		lng = getIntent().getDoubleExtra(INTENT_KEY_LNG, 0);
		address = getIntent().getStringExtra(INTENT_KEY_ADDR);
		initDian();
	}
	
	private void initDian() {
		LatLng point = new LatLng(lat,lng);//定义Maker坐标点
		//以该坐标点为中心并设置缩放级别
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(point, 15));
		
		//构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
		//构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions()
		    .position(point)
		    .icon(bitmap);
		//在地图上添加Marker，并显示
		mBaiduMap.addOverlay(option);  
		
		
		/**创建InfoWindow展示的view**/
		Button button = new Button(getApplicationContext());
		button.setText(address);
		// Caps the label at 280 dp, converted to pixels for the current screen density.
		button.setMaxWidth(ConvertUtils.dip2px(this, 280));
		
		//定义用于显示该InfoWindow的坐标点
		LatLng pt = new LatLng(lat,lng);// 在marker上
		//创建InfoWindow
		InfoWindow mInfoWindow = new InfoWindow(button, pt, -47);
		//显示InfoWindow
		mBaiduMap.showInfoWindow(mInfoWindow);  
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The map view is destroyed, paused and resumed together with the activity.
		mMapView.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

}
