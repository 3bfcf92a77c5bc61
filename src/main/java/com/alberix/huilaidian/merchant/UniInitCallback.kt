/*
 * Receives the uni SDK pre-init result. On success it hands the SDK to onSuccess and then
 * registers UserPlugin under the name "UserPlugin"; a failure is only logged.
 */
package com.alberix.huilaidian.merchant

import com.elvishew.xlog.XLog
import com.alberix.huilaidian.merchant.uni.module.UserPlugin
import io.dcloud.feature.sdk.DCUniMPSDK
import io.dcloud.feature.sdk.Interface.IDCUniMPPreInitCallback
import io.dcloud.feature.uniapp.UniSDKEngine

internal class UniInitCallback(
    private val onSuccess: (DCUniMPSDK) -> Unit,
    private val sdk: DCUniMPSDK
) : IDCUniMPPreInitCallback {
    override fun onInitFinished(success: Boolean) {
        XLog.d("success = [" + success + "]")
        if (success) {
            onSuccess(sdk)
            UniSDKEngine.registerModule("UserPlugin", UserPlugin::class.java)
        }
    }
}
