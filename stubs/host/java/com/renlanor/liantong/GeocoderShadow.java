/*
 * 宿主替身：设备的地址解析服务。Robolectric 自带的 ShadowGeocoder 只回答设置过的那个实例，
 * 这个影子对所有 Geocoder 作答：取平台替身数据（platform-data.json）中离坐标最近的地名（一度以内）。
 */
package com.renlanor.liantong;

import android.location.Address;
import android.location.Geocoder;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renlanor.liantong.stub.PlatformServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Geocoder.class)
public class GeocoderShadow {

	@Implementation
	protected static boolean isPresent() {
		return true;
	}

	/**
	 * Ignores maxResults and returns at most one address; unlike Android's Geocoder, it never
	 * throws for a latitude or longitude out of range.
	 */
	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		JsonObject nearest = null;
		double best = Double.MAX_VALUE;
		for (JsonElement e : PlatformServer.readData().getAsJsonArray("places")) {
			JsonObject place = e.getAsJsonObject();
			double d = Math.hypot(place.get("lat").getAsDouble() - latitude, place.get("lng").getAsDouble() - longitude);
			if (d < best) {
				best = d;
				nearest = place;
			}
		}
		List<Address> list = new ArrayList<Address>();
		if (best > 1) {// 附近没有地名（如海上）：与设备一样答空列表
			return list;
		}
		Address address = new Address(Locale.CHINA);
		address.setAdminArea(nearest.get("admin").getAsString());
		address.setSubLocality(nearest.get("sub").getAsString());
		address.setFeatureName(nearest.get("feature").getAsString());
		list.add(address);
		return list;
	}
}
