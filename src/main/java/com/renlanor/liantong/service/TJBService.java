/*
 * Runs a background alarm poller. onStartCommand copies a login id and a car-code string from the
 * starting intent into fields, then starts a BJThread. Every QUERY_ALARM_GAP milliseconds that
 * thread posts both values as JSON to SERVER_URI. Any reply other than "1" or "0" becomes a
 * status-bar notification, and tapping it opens QueryAlarmResultActivity with the reply text. The
 * worker reads the two fields on every pass, so a later start command that replaces them changes
 * what the running loop sends. stopAlarmThread, also called from onDestroy, interrupts the worker
 * so it ends at its next sleep.
 */
package com.renlanor.liantong.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.google.gson.Gson;
import com.renlanor.liantong.QueryAlarmResultActivity;
import com.renlanor.liantong.R;
import com.renlanor.liantong.UiCallBack;
import com.renlanor.liantong.model.CarItem;
import com.renlanor.liantong.network.HttpUtil;
import com.renlanor.liantong.utils.Constants;
import com.renlanor.liantong.utils.LogUtil;
import com.renlanor.liantong.utils.MyHttpException;
import com.renlanor.liantong.utils.StringUtil;

import java.util.HashMap;
import java.util.List;

import org.apache.http.client.methods.HttpPost;

public class TJBService extends Service implements UiCallBack {

	private static final String TAG = TJBService.class.getSimpleName();

	private NotificationManager mNotificationManager;
	private boolean isThreadOn = false;
	/**
	 * Taken from the CARCODESSTR extra; the worker keeps polling only while this and loginusinid
	 * are both non-empty.
	 */
	private String carcodes;
	private String loginusinid;

	/**
	 * Current worker; replaced on each accepted start and set to null by stopAlarmThread.
	 */
	private Thread alarmThread;

	@Override
	public void uiCall(final Object... params) {
	}


