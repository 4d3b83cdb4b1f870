// Stand-in for the Baidu map SDK: takes the status and markers without drawing them and shows
// the info window's view in the MapView; no map service.
package com.baidu.mapapi.map;

public class BaiduMap {
	private final MapView mapView;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public void setMapStatus(MapStatusUpdate update) {
	}

	public void addOverlay(OverlayOptions options) {
	}

	public void showInfoWindow(InfoWindow window) {
		// Ignores position and yOffset and removes every child of the MapView, unlike the Baidu
		// SDK, which places the window at that point.
		mapView.removeAllViews();
		mapView.addView(window.view);
	}
}
