/*
 * Hosts four tabbed screens switched by a radio group and, once created, requests the account's
 * car list. The reply reaches uiCall, which stores the cars in the application object, posts a
 * refresh command, updates the location tab and starts the alarm service. Command results are
 * polled through queryResult and queryResultAgain. Each reply carries its MethodModel back, so
 * uiCall either closes the command with a dialog on a final state or hands it to MethodManager to
 * be queried again. All network replies for this activity come back through the one uiCall
 * callback and are told apart by route code.
 */
package com.renlanor.liantong;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renlanor.liantong.MethodQueune.MethodManager;
import com.renlanor.liantong.MethodQueune.MethodModel;
import com.renlanor.liantong.app.TjbApp;
import com.renlanor.liantong.messagequeue.Command;
import com.renlanor.liantong.messagequeue.MessageManager;
import com.renlanor.liantong.model.CarItem;
import com.renlanor.liantong.model.OperationResponse;
import com.renlanor.liantong.network.NetReqCommon;
import com.renlanor.liantong.service.TJBService;
import com.renlanor.liantong.utils.Constants;
import com.renlanor.liantong.utils.DialogUtil;
import com.renlanor.liantong.utils.MSG;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 主界面：位置、车辆、遥控、设置四个标签页
 */
public class Main extends TabActivity implements UiCallBack, RadioGroup.OnCheckedChangeListener {
	private static final String TAG = Main.class.getSimpleName();
	private static final String TAB_LOCATION = "location";
	// 再次查询指令结果的间隔
	private static final long QUERY_RESULT_GAP = 2000;
	/**
	 * Order matches the tabs added in onCreate: the button at index i selects tab i.
	 */
	private static final int[] RADIO_IDS = { R.id.radio_button0, R.id.radio_button1, R.id.radio_button2,
			R.id.radio_button3 };
	// 指令状态 1~6 对应的文字，见 Constants.ResponseValue
	private static final int[] RESPONSE_TEXTS = { R.string.response_unstart, R.string.response_unoperate,
			R.string.response_server_success, R.string.response_send_fail, R.string.response_device_success,
			R.string.response_device_fail };

