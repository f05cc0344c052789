/*
 * Shows a list of alarm log entries passed in through the launching Intent, after rewriting each
 * entry's numeric alarm code into text from Constants.AlarmType and its status code into an
 * unprocessed or processed label. Tapping a row fills a detail dialog from that entry, and the
 * dialog is reused across taps. The right title button opens a remark dialog that sends a
 * DEALALARMMETHOD request covering all alarms. showDealDialog builds the same request for one
 * alarm id. uiCall turns each reply into a toast.
 */
package com.renlanor.liantong;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renlanor.liantong.adapter.AlarmLogAdapter;
import com.renlanor.liantong.model.AlarmLogResponse;
import com.renlanor.liantong.network.NetReqCommon;
import com.renlanor.liantong.utils.ConfigTools;
import com.renlanor.liantong.utils.Constants;
import com.renlanor.liantong.utils.DialogUtil;
import com.renlanor.liantong.utils.EntityFactory;
import com.renlanor.liantong.utils.MSG;
import com.renlanor.liantong.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QueryAlarmResultActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private static final String TAG = QueryAlarmResultActivity.class
			.getSimpleName();

	private ListView lvAlarm;

	/**
	 * Entries from the Intent extra; the adapter is built on this same list, so onItemClick
	 * positions index straight into it.
	 */
	private ArrayList<AlarmLogResponse> allist;

	private AlarmLogAdapter adapter;

	/**
	 * 弹出框
	 */
	private EditText etRemark;
	/**
	 * Built on the first row tap and reused; later taps only refill its views.
	 */
	private Dialog resultDialog;
	/**
	 * adialog and alldialog are kept as fields so their button listeners can look up the remark
	 * EditText by id after the dialog is shown.
	 */
	private AlertDialog adialog;
	private AlertDialog alldialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_list);
		initViews();
		// Unchecked cast of the extra; if it is missing or empty, no adapter or click listener is
		// set and the list stays blank.
		allist = (ArrayList<AlarmLogResponse>) getIntent()
				.getSerializableExtra(Constants.ALARMLOG);

		if (allist != null && allist.size() > 0) {
			// Must run before the adapter is built, since it rewrites the very items the adapter
			// displays.
			resolveAlarmMessage(allist);
			adapter = new AlarmLogAdapter(this, allist);
			lvAlarm.setAdapter(adapter);
			lvAlarm.setOnItemClickListener(this);
		}
		ConfigTools.getSharedPreferences(this);

	}

	/**
	 * 控件初始化
	 */
	private void initViews() {

		btnTitleLeft = (Button) findViewById(R.id.btnTitleLeft);
		btnTitleRight = (Button) findViewById(R.id.btnTitleRight);

		btnTitleLeft.setVisibility(View.VISIBLE);
		btnTitleLeft.setOnClickListener(this);

		btnTitleRight.setVisibility(View.VISIBLE);
		btnTitleRight.setText("处理全部");
		btnTitleRight.setOnClickListener(this);

		tvTitleText = (TextView) findViewById(R.id.tvTitleText);
		tvTitleText.setText("告警记录列表");

		lvAlarm = (ListView) findViewById(R.id.lvMethod);
	}

	private void resolveAlarmMessage(List<AlarmLogResponse> list) {
		if (list != null && list.size() > 0) {
			for (AlarmLogResponse item : list) {
				String num = item.getAlarms();
				if (!StringUtil.isEmpty(num)) {
					try {
						// The number indexes Constants.AlarmType, e.g. "3" gives AlarmType[3]; a
						// non-numeric string leaves alarm_message unchanged.
						int i = Integer.valueOf(num);
						item.setAlarm_message(Constants.AlarmType[i]);
					} catch (NumberFormatException e) {
					} catch (NullPointerException e1) {
					}
				}
				// The label replaces the code in place, so any later pass over the same items
				// would read every status as not "0".
				if (item.getAlarm_status().equals("0")) {
					item.setAlarm_status("未处理");
				} else {
					item.setAlarm_status("已处理");
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTitleLeft:
			finish();
			break;
		case R.id.btnTitleRight:
			showDealAllDialog();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		showResultDialog(allist.get(position));
	}

	private void showResultDialog(Object obj) {
		if (resultDialog == null) {
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.alarm_log_dialog,
					(ViewGroup) findViewById(R.id.result_dialog));
			resultDialog = new AlertDialog.Builder(this).setView(layout)
					.create();
			// Fills the new dialog's views from the tapped entry; the else branch refills the
			// existing dialog through its root view.
			EntityFactory.setObject2UI((ViewGroup) layout, obj);
		} else {
			View layout = resultDialog.findViewById(R.id.result_dialog);
			EntityFactory.setObject2UI((ViewGroup) layout, obj);
		}
		resultDialog.show();
	}

	public void showDealDialog(Object obj) {
		AlarmLogResponse item = (AlarmLogResponse) obj;
		etRemark = new EditText(this);
		// This id lets DealAlarmListener find the field inside adialog; the all-alarms dialog uses
		// etGap so the two lookups stay apart.
		etRemark.setId(R.id.etPsw);
		adialog = new AlertDialog.Builder(this)
				.setTitle(item.getUsin_car_num())
				.setIcon(android.R.drawable.ic_dialog_info)
				.setView(etRemark)
				.setPositiveButton("确定",
						new DealAlarmListener(item.getAlarm_ID()))
				.setNegativeButton("取消", null).show();

	}

	public void showDealAllDialog() {
		etRemark = new EditText(this);
		etRemark.setId(R.id.etGap);
		alldialog = new AlertDialog.Builder(this).setTitle("处理所有报警")
				.setIcon(android.R.drawable.ic_dialog_info).setView(etRemark)
				.setPositiveButton("确定", new DealAllAlarmListener())
				.setNegativeButton("取消", null).show();

	}

	private class DealAlarmListener implements DialogInterface.OnClickListener {

		private String alarmId;

		DealAlarmListener(String alarmID) {
			alarmId = alarmID;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			EditText etmark = (EditText) adialog.findViewById(R.id.etPsw);
			String mark = etmark.getText().toString();
			dealAlarm(alarmId, mark);
		}
	}

	public void dealAlarm(String alarmID, String mark) {
		HashMap<String, Object> req = new HashMap<String, Object>();
		// Same method name as dealAllAlarm; this request carries alarmid, while the bulk request
		// carries usin_name instead.
		req.put("PMETHOD", "DEALALARMMETHOD");
		req.put("loginusinid", app.getLoginusinid());
		req.put("alarmid", alarmID);
		req.put("alarmremark", mark);
		Gson gson = new Gson();
		String str = gson.toJson(req);

		// The activity itself is passed in, and uiCall reads the reply as a MSG.
		NetReqCommon re = new NetReqCommon(this, true, this);
		re.execute(str);
	}

	private class DealAllAlarmListener implements DialogInterface.OnClickListener {

		DealAllAlarmListener() {
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			EditText etmark = (EditText) alldialog.findViewById(R.id.etGap);
			String mark = etmark.getText().toString();
			dealAllAlarm(mark);
		}
	}

	public void dealAllAlarm(String alarmMark) {
		HashMap<String, Object> req = new HashMap<String, Object>();
		req.put("PMETHOD", "DEALALARMMETHOD");
		req.put("loginusinid", app.getLoginusinid());
		// Read through ConfigTools, with an empty string as the default when no user name is
		// stored.
		req.put("usin_name", ConfigTools.getConfigValue(Constants.USER_NAME, ""));
		req.put("alarmremark", alarmMark);
		Gson gson = new Gson();
		String str = gson.toJson(req);

		NetReqCommon re = new NetReqCommon(this, true, this);
		re.execute(str);
	}

	@Override
	public void uiCall(Object... params) {
		if (params[0] != null) {
			MSG obj = (MSG) params[0];
			// With code 1, a msg of "0" toasts failure and any other msg toasts success; any other
			// code toasts msg itself.
			if (obj.getCode() == 1) {
				if (obj.getMsg().equals("0")) {
					DialogUtil.toast(this, "处理失败");
				} else {
					DialogUtil.toast(this, "处理成功");
				}

			} else {
				DialogUtil.toast(this, obj.getMsg());
			}
		}
	}
}
