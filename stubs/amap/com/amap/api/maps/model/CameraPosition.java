/* 替身：高德地图 3D SDK（com.amap.api.maps）在此没有仓库提供，这里只写本应用调用的成员。 */
package com.amap.api.maps.model;

public class CameraPosition {
	public final LatLng target;
	public final float zoom;

	/**
	 * The SDK's constructor also takes tilt and bearing; this stub has neither.
	 */
	public CameraPosition(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
