/*
 * Plain account record sent with the account add, modify and delete requests, also holding
 * per-user goods and freight counts. Strings start as "" except group, which stays null until set.
 * manlevel and lock default to 0, which is SELLER in userLever and Normal in userLockState.
 */
package com.peldabex.manger;

import android.text.TextUtils;

public class usreBean {

	private String name = ""; // 账号
	private String passwd = ""; // 密码
	private String Imei = ""; // IMEI
	private String uid = ""; // uid
	private String cooke = "";// cooke
	private String nickname = ""; //昵称
	private String group; //所属分组
	private int checkGoods = 0; //已核实货物的次数
	private int unCheckGoods = 0; //未核实货物的次数
	private int noPriceNum = 0;//无价格的个数
	private int hideNum = 0; //隐藏的个数
	private double frieghtPrice = 0; //运价
	private int frieght = 0; //运费


	private int	 manlevel = 0; //等级; 0=销售员； 1=业务管理员 ； 2=老板 ； 3=系统管理员
	private int lock;//锁定状态 0=正常  1=暂停使用  2=关闭

	public int getLock() {
		return lock;
	}
	public void setLock(int lock) {
		this.lock = lock;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPasswd() {
		return passwd;
	}
	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}
	public String getImei() {
		return Imei;
	}
	public void setImei(String imei) {
		Imei = imei;
	}
    
    /**
     * Marks the IMEI as cleared with "0" rather than an empty string, and isEmptyImei still treats
     * "0" as empty.
     */
    public void cleanImei(){
    	this.setImei("0");
    }
    
    public boolean isEmptyImei(){
    	// Null, "" and "0" all count as no IMEI, so a cleared value and a never-set value look the
    	// same.
    	if ("0".equals(this.Imei)||TextUtils.isEmpty(this.Imei)){
    		return true;
    	} else {
    		return false;
    	}
    }
	public String getCooke() {
		return cooke;
	}
	public void setCooke(String cooke) {
		this.cooke = cooke;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getGroup() { return group; }
	public void setGroup(String group) {
		this.group = group;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public int getManlevel() { return manlevel; }
	public void setManlevel(int manlevel) {
		this.manlevel = manlevel;
	}
	public int getCheckGoods() {
		return checkGoods;
	}
	public void setCheckGoods(int checkGoods) {
		this.checkGoods = checkGoods;
	}
	public int getUnCheckGoods() {
		return unCheckGoods;
	}
	public void setUnCheckGoods(int unCheckGoods) {
		this.unCheckGoods = unCheckGoods;
	}

	public  int getgoodsTotal(){//返回总订单数
		// Plain int sum of the two counters, so counts large enough to overflow would wrap to a
		// negative total.
		return this.unCheckGoods+this.checkGoods;
	}

	public int getNoPriceNum() {
		return noPriceNum;
	}

	public void setNoPriceNum(int noPriceNum) {
		this.noPriceNum = noPriceNum;
	}

	public int getHideNum() {
		return hideNum;
	}

	public void setHideNum(int hideNum) {
		this.hideNum = hideNum;
	}

	public double getFrieghtPrice() {
		return frieghtPrice;
	}

	public void setFrieghtPrice(double frieghtPrice) {
		this.frieghtPrice = frieghtPrice;
	}

	public int getFrieght() {
		return frieght;
	}

	public void setFrieght(int frieght) {
		this.frieght = frieght;
	}
}
