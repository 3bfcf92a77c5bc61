/*
 * Exposes native user data, app launching and string signing to uni-app JavaScript through a
 * UniModule. Each exposed method logs its arguments, builds a result, and passes it to one of two
 * setCallbackData overloads. Both overloads fill a fastjson JSONObject through a caller-supplied
 * block. One sends it as a string through onSuccess; the other passes the object to invoke. The
 * user-info methods query a content provider on every call, so the module keeps no state.
 */
package com.alberix.huilaidian.merchant.uni.module

import android.content.Intent
import android.net.Uri

import com.alibaba.fastjson.JSONObject
import com.elvishew.xlog.XLog
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.utils.SignUtil
import com.alberix.huilaidian.merchant.utils.deviceId

import io.dcloud.feature.uniapp.annotation.UniJSMethod
import io.dcloud.feature.uniapp.bridge.UniJSCallback
import io.dcloud.feature.uniapp.common.UniModule

class UserPlugin : UniModule() {

    /**
     * Lets block fill an empty object, then sends its string form through onSuccess. Unlike the
     * UniJSCallback overload, it logs nothing.
     */
    private fun setCallbackData(callback: UniCallback, block: (JSONObject) -> Unit) {
        val map = JSONObject()
        block(map)
        callback.onSuccess(map.toString())
    }


    private fun setCallbackData(callback: UniJSCallback, block: (JSONObject) -> Unit) {
        val map = JSONObject()
        block(map)
        // Only the keys are logged; the values may hold the session token
        XLog.d("callbackData keys = ${map.keys}")
        callback.invoke(map)
    }

    @UniJSMethod(uiThread = true)
    fun getUserInfoAsyncFuncJS(args: Any, callback: UniCallback) {
        XLog.d("getUserInfoAsyncFuncJS:args = [$args], callback = [$callback]")
        // Calls the provider's getCurrentUserInfo method with no argument and no extras. If the
        // Bundle comes back null, the three fields below are all null and no error is raised.
        val callUri = Uri.parse("content://" + "com.alberix.huilaidian.merchant.UserProvider" + '/' + "users")
        val value =
            UserManager.withApplication().contentResolver.call(
                callUri,
                "getCurrentUserInfo",
                null,
                null
            )
        val usrNo = value?.getString("userNo")
        val jwtTokenId = value?.getString("tokenId")
        val role = value?.getString("role")
        setCallbackData(callback) {
            it.put("deviceId", deviceId)
            // The Bundle key userNo is sent to JavaScript as usrNo, so the script must read that
            // spelling.
            it.put("usrNo", usrNo)
            it.put("tokenId", jwtTokenId)
            it.put("role", role)
        }

    }

    @UniJSMethod(uiThread = true)
    fun getUserInfoAsyncFunc(args: Any, callback: UniJSCallback) {
        XLog.d("getUserInfoAsyncFunc:args = [$args], callback = [$callback]")
        val callUri = Uri.parse("content://" + "com.alberix.huilaidian.merchant.UserProvider" + '/' + "users")
        val value =
            UserManager.withApplication().contentResolver.call(
                callUri,
                "getCurrentUserInfo",
                null,
                null
            )
        val usrNo = value?.getString("userNo")
        val jwtTokenId = value?.getString("tokenId")
        val role = value?.getString("role")
        setCallbackData(callback) {
            it.put("deviceId", deviceId)
            it.put("usrNo", usrNo)
            it.put("tokenId", jwtTokenId)
            it.put("role", role)
        }
    }


    @UniJSMethod(uiThread = true)
    fun printLogAsyncFunc(args: String, callback: UniCallback) {
        XLog.d("printLogAsyncFunc:args = [$args], callback = [$callback]")
        setCallbackData(callback) {
            it.put("results", true)
        }
    }


    @UniJSMethod(uiThread = true)
    fun shareAsyncFunc(args: Any, callback: UniCallback) {
        XLog.d("args = [$args], callback = [$callback]")
    }

    @UniJSMethod(uiThread = true)
    fun awakeAppAsyncFunc(args: Any, callback: UniJSCallback) {
        XLog.d("args = [$args], callback = [$callback]")
        var launchIntentForPackage: Intent? = null
        val packageManager = UserManager.withApplication().packageManager
        // args must be a package-name String; any other type throws ClassCastException before the
        // callback runs. A null launch intent means the package has no launchable activity.
        launchIntentForPackage =
            packageManager.getLaunchIntentForPackage(args as String)
        if (launchIntentForPackage != null) {
            UserManager.withApplication()
                .startActivity(launchIntentForPackage)

        }

        // success only reports whether a launch intent existed, for example {"success": false} for
        // a package with no launcher entry. It does not confirm that the activity started.
        setCallbackData(callback) {
            it.put("success", launchIntentForPackage != null)
        }
    }


    @UniJSMethod(uiThread = true)
    fun signatureAsyncFunc(args: Any, callback: UniJSCallback) {
        XLog.d("signatureAsyncFunc:args = [$args] callback = [$callback]")
        (args as? String)?.apply {
            val sha1WithRsaSign = SignUtil.sha1WithRsaSign(this, null)
            XLog.d("signatureAsyncFunc:signValue[$sha1WithRsaSign]")
            setCallbackData(callback) {
                it.put("signValue", sha1WithRsaSign)
            }
        }
    }

    @UniJSMethod(uiThread = true)
    fun uniSignatureAsyncFunc(args: String, callback: UniCallback) {
        XLog.d("signatureAsyncFunc:args = [$args] callback = [$callback]")
        // args is declared non-null, so this block runs on every call and answers through
        // onSuccess with the same signValue key as signatureAsyncFunc.
        args?.apply {
            val sha1WithRsaSign = SignUtil.sha1WithRsaSign(this, null)
            XLog.d("signatureAsyncFunc:signValue = [$sha1WithRsaSign]")
            setCallbackData(callback) {
                it.put("signValue", sha1WithRsaSign)
            }

        }
    }
}
