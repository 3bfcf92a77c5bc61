/*
 * Holds three price-related strings for one sub_period, each read back as "" when unset.
 */
package com.newland.satrpos.starposmanager.model;

import java.io.Serializable;

public class ClubPriceBean implements Serializable{

    /**
     * Prices are kept as strings with no parsing or validation.
     */
    private String old_price;

    private String price;

    private String sub_period;

    public String getOld_price() {
        return old_price==null?"":old_price;
    }

    public String getPrice() {
        return price==null?"":price;
    }

    public String getSub_period() {
        return sub_period==null?"":sub_period;
    }

    public void setOld_price(String old_price) {
        this.old_price = old_price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSub_period(String sub_period) {
        this.sub_period = sub_period;
    }

    /**
     * Prints the raw fields, so an unset price shows here as price='null' even though getPrice
     * returns "".
     */
    @Override
    public String toString() {
        return "ClubPriceBean{" +
                "sub_period='" + sub_period + '\'' +
                ", price='" + price + '\'' +
                ", old_price='" + old_price + '\'' +
                '}';
    }
}
