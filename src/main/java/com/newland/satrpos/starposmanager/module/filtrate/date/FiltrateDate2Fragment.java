/*
 * Lets the user pick a start and an end date-time for a filter using four wheels (year, day of
 * year, hour, minute), and reports each choice to the hosting FiltrateKindActivity. Both values
 * are held as "yyyyMMddHHmmss" strings in mBegDate and mEndDate, and start from the values in the
 * activity's intent. Tapping a field marks it as the one being edited (mIsTouched1 or mIsTouched2)
 * and loads its value into the wheels through setDateTimePicker. When a wheel stops, the scroll
 * listeners update mDateUnitBean and call setTvDate, which rewrites the active field, refreshes
 * the host's hint and filter dates, and re-checks the 31-day limit. initViews must run before any
 * click, because it creates the adapters and mDateUnitBean.
 */
package com.newland.satrpos.starposmanager.module.filtrate.date;

import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.base.BaseMVPFragment;
import com.newland.satrpos.starposmanager.module.filtrate.FiltrateKindActivity;
import com.newland.satrpos.starposmanager.utils.DateUtils;
import com.newland.satrpos.starposmanager.widget.wheelview.DateUnitBean;
import com.newland.satrpos.starposmanager.widget.wheelview.ListWheelAdapter;
import com.newland.satrpos.starposmanager.widget.wheelview.NumericWheelAdapter;
import com.newland.satrpos.starposmanager.widget.wheelview.OnWheelScrollListener;
import com.newland.satrpos.starposmanager.widget.wheelview.WheelView;
import com.newland.satrpos.starposmanager.widget.wheelview.YearWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * describe: 筛选时间 fragment
 */
public class FiltrateDate2Fragment extends BaseMVPFragment<IFiltrateDateView, FiltrateDatePresenter> implements View.OnClickListener,IFiltrateDateView {

    /**
     * First year on the year wheel. A year's wheel index is its value minus this, so 2010 sits at
     * index 0.
     */
    private static final int BEGIN_YEAR = 2010;

    @BindView(R.id.rl_date_beg)
    RelativeLayout mRlDateBeg;
    @BindView(R.id.tv_date_beg)
    TextView mTvDateBeg;
    @BindView(R.id.rl_date_end)
    RelativeLayout mRlDateEnd;
    @BindView(R.id.tv_date_end)
    TextView mTvDateEnd;
    @BindView(R.id.ll_time_picker)
    LinearLayout mLlTimePicker;
    @BindView(R.id.year)
    WheelView mYear;
    @BindView(R.id.day)
    WheelView mDay;
    @BindView(R.id.hour)
    WheelView mHour;
    @BindView(R.id.mins)
    WheelView mMins;
    @BindView(R.id.tv_error)
    TextView mTvError;

    /**
     * 是否点击开始时间
     */
    private boolean mIsTouched1;
    /**
     * 是否点击结束时间
     */
    private boolean mIsTouched2;
    /**
     * Holds the year, the 0-based month (as Calendar uses it) and the day currently shown on the
     * wheels. getTime and getStrTime build their strings from it, and the wheel listeners keep it
     * in step.
     */
    private DateUnitBean mDateUnitBean;
    /**
     * 所有时间数据
     */
    private List<String> mDateList;
    /**
     * 年份数据
     */
    private YearWheelAdapter mYearWheelAdapter;
    /**
     * 日期数据
     */
    private ListWheelAdapter mWeekWheelAdapter;
    /**
     * 小时数据
     */
    private NumericWheelAdapter mHourWheelAdapter;
    /**
     * 分钟数据
     */
    private NumericWheelAdapter mMinuteWheelAdapter;
    /**
     * 开始结束日期
     */
    private String mBegDate, mEndDate;

