/*
 * Lets the user choose a car, a year interval, a next inspection date, a credential type and
 * whether a reminder is on, then sends these as one JSON request. onCreate builds the views and
 * fills both spinners. The listener callbacks store each choice in fields that sendInfo reads
 * later. checkData sets nextDate as it validates, so it has to run before sendInfo, which is why
 * onClick calls them in that order. uiCall reads the MSG reply, shows a toast and passes the first
 * parsed item to app.queryResult.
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
 * 证件年检
 */
public class CredentialCheckActivity extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemSelectedListener ,CompoundButton.OnCheckedChangeListener{
	/**
	 * Log tag used when the request is sent and when a reply arrives.
	 */
	private static final String TAG = CredentialCheckActivity.class.getSimpleName();
	/** 车辆列表下拉框*/
	private Spinner spCarList;

	/** 间隔年选择下拉框*/
	private Spinner spYear;
	
	/** 提醒状态*/
	private String status ="1";//提醒状态
	
	/** 证件状态*/
	private String credentialType = "1";
	
	/**
	 * The five radio buttons report through onCheckedChanged. The defaults of status and
	 * credentialType ("1" and "1") match rdOpen and rdDrivingCar.
	 */
	private RadioButton rdOpen;
	private RadioButton rdClose;
	private RadioButton rdDriving;
	private RadioButton rdDrivingCar;
	private RadioButton rdSafety;

	/** 下次年检日期*/
	private EditText etNextDate;
	
	private Button btnSend;
	private Button btnCancel;
	
	/**
	 * Adapter for the car spinner, rebuilt on every setSPData call.
	 */
	private ArrayAdapter<String> adapter;
	/**
	 * carNameArray is one entry longer than carCodeArray because index 0 holds the select-a-car
	 * prompt, so name index i+1 pairs with code index i.
	 */
	private String[] carNameArray;	//车牌号数组
	private String[] carCodeArray;	//用户车辆号数组
	
