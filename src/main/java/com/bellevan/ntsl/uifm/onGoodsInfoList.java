/*
 * Defines callbacks for a host that opens goods screens: the add screen with an optional user, or
 * a single goodsInfo record.
 */
package com.bellevan.ntsl.uifm;

import com.peldabex.manger.goodsInfo;
import com.peldabex.manger.usreBean;

public interface onGoodsInfoList
{
	/**显示添加界面
	 * @param useir : 记录编辑用户信息，如果为null表示不想编辑用户信息
	 * */
	public void showAddGoodsUi(usreBean useir);
	/**显示商品内容*/
	public void showGoodsInfo(boolean bChecked, int nInfoType,goodsInfo bean);
}
