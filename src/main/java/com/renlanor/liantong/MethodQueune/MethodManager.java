/*
 * Tracks pending operations in a shared static queue and moves each one to a completed list once
 * it is removed or has run past its time limit. registerClient adds an entry. postMethod is then
 * called for that entry and either asks the app to query its result again or retires it.
 * removeClient retires an entry early. Changes made here to both lists happen under the class
 * lock.
 */
package com.renlanor.liantong.MethodQueune;

import android.text.TextUtils;
import android.util.Log;

import com.renlanor.liantong.app.TjbApp;
import com.renlanor.liantong.utils.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MethodManager {
	private static List<MethodModel> MethodList = new ArrayList<MethodModel>();
	private static List<MethodModel> completedList = new ArrayList<MethodModel>();
	private static MethodManager uniqueInstance = null;
	private static TjbApp app;
	public static final int COMMAND_CONTINUE = 0;
	public static final int COMMAND_SUCCESS = 1;

	// 构造函数
	private MethodManager() {

	}

	public TjbApp getApp() {
		return app;
	}

	private void setApp(TjbApp app) {
		MethodManager.app = app;
	}

	/**
	 * The app passed on the first call is kept; later calls return the existing instance and
	 * ignore their argument.
	 */
	public static MethodManager getInstance(TjbApp app) {
		if (uniqueInstance == null) {
			// 初始化静态变量
			uniqueInstance = new MethodManager();
			uniqueInstance.setApp(app);
		}
		return uniqueInstance;
	}

	public static synchronized void registerClient(MethodModel client) {
		// 判断是否已经添加到队列中，防止重复
		Log.i("MessageManager ",
				Thread.currentThread().getName() + " methodmodel");
		// Entries are unique by operation id, and TextUtils.equals treats two null ids as equal,
		// so only one null-id entry can be queued.
		for (MethodModel model : MethodList) {
			if (TextUtils.equals(model.getOprId(), client.getOprId())) {
				return;
			}
		}

		MethodList.add(client);
	}

	public static synchronized void removeClient(MethodModel model) {
		if (MethodList != null) {
			if (MethodList.contains(model)) {
				completedList.add(model);
				MethodList.remove(model);
			}
		}
	}

	public static boolean postMethod(MethodModel client) {
		boolean ret = true;
		long now = Calendar.getInstance().getTimeInMillis();
		try {
			synchronized (MethodManager.class) {

				// contains and remove compare by identity because MethodModel defines no equals,
				// so the same object given to registerClient must be passed here; a client that is
				// not queued returns true.
				if (MethodList.contains(client)) {
					ret = client.checkState(now);
					if (!ret) {
						// 超时，移入已完成列表
						completedList.add(client);
						MethodList.remove(client);
					} else {
						app.queryResultAgain(client);
					}

				}

			}
		} catch (Exception e) {
			LogUtil.logD("MethodManager.postMethod", e.toString());
			ret = false;
			e.printStackTrace();
		}
		return ret;
	}

	public static List<MethodModel> getCompletedList() {
		return completedList;
	}

}
