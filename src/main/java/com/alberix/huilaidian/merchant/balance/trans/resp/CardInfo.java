/*
 * Describes one bank card: card number, merchant number, bank name, card status and binding
 * status, all Strings. It implements Parcelable so that UserInfo can write its card list into a
 * Parcel and read it back through CREATOR.
 */
package com.alberix.huilaidian.merchant.balance.trans.resp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 银行卡信息实体类
 */
public class CardInfo implements Parcelable {
	//卡号
	private String cardNo;
	//商户号
	private String mercNo;
	//银行名称
	private String bankName;
	//卡片状态
	private String cardStatus;
	//绑定状态
	private String bindStatus;

	public CardInfo() {
	}

	/**
	 * Reads the five strings in exactly the order writeToParcel writes them; UserInfo relies on
	 * this when it rebuilds its card list.
	 */
	protected CardInfo(Parcel in) {
		cardNo = in.readString();
		mercNo = in.readString();
		bankName = in.readString();
		cardStatus = in.readString();
		bindStatus = in.readString();
	}

	public static final Creator<CardInfo> CREATOR = new Creator<CardInfo>() {
		@Override
		public CardInfo createFromParcel(Parcel in) {
			return new CardInfo(in);
		}

		@Override
		public CardInfo[] newArray(int size) {
			return new CardInfo[size];
		}
	};

	public String getBankName() {
		return bankName;
	}

	public String getBindStatus() {
		return bindStatus;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getCardStatus() {
		return cardStatus;
	}

	public String getMercNo() {
		return mercNo;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public void setBindStatus(String bindStatus) {
		this.bindStatus = bindStatus;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setCardStatus(String cardStatus) {
		this.cardStatus = cardStatus;
	}

	public void setMercNo(String mercNo) {
		this.mercNo = mercNo;
	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * writeString accepts null, so a field that was never set comes back as null after a round
	 * trip.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cardNo);
		dest.writeString(mercNo);
		dest.writeString(bankName);
		dest.writeString(cardStatus);
		dest.writeString(bindStatus);
	}
}
