/*
 * Table entry holding its serial number, its table number and a selection flag, made Serializable
 * so it can be put into an Intent or Bundle.
 */
package com.alberix.huilaidian.merchant.terminalbind.mode;

import java.io.Serializable;

public class Table implements Serializable {
    private String snNo;//SN
    private String trmNo;//桌台号
    /**
     * Selection state; it is false for each new table until setCheck changes it.
     */
    private boolean check=false;

    public String getSnNo() {
        return snNo;
    }

    public String getTrmNo() {
        return trmNo;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setSnNo(String snNo) {
        this.snNo = snNo;
    }

    public void setTrmNo(String trmNo) {
        this.trmNo = trmNo;
    }
}
