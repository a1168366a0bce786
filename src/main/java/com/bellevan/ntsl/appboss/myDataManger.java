/*
 * Wraps the private preferences file "fxsyssdk" with static typed setters and getters, using the
 * same file and keys as myPreferencesFile plus keys for app version, ad picture and freight.
 * setData and getData choose the typed call from the runtime type of the value passed in.
 * getUserLever builds on getData to read the user level that MainActivity uses to pick the main
 * screen.
 */
package com.bellevan.ntsl.appboss;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 安卓SharedPreferences存取任意类型的数据
 */
public class myDataManger {

    public static final String KEY_MANLEVEL = "manlevel";
    public static final String KEY_UID = "uid";
    public static final String KEY_NAME = "name";
    public static final String KEY_COOKE = "cooke";
    public static final String KEY_NICKNAME = "nickname";
    public static final String KEY_PASSWD = "passwd";
    public static final String KEY_GROUP = "group";
    public static final String KEY_APPVersion = "appversion";
    public static final String KEY_AD_PIC = "ad_url";
    public static final String KEY_FREIGHT = "freight";

    // 传入参数：Context、字段名、字段数据
    public static void setData(Context context, String key, Object object){    //键，值
        String fileName = "fxsyssdk";
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Unsupported types and null return early without committing anything, so nothing is
        // stored for them.
        if (object instanceof Float) {
            editor.putFloat(key, (Float)object);
        }else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean)object);
        }else if (object instanceof Integer) {
            editor.putInt(key, (Integer)object);
        }else if (object instanceof Long) {
            editor.putLong(key, (Long)object);
        }else if (object instanceof String) {   // 字符串处理
            editor.putString(key, (String)object);
        }else{  // 其他情况
            return;
        }
        editor.commit();
    }
    /* 取得存放的数据 */
    public static Object getData(Context context, String key, Object object){
        String fileName = "fxsyssdk";
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // The default's type decides which getter runs and which wrapper type comes back; a stored
        // value of a different type makes SharedPreferences throw ClassCastException.
        if (object instanceof Float) {
            return sp.getFloat(key, (Float)object);
        }else if (object instanceof Boolean) {
            return sp.getBoolean(key, (Boolean)object);
        }else if (object instanceof Integer) {
            return sp.getInt(key, (Integer)object);
        }else if (object instanceof Long) {
            return sp.getLong(key, (Long)object);
        }else if (object instanceof String) {
            return sp.getString(key, (String)object);
        }else{
            return null;
        }
    }
    /* 取得用户的级别 */
    public static int getUserLever(Context context){
        // The Integer default 1 sends getData to getInt, so the cast below cannot fail for a
        // missing key; with nothing stored, the result is 1, which MainActivity maps to the
        // salesman main screen.
        return (Integer) myDataManger.getData(context, myDataManger.KEY_MANLEVEL, 1);
    }
}
