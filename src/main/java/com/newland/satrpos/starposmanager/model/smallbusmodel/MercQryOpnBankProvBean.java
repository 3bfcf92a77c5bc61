/*
 * Entry extending BaseBeanNew that pairs opn_bnk_prov, returned by both getOpn_bnk_prov and
 * getCode, with prov_nm, returned by both getProv_nm and getName.
 */
package com.newland.satrpos.starposmanager.model.smallbusmodel;

import com.newland.satrpos.starposmanager.model.BaseBeanNew;

public class MercQryOpnBankProvBean extends BaseBeanNew {
  private String prov_nm;
  private String opn_bnk_prov;

  public String getOpn_bnk_prov() {
    return opn_bnk_prov;
  }

  public String getCode() {
    return opn_bnk_prov;
  }

  public String getName() {
    return prov_nm;
  }

  public String getProv_nm() {
    return prov_nm;
  }

  public void setOpn_bnk_prov(String opn_bnk_prov) {
    this.opn_bnk_prov = opn_bnk_prov;
  }

  public void setProv_nm(String prov_nm) {
    this.prov_nm = prov_nm;
  }

  /**
   * Prints prov_nm and then opn_bnk_prov, each in single quotes, so a null field appears as
   * prov_nm='null'.
   */
  @Override public String toString() {
    return "MercQryOpnBankProvBean{" +
        "prov_nm='" + prov_nm + '\'' +
        ", opn_bnk_prov='" + opn_bnk_prov + '\'' +
        '}';
  }
}
