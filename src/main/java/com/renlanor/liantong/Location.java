/*
 * Shows vehicles on a map in three modes: live positions, a live track of one chosen car, and
 * replay of one day's trail. Each live mode runs a background Runnable that polls the server every
 * fixed gap and posts the raw reply as a Message to myHandler. The handler runs on the UI thread,
 * decodes the JSON and redraws the map. Per-car data sits in parallel arrays whose slot i matches
 * selectedCars index i and spinner position i+1, and whichToShow picks the slot to draw. Replay is
 * queried once through NetReqCommon with uiCall as the callback, split into speed-coloured
 * polyline segments, then stepped through by TrailThread every 200 ms. The volatile isNetReqBack
 * flag keeps at most one poll in flight across both threads, and isLocationNow, isTrackNow and
 * isTrailNow end their loops.
 */
package com.renlanor.liantong;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.VisibleRegion;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renlanor.liantong.adapter.CustomInfoWindowAdapter;
import com.renlanor.liantong.app.TjbApp;
import com.renlanor.liantong.model.CarItem;
import com.renlanor.liantong.model.CarLocationItem;
import com.renlanor.liantong.model.TrailResponseModel;
import com.renlanor.liantong.network.GeoCodeResolution;
import com.renlanor.liantong.network.HttpUtil;
import com.renlanor.liantong.network.NetReqCommon;
import com.renlanor.liantong.utils.Constants;
import com.renlanor.liantong.utils.DialogUtil;
import com.renlanor.liantong.utils.LogUtil;
import com.renlanor.liantong.utils.MSG;
import com.renlanor.liantong.utils.MyHttpException;
import com.renlanor.liantong.utils.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.methods.HttpPost;

/**
 * 这是一个车辆监控界面
 *     1 可以直接看到车辆的实时位置
 *     2 也可以用来查看车辆的历史位置
 */
