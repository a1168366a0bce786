/*
 * Receives each request's outcome as a success flag, a message and output text, which is null on
 * the offline path.
 */
package com.peldabex.manger;

public interface onNetRequestListener {
	/**
	 *  网络请求返回的字段解析
	 * @param result
	 * @param describe
	 * @param stroutput
	 */
	public void onNetReqResult(boolean result , String describe,String stroutput);
}
