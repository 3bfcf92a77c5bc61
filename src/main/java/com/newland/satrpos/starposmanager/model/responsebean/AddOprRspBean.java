package com.newland.satrpos.starposmanager.model.responsebean;

/**
 * Reply of adding or modifying an operator; amount is the points earned the first time.
 */
public class AddOprRspBean extends BaseRspBean {
    private String amount;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
