/*
 * A JPush common service that also takes keep-alive callbacks, which only log whether process
 * keep-alive is working or stopped.
 */
package com.alberix.huilaidian.merchant.jpush

import cn.jpush.android.service.JCommonService
import com.elvishew.xlog.XLog
import com.fanjun.keeplive.config.KeepLiveService

class JPushService : JCommonService(), KeepLiveService {

    /**
     * 保活服务正常运行时执行的逻辑实现
     */
    override fun onWorking() {
       XLog.i("JPushService.onWorking")
    }

    /**
     * 进程保活服务停止时执行的逻辑实现
     */
    override fun onStop() {
       XLog.i("JPushService.onStop")
    }
}
