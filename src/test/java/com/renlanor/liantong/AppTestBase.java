/*
 * Shared Robolectric base for the app tests. Before each test it resets the PlatformServer to its
 * starting data, clears static state held by the app's managers and marks the user guide as seen.
 * After each test it tears down any Main it opened. Helpers open Main the way login does, follow
 * started activities, and poll conditions through Host.waitFor with a 15 second limit, since
 * replies come from background requests.
 */
package com.renlanor.liantong;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import com.renlanor.liantong.MethodQueune.MethodManager;
import com.renlanor.liantong.app.TjbApp;
import com.renlanor.liantong.messagequeue.MessageManager;
import com.renlanor.liantong.stub.PlatformServer;
import com.renlanor.liantong.utils.ConfigTools;
import com.renlanor.liantong.utils.Constants;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * 测试的公共部分：每个测试从平台替身的初始数据和应用的初始状态开始
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected TjbApp app;
	protected PlatformServer server;
	protected ActivityController<Main> mainController;

	@Before
	public void resetApp() throws Exception {
		server = Host.server();
		server.reset();
		// 应用的静态状态在同一个 Robolectric 沙箱中跨测试保留
		ReflectionHelpers.setStaticField(ConfigTools.class, "sd", null);
		// Clearing the singleton makes the next getInstance bind to this test's application; the
		// lists are emptied so counts such as a single history entry start from zero.
		ReflectionHelpers.setStaticField(MethodManager.class, "uniqueInstance", null);
		((List<?>) ReflectionHelpers.getStaticField(MethodManager.class, "MethodList")).clear();
		MethodManager.getCompletedList().clear();
		MessageManager.getClientList().clear();
		app = (TjbApp) RuntimeEnvironment.getApplication();
		// Must run after sd is cleared and before the setConfigValue call below.
		ConfigTools.getSharedPreferences(app);
		ConfigTools.setConfigValue(Constants.LAST_USER_GUIDE_VERSION, 1); // 用户导航已看过
	}

	@After
	public void closeMain() {
		if (mainController != null) {
			// Tests that destroy Main themselves set mainController to null to skip this.
			mainController.pause().stop().destroy();
		}
	}

	/** 像 LoginActivity 那样打开主界面，并等车辆列表到达 */
	protected Main openMain(String loginusinid, String showregistdialog) {
		app.setLoginusinid(loginusinid);
		Intent intent = new Intent(app, Main.class).putExtra("showregistdialog", showregistdialog);
		// setup drives create, start and resume, so onCreate sends the car list request; the wait
		// ends once the reply has been stored in the app.
		mainController = Robolectric.buildActivity(Main.class, intent).setup();
		waitFor(() -> app.getList() != null);
		return mainController.get();
	}

	/** 点设置页的第 position 项，打开它启动的界面 */
	protected Activity openSetting(int position) throws Exception {
		Main main = openMain("1001", null);
		main.changeTab(3);
		Setting setting = (Setting) main.getLocalActivityManager().getActivity("setting");
		GridView grid = (GridView) setting.findViewById(R.id.gvSetting);
		// Robolectric records started intents instead of launching them, so the intent is taken
		// and launched through Host.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		return Host.launch(nextStarted());
	}

	protected Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** 等后台请求返回后打开的界面 */
	protected Activity waitForStarted() throws Exception {
		// Peeks rather than consumes, so nextStarted can still take the intent afterwards.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return Host.launch(nextStarted());
	}

	protected static void waitFor(BooleanSupplier condition) {
		assertTrue("timed out", Host.waitFor(condition, 15000));
	}

	protected static void waitForToast(String text) {
		waitFor(() -> ShadowToast.showedToast(text));
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** 点日期框，在日期对话框中选定日期 */
	protected static void pickDate(Activity activity, int id, int year, int month, int day) {
		click(activity, id);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits until the picked date has been written into the field.
		waitFor(() -> ((EditText) activity.findViewById(id)).getText().length() > 0);
	}

	protected static void select(Activity activity, int id, int position) {
		((Spinner) activity.findViewById(id)).setSelection(position);
		// A condition that never holds makes Host.waitFor spend its 50 ms, giving the selection
		// time to take effect; the false result is ignored.
		Host.waitFor(() -> false, 50);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}
}
