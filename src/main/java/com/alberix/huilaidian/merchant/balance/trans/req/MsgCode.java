/*
 * Request body for sending an SMS code: a phone number, plus a message type that is "1" until
 * setMsgType replaces it.
 */
package com.alberix.huilaidian.merchant.balance.trans.req;

import androidx.annotation.Keep;

/**
 * 发送短信请求实体类
 */
@Keep
public class MsgCode {
	//短信类型
	private String msgType = "1";
	//手机号码
	private String phoneNo;

	public String getMsgType() {
		return msgType;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}
}
