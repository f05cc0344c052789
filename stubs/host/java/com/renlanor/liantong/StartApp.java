/*
 * 启动命令（宿主）：在 Robolectric 中像设备的启动器那样打开 Splash，跟随应用打开的每个界面，
 * 打印每个界面上看得见的文字；平台替身在本进程中运行。给出 -Dusername 和 -Dpassword 时，
 * 在登录界面输入它们并按登录。见 README。
 */
package com.renlanor.liantong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Host.server();
		String username = System.getProperty("username");
		String password = System.getProperty("password");
		boolean typed = false;
		String lastToast = null;
		Deque<ActivityController<? extends Activity>> waiting = new ArrayDeque<>(); // 等待结果返回的界面
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(Splash.class).setup();
		while (controller != null) {
			Activity activity = controller.get();
			Host.waitFor(() -> false, 1500); // 让后台请求返回
			System.out.println("== " + activity.getClass().getSimpleName() + " ==" + Host.screenText(activity));
			String toast = ShadowToast.getTextOfLatestToast();
			if (toast != null && !toast.equals(lastToast)) {
				System.out.println("  [提示] " + toast);
				lastToast = toast;
			}
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				ActivityController<? extends Activity> from = controller;
				controller = Host.start(next);
				if (activity.isFinishing()) {// 像设备那样销毁已结束的界面
					from.pause().stop().destroy();
				} else {
					// On a device the covered screen is paused and stopped; here it is kept
					// without either, so it stays resumed until its result comes back.
					waiting.push(from);
				}
			} else if (activity.isFinishing() && !waiting.isEmpty()) {
				ActivityController<? extends Activity> parent = waiting.pop();
				shadowOf(parent.get()).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(),
						shadowOf(activity).getResultIntent());
				controller.pause().stop().destroy();
				controller = parent;
			} else if (activity instanceof UserGuide) {// 在最后一页上滑动
				ViewPager pager = (ViewPager) activity.findViewById(R.id.vpPager);
				pager.beginFakeDrag();
				pager.fakeDragBy(-100);
				pager.endFakeDrag();
				System.out.println("  [滑动]");
			} else if (activity instanceof LoginActivity && username != null && !typed) {
				((EditText) activity.findViewById(R.id.etUserName)).setText(username);
				((EditText) activity.findViewById(R.id.etPsw)).setText(password);
				System.out.println("  [输入] " + username + " / ******，按登录");
				activity.findViewById(R.id.btnLogin).performClick();
				typed = true;
			} else {
				controller = null;
			}
		}
	}
}
