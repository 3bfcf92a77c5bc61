/*
 * Holds one page of the bill list: the CashInfo entries, the page number and page size, totals for
 * income and payout, and the total record count. Every count and amount stays a String as
 * received.
 */
package com.alberix.huilaidian.merchant.balance.trans.resp;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 账单列表查询返回体实体类
 */
@Keep
public class BillRsp {
	//账单列表
	private List<CashInfo> cashInfos;
	//当前页码
	private String curentPage;
	//显示记录数
	private String size;
	//收入
	private String totalIncome;
	//支出
	private String totalPay;
	//总记录数
	private String totalSize;

	/**
	 * Returns the stored list itself, so a caller that changes it changes this response.
	 */
	public List<CashInfo> getCashInfos() {
		return cashInfos;
	}

	/**
	 * Here curentPage and size are Strings, while BillReq sends them as Integers, so paging code
	 * must convert between the two.
	 */
	public String getCurentPage() {
		return curentPage;
	}

	public String getSize() {
		return size;
	}

	public String getTotalIncome() {
		return totalIncome;
	}

	public String getTotalPay() {
		return totalPay;
	}

	public String getTotalSize() {
		return totalSize;
	}

	public void setCashInfos(List<CashInfo> cashInfos) {
		this.cashInfos = cashInfos;
	}

	public void setCurentPage(String curentPage) {
		this.curentPage = curentPage;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setTotalIncome(String totalIncome) {
		this.totalIncome = totalIncome;
	}

	public void setTotalPay(String totalPay) {
		this.totalPay = totalPay;
	}

	public void setTotalSize(String totalSize) {
		this.totalSize = totalSize;
	}
}
