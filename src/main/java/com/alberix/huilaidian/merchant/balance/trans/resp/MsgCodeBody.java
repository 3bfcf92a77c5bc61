/*
 * Holds the reply to an SMS send request: a message status, a response code and its message, all
 * as plain Strings.
 */
package com.alberix.huilaidian.merchant.balance.trans.resp;

import androidx.annotation.Keep;

/**
 * 发送短信响应体
 */
@Keep
public class MsgCodeBody {
	private String msgStatus;
	/**
	 * respCode and respMsg are stored as received, with no mapping to MsgStatus or any other type.
	 */
	private String respCode;
	private String respMsg;

	public String getMsgStatus() {
		return msgStatus;
	}

	public String getRespCode() {
		return respCode;
	}

	public String getRespMsg() {
		return respMsg;
	}

	public void setMsgStatus(String msgStatus) {
		this.msgStatus = msgStatus;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public void setRespMsg(String respMsg) {
		this.respMsg = respMsg;
	}
}
