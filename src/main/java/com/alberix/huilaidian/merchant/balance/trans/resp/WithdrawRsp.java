/*
 * Holds the result of a withdrawal: amount, remaining balance, card and bank, flow number, status,
 * time, a response code with message, and a nickname. It implements Parcelable, so the result can
 * be written into a Parcel and rebuilt with the same ten values.
 */
package com.alberix.huilaidian.merchant.balance.trans.resp;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.Keep;

/**
 * 提现返回实体类
 */
@Keep
public class WithdrawRsp implements Parcelable {
	//提现金额
	private String cashAmt;
	//剩余金额
	private String balance;
	//绑定银行卡卡号
	private String cardNo;
	//银行名称
	private String bankName;
	//提现流水号
	private String cashFlowNo;
	//提现状态
	private String cashStatus;
	//提现时间
	private String cashTime;
	//响应码
	private String respCode;
	//响应码描述
	private String respMsg;
	//到账微信昵称
	private String wxNickName;

	public WithdrawRsp() {
	}

	/**
	 * Reads in an order different from the field declarations but identical to writeToParcel; the
	 * ten reads and ten writes must keep the same sequence.
	 */
	protected WithdrawRsp(Parcel in) {
		cashStatus = in.readString();
		cashFlowNo = in.readString();
		respCode = in.readString();
		respMsg = in.readString();
		cardNo = in.readString();
		bankName = in.readString();
		balance = in.readString();
		cashAmt = in.readString();
		cashTime = in.readString();
		wxNickName = in.readString();
	}

	/**
	 * Parcel readers use this to rebuild one result or to allocate a typed array of the given
	 * size.
	 */
	public static final Creator<WithdrawRsp> CREATOR = new Creator<WithdrawRsp>() {
		@Override
		public WithdrawRsp createFromParcel(Parcel in) {
			return new WithdrawRsp(in);
		}

		@Override
		public WithdrawRsp[] newArray(int size) {
			return new WithdrawRsp[size];
		}
	};

	/**
	 * By its field comment this is the balance left after the withdrawal, kept as the server's
	 * String with no arithmetic here.
	 */
	public String getBalance() {
		return balance;
	}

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

	public String getCashStatus() {
		return cashStatus;
	}

	public String getCashTime() {
		return cashTime;
	}

	public String getWxNickName() {
		return wxNickName;
	}

	/**
	 * respCode and respMsg are kept with the result as raw Strings, and nothing in this class
	 * interprets them.
	 */
	public String getRespCode() {
		return respCode;
	}

	public String getRespMsg() {
		return respMsg;
	}

	public void setBalance(String balance) {
		this.balance = balance;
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

	public void setCashStatus(String cashStatus) {
		this.cashStatus = cashStatus;
	}

	public void setCashTime(String cashTime) {
		this.cashTime = cashTime;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public void setRespMsg(String respMsg) {
		this.respMsg = respMsg;
	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cashStatus);
		dest.writeString(cashFlowNo);
		dest.writeString(respCode);
		dest.writeString(respMsg);
		dest.writeString(cardNo);
		dest.writeString(bankName);
		dest.writeString(balance);
		dest.writeString(cashAmt);
		dest.writeString(cashTime);
		dest.writeString(wxNickName);
	}
}
