/*
 * Turns a command name and a field map into the form body the server expects: a fixed key, the
 * command as m, and the fields as percent-encoded JSON in arg.
 */
package com.bellevan.logic;

import android.net.Uri;

import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONObject;

public class HttpParam {
	 private final static String  HTTP_KEY="123456789";
	 
	/**
	 * 获取Http网站参数
	 * @param strCmd 执行到服务器操作
	 * @param arrparam 参数
	 * @return 拼接好的请求参数字符串
	 */
	public static String getNetParam(String strCmd,TreeMap<String, Object> arrparam){
		JSONObject param_data= new JSONObject();
		try {
			Iterator<String> itr =arrparam.keySet().iterator();
			while(itr.hasNext()){
				String strKey=itr.next();
				param_data.put(strKey, arrparam.get(strKey));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String strHttpPram=String.format("key=%s&m=%s&arg=%s", HTTP_KEY,strCmd,Uri.encode(param_data.toString()));
		return strHttpPram;
	}
}
