/*
 * Wraps the WeChat SDK for login and image sharing. requestLogin registers a one-shot local
 * receiver and then asks WeChat for authorization. WXEntryActivity later broadcasts the returned
 * code to that receiver. The receiver exchanges the code over HTTP on a background thread, pulls
 * the unionid from the JSON answer and hands it to the caller on the main thread. shareImage sends
 * a bitmap with a 120-pixel-wide thumbnail to a chat or to Moments.
 */
package com.alberix.huilaidian.merchant.wxapi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alberix.huilaidian.merchant.fragments.login.LoginFragment
import com.elvishew.xlog.XLog
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import net.welvenia.android.uikit.toast
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import kotlin.concurrent.thread

/**
 * 微信开放平台：登录授权与分享。授权码由 WXEntryActivity 以 LoginFragment.ACTION_RECEIVER_WX_TOKEN
 * 广播回来，再向微信换取 unionid。
 */
object WxShareHelper {
    const val APP_ID = "YOUR_WECHAT_APP_ID"
    private const val APP_SECRET = "YOUR_WECHAT_APP_SECRET"
    /**
     * Extra key shared with WXEntryActivity, which puts the authorization code under it.
     */
    const val EXTRA_CODE = "code"

    /**
     * The application context keeps the API object from holding an Activity. The app is registered
     * again on every creation.
     */
    fun createWxApi(context: Context): IWXAPI =
        WXAPIFactory.createWXAPI(context.applicationContext, APP_ID, false).apply { registerApp(APP_ID) }

    /** 微信授权登录，[onUnionId] 在主线程收到该微信的 unionid。 */
    fun requestLogin(api: IWXAPI, context: Context, onUnionId: (String) -> Unit) {
        // Without WeChat installed no request is sent and no receiver is registered.
        if (!api.isWXAppInstalled) {
            context.toast("请先安装微信")
            return
        }
        // Local broadcasts reach only this process; the application context lets the receiver
        // outlive the calling screen.
        val broadcasts = LocalBroadcastManager.getInstance(context.applicationContext)
        broadcasts.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(ctx: Context, intent: Intent) {
                // Unregisters on the first broadcast, so one login attempt delivers at most one
                // answer.
                broadcasts.unregisterReceiver(this)
                val code = intent.getStringExtra(EXTRA_CODE) ?: return
                // The network call must not run on the main thread; the result is posted back to
                // it. A failed exchange (null) means onUnionId is never called.
                thread { fetchUnionId(code)?.let { Handler(Looper.getMainLooper()).post { onUnionId(it) } } }
            }
        }, IntentFilter(LoginFragment.ACTION_RECEIVER_WX_TOKEN))
        api.sendReq(SendAuth.Req().apply {
            // Registered before the request is sent, so the code cannot arrive while no receiver
            // is listening.
            scope = "snsapi_userinfo"
            state = "huilaidian_login"
        })
    }

    /** 用授权码向微信换取 access_token，其中带有 unionid；失败为 null。 */
    private fun fetchUnionId(code: String): String? = try {
        val url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=$APP_ID&secret=$APP_SECRET&code=$code&grant_type=authorization_code"
        // `use` closes the response. An empty body parses as "{}", giving an empty unionid and so
        // null.
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { resp ->
            JSONObject(resp.body?.string() ?: "{}").optString("unionid").takeIf { it.isNotEmpty() }
        }
    } catch (e: Exception) {
        // Any failure, network or JSON, is logged and turned into null.
        XLog.e("微信授权失败", e)
        null
    }

    /** 分享图片到微信，scene 0 会话、1 朋友圈。 */
    fun shareImage(api: IWXAPI, bitmap: Bitmap, scene: Int) {
        // Thumbnail 120 wide with the same aspect ratio, e.g. 1080x1920 gives 120x213. The width
        // is raised to at least 1 so the division cannot be by zero.
        val thumb = Bitmap.createScaledBitmap(bitmap, 120, 120 * bitmap.height / bitmap.width.coerceAtLeast(1), true)
        api.sendReq(SendMessageToWX.Req().apply {
            // A timestamp-based transaction tag gives each share request its own id.
            transaction = "img" + System.currentTimeMillis()
            message = WXMediaMessage(WXImageObject(bitmap)).apply { setThumbImage(thumb) }
            this.scene = scene
        })
    }
}

/** 微信授权登录（AccountBindFragment 绑定微信用）。 */
fun requestLogin(api: IWXAPI, context: Context, onUnionId: (String) -> Unit) =
    WxShareHelper.requestLogin(api, context, onUnionId)