	private TjbApp app;
	private TabHost tabHost;
	private RadioGroup mainRadio;
	private Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		app = (TjbApp) getApplication();
		app.setmContext(this);
		tabHost = getTabHost();
		// The location tab is added under TAB_LOCATION so getActivityLocation can find it by the
		// same tag; the four tabs must stay in the order of RADIO_IDS.
		addTab(TAB_LOCATION, R.string.location, Location.class);
		addTab("car_list", R.string.car_list, Carlist.class);
		addTab("remotecontrol", R.string.remotecontrol, RemoteControl.class);
		addTab("setting", R.string.setting, Setting.class);
		mainRadio = (RadioGroup) findViewById(R.id.main_radio);
		mainRadio.setOnCheckedChangeListener(this);
		// Sent last, after the tabs exist, because the reply reaches setCarList, which calls into
		// the location tab.
		queryCarList();
	}

	private void addTab(String tag, int label, Class<?> cls) {
		// Each tab's content is a separate activity started from an Intent, so the tabs are
		// embedded activities reached through getLocalActivityManager.
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(getString(label)).setContent(new Intent(this, cls)));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the checked button to a tab by its position in RADIO_IDS; an id not in the array
		// leaves the current tab unchanged.
		for (int i = 0; i < RADIO_IDS.length; i++) {
			if (RADIO_IDS[i] == checkedId) {
				tabHost.setCurrentTab(i);
			}
		}
	}

	/**
	 * 切换标签页
	 */
	public void changeTab(int index) {
		// Checking the button fires onCheckedChanged, which switches the tab, so button and tab
		// stay in step; an index outside 0 to 3 throws.
		mainRadio.check(RADIO_IDS[index]);
	}

	public Location getActivityLocation() {
		return (Location) getLocalActivityManager().getActivity(TAB_LOCATION);
	}

	/**
	 * 获取账户下的车辆
	 */
	private void queryCarList() {
		HashMap<String, Object> req = new HashMap<String, Object>();
		req.put("PMETHOD", "GETCARLIST");
		req.put("loginusinid", app.getLoginusinid());
		// Passing this as the callback routes the reply to uiCall, where REQUEST_CAR_LIST tells it
		// apart from command results.
		NetReqCommon re = new NetReqCommon(this, true, this, Constants.MessageIDs.REQUEST_CAR_LIST);
		re.execute(gson.toJson(req));
	}

	/**
	 * 车辆到达后：刷新车辆列表，开始实时位置，启动告警服务
	 */
	private void setCarList(List<CarItem> list) {
		// The list is stored first; the refresh command, the location tab update and the service
		// extras all come after it.
		app.setList(list);
		Command command = new Command();
		command.setCommandId(Constants.MessageIDs.REFRESH_CAR_LIST);
		MessageManager.postMessage(command);
		getActivityLocation().setSelectedCars();

		Intent service = new Intent(this, TJBService.class);
		service.putExtra(Constants.CARCODESSTR, app.getCarCodesStr());
		service.putExtra(Constants.LOGINUSINID, app.getLoginusinid());
		startService(service);

		// Only the exact extra value "0" shows the dialog; a missing extra is null and is skipped.
		if ("0".equals(getIntent().getStringExtra("showregistdialog"))) {// 免费用户未绑定号码
			new BindSIMDialog(this).show();
		}
	}

	/**
	 * 查询指令的执行结果
	 * 
	 * @param result 操作号
	 * @param flag 指令名称
	 */
	public void queryResult(String result, String flag, String carName, String carCode) {
		// The current time is stored on the model along with the operation id and command name.
		MethodModel model = new MethodModel(result, flag, System.currentTimeMillis());
		model.setCarName(carName);
		model.setCarCode(carCode);
		// getInstance is called with the app before the static registerClient and postMethod calls
		// reach the manager.
		MethodManager.getInstance(app);
		MethodManager.registerClient(model);
		// The first query goes out at once on route QUERY_RESULT; repeats use QUERY_RESULT_AG.
		sendQueryResult(model, Constants.RouteIDS.QUERY_RESULT, 0);
	}

	/**
	 * 间隔一段时间后再次查询指令的执行结果
	 */
	public void queryResultAgain(MethodModel model) {
		// The 2000 ms gap is handed to the request through setSleepGap; the first query passes 0.
		sendQueryResult(model, Constants.RouteIDS.QUERY_RESULT_AG, QUERY_RESULT_GAP);
	}

	private void sendQueryResult(MethodModel model, int routeCode, long sleepGap) {
		HashMap<String, Object> req = new HashMap<String, Object>();
		req.put("PMETHOD", "QUERYRESULT");
		req.put("loginusinid", app.getLoginusinid());
		req.put("oprid", model.getOprId());
		// The model rides along as the request's extra parameter and returns in uiCall through
		// getExtraPara, so several commands can be polled at once without shared fields.
		NetReqCommon re = new NetReqCommon(this, false, this, routeCode, model);
		re.setSleepGap(sleepGap);
		re.execute(gson.toJson(req));
	}

	@Override
	public void uiCall(Object... params) {
		// A call whose first parameter is null is dropped without any feedback.
		if (params[0] == null) {
			return;
		}
		MSG obj = (MSG) params[0];
		// A reply counts only with code 1 and a message other than "0"; code 1 with message "0" is
		// treated as an empty answer.
		boolean replied = obj.getCode() == 1 && !"0".equals(obj.getMsg());
		if (obj.getRouteCode() == Constants.MessageIDs.REQUEST_CAR_LIST) {
			if (replied) {
				Type type = new TypeToken<ArrayList<CarItem>>() {
				}.getType();
				setCarList(gson.fromJson(obj.getMsg(), type));
			} else {
				// Code 1 with message "0" gets a fixed failure text; any other code shows the
				// message the reply carries.
				DialogUtil.toast(this, obj.getCode() == 1 ? "获取车辆列表失败" : obj.getMsg());
			}
		} else if (obj.getRouteCode() == Constants.RouteIDS.QUERY_RESULT
				|| obj.getRouteCode() == Constants.RouteIDS.QUERY_RESULT_AG) {
			MethodModel model = (MethodModel) obj.getExtraPara();
			String state = null;
			if (replied) {
				Type type = new TypeToken<ArrayList<OperationResponse>>() {
				}.getType();
				List<OperationResponse> list = gson.fromJson(obj.getMsg(), type);
				// Only the first entry is read; an empty list throws IndexOutOfBoundsException.
				state = list.get(0).getOplo_operate_result();
				// The state, 1 to 6, indexes RESPONSE_TEXTS after subtracting one: state "5" gives
				// index 4, response_device_success. A non-numeric state or one outside that range
				// throws.
				model.setMethodResult(getString(RESPONSE_TEXTS[Integer.parseInt(state) - 1]));
			}
			// Server failure, device success and device failure end the poll; every other state,
			// including no reply where state stays null, goes back to MethodManager for another
			// query.
			if (Constants.ResponseValue.SERVER_FAIL.equals(state) || Constants.ResponseValue.DEVICE_SUCCESS.equals(state)
					|| Constants.ResponseValue.DEVICE_FAIL.equals(state)) {// 最终状态
				MethodManager.removeClient(model);
				showResult(model);
			} else {
				MethodManager.postMethod(model);
			}
		}
	}

	/**
	 * 提示指令的执行结果，确定后查看历史指令列表
	 */
	private void showResult(MethodModel model) {
		// The one-element array lets the click listener, built before confirm returns, reach its
		// own dialog, so each result dialog dismisses only itself.
		final Dialog[] resultDialog = new Dialog[1];
		resultDialog[0] = DialogUtil.confirm(this,
				model.getCarName() + " " + model.getMethodDescription() + " " + model.getMethodResult(),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						resultDialog[0].dismiss();
						startActivity(new Intent(Main.this, MethodResultListActivity.class));
					}
				});
	}
}
