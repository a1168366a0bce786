/*
 * Declares the navigation callbacks that the hosting activity implements. Fragments cast
 * getActivity() to this type and call one method to open a screen. onBossFragementSalesFreight
 * takes the uid and nickname of the user whose freight should be shown.
 */
package com.bellevan.ntsl.uifm.boosman;

public interface onBossUiListener {
    public void onBossFragementSellerList();
    public void onBossFragementAccountMange();
    public void onBossFragementSalesFreight(String buid,String bnickname);
    public void onBossFragementNotCheckGoodsList();
    public void onBossFragementCheckedGoodsList();
    public void onBossFragementAddGoods();
    public void onBossFragementSalesManList();
    public void onBossFragementGoodsInfo();

    
    public  void onAboutFragement();
    public  void onAccountFragement();
    public  void onModlyUserPwd();
    public  void onShareSoftXCode();
    public  void onCheckAppVersion();
    public  void onUpdateNewApp(String updateUrl, boolean updateForce);

}
