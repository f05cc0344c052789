/*
 * Sends one of four remote commands (arm, disarm, cut fuel/power, restore fuel/power) to the
 * vehicle held by app.getControlTarget() and reports the server's reply. A button tap reaches
 * onClick, which sends nothing until a control target is set and otherwise calls one of four
 * builder methods. Each builder serializes a request map with Gson and hands it to NetReqCommon,
 * tagged with a route id. NetReqCommon calls back into uiCall, and the route code on the returned
 * MSG chooses which command label is toasted and passed to app.queryResult.
 */
package com.renlanor.liantong;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renlanor.liantong.model.CommonMethordItem;
import com.renlanor.liantong.network.NetReqCommon;
import com.renlanor.liantong.utils.Constants;
import com.renlanor.liantong.utils.DialogUtil;
import com.renlanor.liantong.utils.MSG;
import com.renlanor.liantong.utils.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class RemoteControl extends BaseActivity implements View.OnClickListener,
		UiCallBack {
	private static final String TAG = RemoteControl.class.getSimpleName();
	private ImageButton imageButton1;
	private ImageButton imageButton2;
	private ImageButton imageButton3;
	private ImageButton imageButton4;
	/**
	 * Holds the list parsed from the latest reply with code 1; only its first item is read.
	 */
	private ArrayList<CommonMethordItem> ccList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remote_control);
		imageButton1 = (ImageButton) findViewById(R.id.imageButton1);
		imageButton2 = (ImageButton) findViewById(R.id.imageButton2);
		imageButton3 = (ImageButton) findViewById(R.id.imageButton3);
		imageButton4 = (ImageButton) findViewById(R.id.imageButton4);
		// All four buttons share this activity as their listener, so every tap ends up in onClick,
		// which dispatches on the view id.
		imageButton1.setOnClickListener(this);
		imageButton2.setOnClickListener(this);
		imageButton3.setOnClickListener(this);
		imageButton4.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The target check runs before the id dispatch, so with no vehicle chosen no button sends
		// a request and a prompt toast is shown instead.
		if (StringUtil.isEmpty(app.getControlTarget())) {
			DialogUtil.toast(RemoteControl.this, "请先选择主控车辆");

		} else if (id == R.id.imageButton1) {// 设防
			setDefense();

		} else if (id == R.id.imageButton2) {// 撤防
			setUndefense();

		} else if (id == R.id.imageButton3) {// 断油电
			setCutOil();

		} else if (id == R.id.imageButton4) {// 恢复油电
			setConnectOil();

		}
	}

	/**
	 * 设防的方法
	 */
	private void setDefense() {
		HashMap<String, Object> req = new HashMap<String, Object>();
		req.put("PMETHOD", "CCMETHOD");
		req.put("loginusinid", app.getLoginusinid());
		// A single target always gets a trailing comma, e.g. a target "A1" is sent as "A1,".
		req.put("carcodes", app.getControlTarget() + ",");// 发送命令车牌号，多个中间用逗号分隔
		req.put("ordervalue", "F1");// 设防的命令值
		Gson gson = new Gson();
		String str = gson.toJson(req);
		// The route id comes back as the MSG route code, which is how uiCall tells the four
		// replies apart.
		NetReqCommon re = new NetReqCommon(this, true, this, Constants.RouteIDS.DEFENSE);
		re.execute(str);
	}

	/**
	 * 撤防的方法
	 */
	private void setUndefense() {
		// Same request shape as setDefense; only the order value F2 and the UNDEFENSE route
		// differ.
		HashMap<String, Object> req = new HashMap<String, Object>();
		req.put("PMETHOD", "CCMETHOD");
		req.put("loginusinid", app.getLoginusinid());
		req.put("carcodes", app.getControlTarget() + ",");// 发送命令车牌号，多个中间用逗号分隔
		req.put("ordervalue", "F2");// 撤防的命令值
		Gson gson = new Gson();
		String str = gson.toJson(req);
		NetReqCommon re = new NetReqCommon(this, true, this, Constants.RouteIDS.UNDEFENSE);
		re.execute(str);
	}

	/**
	 * 断油电的方法
	 */
	private void setCutOil() {
		// Same request shape again, with order value Y2 and the CUTOIL route.
		HashMap<String, Object> req = new HashMap<String, Object>();
		req.put("PMETHOD", "CCMETHOD");
		req.put("loginusinid", app.getLoginusinid());
		req.put("carcodes", app.getControlTarget() + ",");// 发送命令车牌号，多个中间用逗号分隔
		req.put("ordervalue", "Y2");// 断油电的命令值
		Gson gson = new Gson();
		String str = gson.toJson(req);
		NetReqCommon re = new NetReqCommon(this, true, this, Constants.RouteIDS.CUTOIL);
		re.execute(str);
	}

	/**
	 * 恢复油电的方法
	 */
	private void setConnectOil() {
		// Same request shape again, with order value Y1 and the CONNECTOIL route.
		HashMap<String, Object> req = new HashMap<String, Object>();
		req.put("PMETHOD", "CCMETHOD");
		req.put("loginusinid", app.getLoginusinid());
		req.put("carcodes", app.getControlTarget() + ",");// 发送命令车牌号，多个中间用逗号分隔
		req.put("ordervalue", "Y1");// 恢复油电的命令值
		Gson gson = new Gson();
		String str = gson.toJson(req);
		NetReqCommon re = new NetReqCommon(this, true, this, Constants.RouteIDS.CONNECTOIL);
		re.execute(str);
	}

	@Override
	public void uiCall(Object... params) {
		// params[0] is cast to MSG; a null first argument is ignored and shows no feedback.
		if (params[0] != null) {
			MSG obj = (MSG) params[0];
			if (obj.getCode() == 1) {
				// With code 1, a message of "0" shows no toast at all; any other message is parsed
				// as a JSON array of CommonMethordItem.
				if (!obj.getMsg().equals("0")) {
					String liststr = obj.getMsg();
					Type type = new TypeToken<ArrayList<CommonMethordItem>>() {
					}.getType();
					ccList = gson.fromJson(liststr, type);
					// Only the first item's result and senduserid are used, even though the
					// request format allows several plates.
					CommonMethordItem item = ccList.get(0);
					String successStr = getResources().getString(
							R.string.response_send_success);
					if (obj.getRouteCode() == Constants.RouteIDS.DEFENSE) {
						// Success toasts go through getParent(), while the failure toast below
						// uses this activity itself.
						DialogUtil.toast(RemoteControl.this.getParent(),
								getResources().getString(R.string.method_defense)
										+ successStr);
						// Passes the item's result, the command label and the sender id to
						// app.queryResult.
						app.queryResult(
								item.getResult(),
								getResources().getString(R.string.method_defense),
								item.getSenduserid());
					} else if (obj.getRouteCode() == Constants.RouteIDS.UNDEFENSE) {
						DialogUtil.toast(RemoteControl.this.getParent(),
								getResources().getString(
										R.string.method_undefense)
										+ successStr);
						app.queryResult(item.getResult(),
								getResources().getString(R.string.method_undefense),
								item.getSenduserid());
					} else if (obj.getRouteCode() == Constants.RouteIDS.CUTOIL) {
						DialogUtil.toast(RemoteControl.this.getParent(),
								getResources().getString(R.string.method_cutoil)+successStr);
						app.queryResult(item.getResult(),
								getResources().getString(R.string.method_cutoil),
								item.getSenduserid());
					} else if (obj.getRouteCode() == Constants.RouteIDS.CONNECTOIL) {
						DialogUtil.toast(RemoteControl.this.getParent(),
								getResources().getString(R.string.method_connectoil)+successStr);
						app.queryResult(item.getResult(),
								getResources().getString(R.string.method_connectoil),
								item.getSenduserid());
					}

				}

			} else {
				// Any code other than 1 shows the server's message text as is.
				DialogUtil.toast(RemoteControl.this, obj.getMsg());
			}
		}
	}

}
