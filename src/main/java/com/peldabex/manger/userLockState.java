/*
 * Integer codes for account lock states, matching usreBean's lock field.
 */
package com.peldabex.manger;

public class userLockState {// 用户锁定状态
    public static final int Normal = 0; // 正常
    public static final int Pause = 1; // 暂停使用
    public static final int Close = 2; // 关闭账户
}
