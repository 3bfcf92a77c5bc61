/*
 * Lists the two SMS send outcomes, each pairing a string code with a description: SUCCESS is "1"
 * and FAIL is "0".
 */
package com.alberix.huilaidian.merchant.balance.trans.resp;

public enum MsgStatus {
	SUCCESS("1", "验证码发送成功"),
	FAIL("0", "验证码发送失败");

	MsgStatus(String value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	private final String desc;
	private final String value;

	public final String getDesc() {
		return desc;
	}

	public final String getValue() {
		return value;
	}
}
