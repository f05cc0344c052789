/*
 * Serializable record of one alarm log entry whose fields are all Strings, with getters and
 * setters that do no conversion or validation.
 */
package com.renlanor.liantong.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape, and
 * adding or renaming a field makes copies serialized earlier unreadable.
 */
public class AlarmLogResponse implements Serializable{
	/**
	 * alarm_ID
	alarm_end_deal_time
	alarm_start_deal_time
	alarm_status
	alarms
	carid
	usin_car_num
	 * **/
	private String alarm_ID;
	private String carid;
	private String usin_car_num;
	private String alarm_start_deal_time;
	private String alarms;
	private String alarm_end_deal_time;
	private String alarm_status;
	/**
	 * alarm_message and alarm_remark are not in the key list above; like the other fields they
	 * stay null until set.
	 */
	private String alarm_message;
	private String alarm_remark;
	
	
	
	public String getAlarm_remark() {
		return alarm_remark;
	}

	public void setAlarm_remark(String alarm_remark) {
		this.alarm_remark = alarm_remark;
	}

	public String getAlarm_ID() {
		return alarm_ID;
	}

	public void setAlarm_ID(String alarm_ID) {
		this.alarm_ID = alarm_ID;
	}

	public String getCarid() {
		return carid;
	}

	public void setCarid(String carid) {
		this.carid = carid;
	}

	public String getUsin_car_num() {
		return usin_car_num;
	}

	public void setUsin_car_num(String usin_car_num) {
		this.usin_car_num = usin_car_num;
	}

	public String getAlarm_start_deal_time() {
		return alarm_start_deal_time;
	}

	public void setAlarm_start_deal_time(String alarm_start_deal_time) {
		this.alarm_start_deal_time = alarm_start_deal_time;
	}

	public String getAlarms() {
		return alarms;
	}

	public void setAlarms(String alarms) {
		this.alarms = alarms;
	}

	public String getAlarm_end_deal_time() {
		return alarm_end_deal_time;
	}

	public void setAlarm_end_deal_time(String alarm_end_deal_time) {
		this.alarm_end_deal_time = alarm_end_deal_time;
	}

	public String getAlarm_status() {
		return alarm_status;
	}

	public void setAlarm_status(String alarm_status) {
		this.alarm_status = alarm_status;
	}

	public String getAlarm_message() {
		return alarm_message;
	}

	public void setAlarm_message(String alarm_message) {
		this.alarm_message = alarm_message;
	}
	
}
