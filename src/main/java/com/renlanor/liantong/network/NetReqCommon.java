/*
 * Runs one POST to Constants.SERVER_URI in the background, optionally behind a progress dialog,
 * and delivers the outcome to a UiCallBack. The constructors decide whether a dialog is shown and
 * set a route code and an extra object. doInBackground optionally waits sleepGap ms, posts the
 * string form of its first parameter through HttpUtil, and wraps the reply in an MSG with code 1,
 * or code 0 and an error text. onPostExecute dismisses the dialog and invokes the callback.
 */
package com.renlanor.liantong.network;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.renlanor.liantong.UiCallBack;
import com.renlanor.liantong.utils.Constants;
import com.renlanor.liantong.utils.DialogUtil;
import com.renlanor.liantong.utils.MSG;
import com.renlanor.liantong.utils.MyHttpException;

import org.apache.http.client.methods.HttpPost;

public class NetReqCommon extends AsyncTask
{
    private static final String TAG=NetReqCommon.class.getSimpleName();

	/**
	 * Message text used for failures other than MyHttpException.
	 */
	public static final String ERROR = "error";

	private String uri = Constants.SERVER_URI;
	private int outoftime = 3000;
	private Context mContext;
	private Dialog pgDialog;
	private UiCallBack call;
	private String loadingMessage;
	private String message;
	private MSG result;
	private boolean isShowProgress = true;

	/**
	 * Copied into every MSG so the callback can tell which request answered.
	 */
	private int routeCode = 0;

	private long sleepGap = 0;

	/**
	 * Attached only to successful results, and a plain Object unless the five-argument constructor
	 * replaces it.
	 */
	private Object extraPara = new Object();

	public NetReqCommon(Context context, String loadingMessage, UiCallBack ui) {
		mContext = context;
		this.isShowProgress = true;
		// The dialog is shown at construction time, before execute, and is dismissed only in
		// onPostExecute.
		pgDialog = DialogUtil.showProgress(mContext, loadingMessage);
		this.loadingMessage = loadingMessage;
		call = ui;

	}


	public NetReqCommon(Context context, String loadingMessage, UiCallBack ui,
			int routeCode) {
		mContext = context;
		this.isShowProgress = true;
		pgDialog = DialogUtil.showProgress(mContext, loadingMessage);
		this.loadingMessage = loadingMessage;
		call = ui;
		this.routeCode = routeCode;

	}

	public NetReqCommon(Context context, boolean isShowProgress, UiCallBack ui) {
		mContext = context;
		this.isShowProgress = isShowProgress;
		// When isShowProgress is false, pgDialog stays null and onPostExecute skips the dismiss.
		if(this.isShowProgress)
			pgDialog = DialogUtil.showProgress(mContext, "");
		call = ui;

	}

	public NetReqCommon(Context context, boolean isShowProgress, UiCallBack ui,
			int routeCode) {
		mContext = context;
		this.isShowProgress = isShowProgress;
		if(this.isShowProgress)
			pgDialog = DialogUtil.showProgress(mContext, "");
		call = ui;
		this.routeCode = routeCode;

	}


	public NetReqCommon(Context context, boolean showProgress, UiCallBack ui,
			int routeCode, Object msg) {
		mContext = context;
		isShowProgress = showProgress;
		if (showProgress)
			pgDialog = DialogUtil.showProgress(mContext, "");
		call = ui;
		this.routeCode = routeCode;
		extraPara = msg;
	}

	@Override
	protected Object doInBackground(Object... params)
	{
        // With no request body, null is returned and the callback receives null.
        if (params==null||params.length<1||params[0]==null)return null;

        HttpPost post;
        // sleepGap comes from setSleepGap, called before execute; an interrupt cuts the wait short
        // and the request still runs.
        if(sleepGap>0){
        	try {
				Thread.sleep(sleepGap);
			} catch (InterruptedException e) {
				// interrupted: go on with the request
			}
        }
        try {
			post = HttpUtil.getPost(uri, params[0].toString());
			String str =HttpUtil.getString(post);
			// getString returns null for a non-200 status; replaceAll on null then throws, and the
			// last catch reports ERROR.
			str = str.replaceAll("\r\n", "");
			result = new MSG(1, str, routeCode);
			result.setExtraPara(extraPara);
			System.out.println("host:" + uri);
		} catch (MyHttpException e) {
			// Keeps the exception's own text, a Constants code or failure text, and attaches no
			// extraPara on failure.
			result = new MSG(0,e.getMsg(), routeCode);
		} catch (Exception e) {
			e.printStackTrace();
			result = new MSG(0,ERROR, routeCode);
		}
		System.out.println(result.toString());
		
		return result;
	}

	@Override
	protected void onPostExecute(Object response)
	{
        if (pgDialog != null)
            pgDialog.dismiss();
        // 在这里通过监听器实现回调
		call.uiCall(response);
    }
    
    public void setSleepGap(long sleepGap) {
		this.sleepGap = sleepGap;
	}

}
