// Stand-in for material-calendarview (com.prolificinteractive), whose served 1.4.3 AAR is built on
// the support library. Shows Android's CalendarView and keeps the selection: in single mode a tap
// selects one day; in range mode a first tap selects a day and a second one the range between the
// two, reported with every day in it; a third tap starts again.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CalendarView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MaterialCalendarView extends FrameLayout {
    public static final int SELECTION_MODE_SINGLE = 1;
    public static final int SELECTION_MODE_RANGE = 3;

    private final CalendarView calendarView;
    /**
     * The selection is only kept in this list and its days are not drawn as selected, while
     * material-calendarview marks every selected day. The inner CalendarView shows only its own
     * single date.
     */
    private final List<CalendarDay> selected = new ArrayList<>();
    private int selectionMode = SELECTION_MODE_SINGLE;
    private OnDateSelectedListener dateListener;
    private OnRangeSelectedListener rangeListener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        calendarView = new CalendarView(context);
        addView(calendarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        calendarView.setOnDateChangeListener((view, year, month, dayOfMonth) -> onDateClicked(CalendarDay.from(year, month, dayOfMonth)));
    }

    /** Settings that change together: state().edit()...commit(). */
    public class State {
        private final CalendarDay minimumDate;
        private final CalendarDay maximumDate;

        State(CalendarDay minimumDate, CalendarDay maximumDate) {
            this.minimumDate = minimumDate;
            this.maximumDate = maximumDate;
        }

        public StateBuilder edit() {
            return new StateBuilder(minimumDate, maximumDate);
        }
    }

    public class StateBuilder {
        private CalendarDay minimumDate;
        private CalendarDay maximumDate;

        StateBuilder(CalendarDay minimumDate, CalendarDay maximumDate) {
            this.minimumDate = minimumDate;
            this.maximumDate = maximumDate;
        }

        public StateBuilder setMinimumDate(Date date) {
            minimumDate = date == null ? null : CalendarDay.from(date);
            return this;
        }

        public StateBuilder setMaximumDate(Date date) {
            maximumDate = date == null ? null : CalendarDay.from(date);
            return this;
        }

        public void commit() {
            state = new State(minimumDate, maximumDate);
            if (minimumDate != null) calendarView.setMinDate(minimumDate.getCalendar().getTimeInMillis());
            if (maximumDate != null) {
                Calendar end = maximumDate.getCalendar();
                end.add(Calendar.DAY_OF_MONTH, 1);
                calendarView.setMaxDate(end.getTimeInMillis() - 1);
            }
        }
    }

    private State state = new State(null, null);

    public State state() {
        return state;
    }

    public void setSelectionMode(int mode) {
        selectionMode = mode;
        clearSelection();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        dateListener = listener;
    }

    public void setOnRangeSelectedListener(OnRangeSelectedListener listener) {
        rangeListener = listener;
    }

    public void setSelectedDate(Date date) {
        setSelectedDate(date == null ? null : CalendarDay.from(date));
    }

    /** Selects only this day (none for null) and shows it. */
    public void setSelectedDate(CalendarDay day) {
        selected.clear();
        if (day != null) {
            selected.add(day);
            calendarView.setDate(day.getCalendar().getTimeInMillis(), false, true);
        }
    }

    /** Selects every day from first to last. */
    public void selectRange(CalendarDay first, CalendarDay last) {
        selected.clear();
        selected.addAll(daysBetween(first, last));
        if (!selected.isEmpty()) calendarView.setDate(first.getCalendar().getTimeInMillis(), false, true);
    }

    /**
     * No listener is told here, while material-calendarview reports each cleared day to
     * onDateSelected with selected false. So setSelectionMode and the selection resets in range
     * taps clear silently in this stub.
     */
    public void clearSelection() {
        selected.clear();
    }

    private void onDateClicked(CalendarDay day) {
        switch (selectionMode) {
            case SELECTION_MODE_SINGLE:
                setSelectedDate(day);
                if (dateListener != null) dateListener.onDateSelected(this, day, true);
                break;
            case SELECTION_MODE_RANGE:
                if (selected.size() == 1 && !selected.get(0).equals(day)) {
                    List<CalendarDay> range = daysBetween(selected.get(0), day);
                    selected.clear();
                    selected.addAll(range);
                    if (rangeListener != null) rangeListener.onRangeSelected(this, range);
                } else {
                    selected.clear();
                    selected.add(day);
                    if (dateListener != null) dateListener.onDateSelected(this, day, true);
                }
                break;
            default:
                break;
        }
    }

    private static List<CalendarDay> daysBetween(CalendarDay a, CalendarDay b) {
        CalendarDay first = a.compareTo(b) <= 0 ? a : b;
        CalendarDay last = first == a ? b : a;
        List<CalendarDay> days = new ArrayList<>();
        Calendar calendar = first.getCalendar();
        CalendarDay day = first;
        while (day.compareTo(last) <= 0) {
            days.add(day);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            day = CalendarDay.from(calendar);
        }
        return days;
    }
}
