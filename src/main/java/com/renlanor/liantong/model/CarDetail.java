package com.renlanor.liantong.model;

import java.io.Serializable;

/**
 * Fields only, with no accessors. Values can be read or written only by reflection or by code in
 * this class. Coordinates and speed are Strings here.
 */
public class CarDetail implements Serializable {
	/**
	user_birthday
	user_car_color
	user_car_num
	user_car_type
	user_cmpy_addr
	user_cmpy_name
	user_cmpy_phone
	user_datetime
	user_home_addr
	user_home_phone
	user_id
	user_last_course
	user_last_lat
	user_last_lng
	user_last_speed
	user_mobile_phone
	user_name
	user_pwd
	user_recv_datetime
	user_sex
	user_sim_card
	 * **/
	
	private String user_birthday ;
	private String user_car_color ;
	private String user_car_num ;
	private String user_car_type ;
	private String user_cmpy_addr ;
	private String user_cmpy_name ;
	private String user_cmpy_phone ;
	private String user_datetime ;
	private String user_home_addr ;
	private String user_home_phone ;
	private String user_id ;
	private String user_last_course ;
	private String user_last_lat ;
	private String user_last_lng ;
	private String user_last_speed ;
	private String user_mobile_phone ;
	private String user_name ;
	private String user_pwd ;
	private String user_recv_datetime ;
	private String user_sex ;
	private String user_sim_card ;
}
