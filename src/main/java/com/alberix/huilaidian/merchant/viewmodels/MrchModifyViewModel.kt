/*
 * Loads a merchant's details, works out which document photos that merchant must have, and runs
 * the modification flow against the merchant service. getNagentMrchInfo must finish first: it
 * publishes mrchInfo and fills requiredPicIds, which checkImagesAndSubmitModify reads through
 * reflection on MerchModifyReqParam. The submit path runs inside one apiLaunch block and stops at
 * the first failed step. Every request goes through the file-level prepareRequest helpers, which
 * fill the common fields, serialize the body to JSON in reqDetail and sign it. Results reach the
 * UI through the three LiveData fields, or through onFail.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.apiservice.NewPublicReq
import com.alberix.huilaidian.merchant.apiservice.beans.isSettleSameMrch
import com.alberix.huilaidian.merchant.apiservice.mrch.CreateESignReq
import com.alberix.huilaidian.merchant.apiservice.mrch.CreateESignResp
import com.alberix.huilaidian.merchant.apiservice.mrch.MerchModifyApplicationReq
import com.alberix.huilaidian.merchant.apiservice.mrch.MerchModifyApplicationReqParam
import com.alberix.huilaidian.merchant.apiservice.mrch.MerchModifyApplicationResp
import com.alberix.huilaidian.merchant.apiservice.mrch.MerchModifyReq
import com.alberix.huilaidian.merchant.apiservice.mrch.MerchModifyReqParam
import com.alberix.huilaidian.merchant.apiservice.mrch.MerchModifyResp
import com.alberix.huilaidian.merchant.apiservice.mrch.MerchSubmitReq
import com.alberix.huilaidian.merchant.apiservice.mrch.MerchSubmitResp
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchInfoParams
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchSubmitReqParam
import com.alberix.huilaidian.merchant.apiservice.mrch.NagentMerchInfoReq
import com.alberix.huilaidian.merchant.apiservice.mrch.NagentMerchInfoReqBody
import com.alberix.huilaidian.merchant.apiservice.mrch.NagentMerchInfoRespBody
import com.alberix.huilaidian.merchant.applyUserInfo
import com.alberix.huilaidian.merchant.contract.dismissLoading
import com.alberix.huilaidian.merchant.currentUserInfo
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.utils.deviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress

class MrchModifyViewModel : BaseViewModel() {
    /**
     * Latest merchant details; set only by getNagentMrchInfo, and never left null after a
     * successful call.
     */
    val mrchInfo by lazy { MutableLiveData<NagentMerchInfoRespBody>() }

    /**
     * Set to true when the flow should go on to e-signing instead of submitting the modification.
     */
    val esignCreateResult by lazy { MutableLiveData<Boolean>() }

    /**
     * Set to (true, "") only after the final submit succeeds; no path here posts false.
     */
    val modifyResult by lazy { MutableLiveData<Pair<Boolean, String>>() }

    /**
     * Field names of MerchModifyReqParam that must hold a non-empty picture id. It is rebuilt on
     * each merchant load and stays empty before the first load, so every check passes until then.
     */
    private val requiredPicIds = mutableListOf<String>()

    fun getNagentMrchInfo(mrchNo: String) {
        apiLaunch {
            val result = service.nagentMerchInfo(
                prepareRequest<NagentMerchInfoReq, NagentMerchInfoReqBody>(NagentMerchInfoReq()) {
                    mercNo = mrchNo
                }
            )
            dispatchApiEvent(
                result,
                onSuccess = { body ->
                    mrchInfo.value = body ?: NagentMerchInfoRespBody()
                    updateRequiredPics(mrchInfo.value!!)
                },
            )
        }
    }

    /**
     * The steps run in order: photo check, then e-sign creation or hand-off when requested, then a
     * modification application for status "4" or "5", then the modification itself, then the
     * submit.
     */
    fun checkImagesAndSubmitModify(
        mercNo: String,
        body: NagentMerchInfoRespBody?,
        modifyParams: MerchModifyReqParam?,
        needCreate: Boolean = false,
        needESign: Boolean = false,
        onFail: (errTitle: String, errMsg: String) -> Unit
    ) {
        apiLaunch {
            // A null modifyParams counts as a failed check with an empty message, so the !!
            // further down is reached only with non-null params.
            val (result, errMsg) = modifyParams?.checkRequiredPics() ?: Pair(false, "")
            if (result.not()) {
                apiEvent.value = ArgumentError(errMsg)
                uiEvent.dismissLoading()
                return@apiLaunch
            }
            // mrchNo comes from the loaded body, while createESign uses the separate mercNo
            // argument.
            val mrchNo = body?.mrchNo ?: ""
            val mrchStatus = body?.mrchStatus ?: ""
            // Creating the e-sign record ends the flow here; the modification is not sent on this
            // path.
            if (needCreate) {
                dispatchApiEvent(
                    createESign(mercNo),
                    onSuccess = {
                        esignCreateResult.value = true
                    },
                    onError = onFail
                )
                return@apiLaunch
            }
            if (needESign) {
                esignCreateResult.value = true
                return@apiLaunch
            }
            // Only for these statuses must a modification application succeed before the modify
            // call; other statuses skip it.
            if (mrchStatus == "4" || mrchStatus == "5") {
                val applicationResult = modifyApplication(mrchNo)
                if (!applicationResult.isSuccess()) {
                    dispatchApiEvent(
                        applicationResult,
                        onError = onFail
                    )
                    return@apiLaunch
                }
            }
            // The submit after this carries the incomLogNo taken from the same params, and it
            // passes no onFail.
            val modifyMerchResult = modifyMerch(modifyParams!!)
            if (!modifyMerchResult.isSuccess()) {
                dispatchApiEvent(
                    modifyMerchResult,
                    onError = onFail
                )
                return@apiLaunch
            }
            val incomLogNo: String = modifyParams.incomLogNo ?: ""
            dispatchApiEvent(
                submitMerch(mrchNo, incomLogNo = incomLogNo),
                onSuccess = {
                    modifyResult.value = Pair(true, "")
                }
            )
        }
    }

    /**
     * Builds the list from merchant type and settlement setup. Example: type 4 with
     * settBankAccType "1" and a third-party settler gives 1 org + 6 default + 4 settlement = 11
     * ids. Type 1 with an account type other than "0" lists settBankAccPicId twice, which only
     * repeats the check.
     */
    private fun updateRequiredPics(body: NagentMerchInfoRespBody) {
        requiredPicIds.clear()
        val mrchType = body.mrchType?.toInt()
        if (mrchType == 4) {
            requiredPicIds.addAll(orgCerPicIds)
        }
        // Type 1 uses its own shorter list, which has no business licence or store front photo.
        requiredPicIds.addAll(if (mrchType == 1) mrchType1PicIds else defaultRequiredPicIds)
        requiredPicIds.addAll(
            when {
                // Account type "0" takes precedence, so it needs only the opening permit photo
                // whatever the merchant type.
                body.settBankAccType == "0" -> openBankAccPicIds// 开户许可证照片
                mrchType != 1 && !body.isSettleSameMrch() -> settAccPicIds// 结算人是第三方 -- 结算人身份证正反面照片，结算银行卡照片，授权结算书照片
                else -> settBankAccPicIds// 结算银行卡照片
            }
        )
    }

    /**
     * Returns on the first missing id, in list order. Names with no matching declared field read
     * as null and count as missing.
     */
    private fun MerchModifyReqParam.checkRequiredPics(): Pair<Boolean, String> {
        for (field in requiredPicIds) {
            val picId = MerchModifyReqParam::class.java.run {
                val f = try {
                    getDeclaredField(field)
                } catch (e: Exception) {
                    null
                }
                f?.isAccessible = true
                // Reflection toggles access around a single read, so the companion key strings
                // must match the param field names exactly.
                val value = f?.get(this@checkRequiredPics) as String?
                f?.isAccessible = false
                value
            }
            // The message depends on the merchant type stored in the params, not on the loaded
            // body. Example: type 5 missing busLicPicId gets the certificate text, while type 5
            // missing storeFronPicId falls back to picErrorMsgs. A name in neither map yields "".
            if (picId.isNullOrEmpty()) {
                val type = mrchType?.toInt()
                return Pair(
                    false,
                    when {
                        // 机构类型商户，应该使用 证书登记照和单位证明函的提示
                        type == 5 || type == 4 ->
                            certPicErrorMsgs[field].takeIf { it.isNullOrEmpty().not() }
                                ?: picErrorMsgs[field]

                        else -> picErrorMsgs[field]
                    } ?: ""
                )
            }
        }

        return Pair(true, "")
    }

    /**
     * Sends the merchant number and incomLogNo as the body of the final submit request.
     */
    private suspend fun submitMerch(mrchNo: String, incomLogNo: String): MerchSubmitResp {
        return service.mercSubmit(
            prepareRequest<MerchSubmitReq, MrchSubmitReqParam>(MerchSubmitReq()) {
                this.mrchNo = mrchNo
                this.incomLogNo = incomLogNo
            }
        )
    }

    /**
     * Uses the single-argument prepareRequest, which serializes the given reqBody into reqDetail.
     */
    private suspend fun modifyMerch(param: MerchModifyReqParam): MerchModifyResp {
        return service.merchantModify(
            prepareRequest(MerchModifyReq().apply {
                reqBody = param
            })
        )
    }

    /**
     * Request that must succeed before the modify call for merchants with status "4" or "5".
     */
    private suspend fun modifyApplication(mrchNo: String): MerchModifyApplicationResp {
        return service.merchantModifyApplication(
            prepareRequest<MerchModifyApplicationReq, MerchModifyApplicationReqParam>(MerchModifyApplicationReq()) {
                this.mrchNo = mrchNo
            }
        )
    }

    /**
     * Body carries only the merchant number.
     */
    private suspend fun createESign(mercNo: String): CreateESignResp {
        return service.createESign(
            prepareRequest<CreateESignReq, MrchInfoParams>(CreateESignReq()) {
                this.mercNo = mercNo
            }
        )
    }

    companion object {
        /**
         * Keys are MerchModifyReqParam field names and values are the prompts shown for a missing
         * photo.
         */
        private val picErrorMsgs = mapOf(
            "busLicPicId" to "请获取营业执照",
            "crpIdCardFrontPicId" to "请获取法人身份证正面照",
            "crpIdCardBackPicId" to "请获取法人身份证背面照",
            "settBankAccPicId" to "请获取结算银行卡照",
            "openBankAccPicId" to "请获取开户许可证照",
            "settAccIdCardFrontPicId" to "请获取结算人身份证正面照",
            "settAccIdCardBackPicId" to "请获取结算人身份证反面照",
            "settAuthBookPicId" to "请获取授权结算书照",
            "storeFronPicId" to "请获取门头照",
            "cashierPicId" to "请获取收银台照",
            "storeInhousePicId" to "请获取营业场所照",
        )

        /**
         * Overrides picErrorMsgs only for merchant types 4 and 5, and only for these two fields.
         */
        private val certPicErrorMsgs = mapOf(
            "busLicPicId" to "请获取证书登记照",
            "orgCerPicId" to "请获取单位证明函",
        )

        /**
         * The settlement card photo is already included here, so type 1 always requires it.
         */
        private val mrchType1PicIds = listOf(
            "crpIdCardFrontPicId",
            "crpIdCardBackPicId",
            "cashierPicId",
            "storeInhousePicId",
            "settBankAccPicId",
        )

        private val defaultRequiredPicIds = listOf(
            "busLicPicId", "crpIdCardFrontPicId", "crpIdCardBackPicId", "storeFronPicId",
            "cashierPicId", "storeInhousePicId"
        )

        /**
         * Added only for merchant type 4 and put ahead of the other ids.
         */
        private val orgCerPicIds = listOf(
            "orgCerPicId"
        )

        private val openBankAccPicIds = listOf(
            "openBankAccPicId"
        )

        private val settBankAccPicIds = listOf(
            "settBankAccPicId"
        )

        private val settAccPicIds = listOf(
            "settAccIdCardFrontPicId", "settAccIdCardBackPicId", "settBankAccPicId", "settAuthBookPicId"
        )
    }
}

