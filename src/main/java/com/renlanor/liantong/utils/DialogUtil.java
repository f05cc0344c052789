/*
 * Builds the app's toasts and themed dialogs; each dialog helper shows its dialog and returns it,
 * so the caller can dismiss or adjust it later.
 */
package com.renlanor.liantong.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.renlanor.liantong.R;

public class DialogUtil {

	private static final String TAG = DialogUtil.class.getSimpleName();

	/**
	 * 弹出窗口提示
	 * 
	 * @param context
	 * @param s
	 */
	public static void toast(final Context context, final String s) {
		Toast toast = Toast.makeText(context, s, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * 显示进度条窗口
	 * 
	 * @param context
	 *            Context
	 * @param s
	 *            提示信息
	 */
	public static Dialog showProgress(final Context context, final CharSequence s) {
		View view = View.inflate(context, R.layout.progress_dialog, null);
		Dialog pgDialog = new Dialog(context, R.style.dialog);
		// requestWindowFeature must be called before setContentView, or Android throws.
		pgDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pgDialog.setContentView(view);
		// Cancelable, so the back key closes the progress dialog.
		pgDialog.setCancelable(true);
		
		TextView tvMessage = (TextView) view.findViewById(R.id.tvMessage);
		// A null or empty message leaves the layout's own text in place.
		if (!TextUtils.isEmpty(s)) {
			tvMessage.setText(s);
		}
		pgDialog.show();
		
		return pgDialog;
	}
	
	/**
	 * 显示进度条窗口
	 * 
	 * @param context
	 *            Context
	 */
	public static Dialog showProgress(final Context context) {
		return showProgress(context, null);
	}

	/**
	 * 自定义一个模板DialogDefine
	 * 
	 * @param context
	 *            Context
	 * @param s
	 *            String 提示信息
	 * @param confirmListener
	 *            OnClickListener 确定监听
	 * @param cancelListener
	 *            OnClickListener 取消监听
	 * @return Dialog alertDialog Dialog对象，可设置一些特性，如FOCUS等
	 */
	public static Dialog confirm(final Context context, final CharSequence s, final OnClickListener confirmListener, final OnClickListener cancelListener) {
		Dialog alertDialog = new Dialog(context, R.style.dialog);
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(R.layout.confirm_dialog);
		//设置显示内容
		TextView tvDlgMsg = (TextView) alertDialog.findViewById(R.id.tvDlgMsg);
		tvDlgMsg.setText(s);
		
		// Touching outside cancels the dialog, but the buttons do not dismiss it, so their
		// listeners must.
		alertDialog.setCanceledOnTouchOutside(true);
		
		Button btnConfirm = (Button) alertDialog.findViewById(R.id.btnConfirm);
		btnConfirm.setOnClickListener(confirmListener);
		Button btnCancel = (Button) alertDialog.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(cancelListener);
		
		alertDialog.show();
		
		return alertDialog;
	}

	/**
	 * The one-element array gives the anonymous cancel listener a final holder, and its slot is
	 * filled when confirm returns. A tap can only arrive later on the UI thread, when the slot is
	 * already set. The confirm listener passed in must still dismiss the dialog itself.
	 */
	public static Dialog confirm(final Context context, CharSequence s, final OnClickListener confirmListener) {
		final Dialog[] dialog = new Dialog[1];
		dialog[0] = DialogUtil.confirm(context, s, confirmListener, new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog[0].dismiss();
			}
		});

		return dialog[0];
	}

}
