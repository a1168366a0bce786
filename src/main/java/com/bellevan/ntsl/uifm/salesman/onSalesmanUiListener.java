/*
 * Callbacks a host activity implements so salesman fragments can open a user's goods lists or the
 * main screen.
 */
package com.bellevan.ntsl.uifm.salesman;

import com.peldabex.manger.usreBean;

public interface onSalesmanUiListener {
	public void onSMFragementNotCheckGoodsList(usreBean userinfo); //业务员订单
	public void onSmFragementGoodsList(usreBean userinfo); //所有订单
	public void onSmFragmentMain();	
}
