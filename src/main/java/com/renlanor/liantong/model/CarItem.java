/*
 * Holds a user id and a car number as strings, readable but with no setters.
 */
package com.renlanor.liantong.model;

public class CarItem {
	private String user_id;
	private String user_car_num;

	public String getUser_id() {
		return user_id;
	}

	public String getUser_car_num() {
		return user_car_num;
	}
}