public class Location extends FragmentActivity implements
		AMap.OnMarkerClickListener, UiCallBack, View.OnClickListener,
		AdapterView.OnItemSelectedListener, AMap.OnInfoWindowClickListener {
	/**
	 * Tag passed to LogUtil for this activity's log lines.
	 */
	private static final String TAG = Location.class.getSimpleName();

	// 实时位置 状态
	private boolean isLocationNow = false;
	// 实时轨迹 状态
	private boolean isTrackNow = false;
	// 回放轨迹 状态
	private boolean isTrailNow = false;
	// json解析
	protected Gson gson = new Gson();

	/**
	 * Set once in init; it stays null when the map fragment returns no map.
	 */
	private AMap aMap;
	/**
	 * Fixed default centre: the first camera target and the target used when the spinner selects
	 * all cars.
	 */
	private LatLng opoint;
	private boolean isMapAvailable = false;
	/**
	 * Supplies the current car list through getList and the login id sent with every request.
	 */
	private TjbApp app;
	// 已添加到列表中的marker
	private List<Marker> listMarker;
	// 显示中的信息窗口数量
	private int infoWindowNum;
	/**
	 * Replaced by each decoded location or track reply.
	 */
	private List<CarLocationItem> locationList;
	// 位置的 更新 定时器
	private volatile Thread locationThread;
	// 轨迹的 更新 定时器
	private volatile Thread trackThread;
	// 是否接到服务器的信息
	private volatile boolean isNetReqBack = true;
	// 下拉框的显示
	private String[] carSpinnerDataSet;
	/**
	 * Its order fixes the slot order of carNameArray, carCodeArray, markerArray,
	 * polylineOptionsArray and lastpointArray.
	 */
	private List<CarItem> selectedCars;
	// 车辆的名字
	private String[] carNameArray;
	// 车辆的编号
	private String[] carCodeArray;
	// 实时位置 中的车辆图标 供地图使用
	private MarkerOptions[] markerArray;
	// 实时轨迹 中的 折线段 供地图使用
	private PolylineOptions[] polylineOptionsArray;
	// 实时轨迹 中的 终点,地图上移动轨迹 供地图使用
	private LatLng[] lastpointArray;
	/**
	 * Set by setTrailedCarCode, checked by checkData and sent as carcodes in the replay query.
	 */
	private String trailedCarCode;
	/**
	 * Date text built by StringUtil.formatDateString; queryTrailInfo adds the time of day.
	 */
	private String trailedStartTime;
	/**
	 * Always copied from trailedStartTime, so a query spans a single day.
	 */
	private String trailedEndTime;
	// 日期选择控件
	private DatePickerDialog startDateDialog = null;
	private DatePickerDialog endDateDialog = null;
	/**
	 * Input panel for the replay query, shown by setTrailedCarCode and hidden on cancel or once a
	 * replay reply arrives.
	 */
	private LinearLayout llTrailPanel;
	private Spinner layersSpinner;
	private EditText etStartDate;
	private Button btnSend;
	private Button btnCancel;
	// 要显示的车辆 在spinner中排序+1
	/**
	 * 车辆监控页面spinner选项 序号为0的是全部车辆 序号为1+的是选中的车辆 选中 车辆在监控页面的 车牌 车寻位置
	 * 轨迹新增spinner选项 序号为0的是请选择选项
	 * 
	 */
	private int whichToShow = -1;
	// 1 是车辆实时位置查看 2是车辆实时轨迹查看
	private int trackOrLocation = 1;
	// 消息处理
	private Handler myHandler;
	// 初始缩放等级
	private float initZoomLevel = Constants.ZOOMLEVEL_CITY;
	// 地址解析码
	public static final int GEOCODE_ROUTECODE = 778723286;
	// 位置模式
	public static final int MODEL_LOCATION = 1;
	// 轨迹模式
	public static final int MODEL_TRACK = 2;
	// 回放模式
	public static final int MODEL_TRAIL = 3;
	// 车辆实时结果 返回码
	public static final String RTN_MSG = "return_message";
	// 请求类型 传入信息用于对信息处理方式区分的标识
	public static final String REQ_TYPE = "request_type";
	// 轨迹下标  传入信息用于记录 得到哪一条轨迹点
	public static final String TRAIL_INDEX = "trail_index";
	//错误返回码
	public static final String ERROR = "error";
	
	/**
	 * initViews must run after setContentView, and init needs the map fragment from that layout.
	 * The handler is created last, which is safe because the polling threads are only started
	 * later, from onResume or setModel.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_location);
		initViews();
		app = (TjbApp) getApplication();
		locationList = new ArrayList<CarLocationItem>();
		// Default camera centre, also set as the initial camera target in setUpMap.
		opoint = new LatLng(22.330000, 114.070000);
		isMapAvailable = true;
		init();
		// A Handler built without a Looper binds to the calling thread's Looper, here the main
		// thread, so handleMessage may touch the map and views.
		myHandler = new Handler() {
			public void handleMessage(Message msg) {
				Bundle bundle = msg.getData();
				// 不论返回是否成功 释放对应的 请求锁
				isNetReqBack = true;
				// Replies for a mode that has been stopped are dropped by the isLocationNow and
				// isTrackNow checks, so a late response never redraws over another mode.
				if (msg.what == Constants.SC_OK) {
					if (bundle.getInt(REQ_TYPE) == Constants.RouteIDS.LOCATION_M) {
						if (isLocationNow) {
							locationCar(bundle.getString(RTN_MSG));
						}
					} else if (bundle.getInt(REQ_TYPE) == Constants.RouteIDS.TRACK_M) {
						if (isTrackNow) {
							trackCars(bundle.getString(RTN_MSG));
						}
					}else if (bundle.getInt(REQ_TYPE) == Constants.RouteIDS.TRAIL_M) {
						// Trail messages carry only an index into trailList; the point data is
						// read here on the UI thread.
						playTrail(bundle.getInt(TRAIL_INDEX));
					}
				} else {
					// On failure RTN_MSG holds either the MyHttpException message or
					// Constants.APP_EXCEPTION.
					DialogUtil.toast(Location.this,bundle.getString(RTN_MSG));
				}
			}
		};
	}

	/**
	 * Stopping only clears flags, so a polling thread ends after its current sleep rather than at
	 * once.
	 */
	protected void onPause() {
		// 停止实时位置

		stopLocation();
		super.onPause();
	}

	/**
	 * Restarts polling for the current mode; it does nothing until selectedCars has been filled by
	 * setSelectedCars, setModel or setSpinner.
	 */
	protected void onResume() {
		// 开启服务的话就开始实时位置
		startLocation();
		super.onResume();
	}

	/**
	 * Reloads the car list from the application and restarts the current mode through
	 * setSpinner().
	 */
	public void setSelectedCars() {
		selectedCars = app.getList();
		setSpinner();
	}

	/**
	 * 初始化界面 控件
	 * 
	 * 
	 */
	public void initViews() {
		// Wires the trail panel controls, play button and car spinner to this activity's click and
		// selection handlers.
		etStartDate = (EditText) findViewById(R.id.etStartDate);
		btnSend = (Button) findViewById(R.id.btnSend);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		etStartDate.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		llTrailPanel=(LinearLayout) findViewById(R.id.llTrailPanel);
		ibPlayTrail = (ImageButton) findViewById(R.id.ibPlayTrail);
		ibPlayTrail.setOnClickListener(this);
		layersSpinner = (Spinner) findViewById(R.id.layers_spinner);
		layersSpinner.setOnItemSelectedListener(this);
	}

	/**
	 * 显示车辆信息窗口
	 * 
	 * @param marker
	 */
	private void showmarkerInfo(Marker marker) {
		// Created on first use.
		if (listMarker == null) {
			listMarker = new ArrayList<Marker>();
		}
		// 如果信息窗口已经展示
		if (marker.isInfoWindowShown()) {
			marker.hideInfoWindow();
			infoWindowNum--;
			listMarker.remove(marker);
		} else {
			infoWindowNum++;
			// A marker still in the list but with its window closed (for example after
			// onInfoWindowClick) is shown again without another lookup.
			if (listMarker.contains(marker)) {
				marker.showInfoWindow();
			} else {
				// 将marker添加到list中，方便管理
				listMarker.add(marker);

				// The window opens only when uiCall later receives a GEOCODE_ROUTECODE success
				// whose extra parameter is this marker.
				GeoCodeResolution aGeoCodeResolution = new GeoCodeResolution(
						this, this);
				aGeoCodeResolution.execute(marker);

			}
		}
	}

	/**
	 * Renders info windows; created in init only when the map is available.
	 */
	private CustomInfoWindowAdapter windowAdapter;

	/**
	 * 清楚地图上车辆的标识图标
	 */
	private void clearMarker() {
		// Every branch ends in aMap.clear(), which also removes polylines and markers not in
		// listMarker, so each draw method must re-add everything it wants visible. Emptying the
		// list also resets info-window tracking.
		if (listMarker != null) {
			if (listMarker.size() > 0) {
				for (Marker aMarker : listMarker) {
					windowAdapter.getInfoWindow(aMarker);
					// 逐个删除marker
					aMarker.remove();
					LogUtil.logD(TAG, "NOW AMAP IS CLEARING MARKER ");
				}
				// 清空list
				listMarker.clear();
				aMap.clear();
			} else {
				aMap.clear();
			}
		} else {
			aMap.clear();
		}
	}

	/**
	 * getMap may return null while the map is not ready; then only a toast is shown and aMap stays
	 * null.
	 */
	private void init() {
		// 初始化地图
		if (aMap == null) {
			aMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			// 判断当前页面是否有可用的 地图
			if (aMap == null) {
				DialogUtil.toast(this, "地图还没准备好！");
			} else {
				// 设置地图初始化
				setUpMap();
				// 添加车辆信息窗口的适配器
				windowAdapter = new CustomInfoWindowAdapter(this);
				// Info windows use the custom adapter, and clicking a window hides it
				// (onInfoWindowClick).
				aMap.setInfoWindowAdapter(windowAdapter);
				aMap.setOnInfoWindowClickListener(this);
			}
		}
	}

	/**
	 * 开始车辆的 实时位置 | 实时轨迹 监控
	 * 
	 */
	private void startLocation() {
		// 如果 已经设置了 请求的车辆
		if (selectedCars != null && selectedCars.size() > 0) {
			// 位置
			if (trackOrLocation == MODEL_LOCATION) {
				// 标识监控 状态 (可以多选进行监控)
				if (isLocationNow) {
					stopLocationCar();
					startLocationCar(selectedCars);
				} else {
					startLocationCar(selectedCars);
				}
			}
			// 轨迹
			else if (trackOrLocation == MODEL_TRACK) {
				// A running track keeps its accumulated polylines; only the spinner is rebuilt.
				if (isTrackNow) {
					setSpinner(selectedCars);
				} else {
					startTrackCar(selectedCars);
				}
			}
			// 回放
			else if (trackOrLocation == MODEL_TRAIL) {
				// Replay needs no polling, so only the spinner is rebuilt.
				setSpinner(selectedCars);
			}
		}
	}

	/**
	 * 停止 实时位置 | 实时轨迹 监控
	 */
	private void stopLocation() {
		// Only the live modes are stopped here; trail playback is not touched.
		if (selectedCars != null && selectedCars.size() > 0) {
			if (trackOrLocation == MODEL_LOCATION) {
				if (isLocationNow) {
					stopLocationCar();
				}
			} else if (trackOrLocation == MODEL_TRACK) {
				// 如果已经开始实时轨迹检测
				if (isTrackNow) {
					stopTrackCar();

				}
			}
		}
	}

	/**
	 * 请求选中的车辆
	 */
	private void setSpinner() {
		// Reloads the cars and restarts whichever mode is active; restarting the track discards
		// earlier lines because startTrackCar allocates new arrays.
		selectedCars = app.getList();
		if (trackOrLocation == MODEL_LOCATION) {
			if (isLocationNow) {
				// 停止old方式
				stopLocationCar();
				// 开启new方式
				startLocationCar(selectedCars);
			} else {
				startLocationCar(selectedCars);
			}
		} else if (trackOrLocation == MODEL_TRACK) {
			if (isTrackNow) {
				stopTrackCar();
				startTrackCar(selectedCars);
			} else {
				startTrackCar(selectedCars);
			}
		} else if (trackOrLocation == MODEL_TRAIL) {
			setSpinner(selectedCars);
		}
	}

	private void setSpinner(List<CarItem> selectedCars) {
		// Builds the name and id arrays in list order, so slot i is car i; an empty list gives
		// empty arrays and leaves the spinner unchanged.
		int carnum = selectedCars.size();
		carNameArray = new String[carnum];
		carCodeArray = new String[carnum];
		for (int i = 0; i < carnum; i++) {
			carNameArray[i] = selectedCars.get(i).getUser_car_num();
			carCodeArray[i] = selectedCars.get(i).getUser_id();
		}
		setSpinner(carNameArray);
	}

	private void setSpinner(String[] tempCarNameArray) {
		// With no names, carSpinnerDataSet keeps its previous contents and that old list is set on
		// the spinner again if it exists.
		if (tempCarNameArray == null || tempCarNameArray.length == 0) {

		} else if (trackOrLocation == MODEL_LOCATION) {
			// Location mode puts "全部" (all) at position 0, other modes put "请选择" (please choose),
			// so spinner position p maps to slot p-1. With three cars the spinner has four entries
			// and position 2 selects slot 1, the second car.
			carSpinnerDataSet = new String[tempCarNameArray.length + 1];

			carSpinnerDataSet[0] = "全部";

			for (int i = 1; i < tempCarNameArray.length + 1; i++) {
				carSpinnerDataSet[i] = tempCarNameArray[i - 1];
			}
		} else {
			carSpinnerDataSet = new String[tempCarNameArray.length + 1];

			carSpinnerDataSet[0] = "请选择";

			for (int i = 1; i < tempCarNameArray.length + 1; i++) {
				carSpinnerDataSet[i] = tempCarNameArray[i - 1];
			}
		}
		if (carSpinnerDataSet != null) {
			layersSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, carSpinnerDataSet));
		}
	}

	/**
	 * 设置地图初始化
	 */
	private void setUpMap() {
		// Enables zoom buttons, routes marker clicks here and centres the camera on opoint.
		LogUtil.log(TAG, "setUpMap()......");
		aMap.getUiSettings().setZoomControlsEnabled(true);
		aMap.setOnMarkerClickListener(this);

		aMap.moveCamera(CameraUpdateFactory.newLatLng(opoint));

		aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {

			@Override
			public void onCameraChangeFinish(CameraPosition cameraPosion) {

			}

			@Override
			public void onCameraChange(CameraPosition cameraPosion) {
				VisibleRegion vRegion = aMap.getProjection()
						.getVisibleRegion();

				LatLngBounds bounds = vRegion.latLngBounds;
				boolean isContain = bounds.contains(opoint);
			}
		});
	}

	@Override
	public boolean onMarkerClick(Marker marker) {

		// Moves in to city zoom only when the current zoom is below it, centred on the clicked
		// marker; a closer zoom is kept.
		LatLng mOpoint = marker.getPosition();
		VisibleRegion vRegion = aMap.getProjection().getVisibleRegion();

		LatLngBounds bounds = vRegion.latLngBounds;
		boolean isContain = bounds.contains(mOpoint);
		float maxlevel = aMap.getMaxZoomLevel();
		float zoomlevel = aMap.getCameraPosition().zoom;
		if (zoomlevel < Constants.ZOOMLEVEL_CITY) {
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mOpoint, Constants.ZOOMLEVEL_CITY));
		}

		showmarkerInfo(marker);
		// Returning true consumes the click, so the info window is driven only by the
		// showmarkerInfo toggle.
		return true;
	}

	/**
	 * 将 实时位置 返回 的数据一处 显示在地图上
	 * 
	 * @param locationStr
	 */
	public void locationCar(String locationStr) {
		LogUtil.logD("locationCar(", "String is:" + locationStr);
		// Reply is a JSON array of CarLocationItem. Each item is matched to a slot by comparing
		// user_id with carCodeArray, a linear scan per item. Items with unknown ids are ignored,
		// and slots with no item keep their previous marker option or null.
		Type type = new TypeToken<ArrayList<CarLocationItem>>() {
		}.getType();
		// 解析json数据
		locationList = gson.fromJson(locationStr, type);
		if (locationList != null) {
			for (CarLocationItem item : locationList) {
				for (int i = 0; i < carCodeArray.length; i++) {
					if (carCodeArray[i].equals(item.getUser_id())) {
						markerArray[i] = new MarkerOptions()
								.position(
										new LatLng(item.getUser_last_lat(),
												item.getUser_last_lng()))
								.title(carNameArray[i]);
						// 根据在线状态设置图标
						if ("0".equals(item.getOnline_status())) {
							markerArray[i]
									.icon(BitmapDescriptorFactory
											.fromResource(R.drawable.location_mark_on));
						} else if ("1".equals(item.getOnline_status())) {
							markerArray[i]
									.icon(BitmapDescriptorFactory
											.fromResource(R.drawable.location_mark_unlocation));
						} else {
							markerArray[i]
									.icon(BitmapDescriptorFactory
											.fromResource(R.drawable.location_mark_off));
						}
					}
				}

			}
		}
		// Runs even when decoding gives null, so the previous markers are redrawn.
		drawMark();
	}

	/**
	 * 根据传入的车辆信息 获取车辆的 code获取相应地图上的元素数据
	 * 
	 * @param selectedCars
	 */
	public String getSelectedCarCodes(List<CarItem> selectedCars) {
		// Joins the ids with commas and no trailing comma: ids A, B, C give "A,B,C", and an empty
		// list gives "".
		StringBuilder temStr = new StringBuilder();

		for (CarItem carItem : selectedCars) {
			if (temStr.length() > 0)
				temStr.append(",").append(carItem.getUser_id());
			else {
				temStr.append(carItem.getUser_id());
			}
		}
		LogUtil.logD(TAG, "getSelectedCarCodes` temStr is :" + temStr);
		return temStr.toString();
	}

	/**
	 * 实时位置 方式
	 * 
	 * @param selectedCars
	 */
	public void startLocationCar(List<CarItem> selectedCars) {
		// The flag is set before the thread starts so its loop is entered. This does not change
		// trackOrLocation, and the new empty markerArray shows no markers until the first reply.
		this.selectedCars = selectedCars;
		isLocationNow = true;
		int carnum = selectedCars.size();
		markerArray = new MarkerOptions[carnum];

		carNameArray = new String[carnum];
		carCodeArray = new String[carnum];
		for (int i = 0; i < carnum; i++) {
			carNameArray[i] = selectedCars.get(i).getUser_car_num();
		}
		for (int i = 0; i < carnum; i++) {
			carCodeArray[i] = selectedCars.get(i).getUser_id();
		}
		setSpinner(carNameArray);
		// 开启定时器 发起 车辆实时位置 信息交互
		locationThread = new Thread(new LocationThread());
		locationThread.start();
	}

	/**
	 * 停止车辆实时位置监控
	 * 
	 */
	public void stopLocationCar() {
		// Only clears the flag; the thread sees it after its current sleep.
		isLocationNow = false;
	}

	/**
	 * 开始车辆的实时轨迹 监控 发起具体请求的 是 实时轨迹线程 类
	 * 
	 * @param selectedCars
	 */
	public void startTrackCar(List<CarItem> selectedCars) {
		this.selectedCars = selectedCars;
		// Sets the mode itself, unlike startLocationCar. Each car gets an empty red polyline 5
		// wide, and a null lastpointArray slot means no point received yet.
		trackOrLocation = MODEL_TRACK;
		isTrackNow = true;
		int carnum = selectedCars.size();
		carNameArray = new String[carnum];
		carCodeArray = new String[carnum];
		for (int i = 0; i < carnum; i++) {
			carNameArray[i] = selectedCars.get(i).getUser_car_num();
		}
		for (int i = 0; i < carnum; i++) {
			carCodeArray[i] = selectedCars.get(i).getUser_id();
		}
		lastpointArray = new LatLng[carnum];
		polylineOptionsArray = new PolylineOptions[carnum];

		for (int i = 0; i < carnum; i++) {
			polylineOptionsArray[i] = new PolylineOptions();
			polylineOptionsArray[i].color(Color.RED);
			// 线的宽度
			polylineOptionsArray[i].width(5);
		}
		setSpinner(carNameArray);

		// Same handoff as locationThread: the identity check ends any older track loop.
		trackThread = new Thread(new TrackThread());
		trackThread.start();
	}

	/**
	 * 停止车辆实时轨迹 监控 直接停止 监控 轨迹线程
	 * 
	 */
	public void stopTrackCar() {
		isTrackNow = false;
	}

	protected void onDestroy() {
		// 停止监控线程与轨迹回放
		stopTrackCar();
		stopLocationCar();
		isTrailNow = false;

		super.onDestroy();
	}

	/**
	 * UI线程回调
	 */
	@Override
	public void uiCall(Object... params) {
		// params[0] is expected to be an MSG, and its route code selects the branch.
		if (params[0] != null) {
			MSG obj = (MSG) params[0];
			if (obj.getRouteCode() == Constants.RouteIDS.LOCATION_M) {
				LogUtil.log(TAG, obj.getMsg());
				// A location reply is applied only on success and only while the hosting parent is
				// Main; the request gate is released here as well.
				if (obj.getCode() == 1 && getParent() instanceof Main) {// 请求成功 并且当前活动嵌入在Main中
					isNetReqBack = true;
					locationCar(obj.getMsg());
				}
			} else if (obj.getRouteCode() == Constants.RouteIDS.TRAIL_M) {// 回放
				LogUtil.log(TAG, obj.getMsg());
				if (obj.getCode() == 1) {
					// The replay reply is "0" for a failed query, "1" for no data, and otherwise a
					// JSON array of TrailResponseModel.
					if (obj.getMsg().equals("0")) {// 查询失败
						DialogUtil.toast(getParent(), "查询失败");
					} else if (obj.getMsg().equals("1")) {// 无数据
						DialogUtil.toast(getParent(), "没有获取到相关的数据信息！");
					} else {// 有数据
						LogUtil.log(TAG, obj.getMsg());
						
						String liststr = obj.getMsg();
						Type type = new TypeToken<ArrayList<TrailResponseModel>>() {
						}.getType();
						trailList = gson.fromJson(liststr, type);

						// The play button appears only for a non-empty trail, and the input panel
						// is hidden whenever data came back.
						if (trailList != null && trailList.size() > 0) {
							ibPlayTrail.setVisibility(View.VISIBLE);
							// 初始化轨迹
							initTrail(trailList);
						}
						llTrailPanel.setVisibility(View.GONE);
						}
				}
			}else if (obj.getRouteCode() == GEOCODE_ROUTECODE) {
					// Success carries the clicked marker back as the extra parameter, and its
					// window opens now.
					if (obj.getCode() == 1) {
						Marker aMarker = (Marker) obj.getExtraPara();
						aMarker.showInfoWindow();
					} else {
						DialogUtil.toast(this, obj.getMsg());
					}
			} 
		}
	}

	private CharSequence getText(String liststr) {
		return null;
	}
	
	// 是否显示 信息输入补全框
		public void showTrailPanel(boolean flag) {
			// Toggles the replay input panel; setTrailedCarCode calls it with true.
			if (flag) {
				llTrailPanel.setVisibility(View.VISIBLE);
			} else {
				llTrailPanel.setVisibility(View.GONE);
			}
		}

	/**
	 * 将 实时轨迹 返回 的数据一处 显示在地图上
	 * 
	 * @param locationStr
	 *            <p>
	 * 车辆信息
	 *            <ul>
	 *            user_car_num 车牌号
	 *            <ul>
	 *            user_last_lat 最新纬度
	 *            <ul>
	 *            user_last_lng 最新精度
	 */
	public void trackCars(String locationStr) {

		// For each matched car the first reading seeds the line. Later readings are appended only
		// when latitude or longitude differs exactly from the last point, so a parked car adds
		// nothing. Readings (1,1), (1,1), (1,2) give a two-point line. Points build up for as long
		// as this track session lasts.
		Type type = new TypeToken<ArrayList<CarLocationItem>>() {
		}.getType();
		locationList = gson.fromJson(locationStr, type);
		for (CarLocationItem item : locationList) {
			for (int i = 0; i < carCodeArray.length; i++) {
				// 根据车牌获取车辆
				if (carCodeArray[i].equals(item.getUser_id())) {
					
					LogUtil.logD(TAG,
							"trackCars methord getUser_car_num is :"
									+ carCodeArray[i]);
					// 第一次开始 监控
					if (lastpointArray[i] == null) {
						lastpointArray[i] = new LatLng(item.getUser_last_lat(),
								item.getUser_last_lng());
						polylineOptionsArray[i].add(new LatLng(item
								.getUser_last_lat(), item.getUser_last_lng()));
					}
					// 需要增加的红线点
					else {
						if (lastpointArray[i].latitude != item
								.getUser_last_lat()
								|| lastpointArray[i].longitude != item
										.getUser_last_lng()) {
							// 保存为上一次点
							lastpointArray[i] = new LatLng(item
									.getUser_last_lat(), item
									.getUser_last_lng());
							polylineOptionsArray[i].add(new LatLng(item
									.getUser_last_lat(), item
									.getUser_last_lng()));
						}
					}
				}
			}

		}
		// Redraws only the selected car after every reply, even if the reply matched no car.
		drawPolyline();
	}

	private void drawPolyline() {
		// With whichToShow at -1 ("请选择") or a car with no point yet, the map is just cleared.
		// Otherwise that car's line and a default marker at its end are drawn, and the camera pans
		// only when the end point is out of view, keeping the current zoom.
		clearMarker();
		if (whichToShow >= 0 && lastpointArray != null && lastpointArray[whichToShow] != null) {
			aMap.addPolyline(polylineOptionsArray[whichToShow]);
			MarkerOptions mark = new MarkerOptions().position(
					lastpointArray[whichToShow]).icon(
					BitmapDescriptorFactory.defaultMarker());
			aMap.addMarker(mark);

			VisibleRegion vRegion = aMap.getProjection().getVisibleRegion();

			LatLngBounds bounds = vRegion.latLngBounds;
			if (lastpointArray[whichToShow] != null) {

				boolean isContain = bounds.contains(lastpointArray[whichToShow]);

				float maxlevel = aMap.getMaxZoomLevel();
				float zoomlevel = aMap.getCameraPosition().zoom;
				if (!isContain) {
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
							lastpointArray[whichToShow], zoomlevel));
				}
			}
		}
	}

	/**
	 * 根据spinner的选项在地图上画marker
	 */
	private void drawMark() {
		// -1 means "全部" (all), and every non-null option is drawn; otherwise only the selected
		// slot is drawn, if it has an option.
		clearMarker();
		// 说明选中了全部 选项卡
		if (whichToShow == -1) {
			for (MarkerOptions option : markerArray) {
				if (option != null) {
					aMap.addMarker(option);
				}
			}
		}
		// 说明选中的是 具体车辆
		else if (whichToShow >= 0 && markerArray[whichToShow] != null) {
			aMap.addMarker(markerArray[whichToShow]);
		}

	}

	@Override
	public void onClick(View v) {
		// Dispatches the trail panel buttons, the play button and the date field.
		switch (v.getId()) {
		// 提交
		case R.id.btnSend:
			queryTrailInfo();
			break;
		// 取消
		case R.id.btnCancel:
			llTrailPanel.setVisibility(View.GONE);
			break;
		// 回放
		case R.id.ibPlayTrail:
			ibTrailclick();
			break;
		// 开始时间
		case R.id.etStartDate:
			showStartDialog();
			break;
		}
	}

	/**
	 * Switches mode: location and track each stop the other and start with the current
	 * selectedCars, which must already be set. Replay stops both live modes and waits for panel
	 * input. Any other id leaves the activity idle with mode 0.
	 */
	public void setModel(int id) {
		// 位置
		if (id == MODEL_LOCATION) {
			trackOrLocation = MODEL_LOCATION;
			// 停止轨迹
			stopTrackCar();
			// 启动位置
			startLocationCar(selectedCars);
			llTrailPanel.setVisibility(View.GONE);
		}
		// 轨迹
		else if (id == MODEL_TRACK) {
			trackOrLocation = MODEL_TRACK;
			// 停止位置
			stopLocationCar();
			// 开启轨迹
			startTrackCar(selectedCars);
			llTrailPanel.setVisibility(View.GONE);
		}
		// 回放
		else if (id == MODEL_TRAIL) {
			// 停止所有操作
			stopTrackCar();
			stopLocationCar();
			trackOrLocation = MODEL_TRAIL;
		}
		// 空选
		else {
			// 停止所有操作
			stopTrackCar();
			stopLocationCar();
			trackOrLocation = 0;
		}
	}

	/**
	 * spinner上画出 需要跟踪的车辆轨迹 比如 选中第二个 就是显示cararray中 第一辆车的位置 whichToShow标识要显示的
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// 实时位置界面spinner
		if (parent.getId() == R.id.layers_spinner) {
			// 位置减一
			whichToShow = position - 1;
			// Location mode redraws markers and zooms to the chosen car at city level, or to
			// opoint at country level for all. Track and replay modes redraw the selected car's
			// line instead.
			if(trackOrLocation == MODEL_LOCATION){
				drawMark();
				if (whichToShow >= 0) {
					// 显示marker和paolyline
					if(markerArray[whichToShow]!=null){
						aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
								markerArray[whichToShow].getPosition(), Constants.ZOOMLEVEL_CITY));
					}
				} else {
					aMap.animateCamera(CameraUpdateFactory
							.newLatLngZoom(opoint, Constants.ZOOMLEVEL_COUNTRY));
				}
			}else{
				drawPolyline();
			}
			
		}
	}

	/**
	 * 根据车牌位置 给whichToShow 赋值
	 * 
	 * @param id
	 */
	public void setWhichToShow(int id) {
		// Programmatic version of onItemSelected, with id as the spinner position; in replay mode
		// it only moves the spinner and slot index.
		layersSpinner.setSelection(id);
		this.whichToShow = id - 1;
		if (trackOrLocation == MODEL_LOCATION) {
			drawMark();
			if (whichToShow >= 0) {
				// 显示某个车
				//显示marker和paolyline
				if(markerArray[whichToShow]!=null){
					aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
							markerArray[whichToShow].getPosition(), Constants.ZOOMLEVEL_CITY));
				}
			} else {
				// 显示全部
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(opoint, Constants.ZOOMLEVEL_COUNTRY));
			}
		} else if (trackOrLocation == MODEL_TRACK) {
			drawPolyline();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/*
	 * 开始时间的对话框弹出
	 */
	private void showStartDialog() {
		// The dialog is built once, starting at today's date, and later shows reopen it at the
		// last pick. DatePicker months are zero-based, hence the +1: picking 5 March passes
		// monthOfYear 2 and formats month 3.
		if (startDateDialog == null) {
			// 获取日期对象
			Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int monthOfYear = c.get(Calendar.MONTH);
			int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
			startDateDialog = new DatePickerDialog(Location.this,
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker view,
								int year, int monthOfYear,
								int dayOfMonth) {
							trailedStartTime = StringUtil.formatDateString(year,
									monthOfYear + 1, dayOfMonth);
							trailedEndTime = trailedStartTime;
							etStartDate.setText(trailedStartTime);

						}
					}, year, monthOfYear, dayOfMonth);
		}
		startDateDialog.show();
	}

	/**
	 * 查询回放信息
	 */
	private void queryTrailInfo() {
		// 检测数据
		if (checkData()) {
			// 构建json

			HashMap<String, Object> req = new HashMap<String, Object>();
			// The query covers the whole chosen day, from 00:00:00 to 23:59:59.
			req.put("PMETHOD", "PLAYTRACKMETHOD");
			req.put("loginusinid", app.getLoginusinid());
			req.put("carcodes", trailedCarCode);
			req.put("starttime", trailedStartTime + " 00:00:00");
			req.put("endtime", trailedEndTime + " 23:59:59");
			// 2.构建json，并且将该数据传入AsyncTask中
			Gson gson = new Gson();
			String json = gson.toJson(req);

			// 3.构建AsyncTask对象
			NetReqCommon request = new NetReqCommon(this, true, this,
					Constants.RouteIDS.TRAIL_M);
			// 4.Async启动
			request.execute(json);
		}
	}

	/**
	 * 检测待发送的数据是否合法
	 * 
	 */
	private boolean checkData() {
		// Checks the car before the date and toasts only the first missing field; true means both
		// are set.
		boolean valid = false;
		if (StringUtil.isEmpty(trailedCarCode)) {
			DialogUtil.toast(this, "请选择车辆");
		} else if (StringUtil.isEmpty(trailedStartTime)) {
			DialogUtil.toast(this, "请选择查看日期");
		} else
			valid = true;
		return valid;
	}



	/**
	 * 根据 1 位置 2 轨迹 获取查看方式
	 * 
	 * @return
	 */
	public int getTrackOrLocation() {
		return trackOrLocation;
	}

	/**
	 * 设置回放的车辆 并显示回放面板
	 * 
	 * @param trailedCarCode
	 */
	public void setTrailedCarCode(String trailedCarCode) {
		// Shows the panel before storing the car, and the query uses this id.
		showTrailPanel(true);
		this.trailedCarCode = trailedCarCode;
	}


	/**
	 * Decoded replay points; TrailThread indexes and playTrail reads them.
	 */
	private ArrayList<TrailResponseModel> trailList;
	TrailResponseModel model1;
	TrailResponseModel model2;
	private ImageButton ibPlayTrail;
	/**
	 * Built by initTrail and re-added by each drawTrail call.
	 */
	MarkerOptions endMark,startMark;
	
	/**
	 * 初始化轨迹
	 * @param trailList
	 */
	private void initTrail(ArrayList<TrailResponseModel> trailList){
		int i=0;
		for (TrailResponseModel theoption : trailList) {
			LogUtil.log("liantong", String.format("data: %d:: %s:%s", ++i,theoption.getGpda_latitude(),theoption.getGpda_longitude()));
		}
		//先清楚现有的标识和折线
		clearMarker();
		
		// Splits the trail into segments by speed band: below 30 green, 30–59 violet, 60–89 blue,
		// 90–119 red, 120 and above black.
		trailOptionsList = new ArrayList<PolylineOptions>();
		int currentSpeed = 0;//当前的运行速度
		int color=0;//当前的颜色
		int lastColor = 0;//上次的颜色值
		PolylineOptions options = new PolylineOptions();
		int sign = 0;
		
		//遍历整个数组，分析速度画不同的颜色
		for (int j = 0; j < trailList.size(); j++) {
			
			final TrailResponseModel model = trailList.get(j);
			try {
				// If the speed does not parse, the previous point's speed is kept; the first point
				// falls back to 0, which is green.
				currentSpeed = Integer.parseInt(model.getGpda_speed());
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				try {				
					if(currentSpeed < 30){
						color = getResources().getColor(R.color.line_green);
					}else if(currentSpeed>=30&&currentSpeed<60){
						color = getResources().getColor(R.color.line_violet);
					}else if(currentSpeed>=60&&currentSpeed<90){
						color = getResources().getColor(R.color.line_blue);
					}else if(currentSpeed>=90&&currentSpeed<120){
						color = getResources().getColor(R.color.line_red);
					}else{
						color = getResources().getColor(R.color.line_black);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A lastColor of 0 marks that no point has been handled yet.
				if (lastColor!=0) {//已设置过初始颜色
					//颜色变化时 结束上一段折线 开始新的一段
					if(color!=lastColor){
						// The changing point closes the old segment and, through the add below,
						// also opens the new one, so neighbouring segments join. Speeds 20 then 40
						// give a green [p0,p1] and a violet segment starting at p1.
						lastColor = color;
						options.add(new LatLng(Double.parseDouble(model.getGpda_latitude()), Double.parseDouble(model.getGpda_longitude())));						
						trailOptionsList.add(options);
						options = new PolylineOptions();
						
						options.color(color);
						//线的宽度
						options.width(10);
					}
				}else{//第一个设置初始值
					lastColor = color;
					options.color(color);//画的线的颜色
					//线的宽度
					options.width(10);
					// The first point moves the camera there at initZoomLevel and becomes the
					// start marker.
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double
							.parseDouble(model.getGpda_latitude()), Double.parseDouble(model
							.getGpda_longitude())), initZoomLevel));
					startMark = new MarkerOptions().position(
							new LatLng(Double.parseDouble(model.getGpda_latitude()),Double.parseDouble(model.getGpda_longitude()))).title("起点")
							.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.mark_start));
				}
				
				options.add(new LatLng(Double.parseDouble(model.getGpda_latitude()), Double.parseDouble(model.getGpda_longitude())));
				// The last point closes the open segment and becomes the end marker; a one-point
				// trail gets a one-point segment with the start and end at the same place.
				if(j==trailList.size()-1){
					trailOptionsList.add(options);
					endMark = new MarkerOptions().position(
							new LatLng(Double.parseDouble(model.getGpda_latitude()),Double.parseDouble(model.getGpda_longitude())))
							.title("终点").icon(BitmapDescriptorFactory
							.fromResource(R.drawable.mark_end));
				}
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			
		LogUtil.log("liantong", String.format("data: %d", sign));
		
		drawTrail();
	}
	
	private ArrayList<PolylineOptions> trailOptionsList;	
	/**
	 * Adds every segment, then the end and start markers; callers clear the map first because
	 * clearing removes polylines too.
	 */
	private void drawTrail(){
		int i = 0;
		for (PolylineOptions theoption : trailOptionsList) {
			List<LatLng> points = theoption.getPoints();
			for (int j = 0; j < points.size(); j++) {
				LogUtil.log("TXT", String.format("data: %d::%f:%f", ++i,points.get(j).latitude,points.get(j).longitude));
			}
			
		}
		for (PolylineOptions theoption : trailOptionsList) {
			aMap.addPolyline(theoption);
		}
		
		aMap.addMarker(endMark);
		aMap.addMarker(startMark);
	}
	
	/**
	 * 播放轨迹
	 * @param index
	 */
	private void playTrail(int index){
		
		// Index comes from TrailThread through the handler.
		TrailResponseModel model = trailList.get(index);
		
		LatLng point = new LatLng(Double.parseDouble(model.getGpda_latitude()), Double.parseDouble(model.getGpda_longitude()));
		MarkerOptions nowMark = new MarkerOptions().position(point).icon(
				BitmapDescriptorFactory.fromResource(R.drawable.mark_now));
		
		//设置地图范围，不至于岔开太多
		VisibleRegion vRegion = aMap.getProjection().getVisibleRegion();
		LatLngBounds bounds = vRegion.latLngBounds;
		boolean isContain = bounds.contains(point);
		float zoomlevel = aMap.getCameraPosition().zoom;
		// Pans only when the point is outside the view, keeping the zoom, so the camera does not
		// jump on every step.
		if (!isContain) {
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, zoomlevel));
		}				

		// Clearing first means only the current position marker plus the full trail stay on the
		// map.
		clearMarker();
		aMap.addMarker(nowMark);
		drawTrail();
		
	}
	
	private Thread trailThread;
	
	
	/**
	 * Each start runs a new thread from index 0.
	 */
	private void startPlayTrail(){
		isTrailNow = true;
		trailThread = new Thread(new TrailThread());
		trailThread.start();
	}
	
	/**
	 * Stops playback and redraws the trail without the moving marker.
	 */
	private void stopPlayTrail(){
		isTrailNow = false;
		clearMarker();
		drawTrail();
	}
	
	private void ibTrailclick(){
		// If playback reached the end on its own, isTrailNow is still true, so the next tap takes
		// this stop branch.
		if (isTrailNow) {
			ibPlayTrail.setBackgroundResource(R.drawable.play);
			ibPlayTrail.setVisibility(View.GONE);
			stopPlayTrail();
		}else{
			ibPlayTrail.setBackgroundResource(R.drawable.stop);
			startPlayTrail();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Key events are forwarded to the parent activity that hosts this one.
		return getParent().onKeyDown(keyCode, event);
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// The marker stays in listMarker, so its next click reopens the window without a new
		// lookup.
		marker.hideInfoWindow();
	}

	class TrailThread implements Runnable{
		@Override
		public void run() {
			// Posts one message per point 200 ms apart, so a 50-point trail plays in about 10 s.
			// The flag is checked before each post so a stop takes effect within one step.
			for (int i = 0; i < trailList.size(); i++) {
				if (!isTrailNow) {
					break;
				}
				try {
					Message msg = new Message();
					msg.what = Constants.SC_OK;
					Bundle bData=new Bundle();
					bData.putInt(REQ_TYPE, Constants.RouteIDS.TRAIL_M);
					bData.putInt(TRAIL_INDEX, i);
					msg.setData(bData);
					myHandler.sendMessage(msg);
					Thread.sleep(200);
				}catch (InterruptedException e) {
					// An interrupt is only logged, and playback moves on to the next point.
					e.printStackTrace();
				}
			}
		}
	};
	
	/**
	 * 监控车辆 实时位置 定时器
	 * 
	 * 
	 */
	class LocationThread implements Runnable {

		public LocationThread() {
		}

		@Override
		public void run() {
			Calendar c = Calendar.getInstance();
			LogUtil.log(TAG, "thread time " + c.getTimeInMillis());
			// Runs while location mode is on and this is still the current locationThread.
			while (isLocationNow && locationThread == Thread.currentThread()) {
				try {
					LogUtil.log(TAG, "thread time " + c.getTimeInMillis());
					// Sends only when the previous reply has been handled; the handler sets the
					// flag back for every message, success or failure. Ids are read fresh from
					// app.getList() each cycle, while replies are matched against carCodeArray.
					if (isNetReqBack) {
						isNetReqBack = false;
						String carcodes = getSelectedCarCodes(app.getList());
						HashMap<String, Object> req=new HashMap<String, Object>();
						req.put("PMETHOD", "GETLOCATIONMETHOD");
						req.put("loginusinid", app.getLoginusinid());
						req.put("carcodes", carcodes);
						Gson gson=new Gson();
						String str=gson.toJson(req);
						// 异步发送信息 子线程可以发送消息到handler
						Message msg = new Message();
						Bundle bData = new Bundle();
						bData.putInt(REQ_TYPE, Constants.RouteIDS.LOCATION_M);
						try {
							HttpPost post=HttpUtil.getPost(Constants.SERVER_URI,str);
							// CRLF pairs are removed before the string is handed to Gson on the UI
							// thread.
							String resultStr = HttpUtil.getString(post).replaceAll("\r\n", "");
							msg.what = Constants.SC_OK;
							bData.putString(RTN_MSG, resultStr);
							msg.setData(bData);
						} catch (MyHttpException e) {
							msg.what = Constants.SC_ERROR;
							bData.putString(RTN_MSG, e.getMsg());
							msg.setData(bData);
						} catch (Exception e) {
							e.printStackTrace();
							msg.what = Constants.SC_ERROR;
							bData.putString(RTN_MSG, Constants.APP_EXCEPTION);
							msg.setData(bData);
						} finally {
							// Sending in finally means the handler always gets a message and
							// always releases the request gate.
							myHandler.sendMessage(msg);
						}
					}
					// The sleep is outside the gate, so the loop wakes every LOCATION_GAP even
					// while a reply is pending.
					Thread.sleep(Constants.LOCATION_GAP);
				} catch (Exception e) {
					LogUtil.log(TAG, "定位" + e.toString());
				}
			}

		}

	}

	/**
	 * Same polling as LocationThread with the same request method, but tagged TRACK_M and paced by
	 * TRACK_GAP, so its replies feed trackCars.
	 */
	class TrackThread implements Runnable {
		/**
		 * Ids sent in the latest track request.
		 */
		private String carcodes;

		public TrackThread() {
			
		}

		@Override
		public void run() {
			Calendar c = Calendar.getInstance();
			LogUtil.log(TAG, "thread time " + c.getTimeInMillis());
			while (isTrackNow && trackThread == Thread.currentThread()) {
				try {
					LogUtil.log(TAG, "thread time " + c.getTimeInMillis());
					// 检测上次请求是否已经接受到消息
					if (isNetReqBack) {
						isNetReqBack = false;
						carcodes = getSelectedCarCodes(app.getList());
						
						HashMap<String, Object> req=new HashMap<String, Object>();
						req.put("PMETHOD", "GETLOCATIONMETHOD");
						req.put("loginusinid", app.getLoginusinid());
						req.put("carcodes", carcodes);
						Gson gson=new Gson();
						String str=gson.toJson(req);
						// 异步发送信息 子线程可以发送消息到handler
						Message msg = new Message();
						Bundle bData = new Bundle();
						bData.putInt(REQ_TYPE, Constants.RouteIDS.TRACK_M);
						try {
							HttpPost post=HttpUtil.getPost(Constants.SERVER_URI,str);
							
							String resultStr = HttpUtil.getString(post).replaceAll("\r\n", "");
							msg.what = Constants.SC_OK;
							bData.putString(RTN_MSG, resultStr);
							msg.setData(bData);
						} catch (MyHttpException e) {
							msg.what = Constants.SC_ERROR;
							bData.putString(RTN_MSG, e.getMsg());
							msg.setData(bData);
						} catch (Exception e) {
							e.printStackTrace();
							msg.what = Constants.SC_ERROR;
							bData.putString(RTN_MSG, Constants.APP_EXCEPTION);
							msg.setData(bData);
						} finally {
							myHandler.sendMessage(msg);
						}
					}
					Thread.sleep(Constants.TRACK_GAP);
				} catch (Exception e) {
					LogUtil.log(TAG, "定位" + e.toString());
				}
			}

		}

	}

}
