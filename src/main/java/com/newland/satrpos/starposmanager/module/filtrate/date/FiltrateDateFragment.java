/*
 * Lets the user pick either a date range or a single day on a MaterialCalendarView and passes each
 * choice to the host FiltrateKindActivity. The filter type read from the host activity's intent
 * sets the mode. Types 100 and 101 use range mode with begin and end labels, 102 uses single-day
 * mode with the range row hidden, and any other type leaves the calendar unconfigured. Dates are
 * kept as yyyyMMdd strings, shown through DateUtils.formatDisplayDate, and reported through hint
 * slot 0 of modifyHint and through setFiltrateDate. initViews reads the stored dates before
 * initMcv preselects them and attaches listeners, and reset clears the selection.
 */
package com.newland.satrpos.starposmanager.module.filtrate.date;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.base.BaseMVPFragment;
import com.newland.satrpos.starposmanager.module.filtrate.FiltrateKindActivity;
import com.newland.satrpos.starposmanager.utils.DateUtils;
import com.newland.satrpos.starposmanager.utils.ToastUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnRangeSelectedListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FiltrateDateFragment extends BaseMVPFragment<IFiltrateDateView, FiltrateDatePresenter> implements
    IFiltrateDateView {

  @BindView(R.id.tv_date_beg) TextView mTvDateBeg;
  @BindView(R.id.tv_date_end) TextView mTvDateEnd;
  @BindView(R.id.calendarView) MaterialCalendarView mCalendarView;
  @BindView(R.id.rl_date_range) RelativeLayout mRlDateRange;

  /**
   * Filter type from the intent extra, 0 when the extra is absent; every switch below branches on
   * it.
   */
  private int mFiltrateType;
  /**
   * Range bounds as yyyyMMdd strings; null if the extras are missing, and "" after reset.
   */
  private String mBegDate;
  private String mEndDate;
  /**
   * Chosen day as a yyyyMMdd string, used only in single mode (type 102).
   */
  private String mSingleDate;

  @Override protected int setContentView() {
    return R.layout.fragment_filtrate_date;
  }

  @Override protected FiltrateDatePresenter createPresenter() {
    return new FiltrateDatePresenter();
  }

  /**
   * Left empty, so this screen shows no loading indicator.
   */
  @Override public void showProgress() {

  }

  @Override public void hideProgress() {

  }

  @Override protected void initViews() {
    // Reads the extras of the host activity's intent, so this fragment shares the activity's
    // launch arguments.
    Intent intent = getActivity().getIntent();
    mFiltrateType =
        intent.getIntExtra("com.alberix.huilaidian.merchant.extra_filtrate_type", 0);
    switch (mFiltrateType) {
      case 100:
      case 101:
        // These may be null when the extras are missing; converToDate later falls back to
        // yesterday for them.
        mBegDate = intent.getStringExtra("com.alberix.huilaidian.merchant.extra_beg_date");
        mEndDate = intent.getStringExtra("com.alberix.huilaidian.merchant.extra_end_date");
        mTvDateBeg.setText(DateUtils.formatDisplayDate(mBegDate));
        mTvDateEnd.setText(DateUtils.formatDisplayDate(mEndDate));
        break;
      case 102:
        mSingleDate = intent.getStringExtra("com.alberix.huilaidian.merchant.extra_date");
        break;
    }

    // Must come after the reads above, because the calendar is preselected from mBegDate, mEndDate
    // or mSingleDate.
    initMcv();
  }

  /**
   * 初始化{@link MaterialCalendarView}
   */
  private void initMcv() {
    switch (mFiltrateType) {
      case 100:
      case 101:
        // Caps the calendar at the current moment so that future days cannot be chosen.
        mCalendarView.state().edit()
            .setMaximumDate(new Date(System.currentTimeMillis())).commit();
        mCalendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_RANGE);
        // Preselects before any listener is attached, so the initial selection is not reported
        // back to the activity.
        initSelectedDate();
        mCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
          @Override public void onDateSelected(MaterialCalendarView widget,
              CalendarDay date, boolean selected) {
            // In range mode a single tap lands here, and the range collapses to that one day, so
            // begin and end get the same string.
            mCalendarView.setSelectedDate(date);
            Calendar calendar = date.getCalendar();
            String today = DateUtils.formatDate(calendar.getTime(), "yyyyMMdd");
            mBegDate = mEndDate = today;
            String time = DateUtils.formatDisplayDate(mBegDate);
            mTvDateBeg.setText(time);
            mTvDateEnd.setText(time);

            FiltrateKindActivity instance = (FiltrateKindActivity) FiltrateDateFragment.this.instance;
            // Hint slot 0 holds the date text, written as begin至end followed by a full-width
            // semicolon.
            instance.modifyHint(0, time + "至" + time + "；");
            instance.setFiltrateDate(mBegDate, mEndDate);
          }
        });
        mCalendarView.setOnRangeSelectedListener(new OnRangeSelectedListener() {
          @Override public void onRangeSelected(MaterialCalendarView widget,
              List<CalendarDay> dates) {
            // The list holds each day of the inclusive span, so a 31-day span passes and a 32-day
            // span (size 32 > 31) is rejected; after a rejection the stored dates and the labels
            // keep their previous values.
            if (dates.size() > 31) {
              ToastUtils.show((CharSequence) "可选择的最大区间为31天！");
              mCalendarView.clearSelection();
            } else {
              // The first and last entries are taken as the bounds of the range.
              Calendar calendarBeg = dates.get(0).getCalendar();
              Calendar calendarEnd = dates.get(dates.size() - 1).getCalendar();
              mBegDate = DateUtils.formatDate(calendarBeg.getTime(), "yyyyMMdd");
              mEndDate = DateUtils.formatDate(calendarEnd.getTime(), "yyyyMMdd");
              String begTime = DateUtils.formatDisplayDate(mBegDate);
              String endTime = DateUtils.formatDisplayDate(mEndDate);
              mTvDateBeg.setText(begTime);
              mTvDateEnd.setText(endTime);

              FiltrateKindActivity instance = (FiltrateKindActivity) FiltrateDateFragment.this.instance;
              instance.modifyHint(0, begTime + "至" + endTime + "；");
              instance.setFiltrateDate(mBegDate, mEndDate);
            }
          }
        });
        break;
      case 102:
        // Single mode shows no begin and end labels, so the row is hidden and the listener below
        // does not update them.
        mRlDateRange.setVisibility(View.GONE);

        mCalendarView.state().edit()
            .setMaximumDate(new Date(System.currentTimeMillis())).commit();
        mCalendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);
        initSelectedDate();

        mCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
          @Override public void onDateSelected(MaterialCalendarView widget,
              CalendarDay date, boolean selected) {
            Calendar calendar = date.getCalendar();
            mSingleDate = DateUtils.formatDate(calendar.getTime(), "yyyyMMdd");
            String time = DateUtils.formatDisplayDate(mSingleDate);

            FiltrateKindActivity instance = (FiltrateKindActivity) FiltrateDateFragment.this.instance;
            instance.modifyHint(0, time + "；");
            // The one-argument overload reports a single day, while range mode passes a begin and
            // end pair.
            instance.setFiltrateDate(mSingleDate);
          }
        });
        break;
    }
  }

  /**
   * 初始化默认选中时间
   */
  private void initSelectedDate() {
    switch (mFiltrateType) {
      case 100:
      case 101:
        // When both bounds are missing, each falls back to yesterday, so a one-day range is
        // preselected.
        mCalendarView.selectRange(
            CalendarDay.from(converToDate(mBegDate)),
            CalendarDay.from(converToDate(mEndDate))
        );
        break;
      case 102:
        mCalendarView.setSelectedDate(converToDate(mSingleDate));
        break;
    }
  }

  /**
   * 字符串日期转化为Date类型
   *
   * @param date 日期
   * @return Date类型
   */
  private Date converToDate(String date) {
    // The pattern has to match the yyyyMMdd strings written through DateUtils.formatDate above.
    DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    if (TextUtils.isEmpty(date)) {
      // Empty or null input yields 24 * 60 * 60 * 1000 = 86,400,000 ms before now, which is this
      // time yesterday.
      return new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000);
    }
    try {
      return dateFormat.parse(date);
    } catch (ParseException e) {
      e.printStackTrace();
      return new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000);
    }
  }

  /**
   * Clears the stored dates and the calendar selection for the current mode; no
   * FiltrateKindActivity method is called here, so the host keeps whatever values it was last
   * given.
   */
  public void reset() {
    switch (mFiltrateType) {
      case 100:
      case 101:
        mEndDate = "";
        mBegDate = "";
        mTvDateBeg.setText("");
        mTvDateEnd.setText("");
        break;
      case 102:
        mSingleDate = "";
        break;
    }
    mCalendarView.clearSelection();
  }
}
