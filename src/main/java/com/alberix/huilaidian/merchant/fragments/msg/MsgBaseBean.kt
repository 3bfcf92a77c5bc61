package com.alberix.huilaidian.merchant.fragments.msg

/**
 * 消息链接参数的基类: each subclass names the link path it reads (PATH) and holds that link's parameters.
 */
open class MsgBaseBean
