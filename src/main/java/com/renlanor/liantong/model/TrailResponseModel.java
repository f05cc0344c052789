/*
 * One point of a vehicle's recorded track: user id, receive time, coordinates, speed, course, a
 * validity flag and current_status, all kept as Strings. toString prints every field by name.
 */
package com.renlanor.liantong.model;

public class TrailResponseModel {
	/**
	 * gpda_user_id
	 * gpda_recv_datetime
	 * gpda_longitude
	 * gpda_latitude
	 * gpda_speed
	 * gpda_course
	 * gpda_valid
	 * */
	private String gpda_user_id;
	private String gpda_recv_datetime;
	/**
	 * Coordinates are text, so drawing a trail needs each value parsed to a number, and a null or
	 * non-numeric entry makes that parse fail.
	 */
	private String gpda_latitude;
	private String gpda_longitude;
	private String gpda_speed;
	private String gpda_course;
	private String gpda_valid;
	
	/**
	 * current_status is outside the gpda_ key list above but is still stored and printed by
	 * toString.
	 */
	private String current_status;
	
	public String getCurrent_status() {
		return current_status;
	}
	public void setCurrent_status(String current_status) {
		this.current_status = current_status;
	}
	public String getGpda_user_id() {
		return gpda_user_id;
	}
	public void setGpda_user_id(String gpda_user_id) {
		this.gpda_user_id = gpda_user_id;
	}
	public String getGpda_recv_datetime() {
		return gpda_recv_datetime;
	}
	public void setGpda_recv_datetime(String gpda_recv_datetime) {
		this.gpda_recv_datetime = gpda_recv_datetime;
	}
	public String getGpda_latitude() {
		return gpda_latitude;
	}
	public void setGpda_latitude(String gpda_latitude) {
		this.gpda_latitude = gpda_latitude;
	}
	public String getGpda_longitude() {
		return gpda_longitude;
	}
	public void setGpda_longitude(String gpda_longitude) {
		this.gpda_longitude = gpda_longitude;
	}
	public String getGpda_speed() {
		return gpda_speed;
	}
	public void setGpda_speed(String gpda_speed) {
		this.gpda_speed = gpda_speed;
	}
	public String getGpda_course() {
		return gpda_course;
	}
	public void setGpda_course(String gpda_course) {
		this.gpda_course = gpda_course;
	}
	public String getGpda_valid() {
		return gpda_valid;
	}
	public void setGpda_valid(String gpda_valid) {
		this.gpda_valid = gpda_valid;
	}
	@Override
	public String toString() {
		// With only gpda_user_id set to 7, the output begins TrailResponseModel [gpda_user_id=7,
		// gpda_recv_datetime=null, and every other unset field also prints as null.
		return "TrailResponseModel [gpda_user_id=" + gpda_user_id
				+ ", gpda_recv_datetime=" + gpda_recv_datetime
				+ ", gpda_latitude=" + gpda_latitude + ", gpda_longitude="
				+ gpda_longitude + ", gpda_speed=" + gpda_speed
				+ ", gpda_course=" + gpda_course + ", gpda_valid="
				+ gpda_valid + ", current_status=" + current_status + "]";
	}
	
	
}
