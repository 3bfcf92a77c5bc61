// Stand-in for material-calendarview (com.prolificinteractive), built on the support library:
// a range was chosen; dates holds every day of it, in order.
package com.prolificinteractive.materialcalendarview;

import java.util.List;

public interface OnRangeSelectedListener {
    void onRangeSelected(MaterialCalendarView widget, List<CalendarDay> dates);
}
