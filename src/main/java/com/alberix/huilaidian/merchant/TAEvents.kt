/*
 * Holds the event-name strings that the app passes to its tracking helpers, grouped by screen
 * area, plus one helper that reports deleting an operator. Every constant is a compile-time
 * String, so a mistyped constant name fails to compile. delOperatorEvent first sends
 * DEL_OPERATOR_EVENT with its properties through trackEvent, then calls userOperate with SET and
 * the same operatorNum. The event and the user-level operator count are therefore reported
 * together, in that order.
 */
package com.alberix.huilaidian.merchant

import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.utils.userOperate

/**
 * Has no state: every member is either a const event name or the one function, which only forwards
 * its arguments to the tracking helpers.
 */
object TAEvents {
    // 事件营销
    /** 1、用户协议 */
    const val AGREE_PRIVACY_VERSION_EVENT = "agreePrivacyVersionEvent"         // 同意隐私政策版本
    const val REVOKE_PRIVACY_VERSION_EVENT = "revokePrivacyVersionEvent"       // 撤回隐私政策版本
    const val AGREE_IDENTITY_POWER = "agreeIdentityPower"                      // 同意身份权限
    const val AGREE_PORTRAIT_POWER = "agreePortraitPower"                      // 同意画像权限
    const val SET_POWER_EVENT = "setPowerEvent"                                // 设置权限
    const val LOGIN_OUT_EVENT = "loginOutEvent"                                // 登出

    /** 2、收款页 */
    const val CASH_EVENT_PAGE_VIEW_EVENT = "cashEventPageView"                 // 收款页浏览
    const val SETTLEMENT_PAGE_VIEW = "settlementPageView"                      // 结算页
    const val SETTLEMENT_EVENT = "settlementEvent"                             // 结算事件
    const val TRADE_SETTLEMENT_VIEW = "tradeSettlementView"                    // 交易结算浏览
    const val BILL_LIST_VIEW = "billListView"                                  // 账单列表浏览
    const val BILL_LIST_INFO_VIEW = "billListInfoView"                         // 账单详情浏览
    const val MSG_LIST_VIEW = "msgListView"                                    // 通知公告列表浏览
    const val MSG_INFO_VIEW = "msgInfoView"                                    // 通知公告详情浏览
    const val REAL_NAME_VIEW = "realNameView"                                  // 实名浏览
    const val SET_CASH_OUT_ACCOUNT_VIEW = "setCashOutAccountView"              // 设置提现账户浏览
    const val REAL_NAME_EVENT = "realNameEvent"                                // 实名事件
    const val SET_CASH_OUT_ACCOUNT_EVENT = "setCashOutAccountEvent"            // 设置提现账户事件
    const val CASH_OUT_ACCOUNT_EVENT = "cashOutAccountEvent"                   // 提现账户事件
    /**
     * The reported value drops the Event suffix ("balanceCashControl"), as does
     * BALANCE_CASH_VALIDATE_EVENT, so match reported data by the string value rather than the
     * constant name.
     */
    const val BALANCE_CASH_CONTROL_EVENT = "balanceCashControl"                // 余额提现控件点击事件
    const val BALANCE_CASH_VALIDATE_EVENT = "balanceCashValidate"              // 余额提现校验事件
    const val VOICE_OPERATE_VIDEO_VIEW = "voiceOperateVideoView"               // 语音播报能力库浏览
    const val HIDE_TRADE_INFORM_EVENT = "hideTradeInform"                      // 隐藏交易通知
    /**
     * Values are case-sensitive: AUTH_MODULE_QRCODE_CLICK sends "authModuleQRcodeClick", with
     * capital QR and lowercase code.
     */
    const val AUTH_MODULE_REFRESH_CLICK = "authModuleRefreshClick"          // 授权模块刷新按钮点击
    const val AUTH_MODULE_QRCODE_CLICK = "authModuleQRcodeClick"            // 授权模块二维码点击
    const val WECHAT_AUTH_DIALOG_BACK_CLICK = "wechatAuthDialogBackClick"   // 授权二维码对话框返回按钮点击
    const val WECHAT_AUTH_DIALOG_SAVE_AND_JUMP_CLICK = "wechatAuthDialogSaveAndJumpClick"   // 授权二维码对话框跳转保存并跳转按钮点击
    const val WECHAT_AUTH_DIALOG_CLOSE_CLICK = "wechatAuthDialogCloseClick"   // 授权二维码对话框关闭按钮点击
    const val WECHAT_AUTH_H5VIEW = "wechatAuthH5View"                       // 微信授权H5页面浏览

    /** 3、商家中心 */
    const val MERCHANT_INFO_VIEW = "merchantInfoView"                          // 商户信息浏览
    /**
     * IMPROVE_MER_PAGE_VIEW_EVENT ("improveMerPageView") and IMPROVE_MERS_LIST_VIEW_EVENT
     * ("improveMersListView") differ only by the s and Page/List, and the APPEAL pair below
     * follows the same pattern, so pick the constant for the exact screen.
     */
    const val IMPROVE_MER_PAGE_VIEW_EVENT = "improveMerPageView"               // 完善商户信息页
    const val APPEAL_MER_PAGE_VIEW_EVENT = "appealMerPageView"                 // 申诉商户信息页
    const val APPEAL_MERS_LIST_VIEW_EVENT = "appealMersListView"               // 申诉商户列表浏览
    const val IMPROVE_MERS_LIST_VIEW_EVENT = "improveMersListView"             // 完善商户信息浏览
    const val MERCHANT_INFO_CLICK = "merchantInfoClick"                     // 商户信息点击
    const val ADD_OPERATOR_EVENT = "addOperatorEvent"                          // 添加操作员
    const val MODIFY_OPERATOR_EVENT = "modifyOperatorEvent"                    // 修改操作员
    const val COPY_OPERATOR_INFO = "copyOperatorInfo"                          // 复制操作员信息
    const val DEL_OPERATOR_EVENT = "delOperatorEvent"                          // 删除操作员
    const val RESET_OPERATOR_SECRET = "resetOperatorSecret"                    // 重置操作员密码
    const val OPEN_NATIVE_UNI_APP = "openNativeUniApp"                         // 打开原生uniapp页面
    const val API_REQUEST = "apiRequest"                                       // 接口请求
    /**
     * The three startup-ad values use the short form "loadingAd…", not "loadingAdvert…", even
     * though the constant names spell out ADVERT.
     */
    const val LOADING_ADVERT_VIEW_EVENT = "loadingAdView"                      // 启动广告浏览
    const val LOADING_ADVERT_SKIP_EVENT = "loadingAdSkip"                      // 启动广告跳过
    const val LOADING_ADVERT_CLICK_EVENT = "loadingAdClick"                    // 启动广告点击


