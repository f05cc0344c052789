/*
 * Checked exception that carries a message and a code string; the constructor logs both at error
 * level as soon as it is built, before anyone catches it.
 */
package com.renlanor.liantong.utils;

import android.util.Log;

public class MyHttpException extends Exception {

    private static final long serialVersionUID = 329342837482379L;
    
    private String code;
    
    private String msg;
    
    /**
     * 异常处理
     * 
     * @param msg
     * @param code
     */
    public MyHttpException(String msg, String code) {
    
        super(msg);
        this.code = code;
        this.msg = msg;
        Log.e("MyHttpException code", code);
        Log.e("MyHttpException msg", msg);
    }

    public String getCode() {
    
        return code;
    }
    
    public String getMsg() {
    
        return msg;
    }
    

}
