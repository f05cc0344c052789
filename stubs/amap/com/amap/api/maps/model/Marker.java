/* 替身：高德地图 3D SDK（com.amap.api.maps）在此没有仓库提供，这里只写本应用调用的成员。 */
package com.amap.api.maps.model;

import android.view.View;

import com.amap.api.maps.AMap;

/** 地图上的标记；显示信息窗口时向地图的 InfoWindowAdapter 要窗口视图 */
public class Marker {
	private final AMap map;
	private final LatLng position;
	private final String title;
	private final BitmapDescriptor icon;
	private String snippet;
	private View infoWindow;

	public Marker(AMap map, MarkerOptions options) {
		this.map = map;
		position = options.position;
		title = options.title;
		icon = options.icon;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public void showInfoWindow() {
		AMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
		// With no adapter set, the AMap SDK still shows its default window with title and snippet;
		// here no window is shown.
		infoWindow = adapter == null ? null : adapter.getInfoWindow(this);
	}

	public void hideInfoWindow() {
		infoWindow = null;
	}

	public boolean isInfoWindowShown() {
		return infoWindow != null;
	}

	/** 正在显示的信息窗口视图 */
	public View getInfoWindowView() {
		return infoWindow;
	}

	public void remove() {
		map.removeMarker(this);
	}
}
