/*
 * Holds one goods order as shown and edited in the app: identity, name, count, unit price, time
 * string, registering operator, sale mode, audit state, weight and freight price. It moves between
 * components as a Parcelable and is copied field by field with clone. It feeds frienghtBean.conver
 * and the goods requests in peldabexManger. getMoney derives a total from the sale mode, and the two
 * time getters reformat the stored digit string for display.
 */
package com.peldabex.manger;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.math.BigDecimal;

@SuppressLint("ParcelCreator")
public class goodsInfo implements Parcelable {
	private int nId;
	private String gUid;
	private int gindex;
	private String gname;
	private int gnumber;
	private double gprice;
	private String gtime;
	// 追加的数据
	private String goperatorId; // 登记人的用户名
	private String goperatorName; // 登记人的昵称
	private int gbuyin; // 1=按照重量卖，其他=按件数卖
	private int gauditstate; // 货物审核状态
	private String gauditreson; // 货物审核未通过原因
	private double gweight;  //重量
	/**
	 * Neither money nor hide is parcelled or cloned, so such copies start at -1 for both; money is
	 * recomputed on every getMoney call in any case.
	 */
	private float money = -1f; //购买总额
	private int hide = -1; //运价隐藏状态
	private double freightPrice = 0;// 运价
	

	public static final Parcelable.Creator<goodsInfo> CREATOR = new Creator<goodsInfo>() {
		public goodsInfo[] newArray(int size) {
			return new goodsInfo[size];
		}

		@Override
		public goodsInfo createFromParcel(Parcel source) {
			return new goodsInfo(source);
		}
	};

	public goodsInfo(){
		
	}
	
	/**
	 * Reads the fourteen parcelled fields in the order writeToParcel writes them; changing one
	 * side without the other shifts every later field.
	 */
	public goodsInfo(Parcel p) {
		nId = p.readInt();
		gUid = p.readString();
		gindex = p.readInt();
		gname = p.readString();
		gnumber = p.readInt();
		gprice = p.readDouble();
		gtime = p.readString();
		
		goperatorId = p.readString();
		goperatorName = p.readString();
		gbuyin = p.readInt();
		gauditstate = p.readInt();
		gauditreson = p.readString();
		gweight = p.readDouble();
		freightPrice = p.readDouble();
	}

	public int getnId() {
		return nId;
	}

	public void setnId(int nId) {
		this.nId = nId;
	}

	public String getUid() {
		return gUid;
	}

	public void setUid(String uid) {
		this.gUid = uid;
	}

	public int getGindex() {
		return gindex;
	}

	public void setGindex(int gindex) {
		this.gindex = gindex;
	}

	public String getGname() {
		return gname;
	}

	public void setGname(String gname) {
		this.gname = gname;
	}

	public int getGnumber() {
		return gnumber;
	}

	public void setGnumber(int gnumber) {
		this.gnumber = gnumber;
	}

	public double getGprice() {
		return gprice;
	}

	public void setGprice(double gprice) {
		this.gprice = gprice;
	}

	public String getGtime() {
		return gtime;
	}

	/** 简约显示订单日期*/
	@SuppressLint("DefaultLocale")
	public String getGtimeShow(){ //yyyyMMddhhmmss
		if (TextUtils.isEmpty(gtime)){//null或""
			return gtime;
		}
		if (gtime.length()<12){//输入内容不全
			return gtime;
		}
		// Unlike frienghtBean.getGtimeShow, there is no 8-character case: any value of 12 or more
		// characters becomes yy.M.dd, with a month such as "07" shortened to "7".
		final String year = gtime.substring(2, 4);
		final String mont = gtime.charAt(4) == '0' ? gtime.substring(5, 6)
				: gtime.substring(4, 6);
		final String day = gtime.substring(6, 8);
		return String.format("%s.%s.%s", year, mont, day);
	}

