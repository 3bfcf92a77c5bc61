package com.alberix.huilaidian.merchant.testing

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.database.AdvShowFrequencyEntity
import com.alberix.huilaidian.merchant.database.AppDataBase
import com.alberix.huilaidian.merchant.fragments.StartupAdFragment
import com.alberix.huilaidian.merchant.utils.nowDate
import kotlinx.coroutines.runBlocking
import java.util.concurrent.Executors
import com.alberix.huilaidian.merchant.entities.UserInfo
import com.alberix.huilaidian.merchant.utils.mmkv
import com.google.gson.JsonObject
import server.BackendServer
import server.Endpoints
import server.Store
import server.text

/** Device state and backend look-ups that the login and account tests share. */
object Accounts {
    /** The first-run guides seen and the privacy consent given (or not): the app starts on home or on login. */
    fun pastGuides(consent: Boolean = true) {
        mmkv()?.putBoolean("login_agreement", consent)?.putBoolean("KEY_APP_GUIDE", true)?.putBoolean("KEY_HOME_APP_GUIDE", true)?.apply()
    }

    /** A seed user logged in on the backend and stored on the device, past consent, the guides and today's dialog adverts. */
    fun loggedIn(usrNo: String = "U0001") {
        val row = user(usrNo)
        UserManager.setAppUserInfo(UserInfo().apply {
            this.usrNo = usrNo
            tokenId = BackendServer.store.login(row)
            isCheckedIn = true
            mobileNo = row.text("mobileNo") ?: ""
            role = row.text("role") ?: "1"
            nickName = row.text("nickName")
            usrName = row.text("usrName") ?: ""
            isWxBind = row.text("isWxBind") == "1"
            isWxPubBind = row.text("isWxPubBind") == "1"
            isMercBind = row.text("isMercBind") == "1"
        })
        pastGuides()
        val seen = BackendServer.store.table("adverts").filter { it.text("adsPattern") == "2" }.mapIndexed { i, ad ->
            AdvShowFrequencyEntity(advId = ad.text("adsId")!!, date = nowDate(), count = ad.getAsJsonObject("showFrequency").text("count")!!.toInt(), advData = ad.toString(), advRule = "0", advIndex = i, advTotalCount = 1)
        }
        runBlocking { AppDataBase.getDatabase().getAdvDao().insertFrequencies(seen.toMutableList()) }
    }

    /**
     * No dialog advert shown yet, no startup advert showing and no receiver of an earlier test's activities (the app's
     * database and statics outlive a test in this JVM).
     */
    fun noAdvertsSeen() {
        StartupAdFragment.isShowStartAd = false
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        Executors.newSingleThreadExecutor().submit { AppDataBase.getDatabase().clearAllTables() }.get()
    }

    fun user(usrNo: String): JsonObject = BackendServer.store.user(usrNo)!!

    /** The SMS code the backend "sent" to the phone for that purpose (SmsCodeType.code). */
    fun smsCode(mobileNo: String, type: String): String =
        BackendServer.store.table("smsCodes").first { it.text("mobileNo") == mobileNo && it.text("type") == type }.text("code")!!

    fun passwordOf(usrNo: String) = user(usrNo).text("password")

    fun hashed(password: String) = Store.sha256(password)

    /** Runs [block] while the image-code endpoint also hands its code to the test (the user reads it off the picture). */
    fun <T> readingImageCodes(block: (code: () -> String?) -> T): T {
        val answer = Endpoints.handler("imgCode")!!
        var code: String? = null
        Endpoints.on("imgCode") { c -> (answer(c) as JsonObject).also { code = it.text("code") } }
        try {
            return block { code }
        } finally {
            Endpoints.on("imgCode", answer)
        }
    }

    /** The shown fragment of that class, searched through the activity's fragments and their children. */
    fun <T : Fragment> AppRunner.fragment(type: Class<T>): T {
        fun find(fm: FragmentManager): T? = fm.fragments.firstNotNullOfOrNull { f ->
            if (type.isInstance(f) && f.isAdded) type.cast(f) else find(f.childFragmentManager)
        }
        return find((activity as FragmentActivity).supportFragmentManager) ?: error("no ${type.simpleName} on screen:\n" + dump())
    }
}
