/*
 * Sends a login request and turns the server reply into a message-queue Command. Login serialises
 * the method name and credentials to JSON and hands them to NetReqCommon, which reports back
 * through uiCall. uiCall maps the reply to LOGIN_SUCCESS carrying the first LoginModel, or to
 * LOGIN_FAILED carrying a text, and posts the command through MessageManager.
 */
package com.renlanor.liantong.control;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.renlanor.liantong.UiCallBack;
import com.renlanor.liantong.app.TjbApp;
import com.renlanor.liantong.messagequeue.Command;
import com.renlanor.liantong.messagequeue.MessageManager;
import com.renlanor.liantong.model.LoginModel;
import com.renlanor.liantong.network.NetReqCommon;
import com.renlanor.liantong.utils.Constants;
import com.renlanor.liantong.utils.DialogUtil;
import com.renlanor.liantong.utils.MSG;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LoginControl implements UiCallBack{
	
	private static final String TAG = LoginControl.class.getSimpleName();
	
	private Context mContext;
	public TjbApp app;
	private String userName;
	private String psw;
	Gson gson = new Gson();
	
	public LoginControl(Context context){
		mContext = context;
		app = (TjbApp) mContext.getApplicationContext();
	}
	public void Login(String userName,String psw){
		Map<String, Object> req_param = new HashMap<String, Object>();
		req_param.put("PMETHOD", "LOGIN");
		req_param.put("usinname", userName);
		req_param.put("pwd", psw);
		// The body is one JSON object with the keys PMETHOD, usinname and pwd; a HashMap gives no
		// fixed key order.
		String paramJson = gson.toJson(req_param);
		NetReqCommon re = new NetReqCommon(mContext, true, this);
		re.execute(paramJson);
	}

	@Override
	public void uiCall(Object... params) {
		// params[0] must be an MSG; when it is null nothing is posted, so listeners receive no
		// login result at all.
		if(params[0]!=null){
			MSG msg = (MSG)params[0];
			Command command = new Command();
			if (msg.getCode() == 1) {
				// 返回 "0" 表示账户或密码错误，否则为 LoginModel 列表
				if(msg.getMsg().equals("0")){
					DialogUtil.toast(mContext, "账户或密码错误");
					command.setCommandId(Constants.MessageIDs.LOGIN_FAILED);
					command.setCommandData("账户或密码错误");
				}else{
					try{
						Type type = new TypeToken<ArrayList<LoginModel>>(){}.getType();
						ArrayList<LoginModel> list  = gson.fromJson(msg.getMsg(), type);
						// Only the first LoginModel of the parsed array becomes the command data.
						LoginModel item = list.get(0);
						command.setCommandId(Constants.MessageIDs.LOGIN_SUCCESS);
						command.setCommandData(item);
					}catch(JsonSyntaxException e){
						command.setCommandId(Constants.MessageIDs.LOGIN_FAILED);
						command.setCommandData("登录失败");
					}
					 
				}
			}else{
				command.setCommandId(Constants.MessageIDs.LOGIN_FAILED);
				command.setCommandData(msg.getMsg());
			}
			MessageManager.postMessage(command);
		}
	}
	
	
}