	@Override
	public IBinder onBind(final Intent intent) {
		// Started-only service: returning null refuses binding.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.log(TAG, "onCreate()");
		mNotificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);

	}

	/**
	 * The extras overwrite the fields before the check, so a start with an empty extra does not
	 * start a new thread, and any running worker leaves its loop after its current sleep.
	 * Otherwise the old worker is stopped first, so one thread polls at a time.
	 * START_REDELIVER_INTENT asks the system to restart with the last intent after the process is
	 * killed. This override does not call super.onStartCommand, so the framework's default route
	 * into onStart is not taken.
	 */
	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		LogUtil.logD(TAG, "onStartCommand()");
		carcodes = intent.getStringExtra(Constants.CARCODESSTR);
		loginusinid = intent.getStringExtra(Constants.LOGINUSINID);
		if (!StringUtil.isEmpty(loginusinid) && !StringUtil.isEmpty(carcodes)) {
			stopAlarmThread();
			alarmThread = new Thread(new BJThread());
			alarmThread.start();
			isThreadOn = true;
			LogUtil.log(TAG, "alarm thread is started");
		}
		return START_REDELIVER_INTENT;

	}

	/**
	 * Legacy entry point: it starts a worker the same way but does not stop a previous one first,
	 * and it only logs on a null intent.
	 */
	@Override
	public void onStart(final Intent intent, final int startId) {
		super.onStart(intent, startId);
		LogUtil.log(TAG, "onStart()");
		if (intent == null) {
			LogUtil.logE(TAG, "intent is  null !!!!");
		} else {
			carcodes = intent.getStringExtra(Constants.CARCODESSTR);
			loginusinid = intent.getStringExtra(Constants.LOGINUSINID);
			if (!StringUtil.isEmpty(loginusinid) && !StringUtil.isEmpty(carcodes)) {
				alarmThread = new Thread(new BJThread());
				alarmThread.start();
				isThreadOn = true;
				LogUtil.log(TAG, "alarm thread is started");
			}
		}
	}

	@Override
	public void onDestroy() {

		LogUtil.logE(TAG, "service is destory");
		super.onDestroy();
		stopAlarmThread();
	}

	/**
	 * The interrupt wakes the worker from Thread.sleep with InterruptedException, which makes run
	 * return. If the interrupt lands during the HTTP call, the flag stays set unless that call
	 * clears it, so the next sleep throws at once.
	 */
	public void stopAlarmThread() {

		if (alarmThread != null) {
			alarmThread.interrupt();
		}
		alarmThread = null;

	}

	class BJThread implements Runnable {

		public BJThread() {
		}

		@Override
		public void run() {
			// The condition is re-read on every pass, so emptying either field ends polling after
			// the current sleep.
			while ((!StringUtil.isEmpty(loginusinid) && !StringUtil.isEmpty(carcodes))) {
				try {

					HashMap<String, Object> req = new HashMap<String, Object>();
					// Example body: {"PMETHOD":"BJMETHOD","loginusinid":"u1","carcodes":"7#A1"};
					// Gson writes the keys in HashMap iteration order.
					req.put("PMETHOD", "BJMETHOD");
					req.put("loginusinid", loginusinid);
					req.put("carcodes", carcodes);
					Gson gson = new Gson();
					String str = gson.toJson(req);
					Message msg = new Message();
					try {
						HttpPost post = HttpUtil.getPost(Constants.SERVER_URI, str);
						// CRLF pairs are removed so that a reply such as "0\r\n" compares equal to
						// "0" below.
						String resultStr = HttpUtil.getString(post).replaceAll("\r\n", "");
						msg.what = Constants.SC_OK;
						msg.obj = resultStr;
						
						// "1" and "0" mean no alarm to show
						if (!"1".equals(resultStr) && !"0".equals(resultStr)) {
							sendNotification(resultStr);
						}

					} catch (MyHttpException e) {

						// HTTP failures are absorbed here, so the pass still reaches the sleep and
						// the next request is a retry.
						msg.what = Constants.SC_ERROR;
					} catch (Exception e) {
						e.printStackTrace();
						msg.what = Constants.SC_ERROR;
					}
					
					// Because the sleep is outside the inner try, every pass, failed or not, waits
					// QUERY_ALARM_GAP (60000 ms) before the next request.
					Thread.sleep(Constants.QUERY_ALARM_GAP);
				} catch (InterruptedException e) {
					LogUtil.log(TAG, "service 线程被终止");
					return;
				} catch (Exception e) {
					// Any other exception skips this pass's sleep, and the loop goes straight to
					// the next request.
					LogUtil.log(TAG, "获取报警信息" + e.toString());
				}
			}

		}

	}

	private void handleAlarmResponse(final String resultStr) {

	}

	private void sendNotification(final String message) {
		int icon = R.drawable.logo;
		CharSequence tickerText = message;
		long when = System.currentTimeMillis();

		// The deprecated constructor sets the icon, ticker text and time; the title and body go
		// into the extras below.
		Notification notification = new Notification(icon, tickerText, when);
		// FLAG_AUTO_CANCEL removes the notification when the user taps it.
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;

		// Android vibration pattern: alternating off and on durations in milliseconds, starting
		// with a delay.
		long[] vibrate = { 0, 100, 200, 300 };
		notification.vibrate = vibrate;
		CharSequence contentTitle = "车在哪儿";
		CharSequence contentText = message;
		Intent notificationIntent = new Intent(this, QueryAlarmResultActivity.class);
		notificationIntent.putExtra("PushAndAdver", message);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extra
		// with the newest message.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		notification.extras.putCharSequence(Notification.EXTRA_TITLE, contentTitle);
		notification.extras.putCharSequence(Notification.EXTRA_TEXT, contentText);
		notification.contentIntent = contentIntent;

		// The fixed id 0 means each new alarm replaces the previous notification instead of adding
		// another.
		mNotificationManager.notify(0, notification);
	}

	/***
	 * 获取所有选中车辆的Id#车牌号，逗号分割
	 */
	public static String getSelectedCarCodes(final List<CarItem> selectedCars) {

		StringBuilder temStr = new StringBuilder();
		for (CarItem carItem : selectedCars) {

			// The first car always appends at least "#", so the length check puts a comma before
			// every later car only. Example: (7,"A1") and (9,"B2") give "7#A1,9#B2"; an empty list
			// gives "".
			if (temStr.length() > 0) {
				temStr.append(",").append(carItem.getUser_id()).append("#").append(carItem.getUser_car_num());
			} else {
				temStr.append(carItem.getUser_id()).append("#").append(carItem.getUser_car_num());
			}
		}
		LogUtil.logD(TAG, "getSelectedCarCodes` temStr is :" + temStr);

		return temStr.toString();
	}

}
