/*
 * Application-wide holder for the logged-in session and the current vehicle list, shared by any
 * component that casts the application context to TjbApp. setList derives parallel name and code
 * arrays plus a joined code string from the list, so a picker position can be mapped back to a car
 * code or name. The two query methods forward results to a Main screen through the stored context,
 * which must be set, and be a Main, before either runs.
 */
package com.renlanor.liantong.app;

import android.app.Application;
import android.content.Context;

import com.renlanor.liantong.Main;
import com.renlanor.liantong.MethodQueune.MethodModel;
import com.renlanor.liantong.model.CarItem;
import com.renlanor.liantong.utils.AppCommonTools;

import java.util.List;

public class TjbApp extends Application {
	private String loginusinid;
	private String[] carCodeArray;
	private String[] carNameArray;
	private String carCodesStr;
	public String controlTarget;//控车对象
	private String accountType;
	private String bindCarnum;
	private Context mContext;
	public String getBindCarnum() {
		return bindCarnum;
	}
	public void setBindCarnum(String bindCarnum) {
		this.bindCarnum = bindCarnum;
	}
	private final String TAG = TjbApp.class.getSimpleName();
	private List<CarItem> list;
	
	public String getCarCodesStr() {
		return carCodesStr;
	}

	public void setCarCodesStr(String carCodesStr) {
		this.carCodesStr = carCodesStr;
	}
	
	public String[] getCarNameArray() {
		return carNameArray;
	}
	public void setCarNameArray(String[] carNameArray) {
		this.carNameArray = carNameArray;
	}
	public String[] getCarCodeArray() {
		return carCodeArray;
	}
	public void setCarCodeArray(String[] carCodeArray) {
		this.carCodeArray = carCodeArray;
	}

	public String getLoginusinid() {
		return loginusinid;
	}

	public void setLoginusinid(String loginusinid) {
		this.loginusinid = loginusinid;
	}
	
	public String getControlTarget() {
		return controlTarget;
	}

	public void setControlTarget(String controlTarget) {
		this.controlTarget = controlTarget;
	}

	public List<CarItem> getList() {
		return list;
	}

	/**
	 * The derived arrays and string are cleared first, so a null or empty list leaves them null
	 * rather than holding values from an earlier list; index i in both arrays refers to the same
	 * CarItem.
	 */
	public void setList(List<CarItem> list) {
		this.list = list;
		carNameArray = carCodeArray = null;
		carCodesStr = null;
		if(list!=null && list.size()>0){
			carNameArray=new String[list.size()];
			carCodeArray=new String[list.size()];
			for(int i=0;i<list.size();i++){
				carNameArray[i]=list.get(i).getUser_car_num();
				carCodeArray[i]=list.get(i).getUser_id();
			}
			setCarCodesStr(AppCommonTools.getSelectedCarCodes(list));
		}
	}
	
	/**
	 * Requires an earlier setList with a non-empty list, since carCodeArray is null otherwise;
	 * which must be a valid position in that list.
	 */
	public String getSelectedCarCode(int which){
		return carCodeArray[which];
	}
	
	public String getSelectedCarName(int which){
		return carNameArray[which];
	}
	
	public Context getmContext() {
		return mContext;
	}
	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}
	public void queryResult(String result,String flag,String CarCode){
		Main ml = (Main)mContext;
		String carName = "";
		// The scan has no early exit, so if several items share the code the last match supplies
		// the name; an unmatched code leaves carName empty.
		for (CarItem item : list) {
			if(item.getUser_id().equals(CarCode))
			{
				carName = item.getUser_car_num();
			}
		}
		ml.queryResult(result,flag,carName,CarCode);
	}
	public void queryResultAgain(MethodModel model){
		Main ml = (Main)mContext;
		ml.queryResultAgain(model);
	}
	
}
