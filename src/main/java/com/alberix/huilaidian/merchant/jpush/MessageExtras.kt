package com.alberix.huilaidian.merchant.jpush

/**
 * 消息通知的数据类
 * type 消息类型
 * needSound 是否需要播放声音
 * soundValue 音频文件名
 * usrMsgId	消息中心的消息内容主键
 * webUrl 点击可以打开的网址
 */
data class MessageExtras(
    var type: String? = null,
    var needSound: Boolean? = null,
    var soundValue: String? = null,
    var usrMsgId: String? = null,
    var webUrl: String? = null
)
