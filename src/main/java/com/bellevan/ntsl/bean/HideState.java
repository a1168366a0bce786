/*
 * Integer codes for an item's display state: unknown, shown or hidden.
 */
package com.bellevan.ntsl.bean;

public class HideState {
	public final static int UNKNOW  =-1;
	public final static int UN_HIDE = 0;  //显示
	public final static int HIDE = 1;    //隐藏
}
