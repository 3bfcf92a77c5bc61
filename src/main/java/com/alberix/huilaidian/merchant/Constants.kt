/*
 * Holds the shared keys that the app's code refers to by name: intent action strings, preference
 * and bundle keys, server error codes as text, and fixed web page addresses. Most members are
 * compile-time constants. Three guide keys are built on each read by appending the current user's
 * number, so each user gets a separate key. Two private helpers read configured values out of the
 * Properties map with a safe cast, so a missing or mistyped entry becomes null or a fallback
 * rather than an exception.
 */
package com.alberix.huilaidian.merchant

/**
 * A Kotlin object is a single shared instance, and each const val here is fixed when the app is
 * built, so these values can appear in annotations and in when branches.
 */
object Constants {

    const val APK_DOWNLOAD_URL: String = "APK_DOWNLOAD_URL"
    const val APPLETS_DOWNLOAD_URL: String = "APPLETS_DOWNLOAD_URL"
    const val PHONE_FORMAT: String = "PHONE_FORMAT"

    /**
     * Action strings are matched exactly by whoever registers for them. Some carry the package
     * prefix and some, such as ACTION_REFRESH_HOME_ALL_DATA and ACTION_WIFI_DISCONNECT, do not, so
     * copy the value as it stands rather than assuming the prefix.
     */
    const val ACTION_REFRESH_HOME = "com.alberix.huilaidian.merchant.action_refresh_home"
    const val ACTION_REFRESH_HOME_ALL_DATA = "ACTION_REFRESH_HOME_ALL_DATA"
    const val ACTION_CLICK_INSTALL = "com.alberix.huilaidian.merchant.action_click_install"
    const val ACTION_AUTO_INSTALL = "com.alberix.huilaidian.merchant.action_auto_install"
    const val ACTION_REFRESH_MSG_CENTER =
        "com.alberix.huilaidian.merchant.action_refresh_msg_center"
    const val ACTION_REFRESH_MSG_ALL_TAB_UNREAD =
        "com.alberix.huilaidian.merchant.action_refresh_msg_all_tab_unread"
    const val ACTION_NOTICE_SWITCH = "com.alberix.huilaidian.merchant.action_notice_switch"
    const val ACTION_REFRESH_PROGRESSBAR =
        "com.alberix.huilaidian.merchant.action_refresh_progressbar"
    const val ACTION_DOWNLOAD_ERROR = "com.alberix.huilaidian.merchant.action_download_error"
    const val ACTION_DOWNLOAD_PAUSE = "com.alberix.huilaidian.merchant.action_download_pause"
    const val DOWNLOAD_PAUSE_REASON = "download_pause_reason"
    const val WIFI_AUTO_UPDATE = "wifiAutoUpdate"
    const val SHOW_UPDATE_TIP = "need_update_tip"
    const val LAST_CANCEL_UPDATE_VERSION_NO = "lastCancelUpdateVersionNo"
    const val LAST_CANCEL_UPDATE_LETS_VERSION_NO = "lastCancelUpdateLetsVersionNo"
    const val REFRESH_UPDATE_TIP = "refreshUpdateTip"
    const val ACTION_TO_MSG_DETAIL = "com.alberix.huilaidian.merchant.action_to_msg_detail"
    const val ACTION_NETWORK_ON = "com.alberix.huilaidian.merchant.action_network_on"
    const val ACTION_NETWORK_OFF = "com.alberix.huilaidian.merchant.action_network_off"
    const val ACTION_WIFI_DISCONNECT = "action_wifi_disconnect"
    const val ACTION_NETWORK_DISCONNECT = "action_network_disconnect"
    const val ACTION_DOWNLOAD_RESUME = "ACTION_DOWNLOAD_RESUME"

