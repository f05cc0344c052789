/*
 * Wraps one app-wide SharedPreferences file behind static typed setters and getters. The file is
 * named by Constants.SHARED_PREFERENCE_NAME and opened in private mode.
 * getSharedPreferences(Context) must run once before any other call. Until then the cached
 * instance is null, the setters only log and store nothing, and the getters log and return the
 * caller's default. Each setter commits synchronously, so the value is written before it returns.
 */
package com.renlanor.liantong.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

public class ConfigTools {

    public static final String TAG = ConfigTools.class.getSimpleName();
    /**
     * Cached from the first non-null context and never replaced; contexts passed later are
     * ignored.
     */
    private static SharedPreferences sd;
    private static Context mContext;

    /**
     * 获取SharedPreference
     * 
     * @param context
     * @return
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        // Once the cache exists a null context is accepted; before that it throws
        // NullPointerException.
        if (sd == null) {
            if (context != null) {
                mContext = context;
                sd = context.getSharedPreferences(Constants.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
            } else {
                throw new NullPointerException();
            }
        }
        return sd;
    }
    /**
     * 获取SharedPreference
     * 
     * @return
     */
    public static SharedPreferences getSharedPreferences() {
        // Returns null until the Context overload has run.
        return sd;
    }
    /**
     * 设置标记
     * 
     * @param configName
     * @param configValue
     */
    public static void setConfigValue(String configName, String configValue) {
        Editor editor;

        try {
            editor = sd.edit();
            editor.putString(configName, configValue);
            // commit writes on the calling thread, and its boolean result is ignored.
            editor.commit();
        } catch (NullPointerException e) {
            Log.e(TAG, "can't get preferences because activity is null!");
        }
    }

    /**
     * 设置标记
     * 
     * @param configName
     * @param configValue
     */
    public static void setConfigValue(String configName, Boolean configValue) {
        Editor editor;

        try {
            editor = sd.edit();
            // A null Boolean fails while unboxing; that NullPointerException lands in the same
            // catch, so nothing is stored.
            editor.putBoolean(configName, configValue);
            editor.commit();
        } catch (NullPointerException e) {
            Log.e(TAG, "can't get preferences because activity is null!");
        }
    }

    /**
     * 设置标记
     * 
     * @param configName
     * @param configValue
     */
    public static void setConfigValue(String configName, Float configValue) {
        Editor editor;

        try {
            editor = sd.edit();
            // Same unboxing rule as the Boolean overload: a null Float is logged and nothing is
            // stored.
            editor.putFloat(configName, configValue);
            editor.commit();
        } catch (NullPointerException e) {
            Log.e(TAG, "can't get preferences because activity is null!");
        }
    }

    /**
     * 设置标记
     * 
     * @param configName
     * @param configValue
     */
    public static void setConfigValue(String configName, int configValue) {
        Editor editor;

        try {
            editor = sd.edit();
            editor.putInt(configName, configValue);
            editor.commit();
        } catch (NullPointerException e) {
            Log.e(TAG, "can't get preferences because activity is null!");
        }
    }

    /**
     * 设置标记
     * 
     * @param configName
     * @param configValue
     */
    public static void setConfigValue(String configName, Long configValue) {
        Editor editor;

        try {
            editor = sd.edit();
            editor.putLong(configName, configValue);
            editor.commit();
        } catch (NullPointerException e) {
            Log.e(TAG, "can't get preferences because activity is null!");
        }
    }

    /**
     * 获取标记
     * 
     * @param configName
     * @param defaultValue
     * @return
     */
    public static String getConfigValue(String configName, String defaultValue) {
        try {
            // If the key holds a value of another type, SharedPreferences throws
            // ClassCastException, and this catch does not handle it.
            defaultValue = sd.getString(configName, defaultValue);
        } catch (NullPointerException e) {
            Log.e(TAG, "can't get preferences because activity is null!");
        }

        return defaultValue;
    }

    /**
     * 获取标记
     * 
     * @param configName
     * @param defaultValue
     * @return
     */
    public static Boolean getConfigValue(String configName, Boolean defaultValue) {
        try {
            // A null defaultValue fails while unboxing whether or not the key exists; the catch
            // then returns that null.
            defaultValue = sd.getBoolean(configName, defaultValue);
        } catch (NullPointerException e) {
            Log.e(TAG, "can't get preferences because activity is null!");
        }

        return defaultValue;
    }

    /**
     * 获取标记
     * 
     * @param configName
     * @param defaultValue
     * @return
     */
    public static Float getConfigValue(String configName, Float defaultValue) {
        try {
            defaultValue = sd.getFloat(configName, defaultValue);
        } catch (NullPointerException e) {
            Log.e(TAG, "can't get preferences because activity is null!");
        }

        return defaultValue;
    }

    /**
     * The default is primitive, so unlike the boxed overloads this one cannot fail on a null
     * default.
     */
    public static int getConfigValue(String configName, int defaultValue) {
        try {
            defaultValue = sd.getInt(configName, defaultValue);
        } catch (NullPointerException e) {
            Log.e(TAG, "can't get preferences because activity is null!");
        }

        return defaultValue;
    }

    public static Long getConfigValue(String configName, Long defaultValue) {
        try {
            defaultValue = sd.getLong(configName, defaultValue);
        } catch (NullPointerException e) {
            Log.e(TAG, "can't get preferences because activity is null!");
        }

        return defaultValue;
    }
}
