/*
 * Holds eight strings: type, result, amount, logno, paychannel, paytype, orderno and paytime. Each
 * getter maps a null field to "", so an unset amount reads as "". toString builds a one-line dump
 * of all eight fields.
 */
package com.newland.satrpos.starposmanager.model.responsebean;

public class QryTaiWanRefundRspBean extends BaseRspBean {
    private String type;
    private String result;
    private String amount;
    private String logno;
    private String paychannel;
    private String paytype;
    private String orderno;
    private String paytime;

    /**
     * The amount stays a string, and "" from this getter means it was unset, so numeric parsing
     * must handle that case.
     */
    public String getAmount() {
        return amount == null ? "" : amount;
    }

    public String getLogno() {
        return logno == null ? "" : logno;
    }

    public String getOrderno() {
        return orderno == null ? "" : orderno;
    }

    public String getPaychannel() {
        return paychannel == null ? "" : paychannel;
    }

    public String getPaytime() {
        return paytime == null ? "" : paytime;
    }

    public String getPaytype() {
        return paytype == null ? "" : paytype;
    }

    public String getResult() {
        return result == null ? "" : result;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setLogno(String logno) {
        this.logno = logno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public void setPaychannel(String paychannel) {
        this.paychannel = paychannel;
    }

    public void setPaytime(String paytime) {
        this.paytime = paytime;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * toString reads the fields directly, not through the getters, so a null field prints as the
     * text null inside quotes. With only result set to "ok", the output begins
     * QryTaiWanRefundRspBean{type='null', result='ok', amount='null'.
     */
    @Override
    public String toString() {
        return "QryTaiWanRefundRspBean{" +
                "type='" + type + '\'' +
                ", result='" + result + '\'' +
                ", amount='" + amount + '\'' +
                ", logno='" + logno + '\'' +
                ", paychannel='" + paychannel + '\'' +
                ", paytype='" + paytype + '\'' +
                ", orderno='" + orderno + '\'' +
                ", paytime='" + paytime + '\'' +
                '}';
    }
}
