/*
 * Tests Main against the PlatformServer: the car list reaching the car tab and the alarm service,
 * the failure toast for an unknown account, and command results polled to a final state and listed
 * in history. It also covers result dialogs closing independently, commands filed after thirty
 * seconds without a final state, number binding for a free account, and notifications from the
 * alarm service. Commands are placed directly on the server through sendCommand and then polled
 * through the app.
 */
package com.renlanor.liantong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renlanor.liantong.MethodQueune.MethodManager;
import com.renlanor.liantong.MethodQueune.MethodModel;
import com.renlanor.liantong.service.TJBService;
import com.renlanor.liantong.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** 主界面、指令结果、绑定号码、告警服务 */
public class MainTest extends AppTestBase {

	@Test
	public void carsReachCarlistAndAlarmService() {
		Main main = openMain("1001", null);
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(TJBService.class.getName(), service.getComponent().getClassName());
		// Car codes are joined with commas in list order, as Main passes them from
		// app.getCarCodesStr.
		assertEquals("3001,3002", service.getStringExtra(Constants.CARCODESSTR));
		assertEquals("1001", service.getStringExtra(Constants.LOGINUSINID));

		click(main, R.id.radio_button1);
		Carlist carlist = (Carlist) main.getLocalActivityManager().getActivity("car_list");
		// Tab content activities have Main as their parent.
		assertEquals(main, carlist.getParent());
		ListView list = (ListView) carlist.findViewById(R.id.lvCarList);
		assertEquals(2, list.getAdapter().getCount());
		TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvCarNum);
		assertEquals("粤B12345", first.getText().toString());
	}

	@Test
	public void refusedCarListIsShown() {
		app.setLoginusinid("9999");
		// Built without openMain because no car list ever arrives for this account.
		Robolectric.buildActivity(Main.class).setup();
		// The failure is shown as a toast instead of a list.
		waitForToast("获取车辆列表失败");
	}

	@Test
	public void commandResultIsPolledToFinalStateAndListed() throws Exception {
		Main main = openMain("1001", null);
		String oprId = sendCommand("1001", "3001");
		// Polling starts from the application object; the wait below ends when the result dialog
		// is showing.
		app.queryResult(oprId, "设防", "3001");
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// State "5" maps to RESPONSE_TEXTS[4], the device-success text shown after the car name
		// and command name.
		assertEquals("粤B12345 设防 GPS端执行成功", ((TextView) dialog.findViewById(R.id.tvDlgMsg)).getText().toString());
		assertEquals("5", server.operation(oprId).get("state").getAsString());

		dialog.findViewById(R.id.btnConfirm).performClick();
		// Confirm closes the dialog and then opens the history list.
		assertFalse(dialog.isShowing());
		MethodResultListActivity results = (MethodResultListActivity) Host.launch(nextStarted());
		ListView list = (ListView) results.findViewById(R.id.lvMethod);
		// Exactly one entry, since the base class emptied the completed list before the test.
		assertEquals(1, list.getAdapter().getCount());
		TextView item = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvMethodMessage);
		assertEquals("设防GPS端执行成功", item.getText().toString());
	}

	@Test
	public void eachResultDialogClosesItself() {
		openMain("1001", null);
		// Three commands, two of them on the same car, each get their own result dialog.
		for (String car : new String[] { "3001", "3002", "3001" }) {
			app.queryResult(sendCommand("1001", car), "设防", car);
		}
		List<Dialog> results = new ArrayList<Dialog>();
		waitFor(() -> {
			results.clear();
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d.isShowing() && d.findViewById(R.id.btnConfirm) != null) {
					results.add(d);
				}
			}
			// Only showing dialogs that have a confirm button are counted.
			return results.size() == 3;
		});
		results.get(0).findViewById(R.id.btnCancel).performClick();
		results.get(1).findViewById(R.id.btnConfirm).performClick();
		assertFalse(results.get(0).isShowing());
		assertFalse(results.get(1).isShowing());
		// Cancel on the first dialog and confirm on the second close only those two; the third
		// stays open.
		assertTrue(results.get(2).isShowing());
	}

	@Test
	public void commandWithoutFinalStateIsFiledAfterThirtySeconds() {
		MethodManager.getInstance(app);
		// The timestamp is 31 s in the past, just over the thirty-second limit, so postMethod
		// refuses to queue it again and files it as completed.
		MethodModel model = new MethodModel("9001", "设防", System.currentTimeMillis() - 31 * 1000);
		MethodManager.registerClient(model);
		assertFalse(MethodManager.postMethod(model));
		assertTrue(MethodManager.getCompletedList().contains(model));
	}

	@Test
	public void freeAccountBindsItsNumber() {
		openMain("1002", "0");
		// Extra "0" makes Main open the bind dialog after the car list arrives.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof BindSIMDialog && dialog.isShowing());
		dialog.findViewById(R.id.btnCorfirm).performClick();
		// An empty main account is refused with a toast.
		waitForToast("请输入主账号");

		((TextView) dialog.findViewById(R.id.etMainAccount)).setText("13900000002");
		dialog.findViewById(R.id.btnCorfirm).performClick();
		waitForToast("绑定成功");
		assertFalse(dialog.isShowing());
		// The server's second account now records the bound number.
		JsonObject account = server.data().getAsJsonArray("accounts").get(1).getAsJsonObject();
		assertEquals("1", account.get("isBindNum").getAsString());
		assertEquals("13900000002", account.get("bindnumber").getAsString());
	}

	@Test
	public void alarmServiceNotifiesNewestAlarm() throws Exception {
		Main main = openMain("1001", null);
		// The service is built from the intent Main started, which carries the car codes and login
		// id.
		ServiceController<TJBService> service = Robolectric.buildService(TJBService.class,
				shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("车在哪儿", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The notification shows the newest alarm, the 09:30 vibration alarm.
		assertEquals("粤B12345 震动报警 2026-12-01 09:30:00", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(QueryAlarmResultActivity.class.getName(), open.getComponent().getClassName());

		// 这条处理后 Main 再次启动服务：旧的轮询线程结束，新告警的通知打开新告警
		JsonObject deal = new JsonObject();
		deal.addProperty("PMETHOD", "DEALALARMMETHOD");
		deal.addProperty("loginusinid", "1001");
		deal.addProperty("alarmid", "5001");
		// Dealing alarm 5001 directly on the server, which answers "1", makes the next poll see an
		// older alarm as the newest.
		assertEquals("1", server.answer(deal));
		Thread first = ReflectionHelpers.getField(service.get(), "alarmThread");
		service.startCommand(0, 2);
		// Calling startCommand again must end the earlier polling thread within 5 s.
		first.join(5000);
		assertFalse(first.isAlive());
		waitFor(() -> shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT)
				.toString().contains("超速报警"));
		service.destroy();
		n = shadowOf(nm).getAllNotifications().get(0);
		// After destroy, the notification's intent carries the alarm text in the PushAndAdver
		// extra.
		assertEquals("粤B12345 超速报警 2026-12-01 08:20:00",
				shadowOf(n.contentIntent).getSavedIntent().getStringExtra("PushAndAdver"));
	}

	private String sendCommand(String loginusinid, String car) {
		JsonObject req = new JsonObject();
		req.addProperty("PMETHOD", "CCMETHOD");
		req.addProperty("loginusinid", loginusinid);
		// Car codes end with a comma, matching the form SettingTest sees the app send.
		req.addProperty("carcodes", car + ",");
		req.addProperty("ordervalue", "F1");
		// The reply is a JSON array; the result field of its first element is the operation id
		// used for polling.
		return com.google.gson.JsonParser.parseString(server.answer(req)).getAsJsonArray().get(0).getAsJsonObject()
				.get("result").getAsString();
	}
}
