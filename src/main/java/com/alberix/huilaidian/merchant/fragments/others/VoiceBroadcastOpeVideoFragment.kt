/*
 * Plays a demonstration video of voice broadcast operation for the phone brand in the navigation
 * arguments. On creation it sets the toolbar title, tracks a view event and shows the
 * brand-prefixed heading. It then picks a video file for the brand and hands the player the
 * resulting address. Back presses first leave fullscreen or landscape. Only a second press clears
 * the player callbacks and pops the navigation stack.
 */
package com.alberix.huilaidian.merchant.fragments.others

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.DeviceInfo
import com.alberix.huilaidian.merchant.utils.DeviceInfoUtil
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.initPlayer
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.widget.MyStandardGSYVideoPlayer

class VoiceBroadcastOpeVideoFragment : BaseFragment() {

    override fun layoutResId(): Int = R.layout.fragment_voice_broadcast_ope_video

    /**
     * Supplies a callback body so that every back press runs back().
     */
    override fun onBackPressed(): (OnBackPressedCallback.() -> Unit)? = { back() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar?.init { title = "语音播报操作演示" }
        trackEvent("voiceOperateVideoView")

        // This is null when the fragment has no arguments bundle; fromBundle throws if a bundle
        // exists but lacks deviceInfo.
        val deviceInfo = arguments?.let {
            VoiceBroadcastOpeVideoFragmentArgs.fromBundle(it).deviceInfo
        }

        requireView().findViewById<TextView>(R.id.brand_name_show_txt)
            .text = (deviceInfo?.brandName ?: "") + "手机语音播报操作演示"

        // A null argument and any brand not listed fall back to sample.mp4.
        val videoFileName = when (deviceInfo) {
            null -> "sample.mp4"
            DeviceInfo.HUA_WEI -> {
                // EMUI is parsed as an integer, so "10" selects HUAWEI_high.mp4 and "9" selects
                // HUAWEI_low.mp4.
                if (DeviceInfoUtil.EMUI.toInt() > 9) "HUAWEI_high.mp4" else "HUAWEI_low.mp4"
            }
            DeviceInfo.SAMSUNG -> "Samsung.mp4"
            DeviceInfo.OPPO -> "oppo.mp4"
            DeviceInfo.VIVO -> "vivo.mp4"
            DeviceInfo.XIAO_MI -> "XIAOMI.mp4"
            else -> "sample.mp4"
        }

        // The chosen file name is appended to a fixed base path.
        val url =
            "https://media.example/app-resources/merchant/videos.voice-manual/$videoFileName"

        initPlayer(
            requireView().findViewById<MyStandardGSYVideoPlayer>(R.id.video_player),
            url,
            (deviceInfo?.brandName ?: "") + "手机语音播报操作演示"
        )
    }

    private fun initPlayer(videoPlayer: MyStandardGSYVideoPlayer, url: String, videoName: String) {
        // Passes this fragment, the address and the heading text on to the player's own initPlayer
        // extension.
        videoPlayer.initPlayer(
            this,
            url,
            videoName,
            false
        )
    }



    /**
     * 对返回键自定义后的处理
     */
    private fun back() {
        //先返回正常状态
        if (
            requireView().findViewById<MyStandardGSYVideoPlayer>(R.id.video_player).orientationUtils
                ?.screenType == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            || requireView().findViewById<MyStandardGSYVideoPlayer>(R.id.video_player).isIfCurrentIsFullscreen
        ) {
            // Restores the normal view and returns, so this press keeps the user on the page.
            requireView().findViewById<MyStandardGSYVideoPlayer>(R.id.video_player).onBackFullscreen()
            return
        }
        // Detaches the player's callbacks before the fragment is popped.
        requireView().findViewById<MyStandardGSYVideoPlayer>(R.id.video_player).setVideoAllCallBack(null)
        findNavController().popBackStack()
    }
}