    const val EXTRA_INTEGER = "com.alberix.huilaidian.merchant.extra_integer"
    const val APP_VERSION_NAME = "com.alberix.huilaidian.merchant.app_version_name"
    const val MAIN_EYE_STATUS = "MAIN_EYE_STATUS"
    /**
     * Server error codes are kept as String values, so they have to be compared as text; comparing
     * against an Int would not match.
     */
    const val WE_CHAT_UNBIND_ERROR_CODE = "200020"
    const val WE_CHAT_REPEAT_BIND_ERROR_CODE = "200021"
    const val WE_CHAT_PUBLIC_ACCOUNT = "200022"
    const val DENIED_NOT_ASK_AGAIN: String = "deniedNotAskAgain"
    const val ACTIVITY_REQUESTED_PERMISSIONS: String = "activity_requested_permissions"
    const val LAST_USER_QUERY_PWD_VALIDITY_DATE: String = "lastUserQueryPwdValidityDate"
    const val USER = "user"
    const val USER_SECRET_KEY = "userSecretKey"
    const val USER_ACCOUNT_ERROR = "200001"
    const val USER_PASSWORD_ERROR = "200017"
    const val USER_LOCKED_CODE = "300268"
    const val SIGN_ERROR_CODE = "300234"
    const val CSN_ERROR_CODE = "300258"
    const val SAME_PASSWORD_RECENTLY = "300269"
    const val USER_NOT_USE_LONG = "300270"
    const val USER_NOT_MODIFY_PASSWORD_LONG = "300271"
    /**
     * These addresses are fixed when the app is built, so changing any of them means shipping a
     * new build.
     */
    const val COMPANY_URL = "https://www.company.example/index"

    const val BOSS_DIRECTION_FOR_USE_URL = "https://docs.company.example/docs/share/00000000-0000-0000-0000-000000000001?#"
    const val STAFF_DIRECTION_FOR_USE_URL =
        "https://docs.company.example/docs/share/00000000-0000-0000-0000-000000000002?#"
    const val MERCHANT_UNBIND_URL: String =
        "https://assets.company.example/app-resources/merchant/html.prod/unbind/index.html"
    const val WITHDRAW_AGREEMENT_URL: String =
        "https://assets.company.example/app-resources/merchant/protocols.subsidiesWithdraw.html"
    const val WITHDRAW_AGREEMENT = "withdraw_agreement"

    const val CLEAR_MSG_FOR_TAB = "clearMsgForTab"

    const val WX_APP_PKG_NAME = "com.tencent.mm"

    const val IS_NEW_PLATFORM = "IS_NEW_PLATFORM" //是否是新平台

    const val SERVICE_AGREEMENT_URL: String =
        "https://www.company.example/qa/merchant/agreement/service.html"
    const val PRIVACY_AGREEMENT_URL: String =
        "https://cdn.company.example/app-resources/merchant/html.prod/agreement/private.html"
    const val SERVICE_ONLINE_URL: String =
        "https://cschat-ccs.aliyun.com/index.htm?tntInstId=YOUR_TNT_INST_ID&scene=YOUR_SCENE_ID#"
    const val JPUSH_PAYMENT_VOICE_PLAY_SWITCH = "jpush_payment_voice_play_switch"
    const val JPUSH_ESCAPE_PAYMENT_VOICE_PLAY_SWITCH = "jpush_escape_payment_voice_play_switch"
    const val KEY_CASH_NO = "CASH_NO"
    const val SAVE_PAY_CODE_MERCH_NO = "savePayCodeMerchNo"    //保存当前轮询的商户号
    const val KEY_SCAN_CODE = "KEY_SCAN_CODE"    //复制收款码数据
    const val KEY_PERSON_INFO_AUTH = "KEY_PERSON_INFO_AUTH"    //权限说明
    const val KEY_SCAN_PAGE_TITLE = "KEY_SCAN_PAGE_TITLE"    //修改页面标题
    const val KEY_SCAN_CODE_TYPE = "KEY_SCAN_CODE_TYPE"    //保存收款码类型
    const val KEY_DEVICE_ACTIVATION_START_TIME = "ACTIVATION_START_TIME"    //D0设备激活初始化开始时间
    const val KEY_BUGLY_APPID = "KEY_BUGLY_APPID"
    const val KEY_D0_FACE_SDK_LICENSE = "D0_FACE_SDK_LICENSE"    //D0本地人脸识别文件
    const val KEY_D0_FACE_SDK_LICENSE_DATE = "D0_FACE_SDK_LICENSE_DATE"    //D0本地人脸识别文件到期时间日期
    const val KEY_ACTIVE_SKIN = "activeSkin"    //当前皮肤
    const val KEY_SKINS_SP = "skins"
    const val KEY_ACTIVE_SKIN_PATH = "activeSkinPath"
    const val KEY_AUTO_SKIN_YEAR2021 = "autoSkinYear2021"
    const val KEY_AVATAR_ID = "AVATAR_ID"
    /**
     * Being a const Boolean, this choice cannot be changed while the app is running; switching the
     * upload path means editing this value and rebuilding.
     */
    const val IS_IMAGE_UPLOAD_COS = true//切换COS上传或阿里oss上传

