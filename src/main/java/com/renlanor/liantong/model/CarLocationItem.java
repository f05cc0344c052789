/*
 * Snapshot of one vehicle's last reported position and status. Latitude and longitude are doubles,
 * so they default to 0.0 when unset, while every other field is a String that defaults to null;
 * the accessors store and return values unchanged.
 */
package com.renlanor.liantong.model;

public class CarLocationItem {
	private String user_id;
	private String user_datetime;
	private String user_recv_datetime;
	/**
	 * Because 0.0 is also a valid coordinate, an unset position cannot be told apart by value from
	 * one at the equator and prime meridian.
	 */
	private double user_last_lat;
	private double user_last_lng;
	private String user_last_course;
	/**
	 * Speed and course are Strings, so any arithmetic on them needs the caller to parse them and
	 * handle non-numeric text.
	 */
	private String user_last_speed;
	private String signal;
	private String battery;
	private String status;
	private String statusinfo;
	private String fuel_value;
	private String online_status;
	/**
	 * mileage, fuel_value and battery are also kept as unparsed text, and this class fixes no unit
	 * for them.
	 */
	private String mileage;
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getUser_datetime() {
		return user_datetime;
	}
	public void setUser_datetime(String user_datetime) {
		this.user_datetime = user_datetime;
	}
	public String getUser_recv_datetime() {
		return user_recv_datetime;
	}
	public void setUser_recv_datetime(String user_recv_datetime) {
		this.user_recv_datetime = user_recv_datetime;
	}
	public double getUser_last_lat() {
		return user_last_lat;
	}
	public void setUser_last_lat(double user_last_lat) {
		this.user_last_lat = user_last_lat;
	}
	public double getUser_last_lng() {
		return user_last_lng;
	}
	public void setUser_last_lng(double user_last_lng) {
		this.user_last_lng = user_last_lng;
	}
	public String getUser_last_course() {
		return user_last_course;
	}
	public void setUser_last_course(String user_last_course) {
		this.user_last_course = user_last_course;
	}
	public String getUser_last_speed() {
		return user_last_speed;
	}
	public void setUser_last_speed(String user_last_speed) {
		this.user_last_speed = user_last_speed;
	}
	public String getSignal() {
		return signal;
	}
	public void setSignal(String signal) {
		this.signal = signal;
	}
	public String getBattery() {
		return battery;
	}
	public void setBattery(String battery) {
		this.battery = battery;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatusinfo() {
		return statusinfo;
	}
	public void setStatusinfo(String statusinfo) {
		this.statusinfo = statusinfo;
	}
	public String getFuel_value() {
		return fuel_value;
	}
	public void setFuel_value(String fuel_value) {
		this.fuel_value = fuel_value;
	}
	public String getOnline_status() {
		return online_status;
	}
	public void setOnline_status(String online_status) {
		this.online_status = online_status;
	}
	public String getMileage() {
		return mileage;
	}
	public void setMileage(String mileage) {
		this.mileage = mileage;
	}
	
}
