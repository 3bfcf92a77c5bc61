/*
 * Carries the query for a paged bill list: a time window from creTime to updTime, an order type
 * filter, and the page number and page size, on top of whatever ReqBean adds.
 */
package com.alberix.huilaidian.merchant.balance.trans.req;

import androidx.annotation.Keep;

import com.alberix.huilaidian.merchant.terminalbind.trans.reqbean.ReqBean;

/**
 * 账单列表查询请求实体类
 */
@Keep
public class BillReq extends ReqBean {
	//提现时间查询起始时间
	private String creTime;
	//当前页码
	private Integer curentPage;
	//订单类型
	private String orderType;
	//显示记录数
	private Integer size;
	//提现时间查询截止时间
	private String updTime;

	public String getCreTime() {
		return creTime;
	}

	public Integer getCurentPage() {
		return curentPage;
	}

	public String getOrderType() {
		return orderType;
	}

	public Integer getSize() {
		return size;
	}

	public String getUpdTime() {
		return updTime;
	}

	public void setCreTime(String creTime) {
		this.creTime = creTime;
	}

	/**
	 * curentPage and size are boxed Integers, so either stays null until set, and no range is
	 * checked here.
	 */
	public void setCurentPage(Integer curentPage) {
		this.curentPage = curentPage;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public void setSize(Integer size) {
		this.size = size;
	}

	public void setUpdTime(String updTime) {
		this.updTime = updTime;
	}
}
