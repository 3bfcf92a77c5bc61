/*
 * Stores the COS region, bucket and a refresh flag in the app's private SharedPreferences file
 * named after the package name, and keeps the credential callback in memory only. init must
 * receive a Context first; until then every getter returns its default (empty string or false) and
 * every setter silently does nothing, because each accessor goes through the nullable context.
 * Setters use commit, so each write is synchronous.
 */
package com.alberix.huilaidian.cos

import android.content.Context

object CosParamConfig {
    /**
     * Set only by init; a null here turns every property below into a no-op read or write.
     */
    private var context: Context? = null
    fun init(context: Context?) {
        this@CosParamConfig.context = context
    }

    /**
     * CosTransferUtils reads this on every request and passes it to CosServiceFactory as the cache
     * key for the service.
     */
    var mRegion: String
        get() {
            val sharedPreferences =
                context?.getSharedPreferences(context?.packageName, Context.MODE_PRIVATE)
            return sharedPreferences?.getString("COS_REGION", "") ?: ""
        }
        set(value) {
            val sharedPreferences =
                context?.getSharedPreferences(context?.packageName, Context.MODE_PRIVATE)
            val editor = sharedPreferences?.edit()
            editor?.putString("COS_REGION", value)
            editor?.commit()
        }
    var bucket: String
        get() {
            val sharedPreferences =
                context?.getSharedPreferences(context?.packageName, Context.MODE_PRIVATE)
            return sharedPreferences?.getString("COS_BUCKET", "") ?: ""
        }
        set(value) {
            val sharedPreferences =
                context?.getSharedPreferences(context?.packageName, Context.MODE_PRIVATE)
            val editor = sharedPreferences?.edit()
            editor?.putString("COS_BUCKET", value)
            editor?.commit()
        }
    /**
     * When true, the next CosServiceFactory.getCosXmlService call evicts the cached service and
     * writes false back, so one true write causes one rebuild.
     */
    var refresh: Boolean
        get() {
            val sharedPreferences =
                context?.getSharedPreferences(context?.packageName, Context.MODE_PRIVATE)
            return sharedPreferences?.getBoolean("COS_REFRESH", false) ?: false
        }
        set(value) {
            val sharedPreferences =
                context?.getSharedPreferences(context?.packageName, Context.MODE_PRIVATE)
            val editor = sharedPreferences?.edit()
            editor?.putBoolean("COS_REFRESH", value)
            editor?.commit()
        }

    /**
     * Not persisted, so it must be set again after process restart; when null, CosTransferUtils
     * substitutes a callback that returns empty Credentials.
     */
    var cosCredentials: CosServiceFactory.CredentialsInterface? = null

}
