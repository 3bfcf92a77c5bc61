/*
 * Response for the bound-merchant query that adds two strings to BaseRspBean, amount and
 * opprfuncs; both getters return an empty string in place of null.
 */
package com.newland.satrpos.starposmanager.model.responsebean;

/**
 * @名称：查询绑定商户列表响应
 */
public class BoundMerRspBean extends BaseRspBean {

    private String amount;
    private String opprfuncs;

    public String getAmount() {
        return amount == null ? "" : amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOpprfuncs() {
        return opprfuncs == null ? "" : opprfuncs;
    }

    public void setOpprfuncs(String opprfuncs) {
        this.opprfuncs = opprfuncs;
    }

}