    @Override
    protected FiltrateDatePresenter createPresenter() {
        return new FiltrateDatePresenter();
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_filtrate_date_2;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    protected void initViews() {
        // Both values come from the host activity's intent, so reset can restore them later.
        // Either may be null or empty, and it is passed to formatDateTime as it is.
        Intent intent = getActivity().getIntent();
        mBegDate = intent.getStringExtra("com.alberix.huilaidian.merchant.extra_beg_date");
        mEndDate = intent.getStringExtra("com.alberix.huilaidian.merchant.extra_end_date");

        mTvDateBeg.setText(DateUtils.formatDateTime(mBegDate));
        mTvDateEnd.setText(DateUtils.formatDateTime(mEndDate));
        mRlDateBeg.setOnClickListener(this);
        mRlDateEnd.setOnClickListener(this);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;

        // Each wheel row is 4/140 of the screen height, and the division truncates first: a
        // 1920-pixel screen gives 1920 / 140 = 13, times 4 = 52 pixels.
        int height4 = height / 140 * 4;
        mYear.itemHeight = height4;
        mDay.itemHeight = height4;
        mHour.itemHeight = height4;
        mMins.itemHeight = height4;

        // The bean and the adapters below are created once here and reused by every
        // setDateTimePicker call. The years run from 2010 through the current year, hours 0–23 and
        // minutes 0–59, so for hours and minutes a wheel index equals its value.
        mDateUnitBean = new DateUnitBean();

        //年份数据
        mYearWheelAdapter = new YearWheelAdapter(BEGIN_YEAR, Calendar.getInstance().get(Calendar.YEAR));
        //日期数据
        mWeekWheelAdapter = new ListWheelAdapter();
        //小时数据
        mHourWheelAdapter = new NumericWheelAdapter(0, 23);
        //分钟数据
        mMinuteWheelAdapter = new NumericWheelAdapter(0, 59);

        // The year and day lists have real ends (2010 and today), so those wheels stop there. The
        // hour and minute wheels wrap, so 23 is followed by 0.
        mYear.setCyclic(false);
        mDay.setCyclic(false);
        mHour.setCyclic(true);
        mMins.setCyclic(true);
    }

    @Override
    public void onClick(View v) {
        // mIsTouched1 and mIsTouched2 record which field the wheels are editing, and these
        // branches never leave both set. Tapping the active field again shows or hides the picker
        // panel.
        switch (v.getId()) {
            case R.id.rl_date_beg://点击开始时间
                // With no start value, the default is the first day of the current month at
                // 00:00:00, made by appending "01000000" to today's "yyyyMM".
                if (TextUtils.isEmpty(mBegDate)) {
                    mBegDate = DateUtils.getCurrentDate("yyyyMM") + "01000000";
                    mTvDateBeg.setText(DateUtils.formatDateTime(mBegDate));
                }
                // Switching from the end field to the start field: the picker is already open and
                // stays open. The end date is emptied, so it must be picked again after the start.
                if (mIsTouched2) {
                    mTvError.setVisibility(View.GONE);
                    mIsTouched2 = false;
                    mIsTouched1 = true;
                    mTvDateBeg.setTextColor(getResources().getColor(R.color.blue_25A2F2));
                    mTvDateEnd.setText("");
                    mEndDate = "";
                    mTvDateEnd.setTextColor(getResources().getColor(R.color.color_999999));
                    setDateTimePicker(mBegDate);
                    if (TextUtils.isEmpty(mEndDate)) {
                        ((FiltrateKindActivity) instance).modifyHint(0, mTvDateBeg.getText().toString() + "；");
                    } else {
                        ((FiltrateKindActivity) instance).modifyHint(0, mTvDateBeg.getText().toString() + "至"
                                + mTvDateEnd.getText().toString()
                                + "；");
                    }

                    ((FiltrateKindActivity) instance).setFiltrateDate(mBegDate, mEndDate);
                } else {
                    // Here the start field is either already active or nothing is. An open picker
                    // is closed and the field turns grey; otherwise the picker opens on the start
                    // value, again emptying the end.
                    if (mLlTimePicker.getVisibility() != View.GONE) {
                        mIsTouched1 = false;
                        mTvDateBeg.setTextColor(getResources().getColor(R.color.color_999999));
                        mLlTimePicker.setVisibility(View.GONE);
                    } else {
                        mTvError.setVisibility(View.GONE);
                        mIsTouched1 = true;
                        mTvDateBeg.setTextColor(getResources().getColor(R.color.blue_25A2F2));
                        mTvDateEnd.setText("");
                        mEndDate = "";
                        mLlTimePicker.setVisibility(View.VISIBLE);
                        setDateTimePicker(mBegDate);
                        if (TextUtils.isEmpty(mEndDate)) {
                            ((FiltrateKindActivity) instance).modifyHint(0, mTvDateBeg.getText().toString() + "；");
                        } else {
                            ((FiltrateKindActivity) instance).modifyHint(0, mTvDateBeg.getText().toString() + "至"
                                    + mTvDateEnd.getText().toString()
                                    + "；");
                        }

                        ((FiltrateKindActivity) instance).setFiltrateDate(mBegDate, mEndDate);
                    }
                }
                break;
            case R.id.rl_date_end://点击结束时间
                // With no end value, the default is today at 23:59:00, made by appending "235900"
                // to today's "yyyyMMdd".
                if (TextUtils.isEmpty(mEndDate)) {
                    mEndDate = DateUtils.getCurrentDate("yyyyMMdd") + "235900";
                    mTvDateEnd.setText(DateUtils.formatDateTime(mEndDate));
                }
                // Switching from start to end keeps the start date, unlike the opposite switch.
                // The open picker is reloaded with the end value.
                if (mIsTouched1) {
                    mIsTouched1 = false;
                    mIsTouched2 = true;
                    mTvDateEnd.setTextColor(getResources().getColor(R.color.blue_25A2F2));
                    mTvDateBeg.setTextColor(getResources().getColor(R.color.color_999999));
                    setDateTimePicker(mEndDate);

                    if (TextUtils.isEmpty(mBegDate)) {
                        ((FiltrateKindActivity) instance).modifyHint(0, mTvDateEnd.getText().toString() + "；");
                    } else {
                        ((FiltrateKindActivity) instance).modifyHint(0, mTvDateBeg.getText().toString() + "至"
                                + mTvDateEnd.getText().toString()
                                + "；");
                    }
                    ((FiltrateKindActivity) instance).setFiltrateDate(mBegDate, mEndDate);
                } else {
                    // Same toggle as for the start field: close the picker if it is open,
                    // otherwise open it on the end value.
                    if (mLlTimePicker.getVisibility() != View.GONE) {
                        mIsTouched2 = false;
                        mTvDateEnd.setTextColor(getResources().getColor(R.color.color_999999));
                        mLlTimePicker.setVisibility(View.GONE);
                    } else {
                        mIsTouched2 = true;
                        mTvDateEnd.setTextColor(getResources().getColor(R.color.blue_25A2F2));
                        mLlTimePicker.setVisibility(View.VISIBLE);
                        setDateTimePicker(mEndDate);

                        if (TextUtils.isEmpty(mBegDate)) {
                            ((FiltrateKindActivity) instance).modifyHint(0, mTvDateEnd.getText().toString() + "；");
                        } else {
                            ((FiltrateKindActivity) instance).modifyHint(0, mTvDateBeg.getText().toString() + "至"
                                    + mTvDateEnd.getText().toString()
                                    + "；");
                        }

                        ((FiltrateKindActivity) instance).setFiltrateDate(mBegDate, mEndDate);
                    }
                }
                // Range check after an end-field tap. Wheel changes run the same check through
                // setTvDate.
                isDateEffective();
                break;
        }
    }

    /**
     * 判断日期是否超过一个月
     */
    private void isDateEffective() {
        // If DateUtils.daysBetween counts more than 31 days from start to end, the error text is
        // shown; 31 or fewer hides it.
        if (DateUtils.daysBetween(mBegDate, mEndDate) > 31) {
            mTvError.setVisibility(View.VISIBLE);
        } else {
            mTvError.setVisibility(View.GONE);
        }
    }

    /**
     * 设置滚轴日期
     *
     * @param date 开始或结束 的默认日期
     */
    private void setDateTimePicker(String date) {
        // Values shorter than 12 characters, an empty string included, leave the wheels as they
        // are. Longer values are read by fixed position as yyyy MM dd HH mm, and anything after
        // the minutes is ignored.
        if (date.length() < 12) {
            return;
        }
        int year = Integer.parseInt(date.substring(0, 4));
        int month = Integer.parseInt(date.substring(4, 6));
        int day = Integer.parseInt(date.substring(6, 8));
        int hour = Integer.parseInt(date.substring(8, 10));
        int minuts = Integer.parseInt(date.substring(10, 12));

        // Listeners are detached while the wheels are refilled and repositioned, then added back
        // at the end. This way the positioning done here never reaches the listeners that write
        // back into the dates and the host.
        mYear.removeScrollListener(mOnYearWheelScrollListener);
        mDay.removeScrollListener(mOnDayWheelScrollListener);
        mHour.removeScrollListener(mOnWheelScrollListener);
        mMins.removeScrollListener(mOnWheelScrollListener);

        mDateUnitBean.setYear(year);
        // The month is stored 0-based like Calendar.MONTH, so "03" becomes 2.
        mDateUnitBean.setMonth(month - 1);
        mDateUnitBean.setDay(day);

        mYear.setAdapter(mYearWheelAdapter);
        mYear.setCurrentItem(year - BEGIN_YEAR);

        //所有时间数据
        mDateList = new ArrayList<>();
        // The day list starts at January 1 with one entry per day, so a date's entry sits at its
        // day of year minus 1. For the current year the list ends at today.
        mDateList.addAll(getAllDayInYear(year));

        mWeekWheelAdapter.setItems(0, mDateList.size(), mDateList);
        //日期设置
        mDay.setAdapter(mWeekWheelAdapter);
        Calendar instance = Calendar.getInstance();
        instance.set(year, month - 1, day);
        // Example: March 1 of a non-leap year is day 31 + 28 + 1 = 60, so the day wheel goes to
        // index 59.
        int days = instance.get(Calendar.DAY_OF_YEAR);
        mDay.setCurrentItem(days - 1);

        mHour.setAdapter(mHourWheelAdapter);
        // The hour and minute adapters start at 0, so each value is also its wheel index.
        mHour.setCurrentItem(hour);

        mMins.setAdapter(mMinuteWheelAdapter);
        mMins.setCurrentItem(minuts);

        mYear.addScrollListener(mOnYearWheelScrollListener);
        mDay.addScrollListener(mOnDayWheelScrollListener);
        mHour.addScrollListener(mOnWheelScrollListener);
        mMins.addScrollListener(mOnWheelScrollListener);
    }

    /**
     * 当年份变换的时候触发的监听
     */
    private OnWheelScrollListener mOnYearWheelScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView view) {
        }