	/**
	 * Stays null while the prompt row is selected, and checkData rejects it then.
	 */
	private String selectCarId;//选中的用户车辆码
	/**
	 * Holds spinner position plus one, as text. It stays null until spYear reports its first
	 * selection.
	 */
	private String yearGap;//年检间隔
	/**
	 * Only checkData sets this, from the date field plus a time suffix.
	 */
	private String nextDate;//下次年检时间
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credential_check_activity);
		// initViews must run first because setSPData and setSPYear attach adapters to the spinners
		// it looks up.
		initViews();
		setSPData(app.getList());
		setSPYear();
	}

	/**
	 * Binds every control and registers this activity as the single listener for clicks, spinner
	 * selections and radio checks. The left title button acts as back and the right one is hidden.
	 */
	public void initViews(){
		btnTitleLeft  = (Button)findViewById(R.id.btnTitleLeft);
		btnTitleRight = (Button)findViewById(R.id.btnTitleRight);
		btnTitleLeft.setVisibility(View.VISIBLE);
		btnTitleLeft.setOnClickListener(this);
		btnTitleRight.setVisibility(View.INVISIBLE);
		
		tvTitleText   = (TextView)findViewById(R.id.tvTitleText);
		tvTitleText.setText("证件年检");
		
		btnSend = (Button)findViewById(R.id.btnSend);
		btnCancel = (Button)findViewById(R.id.btnCancel);
		spYear = (Spinner) findViewById(R.id.spYear);
		spYear.setOnItemSelectedListener(this);
		
		spCarList = (Spinner) findViewById(R.id.spCarList);
		spCarList.setOnItemSelectedListener(this);
		etNextDate = (EditText) findViewById(R.id.etNextDate);
		etNextDate.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		
		rdOpen  = (RadioButton) findViewById(R.id.rdOpen);
		rdClose = (RadioButton) findViewById(R.id.rdClose);
		rdDriving = (RadioButton) findViewById(R.id.rdDriving);
		rdDrivingCar = (RadioButton) findViewById(R.id.rdDrivingCar);
		rdSafety = (RadioButton) findViewById(R.id.rdSafety);
		rdOpen.setOnCheckedChangeListener(this);
		rdClose.setOnCheckedChangeListener(this);
		rdDriving.setOnCheckedChangeListener(this);
		rdDrivingCar.setOnCheckedChangeListener(this);
		rdSafety.setOnCheckedChangeListener(this);
	}
	
	/**
	 * 设置年份下拉框
	 */
	public void setSPYear(){
		// The order of the spYear array entries decides the interval sent, because onItemSelected
		// maps position to yearGap.
		ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.spYear));
		yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spYear.setAdapter(yearAdapter);
	}
	

	/**
	 * 设置车辆列表下拉框
	 */
	public void setSPData(List<CarItem> list) {
		// A null list leaves the spinner and both arrays unset. Example: two cars give names
		// [prompt, car0, car1] and codes [id0, id1], and choosing position 2 selects
		// carCodeArray[1].
		int i = 0;
		if(list!=null){
			int num = list.size();
			carNameArray = new String[num+1];
			carCodeArray = new String[num];
			carNameArray[0] = getResources().getString(R.string.select_car);
			for (i = 0; i < num; i++) {
				carNameArray[i+1] = list.get(i).getUser_car_num();
				carCodeArray[i] = list.get(i).getUser_id();
			}

			adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,carNameArray);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spCarList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();
		// Only the newly checked button is acted on, so events with isChecked false are ignored.
		// rdOpen/rdClose set status to "1"/"0", and the three credential buttons set type "0", "1"
		// or "2".
		if(isChecked){
			if(id == R.id.rdOpen){
				status = "1";
			}else if(id == R.id.rdClose){
				status = "0";
			}else if(id == R.id.rdDriving){
				credentialType = "0";
			}else if(id == R.id.rdDrivingCar){
				credentialType = "1";
			}else if(id == R.id.rdSafety){
				credentialType = "2";
			}
		}
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		// Both spinners share this callback, so the parent's id tells them apart.
		int pid = parent.getId();
		if(pid == R.id.spCarList){
			if(position!=0){
				// Position minus one skips the prompt row, for example position 1 gives
				// carCodeArray[0].
				selectCarId = carCodeArray[position-1];
			}else{
				selectCarId = null;
			}
		}else if(pid == R.id.spYear){
			// Position 0 becomes "1" and position 2 becomes "3".
			yearGap = (position+1)+"";
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.btnSend){
			// Nothing is sent unless every field passes validation.
			if(checkData()){
				sendInfo();
				LogUtil.logD(TAG, "send Maintenance infomation to servier");
			}
		}else if(id == R.id.btnCancel){
			finish();
		}else if(id == R.id.etNextDate){
			// Tapping the date field opens a date picker.
			showDialog();
		}else if(id == R.id.btnTitleLeft){
			finish();
		}
	}
	
	private void showDialog(){
		// The picker opens on today's date. Calendar months are zero-based, which is why onDateSet
		// adds 1 before formatting.
		final Calendar c = Calendar.getInstance();
	    int mYear = c.get(Calendar.YEAR);
	    int mMonth = c.get(Calendar.MONTH);
	    int mDay = c.get(Calendar.DAY_OF_MONTH);
	    DatePickerDialog d = 
	    	    new DatePickerDialog(this, 
	    	            new DatePickerDialog.OnDateSetListener() {

	    	        @Override
	    	        public void onDateSet(DatePicker view, int year,
	    	                int monthOfYear, int dayOfMonth) {
	    	            etNextDate.setText(StringUtil.formatDateString(year, monthOfYear + 1, dayOfMonth));
	    	        }
	    	    }, 
	    	    mYear, mMonth, mDay);
	    	    d.show();
	}

	/** 发送数据*/
	private void sendInfo() {
		// The keys form the request body. carcodes gets a trailing comma, so car code "12" is sent
		// as "12,".
		HashMap<String, Object> req = new HashMap<String, Object>();
		req.put("PMETHOD", "NJMETHOD");
		req.put("loginusinid", app.getLoginusinid());
		req.put("carcodes", selectCarId+",");
		req.put("intervaltime", yearGap);
		req.put("njtime", nextDate);
		req.put("njtype", credentialType);
		req.put("njstatus", status);
		Gson gson = new Gson();
		String json = gson.toJson(req);
		// The activity is passed as the context and as the last argument. The reply is read in
		// uiCall below.
		NetReqCommon re = new NetReqCommon(this, true, this);
		re.execute(json);
	}
	
	@Override
	public void uiCall(Object... params) {
		// A null reply is ignored, and only route code 0 is handled. Code 1 with msg "0" means the
		// submit failed. Any other code-1 msg is parsed as a JSON list of CommonMethordItem, and
		// other codes show msg as a toast.
		if(params[0] == null){
		}else{
			MSG obj = (MSG) params[0];
			if (obj.getRouteCode() == 0) {
				if (obj.getCode() == 1) {
					if(obj.getMsg().equals("0")){
						DialogUtil.toast(this,"提交失败");
					}else{
						LogUtil.log(TAG, obj.getMsg());
				    	String liststr = obj.getMsg();
				    	Type type = new TypeToken<ArrayList<CommonMethordItem>>() {
				    	}.getType();
				    	ArrayList<CommonMethordItem> ccList = gson.fromJson(liststr, type);
				    	// Only the first item of the parsed list is used for the result query.
				    	CommonMethordItem item = ccList.get(0);
				    	DialogUtil.toast(this,getResources().getString(R.string.method_credential_check)
								+ getResources().getString(R.string.response_send_success));
				    			app.queryResult(item.getResult(), 
				    					getResources().getString(R.string.method_credential_check),
				    					item.getSenduserid());
					}
				} else {
					DialogUtil.toast(this,obj.getMsg());
				}
			}
		}
	}

	/**
	 * 检查数据
	 * @return
	 */
	private boolean checkData() {
		// Checks the car, date, interval, type and status in that order, and the first one missing
		// shows a toast and returns false. The date is reread from the field on each call, so the
		// " 00:00:00" suffix is added once per attempt.
		boolean returnflag = false;
		//车牌号
		if (StringUtil.isEmpty(selectCarId)) {
			DialogUtil.toast(this,"请选择车辆");
		}else{
			//下次年检时间
			nextDate = etNextDate.getText().toString();
			if (StringUtil.isEmpty(nextDate)) {
				DialogUtil.toast(this,"请填写下次时间");
			}else{
				nextDate += " 00:00:00";
				//间隔时间
				if (StringUtil.isEmpty(yearGap)) {
					DialogUtil.toast(this,"请填写时间间隔");
				}else
					//证件类型	
					if (StringUtil.isEmpty(credentialType)) {
						DialogUtil.toast(this,"请选择证件类型");
					}else
						//提醒状态
						if (StringUtil.isEmpty(status)) {
							DialogUtil.toast(this,"提醒状态");
						}else{
							//数据填写完整
							returnflag = true;
						}
			}
		}
		return returnflag;
	}

}
