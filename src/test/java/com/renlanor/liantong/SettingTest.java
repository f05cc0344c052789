/*
 * Tests the remote control tab and the screens reached from the settings grid, where positions 0
 * to 5 open maintenance, credential check, mileage, alarms, vibration alarm and voice message.
 * Most tests click send with one field missing at a time and expect the matching toast. They then
 * fill the form and, once the result dialog for that command appears, check the fields of the
 * operation the server recorded.
 */
package com.renlanor.liantong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renlanor.liantong.utils.ConfigTools;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** 遥控，以及设置页的车辆保养 ~ 语音下发 */
public class SettingTest extends AppTestBase {

	/** 发出的第一条命令，等它的结果提示出现 */
	private JsonObject firstCommand(String resultMessage) throws Exception {
		// Polls until the latest dialog's message reads exactly the expected text; a dialog
		// without that view keeps the wait going.
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			TextView msg = d == null ? null : (TextView) d.findViewById(R.id.tvDlgMsg);
			return msg != null && msg.getText().toString().equals(resultMessage);
		});
		// 9001 is the operation id these tests take the first command after a reset to receive.
		return server.operation("9001");
	}

	@Test
	public void remoteControlNeedsATargetThenCutsOil() throws Exception {
		Main main = openMain("1001", null);
		click(main, R.id.radio_button2);
		RemoteControl remote = (RemoteControl) main.getLocalActivityManager().getActivity("remotecontrol");
		click(remote, R.id.imageButton3);
		// Without a control target the command is not sent.
		waitForToast("请先选择主控车辆");

		click(main, R.id.radio_button1);
		Carlist carlist = (Carlist) main.getLocalActivityManager().getActivity("car_list");
		ListView list = (ListView) carlist.findViewById(R.id.lvCarList);
		// Tapping the first car makes it the control target.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		click(main, R.id.radio_button2);
		click(remote, R.id.imageButton3);
		waitForToast("断油电命令发送成功");
		JsonObject op = firstCommand("粤B12345 断油电 GPS端执行成功");
		assertEquals("Y2", op.get("ordervalue").getAsString());
		// The cut-oil command goes out as Y2 to the first car, its code followed by a comma.
		assertEquals("3001,", op.get("carcodes").getAsString());
	}

	@Test
	public void maintenanceChecksEachFieldAndSendsTheChosenState() throws Exception {
		Activity a = openSetting(0);
		click(a, R.id.btnSend);
		// Fields are checked in this order: car, mileage, interval, start date; each missing one
		// stops the send with its own toast.
		waitForToast("请选择车辆");
		select(a, R.id.spCarList, 1);
		click(a, R.id.btnSend);
		waitForToast("请填写保养里程");
		type(a, R.id.etMaintenanceDistance, "5000");
		click(a, R.id.btnSend);
		waitForToast("请填写保养时间间隔");
		type(a, R.id.etMaintenanceCycle, "90");
		click(a, R.id.btnSend);
		waitForToast("请填写开始时间");
		// Month 11 is December, so the start time goes out as 2026-12-20 00:00:00.
		pickDate(a, R.id.etStartDate, 2026, 11, 20);
		click(a, R.id.rdClose);
		click(a, R.id.rdOpen); // 先关后开：提醒打开
		click(a, R.id.btnSend);
		waitForToast("车辆保养命令发送成功");
		JsonObject op = firstCommand("粤B12345 车辆保养 GPS端执行成功");
		// The open radio was clicked last, so status is sent as "1".
		assertEquals("1", op.get("status").getAsString());
		assertEquals("5000", op.get("bymiles").getAsString());
		assertEquals("2026-12-20 00:00:00", op.get("starttime").getAsString());
	}

	@Test
	public void credentialCheckIsSent() throws Exception {
		Activity a = openSetting(1);
		// Position 2 is the second car, code 3002.
		select(a, R.id.spCarList, 2);
		click(a, R.id.btnSend);
		waitForToast("请填写下次时间");
		// Month 0 is January.
		pickDate(a, R.id.etNextDate, 2027, 0, 15);
		select(a, R.id.spYear, 1);
		click(a, R.id.rdSafety);
		click(a, R.id.btnSend);
		waitForToast("证件年检命令发送成功");
		JsonObject op = firstCommand("粤B67890 证件年检 GPS端执行成功");
		assertEquals("3002,", op.get("carcodes").getAsString());
		assertEquals("2027-01-15 00:00:00", op.get("njtime").getAsString());
		assertEquals("2", op.get("intervaltime").getAsString());
		// Spinner position 1 is sent as interval 2, and the safety radio as type 2.
		assertEquals("2", op.get("njtype").getAsString());
	}

	@Test
	public void mileageListsEachDayAndTheTotal() throws Exception {
		Activity a = openSetting(2);
		select(a, R.id.spCarList, 1);
		pickDate(a, R.id.etStartDate, 2026, 10, 1);
		pickDate(a, R.id.etEndDate, 2026, 10, 30);
		click(a, R.id.btnSend);
		// November has no mileage for this car.
		waitForToast("没有数据");

		pickDate(a, R.id.etStartDate, 2026, 11, 1);
		pickDate(a, R.id.etEndDate, 2026, 11, 5);
		click(a, R.id.btnSend);
		ListView list = (ListView) a.findViewById(R.id.lvDistanceResult);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		// December 1 to 5 gives three day rows and a total of 56.0, with the total row shown.
		assertEquals("56.0", ((TextView) a.findViewById(R.id.tvTotalMile)).getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.trTotalMile).getVisibility());
		View day = list.getAdapter().getView(1, null, list);
		assertEquals("2026-12-02", ((TextView) day.findViewById(R.id.tvDate)).getText().toString());

		list.performItemClick(day, 1, 1);
		String text = Host.screenText(a);
		// Tapping a day opens a dialog with that day's mileage, 12.0 for the second row.
		assertTrue(text, text.contains("[对话框]") && text.contains("12.0"));
	}

	@Test
	public void alarmsAreListedByTypeAndDealtOneThenAll() throws Exception {
		ConfigTools.setConfigValue("username", "demo"); // 登录时保存
		Activity a = openSetting(3);
		select(a, R.id.spCarList, 1);
		pickDate(a, R.id.etStartDate, 2026, 10, 1);
		pickDate(a, R.id.etEndDate, 2026, 10, 2);
		click(a, R.id.btnSend);
		// There are no alarms for November 1 to 2, so only a toast appears and no result screen
		// opens.
		waitForToast("没有获取到相关的数据信息！");

		pickDate(a, R.id.etStartDate, 2026, 11, 1);
		pickDate(a, R.id.etEndDate, 2026, 11, 2);
		click(a, R.id.btnSend);
		// The alarm list opens as a new screen once the query returns.
		Activity result = waitForStarted();
		ListView list = (ListView) result.findViewById(R.id.lvMethod);
		assertEquals(2, list.getAdapter().getCount());
		View item = list.getAdapter().getView(1, null, list);
		assertEquals("超速报警", ((TextView) item.findViewById(R.id.tvAlarmMessage)).getText().toString());
		TextView status = (TextView) item.findViewById(R.id.tvStatus);
		assertEquals("未处理", status.getText().toString());
		// Tapping an item shows a dialog with the plate and the alarm type.
		list.performItemClick(item, 1, 1);
		String text = Host.screenText(result);
		assertTrue(text, text.contains("[对话框]") && text.contains("粤B12345 | 超速报警"));

		status.performClick();
		confirm("已联系车主");
		waitForToast("处理成功");
		// Dealing one alarm sets only that alarm's status and remark; the first alarm stays
		// unhandled.
		assertEquals("1", alarm(1).get("alarm_status").getAsString()); // 5002
		assertEquals("已联系车主", alarm(1).get("alarm_remark").getAsString());
		assertEquals("0", alarm(0).get("alarm_status").getAsString());

		click(result, R.id.btnTitleRight);
		confirm("全部处理");
		// Deal-all with a remark handles the remaining alarm.
		waitFor(() -> alarm(0).get("alarm_status").getAsString().equals("1"));
		click(result, R.id.btnTitleRight);
		confirm("");
		// A further deal-all with an empty remark is answered with a failure toast.
		waitForToast("处理失败");
	}

	@Test
	public void vibrationAlarmSettingIsSent() throws Exception {
		Activity a = openSetting(4);
		select(a, R.id.spCarList, 1);
		select(a, R.id.spSensitivity, 2);
		click(a, R.id.btnSend);
		waitForToast("请填写间隔时间");
		type(a, R.id.etGap, "30");
		click(a, R.id.btnSend);
		waitForToast("震动报警设置命令发送成功");
		JsonObject op = firstCommand("粤B12345 震动报警设置 GPS端执行成功");
		// Sensitivity position 2 is sent as setnum 3, and the interval as delaytime.
		assertEquals("3", op.get("setnum").getAsString());
		assertEquals("30", op.get("delaytime").getAsString());
	}

	@Test
	public void voiceMessageIsSent() throws Exception {
		Activity a = openSetting(5);
		select(a, R.id.spCarList, 2);
		click(a, R.id.btnSend);
		waitForToast("请填写语音内容");
		type(a, R.id.etVoiceInfo, "请减速慢行");
		click(a, R.id.btnSend);
		waitForToast("语音下发命令发送成功");
		JsonObject op = firstCommand("粤B67890 语音下发 GPS端执行成功");
		// The voice text is sent unchanged as strVoice.
		assertEquals("请减速慢行", op.get("strVoice").getAsString());
	}

	private JsonObject alarm(int index) {
		// Reads an alarm from the server's live data, so changes made by the app are visible.
		return server.data().getAsJsonArray("alarms").get(index).getAsJsonObject();
	}

	/** 在处理告警的对话框中填写备注并确定 */
	private static void confirm(String remark) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		View one = dialog.findViewById(R.id.etPsw); // 处理一条时备注框的 id，处理全部时为 etGap
		// Uses whichever of the two fields the dialog contains.
		EditText et = (EditText) (one != null ? one : dialog.findViewById(R.id.etGap));
		et.setText(remark);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}
}
