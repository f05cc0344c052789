/*
 * Lets the user pick a car and a start and end date, then requests that car's alarm log as JSON
 * with PMETHOD "ALARMMETHOD". setSPData puts a placeholder first in the car spinner, and
 * onItemSelected maps spinner positions back to car ids. checkData validates and fills startTime
 * and endTime, which sendInfo sends along with the car id and loginusinid. uiCall parses a
 * non-empty AlarmLogResponse list and opens QueryAlarmResultActivity with it, or shows a toast.
 */
package com.renlanor.liantong;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renlanor.liantong.model.AlarmLogResponse;
import com.renlanor.liantong.model.CarItem;
import com.renlanor.liantong.network.NetReqCommon;
import com.renlanor.liantong.utils.Constants;
import com.renlanor.liantong.utils.DialogUtil;
import com.renlanor.liantong.utils.LogUtil;
import com.renlanor.liantong.utils.MSG;
import com.renlanor.liantong.utils.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class QueryAlarmLogActivity extends BaseActivity implements
		AdapterView.OnItemSelectedListener, View.OnClickListener {
	private static final String TAG = QueryAlarmLogActivity.class
			.getSimpleName();

	private Spinner spCarList;
	private ArrayAdapter<String> adapter;
	private String[] carNameArray; // 车名称列表
	private String[] carCodeArray; // 车ID列表

	private Button btnSend;
	private Button btnCancel;
	/**
	 * Car id from the spinner, null while the placeholder row is chosen.
	 */
	private String selectCarId;
	private EditText etStartDate;
	private EditText etEndDate;
	/**
	 * startTime and endTime are set only by checkData and read by sendInfo, which must not run
	 * before checkData returns true.
	 */
	private String startTime;
	private String endTime;
	/**
	 * Both dialogs are created lazily on first tap and reused afterwards.
	 */
	private DatePickerDialog startDateDialog;
	private DatePickerDialog endDateDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_alarm_log_layout);
		initViews();
		setSPData(app.getList());
	}

	public void initViews() {
		btnTitleLeft = (Button) findViewById(R.id.btnTitleLeft);
		btnTitleRight = (Button) findViewById(R.id.btnTitleRight);
		btnTitleLeft.setVisibility(View.VISIBLE);
		btnTitleLeft.setOnClickListener(this);
		btnTitleRight.setVisibility(View.INVISIBLE);
		tvTitleText = (TextView) findViewById(R.id.tvTitleText);
		tvTitleText.setText("告警记录");
		btnSend = (Button) findViewById(R.id.btnSend);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		spCarList = (Spinner) findViewById(R.id.spCarList);
		spCarList.setOnItemSelectedListener(this);
		etStartDate = (EditText) findViewById(R.id.etStartDate);
		etStartDate.setOnClickListener(this);
		etEndDate = (EditText) findViewById(R.id.etEndDate);
		etEndDate.setOnClickListener(this);

		btnSend.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	/**
	 * carNameArray holds one more entry than carCodeArray, the select_car string at index 0; with
	 * 2 cars the names have 3 entries and spinner position 2 maps to carCodeArray[1]. A null list
	 * leaves the spinner without an adapter.
	 */
	public void setSPData(List<CarItem> list) {
		if (list != null) {
			int num = list.size();
			carNameArray = new String[num + 1];
			carCodeArray = new String[num];
			carNameArray[0] = getResources().getString(R.string.select_car);
			for (int i = 0; i < num; i++) {
				carNameArray[i + 1] = list.get(i).getUser_car_num();
				carCodeArray[i] = list.get(i).getUser_id();
			}

			adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, carNameArray);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spCarList.setAdapter(adapter);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			adapter.notifyDataSetChanged();
		}
	}

	private void showStartDialog(){
		// Built once with the date current at first tap; later taps show the same dialog without
		// recomputing that initial date.
		if(startDateDialog==null){
			Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int monthOfYear = c.get(Calendar.MONTH);
			int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
			startDateDialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							// Picker months are zero-based, so the listener adds 1: December
							// arrives as 11 and is formatted as 12.
							etStartDate.setText(StringUtil.formatDateString(
									year, monthOfYear + 1, dayOfMonth));
						}
					}, year, monthOfYear, dayOfMonth);
		}
		startDateDialog.show();
	}
	private void showEndDialog(){
		if(endDateDialog==null){
			Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int monthOfYear = c.get(Calendar.MONTH);
			int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
			endDateDialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							etEndDate.setText(StringUtil.formatDateString(
									year, monthOfYear + 1, dayOfMonth));
						}
					}, year, monthOfYear, dayOfMonth);
		}
		endDateDialog.show();
	}

	private void sendInfo() {
		HashMap<String, Object> req = new HashMap<String, Object>();
		req.put("PMETHOD", "ALARMMETHOD");
		req.put("loginusinid", app.getLoginusinid());
		// carcodes here is the bare id, with no trailing comma as in the maintenance request.
		req.put("carcodes", selectCarId);
		req.put("starttime", startTime);
		req.put("endtime", endTime);
		Gson gson = new Gson();
		String str = gson.toJson(req);
		NetReqCommon re = new NetReqCommon(this, true, this);
		re.execute(str);
	}

	/**
	 * Checks car, start date, then end date, stopping at the first empty one with a toast. Both
	 * dates get " 00:00:00" appended, so an end date of day D is sent as the very start of D.
	 */
	private boolean checkData(){
		boolean flag = false;
		if (StringUtil.isEmpty(selectCarId)) {
			DialogUtil.toast(this, "请选择车辆");
		} else {
			startTime = etStartDate.getText().toString();
			if (StringUtil.isEmpty(startTime)) {
				DialogUtil.toast(this, "请填写开始时间");
			} else {
				startTime = startTime + " 00:00:00";
				endTime = etEndDate.getText().toString();
				if (StringUtil.isEmpty(endTime)) {
					DialogUtil.toast(this, "请填写结束时间");
				} else {
					endTime = endTime + " 00:00:00";
					flag = true;
				}
			}
		}
		return flag;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btnSend:
			// A failed check sends nothing; checkData has already shown the toast.
			if (checkData()) {
				sendInfo();
			}
			break;
		case R.id.btnCancel:
			this.finish();
			break;
		case R.id.btnTitleLeft:
			this.finish();
			break;
		case R.id.etStartDate:
			showStartDialog();
			break;
		case R.id.etEndDate:
			showEndDialog();
			break;
		}

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the placeholder, clearing the selection so checkData rejects the send.
		if (position != 0) {
			selectCarId = carCodeArray[position - 1];
		} else {
			selectCarId = null;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void uiCall(Object... params) {
		// Only route code 0 with code 1 is treated as data; another code shows the message as a
		// toast, and other route codes are ignored.
		if (params[0] != null) {
			MSG obj = (MSG) params[0];
			if (obj.getRouteCode() == 0) {
				if (obj.getCode() == 1) {
					// The messages "0" and "1" get their own failure and no-data toasts; any other
					// text is parsed as a JSON array of AlarmLogResponse.
					if (obj.getMsg().equals("0")) {
						DialogUtil.toast(this, "提交失败");
					} else if(obj.getMsg().equals("1")){
						DialogUtil.toast(this, "没有获取到相关的数据信息！");
					}else{
						LogUtil.log(TAG, obj.getMsg());
						String liststr = obj.getMsg();
						Type type = new TypeToken<ArrayList<AlarmLogResponse>>() {}.getType();
						ArrayList<AlarmLogResponse> ccList = gson.fromJson(liststr, type);
						if(ccList != null && ccList.size() > 0){
							Intent intent = new Intent(this, QueryAlarmResultActivity.class);
							// The ArrayList goes through the Serializable putExtra overload, so
							// each AlarmLogResponse element must be serializable for the extra to
							// reach the next screen.
							intent.putExtra(Constants.ALARMLOG, ccList);
							startActivity(intent);
						}else{
							DialogUtil.toast(this, "没有获取到相关的数据信息！");
						}
					}
				} else {
					DialogUtil.toast(this, obj.getMsg());
				}
			}

		}

	}
}
