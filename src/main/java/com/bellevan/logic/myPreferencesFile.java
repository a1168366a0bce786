/*
 * Stores and reads single Float, Boolean, Integer, Long or String values in the private
 * preferences file "fxsyssdk", the same file myDataManger uses, so a value written through either
 * class can be read through the other. Both methods choose the typed editor call or getter from
 * the runtime type of the value passed in, and ignore every other type.
 */
package com.bellevan.logic;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 安卓SharedPreferences存取任意类型的数据
 */
public class myPreferencesFile {


    /* 下列所有的配置项都保存到sharepreferences文件中 */
    public static final String KEY_MANLEVEL = "manlevel";   // 用户等级
    public static final String KEY_UID = "uid"; //用户的UID
    public static final String KEY_NAME = "name";   // 用户真实姓名
    public static final String KEY_COOKE = "cooke"; // 全局COOKIE
    public static final String KEY_NICKNAME = "nickname"; // 用户昵称
    public static final String KEY_PASSWD = "passwd";   // 用户密码
    public static final String KEY_GROUP = "group"; // 用户所在组

    // 传入参数：Context、字段名、字段数据
    public void setData(Context context, String key, Object object){    //键，值
        String fileName = "fxsyssdk";
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // A null object fails every instanceof test and falls into the last branch, so nothing is
        // written.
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
        // commit writes the change before returning, so a getData call right after sees it; its
        // boolean success result is discarded.
        editor.commit();
    }
    /* 取得存放的数据 */
    public static Object getData(Context context, String key, Object object){
        String fileName = "fxsyssdk";
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // The default's type chooses the getter, so it must match the stored type; for example,
        // reading a key stored as Integer with a String default makes SharedPreferences throw
        // ClassCastException.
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
}
