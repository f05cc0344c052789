/*
 * Displays the car list as a tab hosted inside Main. It shows the app's cars and registers a
 * CarListClient with MessageManager that refreshes the list or switches Main to the location tab
 * for track and trail commands. Tapping a car stores it as the control target and sends a
 * GETDETAILS request on route CARDETAIL. uiCall sorts replies by route code and opens
 * CarDetailActivity when a detail reply arrives.
 */
package com.renlanor.liantong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renlanor.liantong.adapter.CarListAdapter;
import com.renlanor.liantong.messagequeue.Command;
import com.renlanor.liantong.messagequeue.MessageClient;
import com.renlanor.liantong.messagequeue.MessageManager;
import com.renlanor.liantong.model.CarDetail;
import com.renlanor.liantong.model.CarItem;
import com.renlanor.liantong.network.NetReqCommon;
import com.renlanor.liantong.utils.Constants;
import com.renlanor.liantong.utils.DialogUtil;
import com.renlanor.liantong.utils.LogUtil;
import com.renlanor.liantong.utils.MSG;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Carlist extends BaseActivity implements UiCallBack,
		View.OnClickListener, AdapterView.OnItemClickListener {

	private final static String TAG = Carlist.class.getSimpleName();
	private CarListAdapter adapter;
	private ListView lvCarList;
	private CarListClient messageClient;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_select);
		initViews();
		setLvData();
		// 注册客户端的类
		messageClient = new CarListClient(MessageClient.UICLIENT);
		MessageManager.registerClient(messageClient);
	}

	private void initViews() {
		lvCarList = (ListView) findViewById(R.id.lvCarList);
		lvCarList.setOnItemClickListener(this);
	}

	private void setLvData() {

		// When the list is null no adapter is set here; a later REFRESH_CAR_LIST command creates
		// one.
		if (app.getList() != null) {
			adapter = new CarListAdapter(this);
			adapter.setList(app.getList());
			lvCarList.setAdapter(adapter);
		}
	}

	@Override
	public void uiCall(Object... params) {
		if (params[0] != null) {
			MSG obj = (MSG) params[0];
			// On route 0 only error codes are shown; a successful reply needs no action.
			if (obj.getRouteCode() == 0) {
				if (obj.getCode() != 1) {
					DialogUtil.toast(this, obj.getMsg());
				}
			} else if (obj.getRouteCode() == Constants.RouteIDS.CARDETAIL) {// Netquery网络访问标识
				LogUtil.log(TAG, obj.getMsg());
				if (obj.getMsg().equals("0")) {
					// The toast uses the parent context because this activity runs embedded in
					// Main.
					DialogUtil.toast(getParent(), "查询车辆信息失败");
				} else {
					String str = obj.getMsg();
					Type type = new TypeToken<ArrayList<CarDetail>>() {
					}.getType();
					ArrayList<CarDetail> list = gson.fromJson(str, type);
					// Only the first parsed detail is used and passed to CarDetailActivity as a
					// Serializable extra.
					CarDetail item = list.get(0);
					Intent intent = new Intent(this, CarDetailActivity.class);
					intent.putExtra(Constants.CARDETAIL, item);
					startActivity(intent);

				}
			}
		}
	}

	/**
	 * @param SelectedCars
	 *            定位车辆
	 */
	public void locationCar(List<CarItem> SelectedCars) {

		// Does nothing unless hosted in Main; tab 0 is selected first, then its Location activity
		// receives the cars.
		if (getParent() instanceof Main) {
			Main main = (Main) getParent();
			main.changeTab(0);
			main.getActivityLocation().startLocationCar(SelectedCars);
		}
	}

	/**
	 * @param SelectedCars
	 *            轨迹回放
	 */
	public void trackCar(List<CarItem> SelectedCars) {
		if (getParent() instanceof Main) {
			Main main = (Main) getParent();
			main.changeTab(0);
			main.getActivityLocation().startTrackCar(SelectedCars);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	/**
	 * 客户端类
	 */
	private class CarListClient extends MessageClient {
		public CarListClient(int receiveMessage) {
			super(receiveMessage);
		}

		@Override
		public int postMessage(Command command) {
			int cmdID = command.getCommandId(); // 获取命令类型
			Object cmdData = command.getCommandData();// 获取命令数据
			switch (cmdID) {
			case Constants.MessageIDs.REFRESH_CAR_LIST:
				// 刷新数据
				if (lvCarList.getAdapter() == null) {
					adapter = new CarListAdapter(Carlist.this);
				} else {
					adapter = (CarListAdapter) lvCarList.getAdapter();
				}
				adapter.setList(app.getList());
				lvCarList.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
			case Constants.RouteIDS.TRACK_M: // 实时轨迹
			case Constants.RouteIDS.TRAIL_M: // 轨迹回放
				Main main = (Main) getParent();
				Location location = main.getActivityLocation();
				main.changeTab(0);
				// Track mode passes the car's index in the app list plus one, so the first car
				// gives 1 and a car not found in the list gives 0. Trail mode passes the car's
				// user id.
				if (cmdID == Constants.RouteIDS.TRACK_M) {
					location.setModel(Location.MODEL_TRACK);
					location.setWhichToShow(app.getList().indexOf(cmdData) + 1);
				} else {
					location.setModel(Location.MODEL_TRAIL);
					location.setTrailedCarCode(((CarItem) cmdData).getUser_id());
				}
				break;
			default:
				break;
			}
			// Every command, handled or not, returns COMMAND_CONTINUE.
			return MessageManager.COMMAND_CONTINUE;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes app.getList() directly, so the list view must show exactly that list in
		// the same order.
		CarItem item = app.getList().get(position);
		String carcode = item.getUser_id();
		app.setControlTarget(carcode);
		queryCarDetail(carcode);
	}

	/**
	 * 查询当前车辆
	 * 
	 * @return 始终为 null，结果在 uiCall 中处理
	 */
	private CarDetail queryCarDetail(String carCodes) {

		// The reply does not come back through the return value; it arrives in uiCall under route
		// CARDETAIL, which opens the detail screen.
		HashMap<String, Object> req = new HashMap<String, Object>();
		req.put("PMETHOD", "GETDETAILS");
		req.put("loginusinid", app.getLoginusinid());
		req.put("carcodes", carCodes);
		Gson gson = new Gson();
		String str = gson.toJson(req);
		NetReqCommon re = new NetReqCommon(this, true, this, Constants.RouteIDS.CARDETAIL);
		re.execute(str);
		return null;
	}
}
