/*
 * Loads province and city lists for an area picker and exposes them through LiveData. Each request
 * builds an AreaInfoReq and fills in the device and user fields. It then moves any body into
 * reqDetail and signs the JSON tree. Next it writes the area parameters into reqDetail and signs
 * again before calling service.areaInfo. Results are cached in cacheMap, keyed by parent area id
 * or by "provinceInfos" for the top level, so loading the same level again skips the network.
 * loadAreaInfos sends one list to the province or city LiveData, while loadDefaultInfos fetches
 * both levels and posts them together as a pair.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.AreaInfoParams
import com.alberix.huilaidian.merchant.apiservice.AreaInfoReq
import com.alberix.huilaidian.merchant.apiservice.NewPublicReq
import com.alberix.huilaidian.merchant.apiservice.beans.AreaInfo
import com.alberix.huilaidian.merchant.contract.dismissLoading
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress

class AreaInfoViewModel: BaseViewModel() {

    /**
     * Each delegate runs its companion factory once per ViewModel instance, on first access. So
     * every instance gets its own empty LiveData, even though the factory objects are shared.
     */
    private val provinceLiveData by lazy(Companion.ProvinceInfosFactory)
    private val cityLiveData by lazy(Companion.CityInfosFactory)
    private val defaultLiveData by lazy(Companion.DefaultInfosFactory)
    private val areaResultLiveData by lazy(Companion.AreaResultInfosFactory)

    /**
     * Maps a parent area id, or "provinceInfos" for the top level, to its child list. Only
     * loadAreaInfos writes entries here, and a key mapped to null counts as a miss.
     */
    private val cacheMap = mutableMapOf<String, List<AreaInfo>?>()

    /**
     * The province and city flags choose the target LiveData through postAreaInfos. areaId is the
     * parent whose children are fetched; null or empty means the top-level province list.
     */
    fun loadAreaInfos(province: Boolean = true, city: Boolean = false, areaId: String? = null) {
        // For example, areaId null and areaId "" both use the key "provinceInfos", while areaId
        // "X" uses the key "X". So a city list is cached under its province id.
        val mapKey = if (areaId.isNullOrEmpty()) "provinceInfos" else areaId
        // On a cache hit the list is posted synchronously and the method returns without launching
        // a request.
        if (cacheMap.containsKey(mapKey) && cacheMap[mapKey] != null) {
            postAreaInfos(province, city, cacheMap[mapKey] ?: emptyList())
            return
        }
        apiLaunch {
            // The request is typed as NewPublicReq<*> while the shared fields are filled in. It is
            // cast back to AreaInfoReq for the service call.
            val req: NewPublicReq<*> = AreaInfoReq()
            req.ipAddress = getIpAddress() ?: "192.168.1.118"
            req.deviceType = "0"
            val info = UserManager.getAppUserInfo()
            UserManager.withApplication(RequestInitializer(req, info))
            req.version = "3.0.39".substringBefore("-debug")
            req.deviceId = getDeviceId()
            // Any body already attached is moved into reqDetail as JSON and then cleared. An empty
            // detail becomes "{}", so the tree being signed always carries a detail string.
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            // Signed once with the common fields, then again after the area params are set
            req.signType = "03"
            // The old signature is cleared before serializing so that it is not part of the tree
            // being signed.
            req.signValue = null
            val jsonTree = Gson().toJsonTree(req)
            req.signValue = RequestSigner.sign(jsonTree, null)
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            } else {
                // Builds AreaInfoParams by reflection, which needs a no-argument constructor, and
                // sets the parent id. With areaId null, Gson's default null handling leaves that
                // id out of the JSON.
                req.reqDetail = Gson().toJson(AreaInfoParams::class.java.newInstance().apply {
                    parAreaId = areaId
                })
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            // Clearing signValue again keeps the first signature out of the second signed tree.
            req.signValue = null
            val signedTree = Gson().toJsonTree(req)
            req.signValue = RequestSigner.sign(signedTree, null)
            val resp = service.areaInfo(req as AreaInfoReq)
            // The result list, or an empty list when there is no body, is cached under mapKey
            // before it is posted. An empty answer is therefore also cached and not fetched again.
            dispatchApiEvent(resp) {
                val list = it?.areaInfoList ?: emptyList()
                cacheMap[mapKey] = list
                postAreaInfos(province, city, list)
            }
        }
    }

    /**
     * Takes the province list and the child list of provinceId from cacheMap when present, and
     * otherwise fetches them. Both are posted at once to the default LiveData, and anything
     * fetched here is not stored in cacheMap.
     */
    fun loadDefaultInfos(provinceId: String) {
        apiLaunch {
            val provinceInfos = if (cacheMap.containsKey("provinceInfos") && cacheMap["provinceInfos"] != null) {
                cacheMap["provinceInfos"] ?: emptyList()
            } else {
                // Each async block is awaited right away, so the province and city requests run
                // one after the other, not in parallel.
                val respProvince = async {
                    val req: NewPublicReq<*> = AreaInfoReq()
                    req.ipAddress = getIpAddress() ?: "192.168.1.118"
                    req.deviceType = "0"
                    val info = UserManager.getAppUserInfo()
                    UserManager.withApplication(RequestInitializer(req, info))
                    req.version = "3.0.39".substringBefore("-debug")
                    req.deviceId = getDeviceId()
                    if (req.reqBody != null) {
                        req.reqDetail = Gson().toJson(req.reqBody)
                        req.reqBody = null
                    }
                    if (req.reqDetail.isNullOrEmpty()) {
                        req.reqDetail = "{}"
                    }
                    req.signType = "03"
                    req.signValue = null
                    val jsonTree = Gson().toJsonTree(req)
                    req.signValue = RequestSigner.sign(jsonTree, null)
                    if (req.reqBody != null) {
                        req.reqDetail = Gson().toJson(req.reqBody)
                        req.reqBody = null
                    } else {
                        req.reqDetail = Gson().toJson(AreaInfoParams::class.java.newInstance().apply {
                            // A null parAreaId matches the request that loadAreaInfos sends when
                            // areaId is null.
                            parAreaId = null
                        })
                    }
                    if (req.reqDetail.isNullOrEmpty()) {
                        req.reqDetail = "{}"
                    }
                    req.signType = "03"
                    req.signValue = null
                    val signedTree = Gson().toJsonTree(req)
                    req.signValue = RequestSigner.sign(signedTree, null)
                    service.areaInfo(req as AreaInfoReq)
                }.await()
                // A null response body gives an empty province list instead of failing.
                respProvince.respBody?.areaInfoList ?: emptyList()
            }
            val cityInfos = if (cacheMap.containsKey(provinceId) && cacheMap[provinceId] != null) {
                cacheMap[provinceId] ?: emptyList()
            } else {
                val respCity = async {
                    val req: NewPublicReq<*> = AreaInfoReq()
                    req.ipAddress = getIpAddress() ?: "192.168.1.118"
                    req.deviceType = "0"
                    val info = UserManager.getAppUserInfo()
                    UserManager.withApplication(RequestInitializer(req, info))
                    req.version = "3.0.39".substringBefore("-debug")
                    req.deviceId = getDeviceId()
                    if (req.reqBody != null) {
                        req.reqDetail = Gson().toJson(req.reqBody)
                        req.reqBody = null
                    }
                    if (req.reqDetail.isNullOrEmpty()) {
                        req.reqDetail = "{}"
                    }
                    req.signType = "03"
                    req.signValue = null
                    val jsonTree = Gson().toJsonTree(req)
                    req.signValue = RequestSigner.sign(jsonTree, null)
                    if (req.reqBody != null) {
                        req.reqDetail = Gson().toJson(req.reqBody)
                        req.reqBody = null
                    } else {
                        req.reqDetail = Gson().toJson(AreaInfoParams::class.java.newInstance().apply {
                            // provinceId is sent as the parent, so this returns the children of
                            // that province.
                            parAreaId = provinceId
                        })
                    }
                    if (req.reqDetail.isNullOrEmpty()) {
                        req.reqDetail = "{}"
                    }
                    req.signType = "03"
                    req.signValue = null
                    val signedTree = Gson().toJsonTree(req)
                    req.signValue = RequestSigner.sign(signedTree, null)
                    service.areaInfo(req as AreaInfoReq)
                }.await()
                respCity.respBody?.areaInfoList ?: emptyList()
            }
            // The pair holds the province list first and the child list second. Loading is
            // dismissed only after the pair is posted.
            getDefaultInfos().value = Pair(provinceInfos, cityInfos)
            uiEvent.dismissLoading()
        }
    }

    /**
     * city takes priority. When city is true the list goes to the city LiveData; any other
     * combination, including both flags false, goes to the province LiveData. For example,
     * province=true with city=true updates cityLiveData.
     */
    private fun postAreaInfos(province: Boolean, city: Boolean, list: List<AreaInfo>) {
        if (city) {
            getCityInfos().value = list
        } else if (province) {
            getProvinceInfos().value = list
        } else {
            getProvinceInfos().value = list
        }
    }

    /**
     * These factories are handed to lazy, and each invoke returns a new empty MutableLiveData.
     */
    companion object {
        private val ProvinceInfosFactory = object : Function0<MutableLiveData<List<AreaInfo>>> {
            override fun invoke(): MutableLiveData<List<AreaInfo>> {
                return MutableLiveData()
            }
        }
        private val CityInfosFactory = object : Function0<MutableLiveData<List<AreaInfo>>> {
            override fun invoke(): MutableLiveData<List<AreaInfo>> {
                return MutableLiveData()
            }
        }
        private val DefaultInfosFactory = object : Function0<MutableLiveData<Pair<List<AreaInfo>, List<AreaInfo>>>> {
            override fun invoke(): MutableLiveData<Pair<List<AreaInfo>, List<AreaInfo>>> {
                return MutableLiveData()
            }
        }
        private val AreaResultInfosFactory = object: Function0<MutableLiveData<Pair<AreaInfo, AreaInfo>>> {
            override fun invoke(): MutableLiveData<Pair<AreaInfo, AreaInfo>> {
                return MutableLiveData()
            }
        }
    }

    /**
     * The getters return the MutableLiveData itself, so callers can also set values on it.
     */
    fun getProvinceInfos() = provinceLiveData

    fun getCityInfos() = cityLiveData

    fun getDefaultInfos() = defaultLiveData

    fun getAreaResultInfos() = areaResultLiveData
}
