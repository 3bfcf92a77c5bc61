// Stand-in for GSYVideoPlayer's VideoAllCallBack (see StandardGSYVideoPlayer): told when a video starts.
package com.shuyu.gsyvideoplayer.listener

interface VideoAllCallBack {
    fun onStartPrepared(url: String?, vararg objects: Any?)
}
