/*
 * Fetches advert lists and a user's advert space id from the ads service, returning LiveData at
 * once and filling it when the request completes. Every request is built the same way: device and
 * app fields are set, the body is signed, the real query parameters are serialized into reqDetail,
 * and the body is signed again. Home and app-open lists are held by the view model behind cache
 * flags, so repeat calls can reuse the last result. Dialog adverts go through a local database
 * table that is refreshed from the server only when the stored cache time is over thirty minutes
 * old, and that table counts how often each advert has been offered.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.ads.AdsDetail
import com.alberix.huilaidian.merchant.apiservice.ads.AdsListReq
import com.alberix.huilaidian.merchant.apiservice.ads.AdsListReqParam
import com.alberix.huilaidian.merchant.apiservice.ads.UserAdvertSpaceIdData
import com.alberix.huilaidian.merchant.apiservice.ads.UserAdvertSpaceIdReq
import com.alberix.huilaidian.merchant.apiservice.ads.UserAdvertSpaceIdReqParam
import com.alberix.huilaidian.merchant.apiservice.annotation.AdsMode
import com.alberix.huilaidian.merchant.apiservice.annotation.AdsPosition
import com.alberix.huilaidian.merchant.apiservice.annotation.TypeValue
import com.alberix.huilaidian.merchant.contract.OnceLiveData
import com.alberix.huilaidian.merchant.database.AdvShowFrequencyEntity
import com.alberix.huilaidian.merchant.database.AppDataBase
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress
import com.alberix.huilaidian.merchant.utils.logD
import com.alberix.huilaidian.merchant.utils.nowDate
import com.alberix.huilaidian.merchant.utils.toDate
import com.alberix.huilaidian.merchant.utils.toFormatString
import java.util.Calendar
import java.util.Date

class HomeAdvertViewModel : BaseViewModel() {

    val adsDetailList by lazy { MutableLiveData<List<AdsDetail>?>() }
    private val adsDialogList by lazy { MutableLiveData<AdvShowFrequencyEntity>() }
    private val gameInfo by lazy { MutableLiveData<List<AdsDetail>?>() }
    val userAdvertSpaceIdRespParams by lazy { OnceLiveData<UserAdvertSpaceIdData>() }
    /**
     * Backing list for getAppOpenAds, kept apart from adsDetailList so home results and app-open
     * results never overwrite each other.
     */
    private val appOpenAdsList by lazy { MutableLiveData<List<AdsDetail>?>() }
    /**
     * Mode and position values of the last successful getDetailList fetch. It is set only in the
     * success callback, so a failed request never records a key for later calls to match.
     */
    private var detailListKey: Pair<Any?, Any?>? = null

    /**
     * Returns adsDetailList at once; observers get the list when the request succeeds. The request
     * is skipped only when the cache flag is set and both values match detailListKey, so a
     * different mode or position always refetches and replaces the shared list.
     */
    fun getDetailList(@AdsMode adsMode: TypeValue? = null, @AdsPosition adsPosition: TypeValue? = null): MutableLiveData<List<AdsDetail>?> {
        apiLaunch {
            val key = Pair<Any?, Any?>(adsMode?.value, adsPosition?.value)
            if (hasCache(::adsDetailList) && detailListKey == key) {
                return@apiLaunch
            }
            val service = this@HomeAdvertViewModel.service
            val params = AdsListReq().apply {
                // Falls back to a fixed address when none can be read.
                this.ipAddress = getIpAddress() ?: "192.168.1.118"
                this.deviceType = "0"
                UserManager.withApplication(RequestInitializer(this, UserManager.getAppUserInfo()))
                // substringBefore returns its fallback, the whole string, when "-debug" is absent,
                // as it is in this literal.
                this.version = "3.0.39".substringBefore("-debug", "3.0.39")
                this.deviceId = getDeviceId()
                // Any reqBody present is serialized into reqDetail and cleared, so reqBody is null
                // when the tree is signed.
                this.reqBody?.let {
                    this.reqDetail = Gson().toJson(it)
                    this.reqBody = null
                }
                if (this.reqDetail.isNullOrEmpty()) {
                    this.reqDetail = "{}"
                }

                this.signType = "03"
                // Cleared first so the JSON tree passed to signParams carries no earlier
                // signature.
                this.signValue = null
                this.signValue = RequestSigner.signParams(Gson().toJsonTree(this), null)

                // reqBody was cleared above, so unless signing set it again, run builds the query
                // parameters in place of the "{}" placeholder.
                this.reqBody?.let {
                    this.reqDetail = Gson().toJson(it)
                    this.reqBody = null
                } ?: run {
                    this.reqDetail = Gson().toJson(AdsListReqParam().apply {
                        this.page = "1"
                        // Int.MAX_VALUE becomes the string "2147483647", so page 1 is asked to
                        // hold every advert.
                        this.pageSize = Int.MAX_VALUE.toString()
                        this.adsMode = adsMode?.value
                        this.adsPosition = adsPosition?.value
                    })
                }

                if (this.reqDetail.isNullOrEmpty()) {
                    this.reqDetail = "{}"
                }

                this.signType = "03"
                this.signValue = null
                // Signed again because reqDetail changed; this second signature replaces the first
                // and is the one sent.
                this.signValue = RequestSigner.signParams(Gson().toJsonTree(this), null)
            }

            val resp = service.adsList(params)
            // The list, the cache flag and the key are set together in one callback, so they
            // always describe the same response.
            resp.dispatchApiEvent {
                adsDetailList.value = it?.adsList
                setCache(::adsDetailList)
                detailListKey = key
            }
        }
        return adsDetailList
    }

    /**
     * Returns a new LiveData that gets at most one record: the next dialog advert for this rule
     * and index. It gets nothing if no row qualifies or if a required refresh fails.
     */
    fun getDialogAdList(@AdsMode adsMode: TypeValue?, @AdsPosition adsPosition: TypeValue?, rule: String, adsIndex: Int): MutableLiveData<AdvShowFrequencyEntity> {
        // Without a logged-in user, the empty string is used as the user number for every database
        // read and write below.
        val userNo = UserManager.withApplication().mAppUserInfo?.usrNo ?: ""
        // One LiveData per call: its observer never gets the advert an earlier call offered.
        val notifyDialogShow = MutableLiveData<AdvShowFrequencyEntity>()
        apiLaunch {
            // 缓存缓存30分钟
            val dao = AppDataBase.getDatabase().getAdvDao()
            val gson = Gson()
            // A null result becomes -1, which is always more than thirty minutes in the past, so a
            // refresh is forced.
            val lastCache = dao.countByDate(userNo) ?: -1L
            val cal = Calendar.getInstance().also { it.timeInMillis = lastCache }
            logD("上次广告缓存的时间为[${cal.toFormatString("yyyy-MM-dd HH:mm:ss.SSS")}]")
            // 30 * 60 * 1000 is 1,800,000 ms. Example: last cache at 1,000,000 and now at
            // 2,900,000 gives 1,900,000, which is greater, so the list is fetched again; inside
            // the window the stored rows are used as they are.
            if (System.currentTimeMillis() - lastCache > 30 * 60 * 1000) {
                val service = this@HomeAdvertViewModel.service
                val params = AdsListReq().apply {
                    this.ipAddress = getIpAddress() ?: "192.168.1.118"
                    this.deviceType = "0"
                    UserManager.withApplication(RequestInitializer(this, UserManager.getAppUserInfo()))
                    this.version = "3.0.39".substringBefore("-debug", "3.0.39")
                    this.deviceId = getDeviceId()
                    this.reqBody?.let {
                        this.reqDetail = Gson().toJson(it)
                        this.reqBody = null
                    }
                    if (this.reqDetail.isNullOrEmpty()) {
                        this.reqDetail = "{}"
                    }

                    this.signType = "03"
                    this.signValue = null
                    this.signValue = RequestSigner.signParams(Gson().toJsonTree(this), null)

                    this.reqBody?.let {
                        this.reqDetail = Gson().toJson(it)
                        this.reqBody = null
                    } ?: run {
                        this.reqDetail = Gson().toJson(AdsListReqParam().apply {
                            this.page = "1"
                            this.pageSize = Int.MAX_VALUE.toString()
                            this.adsMode = adsMode?.value
                            this.adsPosition = adsPosition?.value
                        })
                    }

                    if (this.reqDetail.isNullOrEmpty()) {
                        this.reqDetail = "{}"
                    }

                    this.signType = "03"
                    this.signValue = null
                    this.signValue = RequestSigner.signParams(Gson().toJsonTree(this), null)
                }

                val resp = service.adsList(params)
                // On failure the error is dispatched and the method ends before the local query,
                // so notifyDialogShow gets no value even if older rows exist.
                if (!resp.isSuccess()) {
                    resp.dispatchApiEvent()
                    return@apiLaunch
                }
                // 缓存到数据库中
                val details = resp.respBody?.adsList ?: arrayListOf()
                val dateString = nowDate()
                // Collects every non-empty id, including ads later dropped for having no
                // frequency; the list is passed to replaceAdvs along with the entities.
                val adsList = arrayListOf<String>()
                val cacheTime = System.currentTimeMillis()
                // index is the ad's position in the response. It is stored as adsIndex and matched
                // again by queryNextFrequency.
                val advers = details.mapIndexed { index, adsDetail ->
                    val adsId = adsDetail.adsId ?: ""
                    if (adsId.isNotEmpty()) {
                        adsList += adsId
                    }
                    val frequency = adsDetail.showFrequency
                    // A missing or non-numeric count becomes 0 and is stored as advTotalCount.
                    val count = frequency?.count?.toIntOrNull() ?: 0
                    if (count <= 0) {
                        logD("弹窗广告[$adsId]未返回频率,每天最多展示次数为[$count]")
                    }
                    // Today's row for this user and advert, if one exists.
                    val record = dao.findFrequency(userNo, adsId, dateString)
                    when {
                        // Ads without a frequency map to null and are removed by filterNotNull
                        // before saving.
                        frequency == null -> null
                        record == null -> {
                            logD("今天没有弹出过广告[$adsId]")
                            // 换算上次时间
                            val days = frequency.day?.toIntOrNull() ?: 1
                            val last = Calendar.getInstance().also { it.add(Calendar.DAY_OF_MONTH, -days) }
                                    .toFormatString("yyyy-MM-dd")
                            val lastRecord = dao.queryFrequency(userNo, adsId, last)
                            // The earlier row's count and date are carried over; with no earlier
                            // row the count starts at 0, dated today.
                            val lastCount = lastRecord?.count ?: 0
                            val lastDate = lastRecord?.date ?: nowDate()
                            if (lastRecord != null) {
                                logD("弹出过该广告[$adsId]，上次弹出时间[${lastRecord.date}]，更新广告数据")
                            }
                            AdvShowFrequencyEntity(
                                advId = adsId,
                                date = lastDate,
                                count = lastCount,
                                advData = gson.toJson(adsDetail),
                                advRule = frequency.rule,
                                advIndex = index,
                                advTotalCount = count,
                                createTime = cacheTime
                            )
                        }
                        else -> AdvShowFrequencyEntity(
                            advId = adsId,
                            date = nowDate(),
                            count = record.count,
                            advData = gson.toJson(adsDetail),
                            advRule = frequency.rule,
                            advIndex = index,
                            advTotalCount = count,
                            createTime = cacheTime
                        )
                    }
                }
                // All rebuilt rows share the same cacheTime.
                dao.replaceAdvs(adsList, advers.filterNotNull().toMutableList(), userNo)
            }
            // Rule "0" matches rows with rule "0" or "1"; any other rule matches only itself.
            val ruleList = if (rule == "0") mutableListOf("0", "1") else mutableListOf(rule)
            val frequency = dao.queryNextFrequency(ruleList, nowDate(), adsIndex, userNo)
            val count = frequency?.count ?: 0
            // The chosen record is published, then written back with its count one higher, so each
            // offer is counted in the stored row.
            frequency?.also {
                notifyDialogShow.value = it
                it.count = count + 1
                dao.insertFrequency(it)
            }
        }
        return notifyDialogShow
    }

    /**
     * Returns the shared app-open list. When the cache flag for this function reference is set, it
     * returns before any request and the earlier list is reused.
     */
    fun getAppOpenAds(): MutableLiveData<List<AdsDetail>?> {
        val adsDetailList = appOpenAdsList
        if (hasCache(::getAppOpenAds)) {
            return adsDetailList
        }
        apiLaunch {
            val service = this@HomeAdvertViewModel.service
            val params = AdsListReq().apply {
                this.ipAddress = getIpAddress() ?: "192.168.1.118"
                this.deviceType = "0"
                UserManager.withApplication(RequestInitializer(this, UserManager.getAppUserInfo()))
                this.version = "3.0.39".substringBefore("-debug", "3.0.39")
                this.deviceId = getDeviceId()
                this.reqBody?.let {
                    this.reqDetail = Gson().toJson(it)
                    this.reqBody = null
                }
                if (this.reqDetail.isNullOrEmpty()) {
                    this.reqDetail = "{}"
                }

                this.signType = "03"
                this.signValue = null
                this.signValue = RequestSigner.signParams(Gson().toJsonTree(this), null)

                this.reqBody?.let {
                    this.reqDetail = Gson().toJson(it)
                    this.reqBody = null
                } ?: run {
                    this.reqDetail = Gson().toJson(AdsListReqParam().apply {
                        this.page = "1"
                        this.pageSize = Int.MAX_VALUE.toString()
                        // Mode and position are fixed here, unlike getDetailList, so this call
                        // always asks for app-open adverts on the home position.
                        this.adsMode = AdsMode.APP_OPEN.value
                        this.adsPosition = AdsPosition.HOME.value
                    })
                }

                if (this.reqDetail.isNullOrEmpty()) {
                    this.reqDetail = "{}"
                }

                this.signType = "03"
                this.signValue = null
                this.signValue = RequestSigner.signParams(Gson().toJsonTree(this), null)
            }

            val resp = service.adsList(params)
            resp.dispatchApiEvent {
                // Keeps only ads whose adsInvalidDate converts with yyyy-MM-dd HH:mm:ss to a time
                // strictly after now. A missing date, or one that toDate returns null for, drops
                // the ad.
                adsDetailList.value = it?.adsList?.filter {
                    val nowDate = Date()
                    val invalidDate = it.adsInvalidDate?.toDate("yyyy-MM-dd HH:mm:ss")
                    return@filter invalidDate != null && invalidDate.time > nowDate.time
                }
                setCache(::getAppOpenAds)
            }
        }
        return adsDetailList
    }

    /**
     * Returns nothing; the result is posted to userAdvertSpaceIdRespParams for observers to read.
     */
    fun getUserAdvertSpaceId(mobileNo: String) {
        apiLaunch {
            val service = this@HomeAdvertViewModel.service
            val params = UserAdvertSpaceIdReq().apply {
                this.ipAddress = getIpAddress() ?: "192.168.1.118"
                this.deviceType = "0"
                UserManager.withApplication(RequestInitializer(this, UserManager.getAppUserInfo()))
                this.version = "3.0.39".substringBefore("-debug", "3.0.39")
                this.deviceId = getDeviceId()
                this.reqBody?.let {
                    this.reqDetail = Gson().toJson(it)
                    this.reqBody = null
                }
                if (this.reqDetail.isNullOrEmpty()) {
                    this.reqDetail = "{}"
                }

                this.signType = "03"
                this.signValue = null
                this.signValue = RequestSigner.signParams(Gson().toJsonTree(this), null)

                this.reqBody?.let {
                    this.reqDetail = Gson().toJson(it)
                    this.reqBody = null
                } ?: run {
                    this.reqDetail = Gson().toJson(UserAdvertSpaceIdReqParam().apply {
                        // The mobile number is sent as the userCode field.
                        this.userCode = mobileNo
                    })
                }

                if (this.reqDetail.isNullOrEmpty()) {
                    this.reqDetail = "{}"
                }

                this.signType = "03"
                this.signValue = null
                this.signValue = RequestSigner.signParams(Gson().toJsonTree(this), null)
            }

            val resp = service.getUserAdvertSpaceId(params)
            // The failure lambda posts null, so observers learn of a failed lookup as well as a
            // successful one.
            resp.dispatchApiEvent(true, true, { _, _ ->
                userAdvertSpaceIdRespParams.value = null
            }) {
                userAdvertSpaceIdRespParams.value = it
            }
        }
    }
}
