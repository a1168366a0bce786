/*
 * Filter and paging values for the goods-list request. Strings start as null, the audit state as
 * -1 and the paging as -1, so a bean left at its defaults sends no filter and no paging.
 */
package com.peldabex.manger;

public class queryGoogsListBean { // 查询货物
	private String name = null; // 货物名称
	private String opterator = null; // 登记人
	private String sdate = null; // 开始日期
	private String edata = null; // 结束日期
	private String guid = null; // 货物所属用户
	private int gauditstate = -1; // 审核状态
	private int pageIndex = -1; // 跳过的条数
	private int pageSize = -1; // 每页条数

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getOpterator() {
		return opterator;
	}
	public void setOpterator(String opterator) {
		this.opterator = opterator;
	}
	public String getSdate() {
		return sdate;
	}
	public void setSdate(String sdate) {
		this.sdate = sdate;
	}
	public String getEdata() {
		return edata;
	}
	public String getGuid() {
		return guid;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public int getGauditstate() {
		return gauditstate;
	}
	public void setGauditstate(int gauditstate) {
		this.gauditstate = gauditstate;
	}
	public int getPageIndex() {
		return pageIndex;
	}
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	public int getPageSize() {
		return pageSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
