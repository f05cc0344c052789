/* 替身：高德地图 3D SDK（com.amap.api.maps）在此没有仓库提供，这里只写本应用调用的成员。 */
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {

	/**
	 * The SDK loads the image here; this stub only records the id.
	 */
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}

	public static BitmapDescriptor defaultMarker() {
		return new BitmapDescriptor(0);
	}
}
