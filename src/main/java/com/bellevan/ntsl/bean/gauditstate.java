/*
 * Integer audit-state codes, 0 through 3, that mark the stage a goods-check form has reached.
 */
package com.bellevan.ntsl.bean;

//验货单 check_goodscheckform      审核  
public class gauditstate {
	
	
	//审核状态
	
	public final static int check_moneyGive  =0;  //待收款
	public final static int CHECK_ING = 1;       //验货中
	public final static int CHECK_OK = 2;        //审核完毕
	public final static int CHECK_OVER = 3;      //验货完成


}
