/*
 * Defines callbacks for a host that opens freight screens: adding takes a user id and name, while
 * viewing, editing and deleting each take one frienghtBean.
 */
package com.bellevan.ntsl.uifm;

import com.peldabex.manger.frienghtBean;

public interface onFreightView
{
	/**显示添加界面*/
	public void onShowFreightAdd( String sUserId,String sUserName );
	/**显示运费明细*/
	public void onShowFreightView(frienghtBean bean);
	/**显示编辑运费界面*/
	public void onShowFreightEdit(frienghtBean bean);
	/**显示删除运费明细*/
	public void onShowFreightDelte(frienghtBean bean);
	
}
