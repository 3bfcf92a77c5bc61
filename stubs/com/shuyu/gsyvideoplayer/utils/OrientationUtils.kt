// Stand-in for GSYVideoPlayer's OrientationUtils (see StandardGSYVideoPlayer): the screen orientation
// the player asked of its activity.
package com.shuyu.gsyvideoplayer.utils

import android.app.Activity
import android.content.pm.ActivityInfo

class OrientationUtils(private val activity: Activity) {
    var screenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    fun backToProtVideo(): Int {
        screenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        activity.requestedOrientation = screenType
        return 0
    }
}