        @Override
        public void onScrollingFinished(WheelView view) {
            // The year is parsed from the item's first four characters. An unchanged year returns
            // early, so the day wheel is not rebuilt.
            String item = view.getAdapter().getItem(view.getCurrentItem());
            int y = Integer.valueOf(item.substring(0, 4));
            if (mDateUnitBean.getYear() == y) {
                return;
            }
            mDateUnitBean.setYear(y);
            //当年份变动的时候，重新计算当前是在哪一天
            Calendar tempCalendar = Calendar.getInstance();
            // Looks up the same month and day in the new year. If that falls after now, the choice
            // moves back to today, because the current year's day list ends there.
            tempCalendar.set(y, mDateUnitBean.getMonth(), mDateUnitBean.getDay());
            int days2 = tempCalendar.get(Calendar.DAY_OF_YEAR);
            Calendar instance = Calendar.getInstance();
            if (instance.before(tempCalendar)) {
                days2 = instance.get(Calendar.DAY_OF_YEAR);
                mDateUnitBean.setMonth(instance.get(Calendar.MONTH));
                mDateUnitBean.setDay(instance.get(Calendar.DAY_OF_MONTH));
            }
            //判断闰年
            if (mDateUnitBean.getMonth() == 1 && mDateUnitBean.getDay() == 29) {
                boolean isRunNian = isLeapYear(y);
                if (!isRunNian) {
                    days2 = days2 - 1;
                    mDateUnitBean.setDay(28);
                }
            }

            //计算一年的日期
            mDateList.clear();
            // Rebuilds the day list for the new year and places the day wheel at days2 - 1.
            mDateList.addAll(getAllDayInYear(y));

            mWeekWheelAdapter.setItems(0, mDateList.size(), mDateList);
            //日期设置
            mDay.setAdapter(mWeekWheelAdapter);
            mDay.setCurrentItem(days2 - 1);

            setTvDate();
        }
    };
    /**
     * 当日期变换的时候触发的监听
     */
    private OnWheelScrollListener mOnDayWheelScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView view) {

        }

        @Override
        public void onScrollingFinished(WheelView view) {
            // Day items look like "MM月dd日 weekday", so characters 0–1 are the month and 3–4 are
            // the day. The month is stored 0-based.
            String item = view.getAdapter().getItem(view.getCurrentItem());
            int m = Integer.valueOf(item.substring(0, 2)) - 1;
            int d = Integer.valueOf(item.substring(3, 5));
            mDateUnitBean.setMonth(m);
            mDateUnitBean.setDay(d);

            setTvDate();
        }
    };
    /**
     * Shared by the hour and minute wheels. Their values are read from the wheel positions when
     * setTvDate runs, so nothing is stored here.
     */
    private OnWheelScrollListener mOnWheelScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView view) {

        }

        @Override
        public void onScrollingFinished(WheelView view) {
            setTvDate();
        }
    };

    /**
     * 判断是否闰年
     */
    private boolean isLeapYear(int year) {
        // Gregorian rule: divisible by 4 but not by 100, or divisible by 400. So 2000 is a leap
        // year and 2100 is not.
        return ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0));
    }

    /**
     * Builds the stored form "yyyyMMddHHmm00" from the bean's year, month and day text plus the
     * hour and minute wheel positions. Hour and minute are zero-padded to two digits, and the
     * seconds are always 00.
     */
    private String getTime() {
        StringBuilder sb = new StringBuilder();
        sb.append(mDateUnitBean.getYearText()).append(mDateUnitBean.getMonthText()).append(mDateUnitBean.getDayText());
        int hour = mHour.getCurrentItem();
        int mins = mMins.getCurrentItem();

        String x = "";
        if (hour < 10) {
            x = "0" + hour;
        } else {
            x = String.valueOf(hour);
        }
        sb.append(x);

        String y = "";
        if (mins < 10) {
            y = "0" + mins;
        } else {
            y = String.valueOf(mins);
        }
        sb.append(y);
        sb.append("00");
        return sb.toString();
    }

    /**
     * 获取选中的时间
     *
     * @return String strTime
     */
    private String getStrTime() {
        // Builds the text shown in the fields: the bean's date parts joined by "-", then the
        // bean's hour text, then the wheels' hour and minute as "HH:mm", each padded to two
        // digits.
        StringBuilder sb = new StringBuilder();
        sb.append(mDateUnitBean.getYearText()).append("-").append(mDateUnitBean.getMonthText()).append("-")
                .append(mDateUnitBean.getDayText()).append(" ").append(mDateUnitBean.getHourText());
        int hour = mHour.getCurrentItem();
        int mins = mMins.getCurrentItem();

        String x = "";
        if (hour < 10) {
            x = "0" + hour;
        } else {
            x = String.valueOf(hour);
        }
        String y = "";
        if (mins < 10) {
            y = "0" + mins;
        } else {
            y = String.valueOf(mins);
        }
        sb.append(" ").append(x).append(":").append(y);
        return sb.toString();
    }

    /**
     * 选择时间后调用此方法，刷新text的内容
     */
    private void setTvDate() {
        // Writes the wheels' value into whichever field is active. It updates the host's hint
        // ("start至end；" when both exist, otherwise the single value) and its filter dates, then
        // re-checks the range.
        String date = getStrTime();
        if (mIsTouched1) {
            mTvDateBeg.setText(date);
            mBegDate = getTime();
            if (TextUtils.isEmpty(mEndDate)) {
                ((FiltrateKindActivity) instance).modifyHint(0, date + "；");
            } else {
                ((FiltrateKindActivity) instance).modifyHint(0, date + "至"
                        + mTvDateEnd.getText().toString()
                        + "；");
            }
            ((FiltrateKindActivity) instance).setFiltrateDate(mBegDate, mEndDate);
        }
        if (mIsTouched2) {
            mTvDateEnd.setText(date);
            mEndDate = getTime();
            if (TextUtils.isEmpty(mBegDate)) {
                ((FiltrateKindActivity) instance).modifyHint(0, "" + date + "；");
            } else {
                ((FiltrateKindActivity) instance).modifyHint(0, mTvDateBeg.getText().toString() + "至"
                        + date
                        + "；");
            }
            ((FiltrateKindActivity) instance).setFiltrateDate(mBegDate, mEndDate);
        }
        isDateEffective();
    }

    /**
     * 获取一年的所有天
     */
    private List<String> getAllDayInYear(int year) {
        // Today's year, month and day are read once. When the loop reaches today in the requested
        // year it returns early, so no future day can be picked in the current year; past years
        // get all 365 or 366 entries.
        List<String> lists = new ArrayList<>();

        Calendar instance = Calendar.getInstance();
        int y = instance.get(Calendar.YEAR);
        int m = instance.get(Calendar.MONTH);
        int d = instance.get(Calendar.DAY_OF_MONTH);
        for (int month = 1; month < 13; month++) {
            // Loop bounds are exclusive, so day < 32 gives 1 to 31 for these months, 30 for the
            // next group. February gets 29 or 28 by the same leap-year rule as isLeapYear.
            if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
                for (int day = 1; day < 32; day++) {
                    formatDate(lists, year, month, day);
                    if (y == year && m + 1 == month && d == day) {
                        return lists;
                    }
                }
            } else if (month == 4 || month == 6 || month == 9 || month == 11) {
                for (int day = 1; day < 31; day++) {
                    formatDate(lists, year, month, day);
                    if (y == year && m + 1 == month && d == day) {
                        return lists;
                    }
                }
            } else {// 2月份特殊对待,闰年2月份是29天
                if (((year % 4) == 0 && (year % 100) != 0) || ((year % 400) == 0)) {
                    // 闰年
                    for (int day = 1; day < 30; day++) {
                        formatDate(lists, year, month, day);
                        if (y == year && m + 1 == month && d == day) {
                            return lists;
                        }
                    }
                } else {
                    // 非闰年
                    for (int day = 1; day < 29; day++) {
                        formatDate(lists, year, month, day);
                        if (y == year && m + 1 == month && d == day) {
                            return lists;
                        }
                    }
                }
            }
        }
        return lists;
    }

    /**
     * 转换为常用的时间
     */
    private void formatDate(List<String> lists, int year, int month, int day) {
        // Pads month and day to two digits, so 3 and 5 become "03" and "05". The padded date is
        // parsed as yyyyMMdd only to get its weekday, giving a label such as "03月05日 " plus that
        // weekday.
        String strMonth;
        if (month <= 9) {
            strMonth = "0" + month;
        } else {
            strMonth = String.valueOf(month);
        }
        String strDay;
        if (day <= 9) {
            strDay = "0" + day;
        } else {
            strDay = String.valueOf(day);
        }

        String strDate = year + strMonth + strDay;
        Date date = DateUtils.parseDate(strDate, "yyyyMMdd");
        strDate = strMonth + "月" + strDay + "日 " + DateUtils.getWeekDay(date);
        lists.add(strDate);
    }

    /**
     * Restores the intent's start and end values, clears which field is active, and hides the
     * picker and the error. The wheels keep their positions until the next setDateTimePicker call.
     */
    public void reset() {
        Intent intent = getActivity().getIntent();
        mBegDate = intent.getStringExtra("com.alberix.huilaidian.merchant.extra_beg_date");
        mEndDate = intent.getStringExtra("com.alberix.huilaidian.merchant.extra_end_date");

        mTvDateBeg.setText(DateUtils.formatDateTime(mBegDate));
        mTvDateEnd.setText(DateUtils.formatDateTime(mEndDate));
        mIsTouched2 = false;
        mIsTouched1 = false;
        mLlTimePicker.setVisibility(View.GONE);
        mTvError.setVisibility(View.GONE);
    }
}
