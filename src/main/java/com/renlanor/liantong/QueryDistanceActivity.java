/*
 * Lets the user pick a car and a date range, then requests mileage statistics from the server.
 * onCreate fills the car spinner from app.getList() behind a placeholder first entry. Picking a
 * car sets selectCarId, and tapping a date field opens a date picker. Send runs checkData, which
 * also builds startDate and endDate, and then sendInfo posts a MILEAGEMETHOD request. uiCall
 * parses the JSON reply and passes it to setResult. setResult moves the first record carrying a
 * total mileage into a summary row and lists the rest. Tapping a listed row shows its details in a
 * reused dialog.
 */
package com.renlanor.liantong;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renlanor.liantong.adapter.DistanceAdapter;
import com.renlanor.liantong.model.CarItem;
import com.renlanor.liantong.model.DistanceResponseModel;
import com.renlanor.liantong.network.NetReqCommon;
import com.renlanor.liantong.utils.DialogUtil;
import com.renlanor.liantong.utils.EntityFactory;
import com.renlanor.liantong.utils.LogUtil;
import com.renlanor.liantong.utils.MSG;
import com.renlanor.liantong.utils.StringUtil;
import com.renlanor.liantong.utils.UIUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 里程统计页面。
 * 
 */
public class QueryDistanceActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener,
		AdapterView.OnItemClickListener {
	private static final String TAG = QueryDistanceActivity.class
			.getSimpleName();
	/**
	 * 发送按钮
	 */
	private Button btnSend;
	/**
	 * 取消按钮
	 */
	private Button btnCancel;

	/**
	 * 车辆列表
	 */
	private Spinner spCarList;
	private ArrayAdapter<String> adapter;
	/**
	 * One longer than carCodeArray: index 0 holds the placeholder text, so name i+1 pairs with
	 * code i.
	 */
	private String[] carNameArray;
	private String[] carCodeArray;
	/**
	 * Null while the placeholder is selected, which makes checkData refuse to send.
	 */
	private String selectCarId;
	private String selectCarName;
	/**
	 * 查询的开始时间
	 */
	private String startDate;
	/**
	 * 查询的结束时间
	 */
	private String endDate;
	/**
	 * The same object the result adapter shows after setResult removed the total row, so click
	 * positions map straight into it.
	 */
	private List<DistanceResponseModel> resultList;
	/**
	 * 开始时间
	 */
	private EditText etStartDate;
	/**
	 * 结束时间
	 */
	private EditText etEndDate;

	private TextView tvTotalMile;

	private TableRow trTotalMile;

	/**
	 * 查询结果：
	 */
	private ListView lvDistanceResult;
	private DistanceAdapter resultAdapter;
	private Dialog resultDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_distance_layout);
		initViews();
		// If app.getList() returns null, the spinner gets no adapter and no car can be selected.
		setSPData(app.getList());
	}

	/**
	 * 控件初始化
	 */
	private void initViews() {

		btnTitleLeft = (Button) findViewById(R.id.btnTitleLeft);
		btnTitleRight = (Button) findViewById(R.id.btnTitleRight);

		btnTitleLeft.setVisibility(View.VISIBLE);
		btnTitleLeft.setOnClickListener(this);

		btnTitleRight.setVisibility(View.INVISIBLE);

		tvTitleText = (TextView) findViewById(R.id.tvTitleText);
		tvTitleText.setText("里程统计");

		btnSend = (Button) findViewById(R.id.btnSend);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		spCarList = (Spinner) findViewById(R.id.spCarList);
		spCarList.setOnItemSelectedListener(this);
		etStartDate = (EditText) findViewById(R.id.etStartDate);
		etEndDate = (EditText) findViewById(R.id.etEndDate);
		etStartDate.setOnClickListener(this);
		etEndDate.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		lvDistanceResult = (ListView) findViewById(R.id.lvDistanceResult);
		lvDistanceResult.setOnItemClickListener(this);

		tvTotalMile = (TextView) findViewById(R.id.tvTotalMile);
		trTotalMile = (TableRow) findViewById(R.id.trTotalMile);

	}

	private void setResult(List<DistanceResponseModel> distanceList) {
		resultList = distanceList;
		// Only the first record with a non-empty total mileage is used; its value goes into the
		// summary row and the record is removed from the list.
		for(DistanceResponseModel job : resultList){
			if(!StringUtil.isEmpty(job.getTotalmile())){
				tvTotalMile.setText(job.getTotalmile());
				trTotalMile.setVisibility(View.VISIBLE);
				// The break right after remove stops the for-each before it steps on to the
				// changed list.
				resultList.remove(job);
				break;
			}
			
		}
		// distanceList is the same object as resultList, so the adapter also sees the list without
		// the total record.
		resultAdapter = new DistanceAdapter(this, distanceList);
		lvDistanceResult.setAdapter(resultAdapter);
		UIUtil.setListViewHeight(lvDistanceResult);
	}

	/**
	 * 设置车辆下拉数据
	 * 
	 * @param list
	 */
	public void setSPData(List<CarItem> list) {
		if (list != null) {
			int num = list.size();
			// Example: two cars give names [placeholder, A, B] and codes [idA, idB].
			carNameArray = new String[num + 1];
			carCodeArray = new String[num];
			carNameArray[0] = getResources().getString(R.string.select_car);

			for (int i = 0; i < num; i++) {
				carNameArray[i+1] = list.get(i)
						.getUser_car_num();
				carCodeArray[i] = list.get(i).getUser_id();
			}
			adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, carNameArray);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spCarList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.spCarList:
			// Position 0 is the placeholder; with two cars, position 2 maps to carCodeArray[1] and
			// carNameArray[2].
			if (position != 0) {
				selectCarId = carCodeArray[position - 1];
				selectCarName = carNameArray[position];
				tvTitleText.setText(selectCarName);
			}else{
				selectCarId = null;
				selectCarName = null;
			}
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// do nothing.
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSend:
			if (checkData()) {
				sendInfo();
				LogUtil.logD(TAG,"send Maintenance infomation to servier");
			}
			break;
		case R.id.btnCancel:
			finish();
			break;
		case R.id.etStartDate:
			showDialogStart();
			break;
		case R.id.etEndDate:
			showDialogEnd();
			break;
		case R.id.btnTitleLeft:
			finish();
			break;
		}

	}

	/**
	 * 发送里程统计
	 */
	private void sendInfo() {
		HashMap<String, Object> req = new HashMap<String, Object>();
		req.put("PMETHOD", "MILEAGEMETHOD");
		req.put("loginusinid", app.getLoginusinid());
		// carcodes carries only the one selected user id.
		req.put("carcodes", selectCarId);
		// These fields hold the values checkData built just before, including the appended time.
		req.put("starttime", startDate);
		req.put("endtime", endDate);
		Gson gson = new Gson();
		String str = gson.toJson(req);

		NetReqCommon re = new NetReqCommon(this, true, this);
		re.execute(str);

	}

	/**
	 * 选择开始时间
	 */
	private void showDialogStart() {
		// The picker opens on today's date.
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int monthOfYear = c.get(Calendar.MONTH);
		int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog date = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// DatePicker months are zero-based, so 1 is added before formatting.
						etStartDate.setText(StringUtil.formatDateString(
								year, monthOfYear + 1, dayOfMonth));
					}
				}, year, monthOfYear, dayOfMonth);
		date.show();
	}

	/**
	 * 选择结束时间
	 */
	private void showDialogEnd() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int monthOfYear = c.get(Calendar.MONTH);
		int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog date = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// Same as the start picker, with month made one-based before formatting.
						etEndDate.setText(StringUtil.formatDateString(year,
								monthOfYear + 1, dayOfMonth));
					}
				}, year, monthOfYear, dayOfMonth);
		date.show();
	}

	/**
	 * 校验数据
	 * 
	 * @return
	 */
	private boolean checkData() {
		boolean result = false;
		if (StringUtil.isEmpty(selectCarId)) {
			DialogUtil.toast(this, "请选择车辆");
		} else {
			// startDate and endDate are assigned only here, so sendInfo depends on this check
			// passing first.
			startDate = etStartDate.getText().toString();
			if (StringUtil.isEmpty(startDate)) {
				DialogUtil.toast(this, "请填写下次时间");
			} else {
				// A fixed time is appended to each date, so a picked date D is sent as "D
				// 00:00:00".
				startDate = startDate + " 00:00:00";
				endDate = etEndDate.getText().toString();
				if (StringUtil.isEmpty(endDate)) {
					DialogUtil.toast(this, "请填写下次时间");

				} else {
					endDate = endDate + " 00:00:00";

					result = true;
				}
			}
		}
		return result;
	}

	@Override
	public void uiCall(Object... params) {
        if (params[0] != null) {
            MSG obj = (MSG) params[0];
            // Only replies with route code 0 are handled; any other route code is ignored.
            if (obj.getRouteCode() == 0) {
                if (obj.getCode() == 1) {
                    // "0" and "1" are status codes; any other msg is treated as the JSON array of
                    // results.
                    if (obj.getMsg().equals("0")) {
                        DialogUtil.toast(this, "提交失败");
                    } else if(obj.getMsg().equals("1")){
                        DialogUtil.toast(this, "没有数据");
                    }else {
                    	LogUtil.log(TAG, obj.getMsg());
                    	String liststr = obj.getMsg();
                        // The TypeToken keeps the element type that erasure would drop, so Gson
                        // builds DistanceResponseModel objects.
                        Type type = new TypeToken<ArrayList<DistanceResponseModel>>() {
                        }.getType();
                        ArrayList<DistanceResponseModel> ccList = gson.fromJson(liststr, type);
                        setResult(ccList);
                    }
                } else {
                    // Codes other than 1 show the message text directly.
                    DialogUtil.toast(this, obj.getMsg());
                }
            }
        }
	}
	
	private void showResultDialog(Object obj) {
		if (resultDialog == null) {
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(
					R.layout.query_distance_result_dialog,
					(ViewGroup) findViewById(R.id.result_dialog));
			resultDialog = new AlertDialog.Builder(this).setView(layout)
					.create();
			EntityFactory.setObject2UI((ViewGroup) layout, obj);
		} else {
			// On later taps, the existing dialog is reused and only its views are refilled.
			View layout = resultDialog.findViewById(R.id.result_dialog);
			EntityFactory.setObject2UI((ViewGroup) layout, obj);
		}
		resultDialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes resultList, which no longer holds the total record, so it lines up
		// with the adapter rows.
		DistanceResponseModel model = resultList.get(position);
		showResultDialog(model);
	}
}
