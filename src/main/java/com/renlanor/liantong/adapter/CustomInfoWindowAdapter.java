/*
 * Builds the info window for a map marker from a layout and fills it with the marker's title and
 * snippet.
 */
package com.renlanor.liantong.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.renlanor.liantong.R;

/**
 * 车辆信息窗口：显示车牌和解析出的地址
 */
public class CustomInfoWindowAdapter implements AMap.InfoWindowAdapter {

	private Context mContext;

	public CustomInfoWindowAdapter(Context context) {
		mContext = context;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// A new view is inflated on every call, so nothing is reused between markers.
		View view = View.inflate(mContext, R.layout.custom_info_window, null);
		((TextView) view.findViewById(R.id.tvTitle)).setText(marker.getTitle());
		((TextView) view.findViewById(R.id.tvSnippet)).setText(marker.getSnippet());
		return view;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}
}
