/*
 * Holds one mutable Date; HomeDailyBillBean overrides both accessors to derive it from elsewhere.
 */
package com.newland.satrpos.starposmanager.model;

import java.util.Date;

public class BaseTimeBean {

    private Date Time;


    public Date getTime() {
        return Time;
    }

    public void setTime(Date time) {
        Time = time;
    }

}
