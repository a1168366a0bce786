/*
 * Declares two no-argument callbacks, neither taking data nor returning a result.
 */
package com.bellevan.ntsl.uifm.sellerman;

/**
 * 
 * onSellermanUiListener ：卖家 审柜列表Fragment的 listener
 *
 */
public interface onSellermanUiListener {
	public void onSMFgmCheckingGoodsList();
	public void onSMFgmCheckedGoodsList();
}
