/*
 * Lets the user send a vibration-alarm setting for one car to the server. onCreate builds the
 * views, fills the sensitivity spinner from two parallel string-array resources, and fills the car
 * spinner from the app's car list. Selections on either spinner update selectCarId and setnum.
 * Pressing send runs checkData to validate the car, the sensitivity and the interval field, then
 * sendInfo turns a ZDMETHOD request map into JSON and runs it through NetReqCommon with this
 * activity as callback. The reply comes back in uiCall, which reads the first result item and
 * passes it to app.queryResult.
 */
package com.renlanor.liantong;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renlanor.liantong.model.CarItem;
import com.renlanor.liantong.model.CommonMethordItem;
import com.renlanor.liantong.network.NetReqCommon;
import com.renlanor.liantong.utils.DialogUtil;
import com.renlanor.liantong.utils.LogUtil;
import com.renlanor.liantong.utils.MSG;
import com.renlanor.liantong.utils.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlarmSettingActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {
	private final static String TAG = AlarmSettingActivity.class
			.getSimpleName();
	private Button btnSend;
	private Button btnCancel;
	private Spinner spCarList;
	private String carNameArray[];
	private String carCodeArray[];
	private String SensitivityNameArray[];
	private String SensitivityCodeArray[];
	private Spinner spSensitivity;
	/**
	 * Starts as "0" and is replaced by the code at the chosen position each time the sensitivity
	 * spinner reports a selection.
	 */
	private String setnum = "0";
	private String delaytime;
	private EditText etGap;
	private String selectCarId;
	private ArrayAdapter<String> adapter, SensitivityAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_setting_layout);
		initViews();
		setSpSensitivityData();
		// Runs after initViews because it needs spCarList. When app.getList() is null the car
		// spinner gets no adapter, selectCarId stays null, and checkData blocks sending.
		setSPData(app.getList());

	}

	private void initViews() {
		btnTitleLeft = (Button) findViewById(R.id.btnTitleLeft);
		btnTitleRight = (Button) findViewById(R.id.btnTitleRight);
		btnTitleLeft.setVisibility(View.VISIBLE);
		btnTitleLeft.setOnClickListener(this);
		btnTitleRight.setVisibility(View.INVISIBLE);
		tvTitleText = (TextView) findViewById(R.id.tvTitleText);
		tvTitleText.setText("震动报警设置");
		btnSend = (Button) findViewById(R.id.btnSend);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		spCarList = (Spinner) findViewById(R.id.spCarList);
		spCarList.setOnItemSelectedListener(this);
		spSensitivity = (Spinner) findViewById(R.id.spSensitivity);
		spSensitivity.setOnItemSelectedListener(this);

		etGap = (EditText) findViewById(R.id.etGap);
		btnSend.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		SensitivityNameArray = getResources().getStringArray(
				R.array.spSensitivity);
		SensitivityCodeArray = getResources().getStringArray(
				R.array.spSensitivityValue);

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Both spinners share this listener, so the id of the parent view decides which field is
		// updated.
		if (parent.getId() == R.id.spCarList) {
			// 第一项是"请选择车辆"提示
			if (position != 0) {
				// The spinner index is one ahead of carCodeArray because the prompt takes slot 0.
				// For example, position 2 maps to carCodeArray[1], the second car.
				selectCarId = carCodeArray[position - 1];
			} else {
				selectCarId = null;
			}
		} else if (parent.getId() == R.id.spSensitivity) {
			// Names and codes come from parallel resource arrays indexed by the same position, so
			// the two arrays must keep the same length and order.
			setnum = SensitivityCodeArray[position];
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	/**
	 * 检查要提交的数据是否完整
	 * 
	 * @return 数据完整时为 true
	 */
	private boolean checkData() {
		// Checks run in the order car, sensitivity, interval. The first one that fails shows its
		// toast and leaves result false. delaytime is read from etGap only here, so sendInfo
		// depends on this having run first.
		boolean result = false;
		if (StringUtil.isEmpty(selectCarId)) {
			DialogUtil.toast(this, "请选择车辆");
		} else if (StringUtil.isEmpty(setnum)) {
			DialogUtil.toast(this, "请选择灵敏度");
		} else {
			delaytime = etGap.getText().toString();
			if (StringUtil.isEmpty(delaytime)) {
				DialogUtil.toast(this, "请填写间隔时间");
			} else {
				result = true;
			}
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSend:
			// The request goes out only after checkData accepts the input, because checkData also
			// stores the delaytime that sendInfo sends.
			if (checkData()) {
				sendInfo();
				LogUtil.logD(TAG, "send Alarm infomation to servier");

			}
			break;
		case R.id.btnCancel:
			finish();
			break;
		case R.id.btnTitleLeft:
			finish();
			break;
		}
	}

	private void sendInfo() {
		// carcodes carries the single user id chosen in the car spinner, and setnum carries the
		// sensitivity code from the resource array.
		HashMap<String, Object> req = new HashMap<String, Object>();
		req.put("PMETHOD", "ZDMETHOD");
		req.put("loginusinid", app.getLoginusinid());
		req.put("carcodes", selectCarId);
		req.put("setnum", setnum);
		req.put("delaytime", delaytime);
		Gson gson = new Gson();
		String str = gson.toJson(req);
		// This activity is passed as the callback, so the server reply is delivered to uiCall
		// below.
		NetReqCommon re = new NetReqCommon(this, true, this);
		re.execute(str);
	}

	/**
	 * 配置车辆列表信息
	 * 
	 * @param list
	 */
	public void setSPData(List<CarItem> list) {
		if (list != null) {
			int num = list.size();
			// The names array gets one extra leading slot for the select-car prompt and the codes
			// array does not. For example, 3 cars give 4 names and 3 codes.
			carNameArray = new String[num+1];
			carCodeArray = new String[num];
			carNameArray[0]=getResources().getString(R.string.select_car);
			for (int i = 0; i < num; i++) {
				carNameArray[i+1] = list.get(i).getUser_car_num();
				carCodeArray[i] = list.get(i).getUser_id();
			}
			adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, carNameArray);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); /* 选择后的样式 */
			spCarList.setAdapter(adapter); /* 初始化spinner，设置数据源 */
			adapter.notifyDataSetChanged(); /* 重设spinner */
		}
	}

	public void setSpSensitivityData() {
		SensitivityNameArray = getResources().getStringArray(
				R.array.spSensitivity);
		SensitivityCodeArray = getResources().getStringArray(
				R.array.spSensitivityValue);
		SensitivityAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, SensitivityNameArray);
		SensitivityAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); /* 选择后的样式 */
		spSensitivity.setAdapter(SensitivityAdapter); /* 初始化spinner，设置数据源 */
		SensitivityAdapter.notifyDataSetChanged(); /* 重设spinner */
	}

	@Override
	public void uiCall(Object... params) {
		if (params[0] != null) {
			MSG obj = (MSG) params[0];
			// Only replies on route 0 are handled here. Code 1 with message "0" means the submit
			// failed; any other message is a JSON array of CommonMethordItem. A code other than 1
			// shows the message text as a toast.
			if (obj.getRouteCode() == 0) {
				if (obj.getCode() == 1) {
					if (obj.getMsg().equals("0")) {
						DialogUtil.toast(this, "提交失败");
					} else {
						LogUtil.log(TAG, obj.getMsg());
						String liststr = obj.getMsg();
						Type type = new TypeToken<ArrayList<CommonMethordItem>>() {
						}.getType();
						ArrayList<CommonMethordItem> ccList = gson.fromJson(
								liststr, type);
						// Only the first parsed item is used; its result and sender id are
						// recorded through app.queryResult under the alarm-setting method label.
						CommonMethordItem item = ccList.get(0);
						DialogUtil
								.toast(this,
										getResources().getString(
												R.string.method_alarm_set)
												+ getResources()
														.getString(
																R.string.response_send_success));
						// 放在消息系列中
						app.queryResult(item.getResult(),
								getResources()
										.getString(R.string.method_alarm_set),
								item.getSenduserid());

					}
				} else {
					DialogUtil.toast(this, obj.getMsg());
				}
			}
		}
	}

}
