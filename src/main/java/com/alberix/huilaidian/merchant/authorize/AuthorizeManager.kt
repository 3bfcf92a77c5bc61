/*
 * Stores permission flags per merchant type in a private SharedPreferences file and answers
 * feature checks from them. updateLimitKey writes one boolean per known key, and initDefaultLimit
 * seeds the TYPE_GUOTONG flags from a bundled JSON deny list. The check functions read these flags
 * back and treat a never-written flag as allowed. Some checks depend only on the merchant type.
 */
package com.alberix.huilaidian.merchant.authorize

import android.content.Context.MODE_PRIVATE
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchJurisdictionBody
import java.nio.charset.Charset
import okio.buffer
import okio.source

object AuthorizeManager {
    const val TYPE_NORMAL = "1"
    const val TYPE_GUOTONG = "2"

    /**
     * Opened on first use, so UserManager must already hold the application by then.
     */
    private val AUTHORIZE_SP by lazy {
        UserManager.withApplication().getSharedPreferences("com.alberix.huilaidian.merchant.authorize", MODE_PRIVATE)
    }

    private const val KEY_AUTHORIZE_KEYWORD_PRE = "AUTHORIZE_KEYWORD_"
    private const val KEY_TRADE_STATUS = "tradeStatus" //交易流水和实收金额-自动同步
    private const val KEY_REFUND = "refund" //交易流水-撤销和退款
    private const val KEY_MODIFY_SETTLE = "modifySettle" //商户信息-结算方式修改
    private const val KEY_MODIFY_CRP_PHONE = "modifyCrpPhone" //商户信息-法人手机号修改
    private const val KEY_SETTLE_CARD_CHANGE = "settleCardChange" //商户信息-结算账号修改和查看商户信息的结算卡号
    private const val KEY_MODIFY_DEVICE = "modifyDevice" //商户信息-设备别名修改

    private val AUTHORIZE_KEYS =
        listOf(
            KEY_TRADE_STATUS, KEY_REFUND,
            KEY_MODIFY_SETTLE, KEY_MODIFY_CRP_PHONE,
            KEY_SETTLE_CARD_CHANGE, KEY_MODIFY_DEVICE
        )

    /**
     * Each of the six keys is stored as true unless it appears in limitKeys; names outside
     * AUTHORIZE_KEYS are ignored, and every call overwrites all six flags for that type. apply()
     * updates the in-memory values at once and writes to disk in the background.
     */
    fun updateLimitKey(mrchType: String, limitKeys: List<String>) {
        with(AUTHORIZE_SP.edit()) {
            AUTHORIZE_KEYS.forEach {
                putBoolean(spKey(it, mrchType), !limitKeys.contains(it))
            }
            apply()
        }
    }

    /**
     * For example, mrchType "2" and key "refund" give "AUTHORIZE_KEYWORD_2_refund", which keeps
     * each merchant type's flags apart.
     */
    private fun spKey(key: String, mrchType: String) = "$KEY_AUTHORIZE_KEYWORD_PRE${mrchType}_$key"

    /**
     * Defaults to true, so a type that never went through updateLimitKey allows every feature.
     */
    private fun spBoolean(key: String, mrchType: String, default: Boolean = true) =
        AUTHORIZE_SP.getBoolean(spKey(key, mrchType), default)

    /*初始权限-国通商户*/
    fun initDefaultLimit() {
        // The raw file is decoded with the platform default charset; a null denyList becomes
        // empty, which leaves all six flags allowed.
        val text = UserManager.withApplication().resources.openRawResource(R.raw.guotong_mrch_limit)
            .source().buffer().use {
                it.readString(Charset.defaultCharset())
            }
        val body = Gson().fromJson(text, MrchJurisdictionBody::class.java)
        updateLimitKey(TYPE_GUOTONG, body.denyList.orEmpty())
    }

    // ---------------------------- 监测项 ----------------------------
    /*交易流水和实收金额是否自动同步*/
    fun transFlowStatusSync(mrchType: String) = spBoolean(KEY_TRADE_STATUS, mrchType)

    /*交易流水-撤销和退款*/
    fun transRefund(mrchType: String) = spBoolean(KEY_REFUND, mrchType)

    /*商户信息结算方式修改*/
    fun settleTypeChange(mrchType: String) = spBoolean(KEY_MODIFY_SETTLE, mrchType)

    /*商户信息法人手机号修改*/
    fun mrchPhoneChange(mrchType: String) = spBoolean(KEY_MODIFY_CRP_PHONE, mrchType)

    /*商户信息结算账号修改和查看结算卡号*/
    fun settleCardChange(mrchType: String) = spBoolean(KEY_SETTLE_CARD_CHANGE, mrchType)

    /*商户信息审核进度*/
    fun mrchStatusSync(mrchType: String) = mrchType != TYPE_GUOTONG

    /*设备信息设备别名修改*/
    fun deviceAliasChange(mrchType: String) = spBoolean(KEY_MODIFY_DEVICE, mrchType)

    /*设备信息绑定时间展示*/
    fun bindTimeDisplay(mrchType: String) = mrchType != TYPE_GUOTONG

    /*设备信息设备列表的设备总数展示*/
    fun deviceListCount(mrchType: String) = mrchType != TYPE_GUOTONG

    /*收款码无需监测*/
    fun paymentCodeWithoutGuotongMrchList() = true

    /*结算周期无需监测*/
    fun settleTypeWithoutGuotongMrchList() = true
}