// Fills the common request fields, moves the body into reqDetail and signs the request.
private fun <T : NewPublicReq<*>> prepareRequest(req: T, key: String? = null): T {
    // Falls back to a fixed value when no address is found.
    req.ipAddress = getIpAddress() ?: "192.168.1.118"
    req.deviceType = "0"
    val info = currentUserInfo()
    applyUserInfo { req.userNo = info?.usrNo; req.tokenId = info?.tokenId }
    // substringBefore returns the whole string when "-debug" is absent.
    req.version = "3.0.39".substringBefore("-debug")
    req.deviceId = deviceId
    // The body object is cleared after serializing, so only the JSON string goes out.
    if (req.reqBody != null) {
        req.reqDetail = Gson().toJson(req.reqBody)
        req.reqBody = null
    }
    if (req.reqDetail.isNullOrEmpty()) {
        req.reqDetail = "{}"
    }
    // signValue is first set to the key, so the serialized tree that is signed carries it, and
    // then it is replaced by the signature.
    req.signType = "03"
    req.signValue = key
    val jsonTree = Gson().toJsonTree(req)
    req.signValue = RequestSigner.sign(jsonTree, key)
    return req
}

// Like prepareRequest, then builds the body of type B with the block and signs the request again.
private inline fun <T : NewPublicReq<*>, reified B : Any> prepareRequest(
    req: T,
    key: String? = null,
    block: B.() -> Unit
): T {
    // Fills the common fields and signs once, then the body below replaces reqDetail and the
    // request is signed again.
    prepareRequest(req)
    if (req.reqBody != null) {
        req.reqDetail = Gson().toJson(req.reqBody)
        req.reqBody = null
    } else {
        // B is created through its no-arg constructor and filled by block, so every body type used
        // with this helper needs one.
        val body = B::class.java.newInstance().apply(block)
        req.reqDetail = Gson().toJson(body)
    }
    if (req.reqDetail.isNullOrEmpty()) {
        req.reqDetail = "{}"
    }
    req.signType = "03"
    req.signValue = key
    val jsonTree = Gson().toJsonTree(req)
    req.signValue = RequestSigner.sign(jsonTree, key)
    return req
}
