/*
 * Maps status codes "1", "2" and "3" to the labels passed, rejected and awaiting review.
 */
package com.alberix.huilaidian.merchant.settle.trans;

public enum MercFlag {
  SUCCESS("1", "通过"),
  FAIL("2", "拒绝"),
  DOING("3", "待审");

  private final String desc;
  private final String value;

  /**
   * Arguments come as value then desc, the reverse of the field declarations, so each constant
   * lists the code first.
   */
  MercFlag(String value, String desc) {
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
