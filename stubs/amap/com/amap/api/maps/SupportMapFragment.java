/* 替身：高德地图 3D SDK（com.amap.api.maps）在此没有仓库提供，这里只写本应用调用的成员。 */
package com.amap.api.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** 放在布局里的地图碎片，getMap() 给出它的地图 */
public class SupportMapFragment extends Fragment {
	private final AMap map = new AMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The real fragment shows a map view; this stub returns an empty frame.
		return new FrameLayout(inflater.getContext());
	}

	public AMap getMap() {
		return map;
	}
}
