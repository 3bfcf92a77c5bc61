/*
 * Maps message type codes to a display name and a drawable. Two-character codes are categories,
 * and four-character codes are subtypes that begin with their category's code, e.g. "0201" falls
 * under "02". Lookups go through getMsgTypeByCode, which falls back to UN_KNOW.
 */
package com.alberix.huilaidian.merchant.fragments.msg

import androidx.annotation.DrawableRes
import com.alberix.huilaidian.merchant.R

/**
 * imgId defaults to 0 when no drawable is given, though every constant here passes one.
 */
enum class MsgType(val msgType: String,
                   val showName: String,
                   @DrawableRes val imgId: Int = 0){

    MERCHANT("01", "商户通知", R.drawable.ic_msg_type_merchant_check),
    MERCHANT_CHECK("0101", "商户审核通过", R.drawable.ic_msg_type_merchant_check),

    TRANS("02", "交易通知", R.drawable.ic_msg_type_trans),
    // 交易消费
    TRANS_SALE("0201", "消费成功", R.drawable.ic_msg_type_trans),
    // 取消交易
    TRANS_VOID("0202", "撤销成功", R.drawable.ic_msg_type_trans),

    SUBSIDIES("03", "补贴通知", R.drawable.ic_msg_type_subsides_add),
    SUBSIDIES_WITHDRAW("0301", "补贴提现通知", R.drawable.ic_msg_type_subsides_withdraw),
    SUBSIDIES_ADD("0302", "补贴增值通知", R.drawable.ic_msg_type_subsides_add),

    SETTLE("04", "结算通知", R.drawable.ic_msg_type_trans),
    BILLING_NOTICE("0401", "挂账通知 ", R.drawable.ic_msg_type_billing),

    UN_KNOW("05", "星禾通知", R.drawable.ic_msg_type_unknow),
    OTHER("0501", "其他通知", R.drawable.ic_msg_type_unknow);

    companion object{
        /**
         * Scans the constants in declaration order and returns the first exact, case-sensitive
         * match. A null, unknown or unlisted code such as "0203" yields UN_KNOW, not its category
         * TRANS.
         */
        fun getMsgTypeByCode(msgType: String?): MsgType{
            for (type in values()){
                if(type.msgType == msgType){
                    return type
                }
            }
            return UN_KNOW
        }
    }
}
