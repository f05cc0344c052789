/*
 * Serves as the common base for screens. onCreate fetches the TjbApp instance, so subclasses must
 * call super.onCreate before using app. The class holds title-bar widget fields that subclasses
 * look up themselves, a shared Gson, and an empty uiCall that subclasses override to receive
 * network replies. When the activity is hosted inside Main, key presses are handed to that parent
 * instead.
 */
package com.renlanor.liantong;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renlanor.liantong.app.TjbApp;

public class BaseActivity extends Activity implements UiCallBack {
	public UiCallBack call;
	public TjbApp app;
	public Button btnTitleLeft, btnTitleRight;
	public TextView tvTitleText;
	protected Gson gson = new Gson();

	public void uiRun(Object... arg) {
		Toast.makeText(this, "this is BaseAcitivty", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (TjbApp) getApplication();
	}

	@Override
	public void uiCall(Object... params) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 嵌在 Main 中时交给父 Activity 处理按键
		if (getParent() instanceof Main)
			return getParent().onKeyDown(keyCode, event);

		return super.onKeyDown(keyCode, event);
	}

}
