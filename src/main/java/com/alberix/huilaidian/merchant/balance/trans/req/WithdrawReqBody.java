/*
 * Holds one withdrawal request: amount, card number, bank name, fee, flow number and verification
 * code, all as Strings. It implements Parcelable, so the whole body can be written into a Parcel
 * and rebuilt with the same six values.
 */
package com.alberix.huilaidian.merchant.balance.trans.req;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.Keep;

/**
 * 提现请求实体类
 */
@Keep
public class WithdrawReqBody implements Parcelable {
	// 提现金额
	private String cashAmt;
	// 已绑定银行卡卡号
	private String cardNo;
	// 银行名称
	private String bankName;
	//提现手续费
	private  String chargeAmt;
	// 提现流水号
	private String cashFlowNo;
	// 验证码
	private String verifyCode;

	public WithdrawReqBody() {
	}

	/**
	 * Reads the six strings in exactly the order writeToParcel writes them; changing the order in
	 * one method and not the other shifts every later value into the wrong field.
	 */
	protected WithdrawReqBody(Parcel in) {
		cashAmt = in.readString();
		cardNo = in.readString();
		bankName = in.readString();
		chargeAmt = in.readString();
		cashFlowNo = in.readString();
		verifyCode = in.readString();
	}

	/**
	 * Parcel readers use this to rebuild one instance or to allocate a typed array of the given
	 * size.
	 */
	public static final Creator<WithdrawReqBody> CREATOR = new Creator<WithdrawReqBody>() {
		@Override
		public WithdrawReqBody createFromParcel(Parcel in) {
			return new WithdrawReqBody(in);
		}

		@Override
		public WithdrawReqBody[] newArray(int size) {
			return new WithdrawReqBody[size];
		}
	};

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

	public String getChargeAmt() {
		return chargeAmt;
	}

	public String getVerifyCode() {
		return verifyCode;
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

	public void setChargeAmt(String chargeAmt) {
		this.chargeAmt = chargeAmt;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cashAmt);
		dest.writeString(cardNo);
		dest.writeString(bankName);
		dest.writeString(chargeAmt);
		dest.writeString(cashFlowNo);
		dest.writeString(verifyCode);
	}
}
