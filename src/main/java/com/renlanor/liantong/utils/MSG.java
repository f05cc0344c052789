/*
 * Carries the outcome of a network request: a code, a message text and a route code, all set by
 * the constructor, plus an optional extra object attached afterwards. Code and message can be
 * changed later, but the route code cannot.
 */
package com.renlanor.liantong.utils;

/**
 * 网络请求的结果：code 1 成功 0 失败，msg 服务器返回的内容或错误信息，routeCode 区分请求的路由码
 */
public class MSG {

	private int code;
	private String msg;
	private int routeCode;
	private Object extraPara;

	public MSG(int code, String msg, int routeCode) {
		this.code = code;
		this.msg = msg;
		this.routeCode = routeCode;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getRouteCode() {
		return routeCode;
	}

	public Object getExtraPara() {
		return extraPara;
	}

	public void setExtraPara(Object extraPara) {
		this.extraPara = extraPara;
	}

	@Override
	public String toString() {
		// extraPara is left out of the text.
		return "MSG [code=" + code + ", routeCode=" + routeCode + ", msg=" + msg + "]";
	}
}
