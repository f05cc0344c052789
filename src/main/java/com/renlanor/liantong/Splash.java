/*
 * Decides the first screen at launch: with a saved user name and password it starts a login
 * through LoginControl, otherwise it goes straight to LoginActivity. The login outcome arrives as
 * a LOGIN_SUCCESS or LOGIN_FAILED command on a message client that onCreate registers with
 * MessageManager and onDestroy removes. Success opens Main and failure opens LoginActivity, and
 * both finish the splash.
 */
package com.renlanor.liantong;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonSyntaxException;
import com.renlanor.liantong.control.LoginControl;
import com.renlanor.liantong.messagequeue.Command;
import com.renlanor.liantong.messagequeue.MessageClient;
import com.renlanor.liantong.messagequeue.MessageManager;
import com.renlanor.liantong.model.LoginModel;
import com.renlanor.liantong.utils.ConfigTools;
import com.renlanor.liantong.utils.Constants;
import com.renlanor.liantong.utils.LogUtil;
import com.renlanor.liantong.utils.StringUtil;

/**
 * 启动界面
 */
public class Splash extends BaseActivity implements UiCallBack {
	
	private static final String TAG = Splash.class.getSimpleName();

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_layout);
		// Preferences must be loaded here, before autoLogin reads the stored credentials through
		// ConfigTools.
		ConfigTools.getSharedPreferences(this);//获取本地保存的配置文件
		autoLogin();
		MessageManager.registerClient(client);
	}

	/**
	 * 自动登录
	 */
	private boolean autoLogin () {
		String userName = ConfigTools.getConfigValue(Constants.USER_NAME, "");//获取本地存储的用户名
		String psw = ConfigTools.getConfigValue(Constants.PASSWORD, "");//获取本地存储的密码
		// Both values are needed; a saved name with an empty password still goes to the login
		// screen.
		if (!StringUtil.isEmpty(userName) && !StringUtil.isEmpty(psw)) {
			LoginControl loginControl = new LoginControl(this);
			loginControl.Login(userName, psw);
			return true;
		} else {
			Intent intent = new Intent(this, LoginActivity.class);
			LogUtil.log(TAG, "need login parameter");
			startActivity(intent);
			finish();
			return false;
		}
	}

	@Override
	protected void onDestroy () {
		super.onDestroy();
		MessageManager.removeClient(client);
	}

	@Override
	public void uiCall (Object... params) {

	}

	/**
	 * Field initializers run while the activity is constructed, so the client already exists when
	 * onCreate registers it.
	 */
	private splashMessageClient client = new splashMessageClient(MessageClient.UICLIENT);

	class splashMessageClient extends MessageClient {

		public splashMessageClient (int type) {
			super(type);
		}

		@Override
		public int postMessage (Command cmd) {
			int commandID = cmd.getCommandId();
			Object commandData = cmd.getCommandData();
			switch (commandID) {
			case Constants.MessageIDs.LOGIN_SUCCESS: // 登录成功
				LogUtil.log(TAG, "autologin success");
				Intent intent = null;
				try {
					intent = new Intent(Splash.this, Main.class);
					LoginModel loginModel = (LoginModel) commandData;
					// Keeps loginusinid on the application object; VoiceSendActivity reads it back
					// when it builds a request.
					app.setLoginusinid(loginModel.getLoginusinid());
					// The showregistdialog extra is added only for account type "1": isBindNum "1"
					// gives "1" and any other value gives "0". Other account types carry no extra.
					if ("1".equals(loginModel.getAccountType())) {
						if ("1".equals(loginModel.getIsBindNum())) {
							intent.putExtra("showregistdialog", "1");
						} else {
							intent.putExtra("showregistdialog", "0");
						}
					}
					startActivity(intent);
					finish();
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				return MessageManager.COMMAND_SUCCESS;
			case Constants.MessageIDs.LOGIN_FAILED: // 登录失败
				intent = new Intent(Splash.this, LoginActivity.class);
				LogUtil.log(TAG, "autologin failed");
				startActivity(intent);
				finish();
				return MessageManager.COMMAND_SUCCESS;
			}
			// Ids other than the two login results are not handled here.
			return MessageManager.COMMAND_CONTINUE;
		}

	}

}
