/*
 * Login screen that shows the user guide once per app version and then signs the user in.
 * Credentials go to LoginControl. The outcome arrives either as an MSG in uiCall or as a
 * LOGIN_SUCCESS or LOGIN_FAILED command in the inner message client. Both success paths save the
 * account and password, store the login id on app, and start Main, adding a showregistdialog extra
 * for some free accounts, then finish. The client is registered in onCreate and removed in
 * onDestroy.
 */
package com.renlanor.liantong;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.renlanor.liantong.control.LoginControl;
import com.renlanor.liantong.messagequeue.Command;
import com.renlanor.liantong.messagequeue.MessageClient;
import com.renlanor.liantong.messagequeue.MessageManager;
import com.renlanor.liantong.model.CarDetail;
import com.renlanor.liantong.model.LoginModel;
import com.renlanor.liantong.utils.ConfigTools;
import com.renlanor.liantong.utils.Constants;
import com.renlanor.liantong.utils.DialogUtil;
import com.renlanor.liantong.utils.LogUtil;
import com.renlanor.liantong.utils.MSG;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class LoginActivity extends BaseActivity implements UiCallBack,View.OnClickListener{
	/**
	 * Request code that pairs the UserGuide result with this screen.
	 */
	private static final int REQUEST_USER_GUIDE = 1000;
	private static final String TAG = LoginActivity.class.getSimpleName();

	private EditText etUserName;
	private EditText etPsw;
	private Button btnLogin;
	
	private int currentVersion;
	
	/**
	 * Registered with MessageManager in onCreate and removed in onDestroy, so it receives commands
	 * only while this activity exists.
	 */
	private LoginMessageClient client = new LoginMessageClient(MessageClient.UICLIENT);
	Gson gson = new Gson();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		MessageManager.registerClient(client);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(this);
		etUserName = (EditText) findViewById(R.id.etUserName);
		etPsw = (EditText) findViewById(R.id.etPsw);
		// Runs before any ConfigTools read or write in this class.
		ConfigTools.getSharedPreferences(this);
		try {
			// If the package lookup fails, currentVersion stays 0, so a stored value of 0 or more
			// does not trigger the guide.
			currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// 当前版本还没看过用户导航时显示
		if (ConfigTools.getConfigValue(Constants.LAST_USER_GUIDE_VERSION, 0) < currentVersion) {
			// Example: stored version 3 and versionCode 4 show the guide. After RESULT_OK, 4 is
			// stored and the guide is not shown again.
			startActivityForResult(new Intent(this, UserGuide.class), REQUEST_USER_GUIDE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_USER_GUIDE && resultCode == RESULT_OK) {
			ConfigTools.setConfigValue(Constants.LAST_USER_GUIDE_VERSION, currentVersion);
		}
	}
	
	  /**
	   * Called from both success paths with the text currently in the input fields.
	   */
	  private void saveAccountPsw(String account,String psw){
		  ConfigTools.setConfigValue(Constants.USER_NAME, account);
		  ConfigTools.setConfigValue(Constants.PASSWORD, psw);
	  }
	
	public void checkPlayStore(){
	}
	 @Override
		protected void onDestroy() {
			MessageManager.removeClient(client);
			super.onDestroy();
		}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnLogin) {
			String userName = etUserName.getText().toString();
			String psw = etPsw.getText().toString();
			// An empty user name or password shows a toast and stops before LoginControl is
			// created.
			if(userName == null || userName.isEmpty()){
				Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
				return;
			}
			if(psw == null || psw.isEmpty()){
				Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
				return;
			}
			
			LoginControl loginControl = new LoginControl(this);
			loginControl.Login(userName,psw);
		} 
	}

	@Override
	public void uiCall(Object... params) {
		if(params[0] == null){
			
		}else{
			MSG obj = (MSG)params[0];
			// Code 1 with msg "0" means a wrong account or password, and any other code shows msg.
			// On success, msg is parsed as a JSON array and its first element is used as the
			// LoginModel.
			if(obj.getCode() == 1){
				if(obj.getMsg().equals("0")){
					DialogUtil.toast(this, "账户或密码错误");
				}else {
					saveAccountPsw(etUserName.getText().toString(), etPsw.getText().toString());
					Intent intent;
					try {
						intent = new Intent(LoginActivity.this, Main.class);
						Type type = new TypeToken<ArrayList<CarDetail>>() {}.getType();
						@SuppressWarnings("unused")
						ArrayList<CarDetail> carList = gson.fromJson(obj.getMsg(), type);
						LoginModel loginModel = ((ArrayList<LoginModel>)gson.fromJson(obj.getMsg(), type)).get(0);
						app.setLoginusinid(loginModel.getLoginusinid());
						// Only a free account ("1") that is unbound ("0") gets showregistdialog
						// "0", and other accounts get no extra.
						if("1".equals(loginModel.getAccountType())){//免费用户
							if("0".equals(loginModel.getIsBindNum())){//未绑定
								intent.putExtra("showregistdialog", "0");
							}
						}
						startActivity(intent);
						LogUtil.log(TAG, obj.getMsg());
						// Main is started first, then LOGIN_SUCCESS is posted through
						// MessageManager, then this screen closes.
						Command command = new Command();
						command.setCommandId(Constants.MessageIDs.LOGIN_SUCCESS);
						MessageManager.postMessage(command);
						finish();
					} catch (JsonSyntaxException e) {
						DialogUtil.toast(this, "登录失败");
					}
					
				}
			}else {
				DialogUtil.toast(this, obj.getMsg());
			}
		}
	}
	
	/**
	 * Handles LOGIN_SUCCESS, whose command data is a LoginModel, and LOGIN_FAILED, whose data text
	 * is shown as a toast. Both return COMMAND_SUCCESS, and any other id returns COMMAND_CONTINUE.
	 */
	class LoginMessageClient extends MessageClient{
		
		public LoginMessageClient(int type) {
			super(type);
		}
		@Override
		public int postMessage(Command command) {
			int ret = MessageManager.COMMAND_SUCCESS;
			
			int commandID = command.getCommandId();
			Object data =  command.getCommandData();
			
			Intent intent;
			switch(commandID){
			case Constants.MessageIDs.LOGIN_SUCCESS:
				LogUtil.log(TAG, "autologin success");
				LoginActivity.this.saveAccountPsw(LoginActivity.this.etUserName.getText().toString(), LoginActivity.this.etPsw.getText().toString());
				try {
					intent = new Intent(LoginActivity.this, Main.class);
					LoginModel loginModel = (LoginModel)data;
					app.setLoginusinid(loginModel.getLoginusinid());
					// Here every free account gets the extra, "1" when bound and "0" otherwise,
					// and non-free accounts get none.
					if("1".equals(loginModel.getAccountType())){//免费用户
						if("1".equals(loginModel.getIsBindNum())){//已绑定
							intent.putExtra("showregistdialog", "1");
						}else{
							intent.putExtra("showregistdialog", "0");
						}
					}
					startActivity(intent);
					LoginActivity.this.finish();
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				break;
			case Constants.MessageIDs.LOGIN_FAILED:
				DialogUtil.toast(LoginActivity.this, data.toString());
				break;
			default:
				ret  = MessageManager.COMMAND_CONTINUE;
				break;
			}
			
			return ret;
		}}
}
