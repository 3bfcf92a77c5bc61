package com.newland.satrpos.starposmanager.widget.wheelview;

import java.util.Calendar;

/**
 * The day picked on the date wheels: year, month (from 0) and day, and their texts.
 */
public class DateUnitBean {
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private int year;
    private int month;
    private int day;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getYearText() {
        return String.valueOf(year);
    }

    public String getMonthText() {
        return String.format("%02d", month + 1);
    }

    public String getDayText() {
        return String.format("%02d", day);
    }

    /** The day of the week of the picked day, shown before its hour. */
    public String getHourText() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
