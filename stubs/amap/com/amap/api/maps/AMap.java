/* 替身：高德地图 3D SDK（com.amap.api.maps）在此没有仓库提供，这里只写本应用调用的成员。 */
package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图：记下画上去的标记、折线和镜头位置，不做渲染，运行时可读回
 */
public class AMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public class UiSettings {
		private boolean zoomControlsEnabled;

		public void setZoomControlsEnabled(boolean enabled) {
			zoomControlsEnabled = enabled;
		}
	}

	public class Projection {
		/** 以镜头为中心、按缩放级别推算的可见范围 */
		public VisibleRegion getVisibleRegion() {
			// The SDK reads this from the rendered view; here it is 360/2^zoom degrees each way
			// from the target, which is 0.3515625° at the default zoom 10.
			double half = 360 / Math.pow(2, camera.zoom);
			LatLng c = camera.target;
			return new VisibleRegion(new LatLngBounds(new LatLng(c.latitude - half, c.longitude - half),
					new LatLng(c.latitude + half, c.longitude + half)));
		}
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();
	private CameraPosition camera = new CameraPosition(new LatLng(39.9, 116.4), 10);
	private final UiSettings uiSettings = new UiSettings();
	private OnMarkerClickListener markerClickListener;
	private OnInfoWindowClickListener infoWindowClickListener;
	private OnCameraChangeListener cameraChangeListener;
	private InfoWindowAdapter infoWindowAdapter;

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public Projection getProjection() {
		return new Projection();
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public InfoWindowAdapter getInfoWindowAdapter() {
		return infoWindowAdapter;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.apply(camera);
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChange(camera);
			cameraChangeListener.onCameraChangeFinish(camera);
		}
	}

	/**
	 * The SDK animates this move; here it is the same instant jump as moveCamera.
	 */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public float getMaxZoomLevel() {
		return 20;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	public void addPolyline(PolylineOptions options) {
		polylines.add(options);
	}

	public void removeMarker(Marker marker) {
		markers.remove(marker);
	}

	public void clear() {
		markers.clear();
		polylines.clear();
	}

	/**
	 * The SDK lists only the markers shown on screen; this returns every added marker.
	 */
	public List<Marker> getMapScreenMarkers() {
		return new ArrayList<Marker>(markers);
	}

	public List<PolylineOptions> getPolylines() {
		return new ArrayList<PolylineOptions>(polylines);
	}

	/** 用户点了一个标记（设备上由触摸触发） */
	public boolean clickMarker(Marker marker) {
		return markerClickListener != null && markerClickListener.onMarkerClick(marker);
	}
}
