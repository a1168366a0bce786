/*
 * Carries one freight-price record between screens and requests. It is filled either from a
 * goodsInfo plus a separate price through conver or field by field through setters, and
 * peldabexManger takes it for add, modify and delete requests. It crosses component boundaries as a
 * Parcelable, so writeToParcel and the Parcel constructor must keep the same field order. The two
 * time getters turn the stored digit string into a short and a long display form.
 */
package com.peldabex.manger;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class frienghtBean implements Parcelable {// 运价bean
	/**
	 * Each mode value comes from String.hashCode of its word, so code should compare against these
	 * constants and never against a literal number.
	 */
	public static final int MODE_ADD = "add".hashCode(); // 添加
	public static final int MODE_EDIT = "edit".hashCode(); // 编辑
	public static final int MODE_DELETE = "delete".hashCode(); // 删除
	public static final int MODE_LOOK = "look".hashCode(); // 查看

	private String uid = ""; // 客户，用户bean
	private String uidName = ""; // uid的昵称
	private int gindex = 0; // index
	private String gName = "";// 名称
	private String goperator = "";// 登记人
	private int gnumber = 0;// 数量
	private double gprivce = 0;// 运价
	private String gtime = "";// 日期
	private int flag = 0; // 操作标记
	
	public frienghtBean() {
	}
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them; uidName is not in the parcel,
	 * so a rebuilt copy has uidName back at "".
	 */
	public frienghtBean(Parcel in) {
		uid = in.readString();
		gindex = in.readInt();
		gName = in.readString();
		gnumber = in.readInt();
		goperator = in.readString();
		gprivce = in.readDouble();
		gtime = in.readString();
		flag = in.readInt();
	}

	public static final Creator<frienghtBean> CREATOR = new Creator<frienghtBean>() {
		@Override
		public frienghtBean createFromParcel(Parcel in) {
			return new frienghtBean(in);
		}

		@Override
		public frienghtBean[] newArray(int size) {
			return new frienghtBean[size];
		}
	};

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getGindex() {
		return gindex;
	}

	public void setGindex(int gindex) {
		this.gindex = gindex;
	}

	public String getName() {
		return gName;
	}

	public void setName(String name) {
		this.gName = name;
	}

	public String getOperator() {
		return goperator;
	}

	public void setOperator(String operator) {
		this.goperator = operator;
	}

	public int getNumber() {
		return gnumber;
	}

	public void setNumber(int number) {
		this.gnumber = number;
	}

	public String getTime() {
		return gtime;
	}

	public void setTime(String time) {
		this.gtime = time;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public double getPrivce() {
		return gprivce;
	}

	public void setPrivce(double privce) {
		this.gprivce = privce;
	}

	/**
	 * Copies the goods fields from info but takes the price from the argument rather than from
	 * info, resets flag to 0 and leaves uidName unchanged.
	 */
	public void conver(goodsInfo info, double price) {
		uid = info.getUid();
		gindex = info.getGindex();
		gName = info.getGname();
		gnumber = info.getGnumber();
		goperator = info.getGoperatorId();
		gprivce = price;
		gtime = info.getGtime();
		flag = 0;
	}

	public String getUidName() {
		return uidName;
	}

	public void setUidName(String uid_name) {
		this.uidName = uid_name;
	}

	/** 简约显示*/
	@SuppressLint("DefaultLocale")
	public String getGtimeShow(){
		if (TextUtils.isEmpty(gtime)){//null或""
			return gtime;
		}
		// An 8-character value is returned unchanged, and so is anything 9 to 11 characters long;
		// only 12 or more characters are reformatted.
		if (gtime.length()==8){
			return gtime;
		}
		if (gtime.length()<12){//输入内容不全
			return gtime;
		}
		// Builds yy.M.dd: a month starting with 0 loses that digit, so "07" at positions 4-5 gives
		// "7" while "11" stays, and the day keeps its leading zero.
		final String year = gtime.substring(2, 4);
		final String mont = gtime.charAt(4) == '0' ? gtime.substring(5, 6)
				: gtime.substring(4, 6);
		final String day = gtime.substring(6, 8);
		return String.format("%s.%s.%s", year, mont, day);
	}

	/** 明细显示*/
	@SuppressLint("DefaultLocale")
	public String getGtimeFullShow() {
		if (TextUtils.isEmpty(gtime)){//null或""
			return gtime;
		}
		if (gtime.length()<12){//输入内容不全
			return gtime;
		}

		// Unlike getGtimeShow, this keeps the four-digit year and adds hour and minute from
		// positions 8-11; the month loses a leading zero the same way.
		final String year = gtime.substring(0, 4);
		final String mont = gtime.charAt(4) == '0' ? gtime.substring(5, 6)
				: gtime.substring(4, 6);
		final String day = gtime.substring(6, 8);
		final String houre = gtime.substring(8, 10);
		final String miu = gtime.substring(10, 12);
		return String.format("%s年%s月%s %s:%s",year,mont,day,houre,miu);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(uid);
		parcel.writeInt(gindex);
		parcel.writeString(gName);
		parcel.writeInt(gnumber);
		parcel.writeString(goperator);
		parcel.writeDouble(gprivce);
		parcel.writeString(gtime);
		parcel.writeInt(flag);
	}
}
