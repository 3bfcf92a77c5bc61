/*
 * Holds the user's withdrawal profile: total balance, a list of cards, rate, fee, card count,
 * reserved amount and single withdrawal limit. It implements Parcelable, and it writes and reads
 * the card list through CardInfo's own Parcelable code, so the two classes must stay in step.
 */
package com.alberix.huilaidian.merchant.balance.trans.resp;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.Keep;

import java.util.List;

/**
 * 查询用户信息返回实体类
 */
@Keep
public class UserInfo implements Parcelable {

  //账户总额
	private String balance;
  //银行信息
	private List<CardInfo> cardInfos;
  //费率
	private String cashRate;
    //提现手续费
	private String chargeAmt;
    //银行卡数量
	private  String cardSize;
  //预留金额
	private String preserveBalance;
  //单次提现上限
	private String cashLimitAmt;

	public UserInfo() {
	}

	/**
	 * Reads fields in the order writeToParcel writes them; cardInfos is rebuilt with
	 * CardInfo.CREATOR, so a change to CardInfo's parcel order breaks this read as well.
	 */
	protected UserInfo(Parcel in) {
		balance = in.readString();
		cardInfos = in.createTypedArrayList(CardInfo.CREATOR);
		cashRate = in.readString();
		chargeAmt = in.readString();
		cardSize = in.readString();
		preserveBalance = in.readString();
		cashLimitAmt = in.readString();
	}

	public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
		@Override
		public UserInfo createFromParcel(Parcel in) {
			return new UserInfo(in);
		}

		@Override
		public UserInfo[] newArray(int size) {
			return new UserInfo[size];
		}
	};

	public String getBalance() {
		return balance;
	}

	public List<CardInfo> getCardInfos() {
		return cardInfos;
	}

	/**
	 * cardSize is a String sent by the server and is not derived from cardInfos, so the two can
	 * disagree.
	 */
	public String getCardSize() {
		return cardSize;
	}

	public String getCashLimitAmt() {
		return cashLimitAmt;
	}

	public String getCashRate() {
		return cashRate;
	}

	public String getChargeAmt() {
		return chargeAmt;
	}
	public String getPreserveBalance() {
		return preserveBalance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setCardInfos(List<CardInfo> cardInfos) {
		this.cardInfos = cardInfos;
	}

	public void setCardSize(String cardSize) {
		this.cardSize = cardSize;
	}

	public void setCashLimitAmt(String cashLimitAmt) {
		this.cashLimitAmt = cashLimitAmt;
	}

	public void setCashRate(String cashRate) {
		this.cashRate = cashRate;
	}

	public void setChargeAmt(String chargeAmt) {
		this.chargeAmt = chargeAmt;
	}

	public void setPreserveBalance(String preserveBalance) {
		this.preserveBalance = preserveBalance;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(balance);
		// writeTypedList writes a length marker first, so createTypedArrayList gives back null for
		// a null list and an empty list for an empty one.
		dest.writeTypedList(cardInfos);
		dest.writeString(cashRate);
		dest.writeString(chargeAmt);
		dest.writeString(cardSize);
		dest.writeString(preserveBalance);
		dest.writeString(cashLimitAmt);
	}
}
