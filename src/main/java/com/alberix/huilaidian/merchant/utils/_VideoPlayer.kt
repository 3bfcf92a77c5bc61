package com.alberix.huilaidian.merchant.utils

import androidx.fragment.app.Fragment
import com.alberix.huilaidian.merchant.widget.MyStandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.utils.OrientationUtils

/**
 * Sets the player up for [url] with [videoName] as its title, turning with [fragment]'s activity;
 * with [autoPlay] false the video starts on a tap.
 */
fun MyStandardGSYVideoPlayer.initPlayer(fragment: Fragment, url: String, videoName: String, autoPlay: Boolean) {
    orientationUtils = OrientationUtils(fragment.requireActivity())
    setUp(url, true, videoName)
    if (autoPlay) startPlayLogic()
}