	/** 明细显示订单日期*/
	@SuppressLint("DefaultLocale")
	public String getGtimeFullShow(){ //yyyyMMddhhmmss
		if (TextUtils.isEmpty(gtime)){//null或""
			return gtime;
		}
		if (gtime.length()<12){//输入内容不全
			return gtime;
		}
		// Output is yy.M.dd HH:mm, with hour and minute taken from positions 8-11; any seconds
		// after that are dropped.
		final String year = gtime.substring(2, 4);
		final String mont = gtime.charAt(4) == '0' ? gtime.substring(5, 6)
				: gtime.substring(4, 6);
		final String day = gtime.substring(6, 8);
		final String houre = gtime.substring(8, 10);
		final String miu = gtime.substring(10, 12);
		return String.format("%s.%s.%s %s:%s", year, mont, day,houre,miu);
	}

	public void setGtime(String gtime) {
		this.gtime = gtime;
	}

	public String getGoperatorName() {
		return goperatorName;
	}

	public void setGoperatorName(String goperatorName) {
		this.goperatorName = goperatorName;
	}

	public int getGbuyin() {
		return gbuyin;
	}

	public void setGbuyin(int gbuyin) {
		this.gbuyin = gbuyin;
	}

	public int getGauditstate() {
		return gauditstate;
	}

	public void setGauditstate(int gauditstate) {
		this.gauditstate = gauditstate;
	}

	public String getGauditreson() {
		return gauditreson;
	}

	public void setGauditreson(String gauditreson) {
		this.gauditreson = gauditreson;
	}

	public float getMoney() {
		// gbuyin 1 prices by weight and any other value by piece count; the result overwrites the
		// money field, so a value set with setMoney is lost on the next call.
		if (gbuyin == 1){//按照重量卖
			money = multiply(gweight,gprice);
		} else { //按照件数卖
			money = multiply(gnumber,gprice);
		}

		return money;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(nId);
		parcel.writeString(gUid);
		parcel.writeInt(gindex);
		parcel.writeString(gname);
		parcel.writeInt(gnumber);
		parcel.writeDouble(gprice);
		parcel.writeString(gtime);
		parcel.writeString(goperatorId);
		parcel.writeString(goperatorName);
		parcel.writeInt(gbuyin);
		parcel.writeInt(gauditstate);
		parcel.writeString(gauditreson);
		parcel.writeDouble(gweight);
		parcel.writeDouble(freightPrice);
	}

	/** 乘法计算*/
	public float multiply(double v1, double v2) {
		// Going through Double.toString multiplies the decimal text rather than the binary value:
		// 0.1 times 3 gives 0.3 instead of 0.30000000000000004, before narrowing to float.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.multiply(b2).floatValue();
	}

	/** 加法计算*/
	public double add(double v1, double v2) {
		// Same decimal-text approach: 0.1 plus 0.2 gives 0.3, where plain double addition gives
		// 0.30000000000000004.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.add(b2).doubleValue();
	}

	public double getGweight() {
		return gweight;
	}

	public void setGweight(double gweight) {
		this.gweight = gweight;
	}

	/** 克隆*/
	public void clone(goodsInfo source){
		// Unlike Object.clone, this returns nothing and overwrites this object from source; a null
		// source leaves every field unchanged.
		if (source == null){
			return;
		}
		nId = source.nId;
		gUid = source.gUid;
		gindex = source.gindex;
		gname = source.gname;
		gnumber = source.gnumber;
		gprice = source.gprice;
		gtime = source.gtime;

		goperatorId = source.goperatorId;
		goperatorName = source.goperatorName;
		gbuyin = source.gbuyin;
		gauditstate = source.gauditstate;
		gauditreson = source.gauditreson;
		gweight = source.gweight;
		freightPrice = source.freightPrice;
	}

	public String getGoperatorId() {
		return goperatorId;
	}

	public void setGoperatorId(String goperatorId) {
		this.goperatorId = goperatorId;
	}

	public int getHide() {
		return hide;
	}

	public void setHide(int hide) {
		this.hide = hide;
	}

	public double getFreightPrice() {
		return freightPrice;
	}

	public void setFreightPrice(double freightPrice) {
		this.freightPrice = freightPrice;
	}
}
