/*
 * Joins the user ids of the given cars with commas, so ids 7 and 9 give "7,9" and an empty list
 * gives ""; unlike TJBService.getSelectedCarCodes it leaves out the plate.
 */
package com.renlanor.liantong.utils;

import com.renlanor.liantong.model.CarItem;

import java.util.List;

public class AppCommonTools {

    private static final String TAG = AppCommonTools.class.getSimpleName();
    

    /***
     * 获取所有选中车辆的Id逗号分割
     */
    public static String getSelectedCarCodes(final List<CarItem> selectedCars) {
    
        StringBuilder temStr = new StringBuilder();
        for (CarItem carItem : selectedCars) {
    
            if (temStr.length() > 0) {
                temStr.append(",").append(carItem.getUser_id());
            } else {
                temStr.append(carItem.getUser_id());
            }
        }
        LogUtil.logD(TAG, "getSelectedCarCodes` temStr is :" + temStr);
    
        return temStr.toString();
    }
}
