/*
 * Integer codes for user levels, matching the manlevel values described in usreBean.
 */
package com.peldabex.manger;

public class userLever {// 用户等级
    public static final int SELLER = 0; // 销售员
    public static final int SALESMAN = 1; // 业务管理员
    public static final int BOSS = 2; // 老板
    public static final int ROOT = 3; // 系统管理员
}
