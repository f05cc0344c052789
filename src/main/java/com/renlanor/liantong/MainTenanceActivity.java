/*
 * Lets the user set a maintenance reminder for one car and submit it as a JSON request. setSPData
 * fills the car spinner from app.getList(), onItemSelected keeps the chosen car's id, and the
 * radio buttons set the on/off status. On Send, checkData validates the form and copies it into
 * fields. sendInfo then puts those fields into a map with PMETHOD "BYMETHOD" and passes the Gson
 * JSON to NetReqCommon. uiCall reads an MSG result: it shows a failure toast, or it hands the
 * first CommonMethordItem's result and senduserid to app.queryResult.
 */
package com.renlanor.liantong;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 指令--保养
 */
public class MainTenanceActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {
	private static final String TAG = MainTenanceActivity.class.getSimpleName();

	private Button btnSend;
	private Button btnCancel;
	private Spinner spCarList;
	private ArrayAdapter<String> adapter;
	private String[] carNameArray; // 车名称列表
	private String[] carCodeArray; // 车ID列表
	/**
	 * Id of the picked car, or null while the placeholder row is selected; checkData refuses to
	 * send while it is empty.
	 */
	private String selectCarId;
	private String selectCarName;

	private EditText etMaintenanceDistance;
	private EditText etMaintenanceCycle;
	private EditText etStartDate;
	private String status = "1";// 1开0关
	/**
	 * Bymiles, intervaltime and starttime are filled by checkData and read by sendInfo, so
	 * sendInfo must only run after checkData returns true.
	 */
	private String Bymiles;
	private String intervaltime;
	private String starttime;

	private RadioButton rdOpen;
	private RadioButton rdClose;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_maintenance_activity);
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
		tvTitleText.setText("车辆保养");
		btnSend = (Button) findViewById(R.id.btnSend);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		spCarList = (Spinner) findViewById(R.id.spCarList);
		spCarList.setOnItemSelectedListener(this);
		
		etStartDate = (EditText) findViewById(R.id.etStartDate);
		etMaintenanceDistance = (EditText) findViewById(R.id.etMaintenanceDistance);
		etMaintenanceCycle = (EditText) findViewById(R.id.etMaintenanceCycle);
		
		etStartDate.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		
		rdOpen = (RadioButton) findViewById(R.id.rdOpen);
		rdClose = (RadioButton) findViewById(R.id.rdClose);
		rdOpen.setOnCheckedChangeListener(this);
		rdClose.setOnCheckedChangeListener(this);
	}

	/**
	 * carNameArray gets one extra leading entry, the select_car string, so spinner position p maps
	 * to carCodeArray[p - 1]; with 3 cars the names have 4 entries and the codes 3. A null list
	 * leaves both arrays and the spinner adapter unset.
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

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btnSend:
			if(checkData()){
				sendInfo();
				LogUtil.logD(TAG,"send Maintenance infomation to servier");
			}
			break;

		case R.id.btnCancel:
			this.finish();
			break;
		case R.id.etStartDate:
			showDialog();
			break;
		case R.id.btnTitleLeft:
			this.finish();
			break;
		}
	}

	/**
	 * Builds a new dialog on each tap, so it always opens on today's date. Picker months are
	 * zero-based, so the listener adds 1 before formatting: picking May gives monthOfYear 4 and
	 * passes 5.
	 */
	private void showDialog(){
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int monthOfYear = c.get(Calendar.MONTH);
		int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog date = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				etStartDate.setText(StringUtil.formatDateString(year, monthOfYear + 1, dayOfMonth));
			}
		}, year, monthOfYear, dayOfMonth);
		date.show();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the placeholder row; for position 2 the id is carCodeArray[1] and the name
		// carNameArray[2].
		if (position != 0) {
			selectCarId = carCodeArray[position - 1];
			selectCarName = carNameArray[position];
		} else {
			selectCarId = null;
			selectCarName = null;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	
	/**
	 * Checks car, distance, interval and start date in that order, stopping at the first empty one
	 * with a toast and returning false; fields read before the failing check keep their new
	 * values.
	 */
	private boolean checkData(){
		boolean flag = false;
		if(StringUtil.isEmpty(selectCarId)){
			DialogUtil.toast(this, "请选择车辆");
		}else{
			Bymiles = etMaintenanceDistance.getText().toString();
			if(StringUtil.isEmpty(Bymiles)){
				DialogUtil.toast(this, "请填写保养里程");
			}else{
				intervaltime = etMaintenanceCycle.getText().toString();
				if(StringUtil.isEmpty(intervaltime)){
					DialogUtil.toast(this, "请填写保养时间间隔");
				}else{
					starttime = etStartDate.getText().toString();
					if(StringUtil.isEmpty(starttime)){
						DialogUtil.toast(this, "请填写开始时间");
					}else{
						// The time of day is appended only after the empty check, so a sent
						// starttime always ends in " 00:00:00".
						starttime = starttime + " 00:00:00";
						if(StringUtil.isEmpty(status)){
							DialogUtil.toast(this, "保养提醒状态");
						}else{
							flag = true;
						}
					}
				}
			}
		}
		return flag;
	}
	private void sendInfo(){
		HashMap<String, Object> req = new HashMap<String, Object>();
		req.put("PMETHOD", "BYMETHOD");
		req.put("loginusinid", app.getLoginusinid());
		// carcodes gets a trailing comma, so a car id 17 is sent as "17,".
		req.put("carcodes", selectCarId + ",");
		req.put("bymiles", Bymiles);
		req.put("intervaltime", intervaltime);
		req.put("starttime", starttime);
		req.put("status", status);
		Gson gson = new Gson();
		String str = gson.toJson(req);
		NetReqCommon re = new NetReqCommon(this, true, this);
		re.execute(str);
	}
	
	@Override
	public void uiCall(Object... params) {
		// Only an MSG in params[0] with route code 0 is handled; other route codes are ignored,
		// and a code other than 1 shows the message text as a toast.
		if (params[0] != null) {
			MSG obj = (MSG) params[0];
			if (obj.getRouteCode() == 0) {
				if (obj.getCode() == 1) {
					// A message of exactly "0" means failure; any other text is parsed as a JSON
					// array of CommonMethordItem and only its first element is used.
					if(obj.getMsg().equals("0")){
						DialogUtil.toast(this, "提交失败");
					}else{
						LogUtil.log(TAG, obj.getMsg());
						String liststr  = obj.getMsg();
						Type type = new TypeToken<ArrayList<CommonMethordItem>>() {}.getType();
						ArrayList<CommonMethordItem> ccList = gson.fromJson(liststr, type);
						CommonMethordItem item = ccList.get(0);
						DialogUtil.toast(this, getResources().getString(R.string.method_maintenance)+getResources().getString(R.string.response_send_success));
						// The first item's result, the maintenance method label and its senduserid
						// go to app.queryResult.
						app.queryResult(item.getResult(),getResources().getString(R.string.method_maintenance),item.getSenduserid());
					}
				} else {
					DialogUtil.toast(this, obj.getMsg());
				}
			}

		}
	}

	/**
	 * Both buttons report unchecking as well as checking, so only checked events change status;
	 * any checked button other than rdOpen, here rdClose, sets "0".
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();
		if (isChecked && id == R.id.rdOpen) {
			status = "1";
		} else if (isChecked) {
			status = "0";
		}
	}


}
