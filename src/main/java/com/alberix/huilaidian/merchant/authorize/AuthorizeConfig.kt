/*
 * Keeps permission flags for a fixed set of operations, one set per merchant type, in a private
 * SharedPreferences file. loadDenyList parses a bundled JSON deny list and stores it under type
 * "2". saveLimits writes one boolean per operation key, true unless that key is denied. The
 * is...Allowed queries read these flags and default to true when nothing was saved, so a type
 * reads as fully allowed until its limits are stored. Other checks ignore the stored flags and
 * return false only for type "2".
 */
package com.alberix.huilaidian.merchant.authorize

import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchJurisdictionBody
import com.alberix.huilaidian.merchant.utils.sharedPreferences
import okio.buffer
import okio.source
import java.nio.charset.Charset

object AuthorizeConfig {

    /** 因对下列指令存在授权操作，因此过滤掉改接口操作 */
    private val authorizeKeys = listOf(
        "tradeStatus",
        "refund",
        "modifySettle",
        "modifyCrpPhone",
        "settleCardChange",
        "settleCardChange"
    )

    /**
     * Created lazily on first use, so UserManager's application must be available by then; every
     * read and write shares this instance.
     */
    private val sharedPrefs by lazy { sharedPreferences(UserManager.withApplication(), "AUTHORIZE_SP") }


    /**
     * 获取国通授权控制数据
     */
    fun loadDenyList() {
        //权限列表都在本地写死
        val mrchLimit = UserManager.withApplication()
            .resources
            .openRawResource(R.raw.guotong_mrch_limit)
            .let { it.source() }
            .let { source ->
                source.buffer().run {
                    // Reads the whole raw resource as text in the platform default charset, then
                    // closes both the source and the buffer before the string is parsed.
                    readString(Charset.defaultCharset()).apply {
                        source.close()
                        close()
                    }
                }
            }
            .let { Gson().fromJson(it, MrchJurisdictionBody::class.java) }
        // A missing denyList counts as empty, which stores every operation as allowed.
        val denyList: List<String> = mrchLimit.denyList?: emptyList()
        // Always stored under "2", the type string that authorizeType gives for GuoTong merchants.
        saveLimits("2", denyList)
    }


    /**
     * Rewrites every key in authorizeKeys for the given type, so keys left out of limitKeys become
     * allowed again, and keys outside authorizeKeys are ignored. For example, saveLimits("2",
     * listOf("refund")) stores false for AUTHORIZE_KEYWORD_2_refund and true for the rest.
     */
    fun saveLimits(mrchType: String, limitKeys: List<String>) {
        // edit applies the changes asynchronously, but getFlag sees the new in-memory values at
        // once.
        getPrefs().edit {
            authorizeKeys.forEach { key ->
                putBoolean(authorizeKey(key, mrchType), !limitKeys.contains(key))
            }
        }
    }

    /**
     * Because the default is true, an operation that was never saved reads as allowed.
     */
    private fun getFlag(key: String, mrchType: String, default: Boolean = true): Boolean {
        return getPrefs().getBoolean(authorizeKey(key, mrchType), default)
    }

    /**
     * 交易状态同步 默认：可以同步
     */
    fun isTradeStatusAllowed(mrchType: String): Boolean = getFlag("tradeStatus", mrchType)

    /**
     * 退款 默认：可以退款
     */
    fun isRefundAllowed(mrchType: String): Boolean = getFlag("refund", mrchType)

    /**
     * 修改结算类型 默认：可以修改
     */
    fun isModifySettleAllowed(mrchType: String): Boolean = getFlag("modifySettle", mrchType)

    /**
     * 修改手机号 默认：可以修改
     */
    fun isModifyCrpPhoneAllowed(mrchType: String): Boolean = getFlag("modifyCrpPhone", mrchType)

    /**
     * 变更结算卡 默认：可以修改
     */
    fun isSettleCardChangeAllowed(mrchType: String): Boolean = getFlag("settleCardChange", mrchType)

    /**
     * 交易状态同步是否可用(默认：可以同步)
     */
    fun isMrchStatusSyncSupported(mrchType: String): Boolean = when (mrchType) {
        "2" -> false
        else -> true
    }

    /**
     * 查询是否支持变更结算卡(默认：可以修改)
     */
    fun isSettleCardChangeEnabled(mrchType: String): Boolean = getFlag("settleCardChange", mrchType)

    /**
     * 已1.0 为基础目前是否支持
     */
    fun isLegacyTypeSupported(mrchType: String): Boolean = when (mrchType) {
        "2" -> false
        else -> true
    }

    /**
     * 已1.0 为基础目前是否可用（对于接口是否可用）
     */
    fun isLegacyTypeAllowed(mrchType: String): Boolean = when (mrchType) {
        "2" -> false
        else -> true
    }

    /**
     * 是否支持认证/授权相关，是否在开发/测试中
     */
    fun isAuthorizeSupported(): Boolean = true

    fun isAuthorizeAvailable(): Boolean = true

    /**
     * Puts the type in the key, for example ("refund", "2") becomes AUTHORIZE_KEYWORD_2_refund, so
     * each type keeps separate flags.
     */
    private fun authorizeKey(key: String, mrchType: String): String {
        return "AUTHORIZE_KEYWORD_${mrchType}_$key"
    }


    private fun getPrefs(): SharedPreferences {
        return sharedPrefs
    }

}
