/*
 * Collects a main account number in a dialog and sends it as bindnumber in a BDMETHOD request for
 * the app's first car code. The confirm button runs checkPassword, which stores the account field
 * in account and rejects it when empty. sendInfo then posts the JSON through NetReqCommon with the
 * dialog as callback. uiCall shows success and closes the dialog when the reply parses as a list
 * of BDMethodResponseModel; it shows a failure toast otherwise.
 */
package com.renlanor.liantong;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.renlanor.liantong.app.TjbApp;
import com.renlanor.liantong.model.BDMethodResponseModel;
import com.renlanor.liantong.network.NetReqCommon;
import com.renlanor.liantong.utils.DialogUtil;
import com.renlanor.liantong.utils.LogUtil;
import com.renlanor.liantong.utils.MSG;
import com.renlanor.liantong.utils.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 绑定号码
 */
public class BindSIMDialog extends Dialog implements UiCallBack,
		View.OnClickListener {
	private Context mContext;
	private EditText etSIM, etMainAccount, etNewPSW, etCorfirmPSW;
	private Button btnCorfirm, btnClose;
	private TjbApp app;
	private final String TAG = BindSIMDialog.class.getSimpleName();
	private String account;

	public BindSIMDialog(Context context) {
		super(context, R.style.transparentdialog);
		mContext = context;
		setContentView(R.layout.bind_device_dialog);
		initviews();
		// The application context is cast to TjbApp, so the dialog only works inside that
		// application class; app is first used when sendInfo runs.
		app = (TjbApp) mContext.getApplicationContext();
	}

	private void initviews() {

		etSIM = (EditText) findViewById(R.id.etSIM);

		etMainAccount = (EditText) findViewById(R.id.etMainAccount);
		etNewPSW = (EditText) findViewById(R.id.etNewPSW);
		etCorfirmPSW = (EditText) findViewById(R.id.etCorfirmPSW);
		btnCorfirm = (Button) findViewById(R.id.btnCorfirm);
		btnClose = (Button) findViewById(R.id.btnClose);
		btnCorfirm.setOnClickListener(this);
		btnClose.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCorfirm:
			bindMainNum();
			break;
		case R.id.btnClose:
			cancel();
			break;
		}
	}

	/**
	 * 绑定号码
	 */
	private void bindMainNum() {
		if (checkPassword()) {
			sendInfo(account);
		}
	}

	/**
	 * 发送命令
	 * 
	 * @param bindnum
	 */
	private void sendInfo(String bindnum) {
		HashMap<String, Object> req = new HashMap<String, Object>();
		String carcodes[] = app.getCarCodeArray();
		req.put("PMETHOD", "BDMETHOD");
		req.put("loginusinid", app.getLoginusinid());
		// Only the first entry of the app's car-code array is sent, so an empty array throws
		// ArrayIndexOutOfBoundsException here.
		req.put("carcodes", carcodes[0]);
		req.put("bindnumber", bindnum);
		// bindtype is always "0" for this dialog.
		req.put("bindtype", "0");
		Gson gson = new Gson();
		String str = gson.toJson(req);
		NetReqCommon re = new NetReqCommon(mContext, true, this);
		re.execute(str);
	}

	/**
	 * 检查主账号是否已填写
	 * 
	 * @return 已填写时为 true
	 */
	private boolean checkPassword() {
		// The only check is whether the main account is empty; in that case it toasts, focuses the
		// field and returns false through !result.
		boolean result = true;
		account = etMainAccount.getText().toString();
		if (StringUtil.isEmpty(account)) {
			DialogUtil.toast(mContext,
					mContext.getResources().getString(R.string.need_the_mainAccount));
			etMainAccount.requestFocus();
			return !result;
		}

		return result;
	}

	@Override
	public void uiCall(Object... params) {
		if (params[0] != null) {
			MSG obj = (MSG) params[0];
			LogUtil.log(TAG, obj.getMsg());
			// A message of "0" means the bind failed; anything else is expected to be a JSON
			// array.
			if (obj.getMsg().equals("0")) {
				DialogUtil.toast(mContext, "绑定失败");
			} else {
				String str = obj.getMsg();
				try {
					Type type = new TypeToken<ArrayList<BDMethodResponseModel>>() {
					}.getType();
					Gson gson = new Gson();
					ArrayList<BDMethodResponseModel> l = gson.fromJson(str,
							type);
					// Only JsonSyntaxException is caught; on a successful parse the dialog shows
					// success and closes itself through cancel().
					BDMethodResponseModel r = l.get(0);
					DialogUtil.toast(mContext, "绑定成功");
					cancel();
				} catch (JsonSyntaxException e) {
					DialogUtil.toast(mContext, "绑定失败");
				}
			}
		}
	}
}