    const val MERCHANT_CENTER_CLICK = "merchantCenterClick"                 // 商户中心点击

    const val SETTLEMENT_RECORD_VIEW = "settlementRecordView"               // 结算查询
    const val SETTLEMENT_RECORD_DETAIL_VIEW = "settlementRecordDetailView"  // 结算记录详情
    const val SETTLEMENT_RECORD_FILTER = "settlementRecordFilter"           // 结算记录查询
    const val MODIFY_MERCHANT_INFO_UPLOAD = "modifyMerchantInfoUpload"      // 修改商户信息上传
    const val OPERATOR_LIST_VIEW = "operatorListView"                       // 操作员列表
    const val OPERATOR_INFO_VIEW = "operatorInfoView"                       // 操作员信息
    const val OPERATOR_LIST_FILTER = "operatorListFilter"                   // 操作员列表查询
    const val IMPROVE_MERCHANT_INFO_UPLOAD = "improveMerchantInfoUpload"    // 完善商户信息上传
    const val BALANCE_VIEW = "balanceView"  // 资金中心页
    const val BALANCE_INFO_VIEW = "balanceInfoView"   // 资金中心明细页
    const val BALANCE_CASH_OUT_EVENT = "balanceCashOutEvent"   // 发起提现
    const val BALANCE_LIST_FILTER = "balanceListFilter"  // 资金中心列表查询
    const val BALANCE_FAIL_VIEW = "balanceFailView"  // 提现失败提示浏览
    const val BALANCE_CASH_OUT_VIEW = "balanceCashOutView"   // 提现支付页浏览
    const val BALANCE_FAIL_CLICK = "balanceFailClick"   // 失败点击跳转
    /**
     * Each change flow below has a VIEW constant for opening the page and a separate EVENT
     * constant for the change itself, so a flow that only sends one of them records only that
     * half.
     */
    const val MODIFY_MERCHANT_PHONE_VIEW = "modifyMerchantPhoneView"               // 修改商户手机号页
    const val MODIFY_MERCHANT_PHONE_EVENT = "modifyMerchantPhoneEvent"             // 修改商户手机号
    const val MODIFY_MERCHANT_CARD_VIEW = "modifyMerchantCardView"                 // 更换结算卡页
    const val MODIFY_MERCHANT_CARD_EVENT = "modifyMerchantCardEvent"               // 更换结算卡
    const val MODIFY_USER_PHONE_EVENT = "modifyUserPhoneEvent"                     // 更换登录手机号
    const val MODIFY_USER_PHONE_VIEW = "modifyUserPhoneView"                       // 更换登录手机号页

    /** 4、设备中心*/
    const val BIND_EQUIP_EVENT = "bindEquipEvent"                       // 绑定设备
    const val SET_EQUIP_NAME_EVENT = "setEquipNameEvent"                // 设置设备名称

    /** 5、激励奖金*/
    const val BOUNTY_VIEW_EVENT = "bountyView"                          // 激励奖金页
    /**
     * BOUNTY_VIEW_EVENT and the other bounty constants also drop the suffix in their values, for
     * example "bountyView".
     */
    const val BOUNTY_INFO_VIEW_EVENT = "bountyInfoView"                 // 激励奖金信息浏览

    const val BOUNTY_CASH_OUT_VIEW_EVENT = "bountyCashOutView"          // 激励奖金提现浏览



    /**
     * Reports one operator deletion. All five arguments are sent as given, with no checks.
     * failReason is a non-null String, so a value must be passed even when actionResult is true.
     * operatorNum is sent twice, once as an event property and once as a user property.
     */
    fun delOperatorEvent(operatorCode: String, currentPage: String, actionResult: Boolean, failReason: String, operatorNum: Int) {



        // Property keys are written as "key" to value lines inside this block. They are camelCase
        // and differ from the parameter names where shown: operatorCode goes out under
        // "clickCode". The user-property constants in TAUserProperties are snake_case instead, for
        // example "operator_num".
        trackEvent(DEL_OPERATOR_EVENT) {
            //（必填）代码
            "clickCode" to operatorCode
            //（必填）操作页面
            "currentPage" to currentPage
            // 操作结果 true成功 false失败
            "actionResult" to actionResult
            // 失败原因
            "failReason" to failReason
            // 操作员数量
            "operatorNum" to operatorNum
        }

        // Passes TAUserOperationType.SET with the literal key "operatorNum", not
        // TAUserProperties.OPERATOR_NUM, so the user property is keyed differently from the
        // snake_case names defined there.
        userOperate(TAUserOperationType.SET) {
            "operatorNum" to operatorNum
        }
    }
}
