/*
 * 宿主：在 Robolectric 中运行应用的辅助方法（启动命令 StartApp 和测试共用）。
 * 平台替身服务器在本进程中运行，主线程的消息循环由这里推进。
 */
package com.renlanor.liantong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlanor.liantong.stub.PlatformServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class Host {
	private static PlatformServer server;

	/** 本进程中的平台替身（首次调用时启动） */
	public static synchronized PlatformServer server() throws IOException {
		if (server == null) {
			server = new PlatformServer().start();
		}
		return server;
	}

	/** 推进主线程，直到条件成立（后台的网络请求返回），最多等 timeoutMillis */
	public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** 像设备那样启动一个 Intent 指向的界面 */
	public static Activity launch(Intent intent) throws ClassNotFoundException {
		return start(intent).get();
	}

	/** 同上，交回界面的控制器，界面结束后用它销毁界面 */
	@SuppressWarnings("unchecked")
	public static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
		// A device resolves implicit intents, but here the intent must name a component; the class
		// is then built directly, and none of the intent's launch flags are applied.
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/** 界面上看得见的文字，连同正在显示的对话框 */
	public static String screenText(Activity activity) {
		StringBuilder sb = new StringBuilder();
		collect(activity.getWindow().getDecorView(), sb);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			sb.append("\n  [对话框]");
			collect(dialog.getWindow().getDecorView(), sb);
		}
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			if (tv.getText().length() > 0) {// 密码框显示为圆点
				sb.append(" | ").append(tv.getTransformationMethod() == null ? tv.getText()
						: tv.getTransformationMethod().getTransformation(tv.getText(), tv).toString());
			} else if (tv.getHint() != null) {
				sb.append(" | <").append(tv.getHint()).append(">");
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}
}
