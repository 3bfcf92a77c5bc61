// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (the video player library, which no registry
// here serves): a title over Android's VideoView, playing the URL it is set up with (on start or a tap); it keeps the
// full-screen state and the listener that the app's pages use.
package com.shuyu.gsyvideoplayer.video

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.VideoView
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack
import com.shuyu.gsyvideoplayer.utils.OrientationUtils

open class StandardGSYVideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val videoView = VideoView(context)
    val titleTextView = TextView(context).apply { setTextColor(0xFFFFFFFF.toInt()) }
    var url: String? = null
        private set
    var orientationUtils: OrientationUtils? = null
    var isIfCurrentIsFullscreen = false
    private var callBack: VideoAllCallBack? = null

    init {
        setBackgroundColor(0xFF000000.toInt())
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        addView(titleTextView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START))
        setOnClickListener { startPlayLogic() }
    }

    fun setUp(url: String, cacheWithPlay: Boolean, title: String?): Boolean {
        this.url = url
        titleTextView.text = title
        videoView.setVideoURI(Uri.parse(url))
        return true
    }

    fun startPlayLogic() {
        videoView.start()
        callBack?.onStartPrepared(url, titleTextView.text)
    }

    fun setVideoAllCallBack(callBack: VideoAllCallBack?) {
        this.callBack = callBack
    }

    /** Leaves full screen: the player goes back to its place on the page. */
    fun onBackFullscreen() {
        isIfCurrentIsFullscreen = false
        orientationUtils?.backToProtVideo()
    }
}
