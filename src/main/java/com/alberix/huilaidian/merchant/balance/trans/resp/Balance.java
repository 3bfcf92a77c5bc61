/*
 * Holds the withdrawable balance response: total, account and available balances, a reserved
 * amount, a cashback amount, remaining daily and overall withdrawal quotas, the card allowed for
 * withdrawal and a virtual account. Every value is a String as received, so callers parse amounts
 * themselves.
 */
package com.alberix.huilaidian.merchant.balance.trans.resp;

import androidx.annotation.Keep;

/**
 * 可提现金额返回实体类
 */
@Keep
public class Balance {
	// 账户金额
	private String accountBalance;
	// 可提现账户金额
	private String availableBalance;
	// 总金额
	private String balance;
	//可提现卡号
	private String cashCardNo;
	//剩余每日可提现额度
	private String dailySize;
	//预留金额
	private String preserveBalance;
	//返现金额
	private String returnAmt;
	//剩余可提现额度
	private String specificSize;
	//虚拟账户
	private String virtualAccount;

	/**
	 * Any getter here returns null when the response left that field out, so numeric parsing must
	 * handle null.
	 */
	public String getAccountBalance() {
		return accountBalance;
	}

	public String getAvailableBalance() {
		return availableBalance;
	}


	/**
	 * balance, accountBalance and availableBalance are stored side by side and are never checked
	 * against each other or recomputed here.
	 */
	public String getBalance() {
		return balance;
	}

	public String getCashCardNo() {
		return cashCardNo;
	}

	public String getDailySize() {
		return dailySize;
	}

	public String getPreserveBalance() {
		return preserveBalance;
	}

	public String getReturnAmt() {
		return returnAmt;
	}

	/**
	 * specificSize is the remaining overall quota by its field comment, separate from the daily
	 * quota in dailySize.
	 */
	public String getSpecificSize() {
		return specificSize;
	}
	public String getVirtualAccount() {
		return virtualAccount;
	}


	public void setAccountBalance(String accountBalance) {
		this.accountBalance = accountBalance;
	}

	public void setAvailableBalance(String availableBalance) {
		this.availableBalance = availableBalance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setCashCardNo(String cashCardNo) {
		this.cashCardNo = cashCardNo;
	}

	public void setDailySize(String dailySize) {
		this.dailySize = dailySize;
	}

	public void setPreserveBalance(String preserveBalance) {
		this.preserveBalance = preserveBalance;
	}

	public void setReturnAmt(String returnAmt) {
		this.returnAmt = returnAmt;
	}

	public void setSpecificSize(String specificSize) {
		this.specificSize = specificSize;
	}

	public void setVirtualAccount(String virtualAccount) {
		this.virtualAccount = virtualAccount;
	}
}
