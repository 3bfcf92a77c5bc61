// Stand-in for zyyoona7's WheelView/PickerView, not served: picker listeners. A negative position
// means the level is not shown.
package com.zyyoona7.picker.listener

interface OnOptionsSelectedListener<T> {
    fun onOptionsSelected(opt1Pos: Int, opt1Data: T?, opt2Pos: Int, opt2Data: T?, opt3Pos: Int, opt3Data: T?)
}

/** state: 0 idle, 1 dragged by the user, 2 settling. */
interface OnPickerScrollStateChangedListener {
    fun onScrollStateChanged(state: Int)
}
