/*
 * Describes one row of the bill list held in BillRsp.cashInfos: flow number, time, status, amount,
 * type, order number and the original order number. All seven are Strings. It implements
 * Parcelable, so a row can be written into a Parcel and rebuilt with the same values.
 */
package com.alberix.huilaidian.merchant.balance.trans.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class CashInfo implements Parcelable {
	//提现流水号
	private String cashFlowNo;
	//提现交易时间
	private String cashTime;
	//提现状态
	private String cashStatus;
	//提现交易金额
	private String cashAmt;
	//交易类型
	private String cashType;
	//提现订单号
	private String cashNo;
	//原始提现订单号
	private String oriGinCashNo;

	public CashInfo() {
	}

	/**
	 * Reads the seven strings in exactly the order writeToParcel writes them; a field added to one
	 * method must be added at the same position in the other.
	 */
	protected CashInfo(Parcel in) {
		cashFlowNo = in.readString();
		cashTime = in.readString();
		cashStatus = in.readString();
		cashAmt = in.readString();
		cashType = in.readString();
		cashNo = in.readString();
		oriGinCashNo = in.readString();
	}

	/**
	 * Parcel readers use this to rebuild one row or to allocate a typed array of the given size.
	 */
	public static final Creator<CashInfo> CREATOR = new Creator<CashInfo>() {
		@Override
		public CashInfo createFromParcel(Parcel in) {
			return new CashInfo(in);
		}

		@Override
		public CashInfo[] newArray(int size) {
			return new CashInfo[size];
		}
	};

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
	 * The detail response names the same idea originalCashNo, so code that maps a row to its
	 * detail must use both names.
	 */
	public String getOriGinCashNo() {
		return oriGinCashNo;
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

	public void setOriGinCashNo(String oriGinCashNo) {
		this.oriGinCashNo = oriGinCashNo;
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
		dest.writeString(cashFlowNo);
		dest.writeString(cashTime);
		dest.writeString(cashStatus);
		dest.writeString(cashAmt);
		dest.writeString(cashType);
		dest.writeString(cashNo);
		dest.writeString(oriGinCashNo);
	}
}
