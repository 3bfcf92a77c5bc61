/*
 * Holds the detail of one bill entry returned by the server: card and bank, withdrawal amount,
 * flow and order numbers, status, type and times. It also carries refund data, the original order
 * number, the current balance, the settlement date and a response code with its message. Every
 * field is a String with a plain getter and setter. Unlike CashInfo it does not implement
 * Parcelable, so it cannot go into a Parcel or Bundle as is.
 */
package com.alberix.huilaidian.merchant.balance.trans.resp;

import androidx.annotation.Keep;

/**
 * 账单详情查询返回实体类
 */
@Keep
public class BillDetailRsp {
	// 银行名称
	private String bankName;
	// 卡号
	private String cardNo;
	// 提现金额
	private String cashAmt;
	// 提现流水号
	private String cashFlowNo;
	// 提现订单号
	private String cashNo;
	// 提现状态
	private String cashStatus;
	// 提现交易时间
	private String cashTime;
	// 交易类型
	private String cashType;
	//当前总金额
	private String currentBalance;
	//原订单号
	private String originalCashNo;
	//付款时间
	private String paymentTime;
	//响应码
	private String respCode;
	//响应码描述
	private String respMsg;
	//退款金额
	private String returnAmt;
	//退款交易时间
	private String returnTime;
	//清算日期
	private String settleDate;

	/**
	 * Any field missing from the response stays null, so callers check before formatting or
	 * parsing.
	 */
	public String getBankName() {
		return bankName;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getCashAmt() {
		return cashAmt;
	}

	public String getCashFlowNo() {
		return cashFlowNo;
	}

	public String getCashNo() {
		return cashNo;
	}

	public String getCashStatus() {
		return cashStatus;
	}

	public String getCashTime() {
		return cashTime;
	}

	public String getCashType() {
		return cashType;
	}

	/**
	 * currentBalance is taken from the server as is and is not derived from cashAmt or returnAmt
	 * here.
	 */
	public String getCurrentBalance() {
		return currentBalance;
	}
	public String getOriginalCashNo() {
		return originalCashNo;
	}

	public String getPaymentTime() {
		return paymentTime;
	}

	/**
	 * respCode and respMsg sit beside the detail fields in the same body; nothing in this class
	 * reads or maps them.
	 */
	public String getRespCode() {
		return respCode;
	}

	public String getRespMsg() {
		return respMsg;
	}

	/**
	 * returnAmt and returnTime describe a refund, while cashAmt and cashTime describe the
	 * withdrawal itself, so a view must choose which pair to show.
	 */
	public String getReturnAmt() {
		return returnAmt;
	}

	public String getReturnTime() {
		return returnTime;
	}

	/**
	 * settleDate is a String date as sent; no format is parsed or enforced here.
	 */
	public String getSettleDate() {
		return settleDate;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setCashAmt(String cashAmt) {
		this.cashAmt = cashAmt;
	}

	public void setCashFlowNo(String cashFlowNo) {
		this.cashFlowNo = cashFlowNo;
	}

	public void setCashNo(String cashNo) {
		this.cashNo = cashNo;
	}

	public void setCashStatus(String cashStatus) {
		this.cashStatus = cashStatus;
	}

	public void setCashTime(String cashTime) {
		this.cashTime = cashTime;
	}

	public void setCashType(String cashType) {
		this.cashType = cashType;
	}

	public void setCurrentBalance(String currentBalance) {
		this.currentBalance = currentBalance;
	}

	public void setOriginalCashNo(String originalCashNo) {
		this.originalCashNo = originalCashNo;
	}

	public void setPaymentTime(String paymentTime) {
		this.paymentTime = paymentTime;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public void setRespMsg(String respMsg) {
		this.respMsg = respMsg;
	}

	public void setReturnAmt(String returnAmt) {
		this.returnAmt = returnAmt;
	}

	public void setReturnTime(String returnTime) {
		this.returnTime = returnTime;
	}

	public void setSettleDate(String settleDate) {
		this.settleDate = settleDate;
	}
}
