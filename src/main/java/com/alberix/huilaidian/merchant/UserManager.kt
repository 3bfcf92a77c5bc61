package com.alberix.huilaidian.merchant

import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.database.AppDataBase
import com.alberix.huilaidian.merchant.entities.UserInfo
import com.alberix.huilaidian.merchant.utils.mmkv
import com.alberix.huilaidian.merchant.utils.putObject
import com.alberix.huilaidian.merchant.utils.userOperate
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object UserManager {

    fun withApplication(block: MyApplication.() -> Unit = {}): MyApplication {
        return MyApplication.getInstance().let { block.invoke(it); it }
    }

    fun getUserInfoOrDefault(): UserInfo = getAppUserInfo() ?: UserInfo()

    fun getAppUserInfo(): UserInfo? = withApplication().run {
        // The in-memory copy wins. The stored "user" JSON is read only when that copy is null, and
        // unparseable JSON gives null instead of throwing.
        val userInfo = mAppUserInfo ?: mmkv(multiProcess = true)?.getString("user", null)?.let {
            try {
                Gson().fromJson(it, UserInfo::class.java)
            } catch (ex: Exception) {
                null
            }
        }
        // A null result is cached too, so the next call reads the store again.
        mAppUserInfo = userInfo
        XLog.i("getAppUserInfo,isCheckedIn = " + userInfo?.isCheckedIn)
        userInfo
    }

    fun setAppUserInfo(info: UserInfo?) {
        // The database write is launched as a coroutine, so the memory and key-value updates below
        // don't wait for it.
        MainScope().launch {
            AppDataBase.getDatabase().getUserInfoDao().run {
                // 替换已保存的用户; a null info leaves no saved user, as in memory below.
                deleteAll()
                info?.let {
                    insertUserInfos(info)
                }
            }
        }
        // 设置 TA 用户类型
        userOperate(TAUserOperationType.SET) {
            put("user_type", info?.userTypeName())
        }

        withApplication().mAppUserInfo = info
        mmkv()?.putObject("user", info)
        XLog.i("setAppUserInfo,isCheckedIn = " + info?.isCheckedIn)
    }
}

/** The logged-in user, null when nobody is logged in (the ViewModels' name for UserManager.getAppUserInfo). */
fun getUserInfo(): UserInfo? = UserManager.getAppUserInfo()

/** The same as getUserInfo, under the name other ViewModels use. */
fun currentUserInfo(): UserInfo? = UserManager.getAppUserInfo()

/** The user, or an empty one when nobody is logged in (Constants' guide keys). */
@get:JvmName("userInfoOrDefault")
val userInfo: UserInfo get() = UserManager.getUserInfoOrDefault()

/** Runs [block] with the logged-in user; nothing when nobody is logged in. */
inline fun runIfLogin(block: (UserInfo) -> Unit) {
    UserManager.getAppUserInfo()?.let(block)
}

/** Hands [block] the session token of the logged-in user (null when nobody is logged in). */
inline fun withUserSession(block: (String?) -> Unit) = block(UserManager.getAppUserInfo()?.tokenId)

/** Hands [block] the logged-in user, or null. */
inline fun applyUserInfo(block: (UserInfo?) -> Unit) = block(UserManager.getAppUserInfo())

/** Runs [block] with the logged-in user; nothing when nobody is logged in (the name SettlePickViewModel uses). */
inline fun withLoginUser(block: (UserInfo) -> Unit) {
    UserManager.getAppUserInfo()?.let(block)
}
