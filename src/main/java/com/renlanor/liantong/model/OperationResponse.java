/*
 * Holds the id and result text of one operation-log entry, both Strings stored and returned
 * unchanged and null until set.
 */
package com.renlanor.liantong.model;

public class OperationResponse {
	/**
	oplo_id
	oplo_operate_result
	 * **/
	private String oplo_id;
	private String oplo_operate_result;
	
	public String getOplo_id() {
		return oplo_id;
	}
	public void setOplo_id(String oplo_id) {
		this.oplo_id = oplo_id;
	}
	public String getOplo_operate_result() {
		return oplo_operate_result;
	}
	public void setOplo_operate_result(String oplo_operate_result) {
		this.oplo_operate_result = oplo_operate_result;
	}
	
}
