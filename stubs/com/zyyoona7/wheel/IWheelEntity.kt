// Stand-in for zyyoona7's WheelView/PickerView, not served: an item that names its own wheel text.
package com.zyyoona7.wheel

interface IWheelEntity {
    fun getWheelText(): String
}
