/*
 * Callback through which results, such as network replies, are handed back to a screen.
 */
package com.renlanor.liantong;

public interface UiCallBack {
	
	public void uiCall (Object... params);
}
