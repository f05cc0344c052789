/*
 * Holds one pending operation: its id, its description, its start time in milliseconds, the car it
 * concerns and its result text. checkState decides whether the operation is still within a
 * 30-second window.
 */
package com.renlanor.liantong.MethodQueune;

public class MethodModel {

	private String oprId;

	private String methodDescription;
	//方法启动时间
	private long startTime;
	//TODO 用于标记驱动是否返回，但是是否需要该标记
	private boolean isDeviceBack;
	private String methodResult;
	private String carName;
	private String carCode;
    /**
     * 
     * @param oprId
     * @param methodDescription
     * @param date 方法开始执行时间
     */
	public MethodModel( String oprId,String methodDescription,long date) {
		this.oprId= oprId;
		this.methodDescription = methodDescription;
		this.startTime = date;
		this.isDeviceBack=false;
	}

	public String getMethodResult() {
		return methodResult;
	}

	public void setMethodResult(String methodResult) {
		this.methodResult = methodResult;
	}

	public String getCarName() {
		return carName;
	}

	public void setCarName(String carName) {
		this.carName = carName;
	}

	public String getCarCode() {
		return carCode;
	}

	public void setCarCode(String carCode) {
		this.carCode = carCode;
	}

	/**
	 * Returns true while fewer than 30,000 ms have passed since startTime. For example, an
	 * operation started at 10,000 and checked at 39,999 gives 29,999, which is true, while a check
	 * at 40,000 gives exactly 30,000, which is false.
	 */
	public boolean checkState(long time){
		if (time - this.startTime < 30 * 1000) {
			return true;
		}else{
			return false;
		}
	}
	
	public String getOprId() {
		return oprId;
	}

	public void setOprId(String oprId) {
		this.oprId = oprId;
	}

	public String getMethodDescription() {
		return methodDescription;
	}

	public void setMethodDescription(String methodDescription) {
		this.methodDescription = methodDescription;
	}

	public long getStartTime() {
		return startTime;
	}

	/**
	 * Setting a new start time restarts the 30-second window that checkState measures.
	 */
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public boolean isDeviceBack() {
		return isDeviceBack;
	}

	public void setDeviceBack(boolean isDeviceBack) {
		this.isDeviceBack = isDeviceBack;
	}
}
