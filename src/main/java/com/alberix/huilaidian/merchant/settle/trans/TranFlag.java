/*
 * Maps activation status codes "1", "2" and "3" to the labels activation succeeded, activation
 * failed and activating.
 */
package com.alberix.huilaidian.merchant.settle.trans;

public enum TranFlag {
  SUCCESS("1", "激活成功"),
  FAIL("2", "激活失败"),
  DOING("3", "激活中");

  private final String desc;
  private final String value;

  /**
   * Arguments come as value then desc, the reverse of the field declarations, so each constant
   * lists the code first.
   */
  TranFlag(String value, String desc) {
    this.value = value;
    this.desc = desc;
  }

  public final String getDesc() {
    return this.desc;
  }

  public final String getValue() {
    return this.value;
  }
}