    const val ERROR_CODE_UNKNOWN_SMSCODE = "200004" //未知验证码
    const val ERROR_CODE_MRCH_DOING = "1802"    //商户进件中

    const val KEY_AGREEMENT_URL_WITH_MARK = "KEY_AGREEMENT_URL_WITH_MARK"
    const val KEY_AGREEMENT_URL_WITH_LAST = "KEY_AGREEMENT_URL_WITH_LAST"
    const val KEY_AGREEMENT_VER_NEW = "KEY_AGREEMENT_VER_NEW"
    const val KEY_AGREEMENT_VER_CURRENT = "KEY_AGREEMENT_VER_CURRENT"
    const val AGREEMENT_DEFAULT_VER = "3.0.0"   //用户协议默认版本

    const val LOGIN_AGREEMENT = "login_agreement"
    const val LOCAL_APPLETS_WGT = "localAppletsWgt"

    const val IS_FIRST_LOGIN = "IS_FIRST_LOGIN"
    const val KEY_NEGLECT_NOTICE_TIPS = "KEY_NEGLECT_NOTICE_TIPS"  //  忽略当前禁止通知弹窗信息，下次进来还是弹

    const val KEY_NEGLECT_PAYMENT_NOTICE_TIPS =
        "KEY_NEGLECT_PAYMENT_NOTICE_TIPS"  //  忽略当前禁止收款语音播报弹窗信息，下次进来还是弹

    const val CASH_USER_TOO_MUCH = "600003"

    const val BROADCAST_COMPLAINT = "BROADCAST_COMPLAINT" //广播通知群投诉数据刷新
    const val BROADCAST_COMPLAINT_ACTION = "BROADCAST_COMPLAINT_ACTION" //广播通知群投诉数据刷新
    const val APP_OPEN_ADS = "appOpenAds" //开屏广告

    const val LAST_CONSUME_ADV_TIME = "lastConsumeAdvTime"
    const val LAST_CONSUME_ADV_ID = "lastConsumeAdvID"

    //APP导览
    const val KEY_APP_GUIDE = "KEY_APP_GUIDE"
    const val KEY_HOME_APP_GUIDE = "KEY_HOME_APP_GUIDE"

    //商家明细强引导
    private const val KEY_MRCH_DETAIL_GUIDE = "KEY_MRCH_DETAIL_GUIDE"
    private const val KEY_MRCH_CENTER_GUIDE = "KEY_MRCH_CENTER_GUIDE"

    /**
     * The getter is evaluated on every access and reads userInfo.usrNo each time, so the key
     * follows whichever user is current at that moment. For example, usrNo "123" gives
     * "KEY_MRCH_DETAIL_GUIDE123".
     */
    val keyMrchDetailGuide
        get() = KEY_MRCH_DETAIL_GUIDE + userInfo.usrNo

    /**
     * The "-1-" and "-2-" infixes keep the two merchant-center guide keys apart for the same user.
     * For example, usrNo "123" gives "KEY_MRCH_CENTER_GUIDE-1-123" here and
     * "KEY_MRCH_CENTER_GUIDE-2-123" below.
     */
    val keyMrchCenterGuide1
        get() = KEY_MRCH_CENTER_GUIDE + "-1-" + userInfo.usrNo

    val keyMrchCenterGuide2
        get() = KEY_MRCH_CENTER_GUIDE + "-2-" + userInfo.usrNo

    /**
     * 加载配置文件中的值
     */
    private inline fun <reified T> String.propertiesValue(): T? {
        return Properties.map[this] as? T
    }

    /**
     * 获取BuglyAppId
     */
    fun buglyAppid(): String {
        return Properties.map[KEY_BUGLY_APPID] as? String ?: ""
    }

    // properties of tracking events
    const val TRACK_DATA_DEST = "state_result"
    const val TRACK_DATA_RESULT = "action_result"
    const val TRACK_DATA_MESSAGE = "fail_reason"
}
