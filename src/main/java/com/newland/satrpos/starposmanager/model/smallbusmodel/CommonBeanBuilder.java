/*
 * Holds factory methods that each create a fresh request bean, copy their String arguments into it
 * without any validation, and return it, so a null argument is stored as null.
 */
package com.newland.satrpos.starposmanager.model.smallbusmodel;

public class CommonBeanBuilder {
    public BankNameReqBean BuildBankNameReqBean(String lbnkNm) {
        BankNameReqBean bankNameReqBean = new BankNameReqBean();
        // token_id is set to an empty string rather than left null here and in
        // BuildMercQryBankReqBean, while BuildThrInfoReqBean makes no token_id call.
        bankNameReqBean.setToken_id("");
        bankNameReqBean.setLbnk_nm(lbnkNm);
        return bankNameReqBean;
    }

    public MercQryBankReqBean BuildMercQryBankReqBean(String opnBnkCity, String lbnkCdNm) {
        MercQryBankReqBean mercQryBankReqBean = new MercQryBankReqBean();
        mercQryBankReqBean.setToken_id("");
        mercQryBankReqBean.setOpn_bnk_city(opnBnkCity);
        mercQryBankReqBean.setLbnk_cd_nm(lbnkCdNm);
        return mercQryBankReqBean;
    }


    public ThrInfoReqBean BuildThrInfoReqBean(String bnkAcnm, String stlOac, String stlCrpNo) {
        ThrInfoReqBean thrInfoReqBean = new ThrInfoReqBean();
        thrInfoReqBean.setBnk_acnm(bnkAcnm);
        thrInfoReqBean.setStl_oac(stlOac);
        thrInfoReqBean.setStl_crp_no(stlCrpNo);
        return thrInfoReqBean;
    }
}
