/*
 * Filter values for the user-list request; name starts as null and manlevel as -1 until they are
 * set.
 */
package com.peldabex.manger;

public class queryUserBean { // 查询用户
  private  String name = null; //名称
  private  int manlevel = -1; //等级

  public  int getManlevel() {
    return manlevel;
  }

  public  void setManlevel(int manlevel) {
    this.manlevel = manlevel;
  }

  public  String getName() {
    return name;
  }

  public  void setName(String name) {
    this.name = name;
  }
}
