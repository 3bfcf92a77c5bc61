// Stand-in for the merchant backend: the merchant centre — the merchant card and its
// status, detail and store, binding and unbinding, legal phone and settle card changes, complete or
// modify merchant info (COS file registration, OCR, e-contract), star rating, real-name
// authentication and WeChat merchant authorisation; answered from the store's merchants and stores.
package server

import com.alberix.huilaidian.merchant.apiservice.mrch.MerchModifyReqParam
import com.alberix.huilaidian.merchant.apiservice.mrch.SettleCardChangeParams
import com.alberix.huilaidian.merchant.apiservice.realname.RealNameAuthReqParam
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDate

object MrchEndpoints : Endpoints.Area {
    /** Fields of a merchant row answered as they are in MrchInfo (mercDetail). */
    private val CARD = listOf("mercNo", "mercName", "mercCode", "mercSource", "orgNo", "starMerc", "needSupplement", "crpPhoneNo",
        "settleCard", "settleBankName", "settleFee", "stlSign", "mrchStatus", "mercStatus", "rectifyStatus", "rectifyReason")
    private val STATUS = listOf("mrchStatus", "mrchMsg", "rectifyReason", "needSupplement", "needRectify", "riskStatus", "appealStatus")
    private val DETAIL = listOf("mercNo", "mercName", "mercType", "mercRegisterName", "mercRegisterAddress", "busLicNo", "busLicStart",
        "busLicExpire", "crpName", "crpPhoneNo", "crpIdCardNo", "crpIdCardStart", "crpIdCardExpire")

    override fun install() = with(Endpoints) {
        // MrchInfoParams: mercNo -> MrchInfo: the card of one of the user's merchants, with today's and this month's takings
        on("mercDetail") { c ->
            val m = mine(c, c.body.text("mercNo"))
            JsonObject().apply {
                CARD.forEach { f -> m.get(f)?.let { add(f, it) } }
                m.get("settleInfo")?.let { add("settleInfo", it) }
                val today = LocalDate.now()
                val day = takings(c, m) { it == today }
                val month = takings(c, m) { it.year == today.year && it.month == today.month }
                addProperty("dayAmount", day.toPlainString())
                addProperty("monthAmount", month.toPlainString())
                addProperty("lastDayCompare", compare(day, takings(c, m) { it == today.minusDays(1) }))
                val last = today.minusMonths(1)
                addProperty("lastMonthCompare", compare(month, takings(c, m) { it.year == last.year && it.month == last.month }))
            }
        }

        // MrchInfoParams: mercNo -> MrchStatusBody
        on("mercStatus") { c ->
            val m = mine(c, c.body.text("mercNo"))
            JsonObject().apply {
                addProperty("mrchNo", m.text("mercNo"))
                STATUS.forEach { f -> m.get(f)?.let { add(f, it) } }
            }
        }

        // MrchInfoParams: mercNo -> DetailMrchInfoBody (merchant tab of the detail)
        on("mercInfo") { c ->
            val m = mine(c, c.body.text("mercNo"))
            JsonObject().apply { DETAIL.forEach { f -> m.get(f)?.let { add(f, it) } } }
        }

        // MrchInfoParams: mercNo -> StoreInfoDetail of the merchant's first store (stoe… names)
        on("stoeInfo") { c ->
            val m = mine(c, c.body.text("mercNo"))
            val s = c.store.filter("stores", "mercNo", m.text("mercNo")).firstOrNull() ?: c.fail("300201", "门店不存在")
            JsonObject().apply {
                addProperty("stoeNo", s.text("storeNo"))
                addProperty("stoeName", s.text("storeName"))
                addProperty("stoeAdress", s.text("address"))
                listOf("stoeMcc", "stoeCntName", "stoeCntTel", "stoeCntIdNo").forEach { f -> s.get(f)?.let { add(f, it) } }
                addProperty("settleAccount", m.text("settleAccount"))
                addProperty("settleBanKName", m.text("settleBankName"))
                addProperty("settleCardNo", m.text("settleCard"))
                addProperty("settlePattern", m.text("settlePattern"))
                add("settleInfo", (s.getAsJsonObject("fees") ?: JsonObject()).deepCopy().apply {
                    m.getAsJsonObject("settleInfo")?.get("settleType")?.let { add("settleType", it) }
                    m.get("settleFee")?.let { add("settleFee", it) }
                })
            }
        }

        // MerchantBindReqParam: mercNo, mobile (legal phone), idCardNo (legal ID), verifyCode (SMS type 4)
        on("mercBind") { c ->
            val m = c.store.find("merchants", "mercNo", c.need("mercNo", "商户号")) ?: c.fail("300210", "商户不存在")
            if (m.text("crpPhoneNo") != c.need("mobile", "法人手机号") || !m.text("crpIdCardNo").equals(c.need("idCardNo", "法人身份证号"), true))
                c.fail("300211", "商户信息与法人信息不符")
            checkSmsCode(c, m.text("crpPhoneNo")!!, "4")
            if (m.text("usrNo") == c.me.text("usrNo")) c.fail("300212", "该商户已绑定")
            if (m.text("usrNo") != null) c.fail("300213", "该商户已被其他账号绑定")
            m.addProperty("usrNo", c.me.text("usrNo"))
            c.me.addProperty("isMercBind", "1")
            null
        }

        // MerchantUnBindReqParam: mercNo, remark; a risk merchant can't be unbound (300280)
        on("mercUnBind") { c ->
            val m = mine(c, c.need("mercNo", "商户号"))
            if (m.text("riskStatus") == "1") c.fail("300280", "风险商户无法解绑")
            m.remove("usrNo")
            m.addProperty("unbindRemark", c.body.text("remark") ?: "")
            if (c.store.merchantsOf(c.me).isEmpty()) c.me.addProperty("isMercBind", "0")
            null
        }

        // StarMercInfoReqParams: mercNo -> StarMercInfo
        on("starMercInfo") { c ->
            val m = mine(c, c.body.text("mercNo"))
            (m.getAsJsonObject("star") ?: JsonObject()).deepCopy().apply {
                addProperty("mercNo", m.text("mercNo"))
                addProperty("mercName", m.text("mercName"))
            }
        }

        // NagentMerchInfoReqBody: mercNo -> NagentMerchInfoRespBody: the info to complete or modify
        on("nagentMercInfo") { c -> modifyInfo(mine(c, c.body.text("mercNo"))) }

        // MerchModifyApplicationReqParam: mercNo or mrchNo -> MerchModifyRespBody: a new change application
        on("mercModifyApplication") { c ->
            val m = mine(c, c.body.text("mercNo") ?: c.body.text("mrchNo"))
            if (m.text("mrchStatus") in listOf("2", "3", "6", "7")) c.fail("300220", "商户信息审核中，请结束审核后再操作")
            val logNo = c.store.next("INC")
            m.addProperty("incomLogNo", logNo)
            JsonObject().apply {
                addProperty("mrchNo", m.text("mercNo"))
                addProperty("incomLogNo", logNo)
                addProperty("mrchStatus", m.text("mrchStatus"))
            }
        }

        // MerchModifyReqParam -> MerchModifyRespBody: the new info, kept as the merchant's pending change
        on("mercModify") { c ->
            val p = c.body(MerchModifyReqParam::class.java)
            val m = mine(c, p.mrchNo)
            m.add("pendingInfo", c.body)
            if (m.text("incomLogNo") == null) m.addProperty("incomLogNo", c.store.next("INC"))
            JsonObject().apply {
                addProperty("mrchNo", m.text("mercNo"))
                addProperty("incomLogNo", m.text("incomLogNo"))
                addProperty("mrchStatus", m.text("mrchStatus"))
            }
        }

        // MrchSubmitReqParam: mrchNo, incomLogNo (empty: the merchant's open application, as the app keeps
        // no number from mercModify's answer): the application goes to review (status 2)
        on("mercSubmit") { c ->
            val m = mine(c, c.need("mrchNo", "商户号"))
            val logNo = c.body.text("incomLogNo")?.takeIf { it.isNotEmpty() } ?: m.text("incomLogNo")
            if (logNo == null || logNo != m.text("incomLogNo")) c.fail("300221", "申请单不存在")
            m.addProperty("mrchStatus", "2")
            m.addProperty("needSupplement", "0")
            m.remove("incomLogNo")
            null
        }

        // SettleCardChangeParams: the new settle card; needs an open change application
        on("settleCardChange") { c ->
            val p = c.body(SettleCardChangeParams::class.java)
            val m = mine(c, p.mercNo)
            if (m.text("incomLogNo") == null) c.fail("300221", "申请单不存在")
            if (p.settleCardNo.isNullOrEmpty() || p.bankBranchNo.isNullOrEmpty() || p.settleCardNoPic.isNullOrEmpty()) c.fail("100002", "结算信息不完整")
            m.add("pendingCard", c.body)
            m.addProperty("settleCard", p.settleCardNo)
            m.addProperty("settleBankName", p.bankName)
            null
        }

        // MrchInfoParams: mercNo -> MrchAreaLimitBody (flag 0: the settle bank must be in areaCode)
        on("mercLimit") { c ->
            val m = mine(c, c.body.text("mercNo"))
            JsonObject().apply {
                addProperty("flag", if (m.text("limitArea") == null) "1" else "0")
                addProperty("areaCode", m.text("limitArea"))
            }
        }

        // AreaInfoParams: parAreaId (none: the provinces) -> AreaInfoBody
        on("area") { c ->
            val parent = c.body.text("parAreaId")
            JsonObject().apply {
                add("areaInfoList", JsonArray().apply { c.store.table("areas").filter { it.text("parAreaId") == parent }.forEach { add(it) } })
            }
        }

        // BankListParams: provId, cityId -> BankListBody: the banks with a branch in that city
        on("bank") { c ->
            val city = c.body.text("cityId")
            val ids = c.store.filter("bankBranches", "cityId", city).map { it.text("bankId") }
            JsonObject().apply {
                add("bankInfoList", JsonArray().apply { c.store.table("banks").filter { it.text("bankId") in ids }.forEach { add(it) } })
            }
        }

        // BankListParams: provId, cityId, bankId, bankName -> BankBranchListBody
        on("bankBranch") { c ->
            val city = c.body.text("cityId")
            val bank = c.body.text("bankId")
            JsonObject().apply {
                add("bankBranchList", JsonArray().apply {
                    c.store.table("bankBranches").filter { it.text("cityId") == city && (bank == null || it.text("bankId") == bank) }.forEach { add(it) }
                })
            }
        }

        // ParamInfoParams: paramTypes, paramCode, internalShopCode -> ParamInfoListBody (no bank restriction is kept)
        on("public/paramInfo") { c ->
            JsonObject().apply {
                add("paramInfos", JsonArray().apply {
                    c.store.filter("params", "paramType", c.body.text("paramTypes")).forEach { add(it) }
                })
            }
        }

        // FileReqBody: fileID, filePath, fileName: registers a file the app put in COS
        on("cos/fileUpload") { c ->
            c.store.table("cosFiles").add(JsonObject().apply {
                addProperty("fileID", c.need("fileID", "文件编号"))
                addProperty("filePath", c.body.text("filePath"))
                addProperty("fileName", c.body.text("fileName"))
                addProperty("usrNo", c.me.text("usrNo"))
            })
            null
        }

        // OcrInfoParams: picId (a registered COS file), cardType idCard / businessCard -> OcrInfoBody: what the
        // sample document of that type shows whose photo has the uploaded picture's size (the seed's
        // ocrSamples, "picture": "WxH"); any other picture is not recognised (ocrStatus "0")
        on("public/ocrInfo") { c ->
            val picId = c.need("picId", "影像编号")
            c.store.find("cosFiles", "fileID", picId) ?: c.fail("300230", "影像不存在")
            val type = c.body.text("cardType")
            val picture = BackendServer.cosFile(picId)?.let { runCatching { javax.imageio.ImageIO.read(it) }.getOrNull() }
            val sample = picture?.let { p -> c.store.table("ocrSamples").firstOrNull { it.text("cardType") == type && it.text("picture") == "${p.width}x${p.height}" } }
            JsonObject().apply {
                addProperty("picId", picId)
                addProperty("cardType", type)
                addProperty("ocrStatus", if (sample == null) "0" else "1")
                if (sample == null) addProperty("ocrMsg", "未识别到证件信息")
                else add("cardInfo", JsonObject().apply { listOf("name", "cardNo", "validBegin", "validEnd").forEach { addProperty(it, sample.text(it)) } })
            }
        }

        // MrchInfoParams: mercNo -> CreateESignBody: the contract to sign (e-sign status 2: created)
        on("createEsign") { c ->
            val m = mine(c, c.body.text("mercNo"))
            m.addProperty("esignStatus", "2")
            JsonObject().apply {
                addProperty("mrchNo", m.text("mercNo"))
                addProperty("outMrchNo", m.text("mercNo"))
                addProperty("mrchName", m.text("mercName"))
                addProperty("esignUrl", m.text("esignUrl"))
            }
        }

        // ESignCodeParams: mrchNo, type 1 (send the code to the legal phone) or 2 (check authCode: signed) -> ESignCodeBody
        on("esignCode") { c ->
            val m = mine(c, c.need("mrchNo", "商户号"))
            if (c.body.text("type") == "2") {
                val sent = c.store.table("smsCodes").firstOrNull { it.text("mobileNo") == m.text("crpPhoneNo") && it.text("type") == "esign" }
                if (sent == null || sent.text("code") != c.body.text("authCode")) c.fail("300240", "验证码错误或已失效")
                c.store.table("smsCodes").remove(sent)
                m.addProperty("esignStatus", "1")
            } else {
                sendCode(c, m.text("crpPhoneNo")!!, "esign")
            }
            JsonObject().apply { addProperty("status", "1") }
        }

        // RealNameAuthReqParam: name, ID number and photos, bank card, phone + SMS code (type 6)
        on("realNameAuth") { c ->
            val p = c.body(RealNameAuthReqParam::class.java)
            if (p.idCardFrontId.isNullOrEmpty() || p.idCardBackId.isNullOrEmpty()) c.fail("100002", "身份证照片不能为空")
            checkSmsCode(c, c.need("mobileNo", "手机号"), "6")
            c.me.addProperty("authStatus", "1")
            c.me.addProperty("realName", c.need("name", "姓名"))
            c.me.addProperty("idCardNo", c.need("idCardNo", "身份证号"))
            null
        }

        // WXAuthStatusReqParam: mrchNo -> WXAuthStatusData (authorizeStatus 1: authorised)
        on("wxAuth/getAuthStatus") { c ->
            val m = mine(c, c.body.text("mrchNo"))
            JsonObject().apply {
                addProperty("wxShopCode", m.getAsJsonObject("wxAuth")?.text("wxShopCode"))
                addProperty("authorizeStatus", m.getAsJsonObject("wxAuth")?.text("authorizeStatus") ?: "0")
            }
        }

        // ApplymentResultReqParam: mrchNo -> WXAuthData: the application's state and its QR codes
        on("wxAuth/getApplymentResult") { c -> mine(c, c.body.text("mrchNo")).getAsJsonObject("wxAuth")?.deepCopy() ?: JsonObject() }

        // ApplyShowReqParam: position -> ApplyShowRspParam: the user's merchants not yet authorised
        // (none: showType 0; at position 1, the home page: 1, its bottom hint; else one: 2 with its QR code, more: 3 with the list)
        on("wxAuth/getApplyShow") { c ->
            val open = c.store.merchantsOf(c.me).filter { it.getAsJsonObject("wxAuth")?.text("authorizeStatus") != "1" }
            JsonObject().apply {
                addProperty("showType", when { open.isEmpty() -> "0"; c.body.text("position") == "1" -> "1"; open.size == 1 -> "2"; else -> "3" })
                addProperty("position", c.body.text("position"))
                addProperty("title", "微信商家认证")
                addProperty("content", "根据微信支付要求，商户需完成微信商家认证后方可正常收款，请尽快完成认证。")
                addProperty("buttonContent", if (open.size == 1) "保存二维码并去微信扫码" else "查看操作指引")
                addProperty("link", c.store.setting("wxAuthGuideUrl"))
                addProperty("link1", c.store.setting("wxAuthGuideUrl"))
                add("storeList", JsonArray().apply {
                    open.forEach { m ->
                        add(JsonObject().apply {
                            addProperty("storeName", m.text("mercName"))
                            addProperty("crpName", m.text("crpName"))
                            m.getAsJsonObject("wxAuth")?.let { w -> listOf("wxAuthPicUrl", "wxSrvPicUrl", "applymentStatus").forEach { f -> w.get(f)?.let { add(f, it) } } }
                        })
                    }
                })
            }
        }

        // MobileModifyParams with modifyType 2 (legal phone of mercNo): step 1 (busType 1) checks the
        // merchant's old phone, step 2 puts the new one; everything else is the user's own phone
        val userPhone = handler("mobileModify")
        on("mobileModify") { c ->
            val merchant = c.store.merchantsOf(c.me).firstOrNull { it.text("crpPhoneNo") == c.body.text("mobileNo") }
            when {
                c.body.text("modifyType") == "2" -> {
                    val m = mine(c, c.need("mercNo", "商户号"))
                    if (m.text("phoneChecked") != "1") c.fail("200005", "请先验证原手机号")
                    checkSmsCode(c, c.need("mobileNo", "手机号"), "5")
                    m.remove("phoneChecked")
                    m.addProperty("crpPhoneNo", c.body.text("mobileNo"))
                    null
                }
                c.body.text("busType") == "1" && merchant != null && merchant.text("crpPhoneNo") != c.me.text("mobileNo") -> {
                    checkSmsCode(c, merchant.text("crpPhoneNo")!!, "5")
                    merchant.addProperty("phoneChecked", "1")
                    null
                }
                else -> {
                    // the legal phone is the user's own: checking it also opens the merchant's change
                    if (c.body.text("busType") == "1") merchant?.addProperty("phoneChecked", "1")
                    userPhone?.invoke(c)
                }
            }
        }
    }

    /** One of the user's merchants (an unknown or foreign number: 300210). */
    private fun mine(c: Call, mercNo: String?): JsonObject =
        c.store.merchantsOf(c.me).firstOrNull { it.text("mercNo") == mercNo } ?: c.fail("300210", "商户不存在")

    /** The info of the complete / modify form: the merchant's fields under NagentMerchInfoRespBody's names. */
    private fun modifyInfo(m: JsonObject) = JsonObject().apply {
        addProperty("mrchNo", m.text("mercNo"))
        addProperty("mrchType", m.text("mercType"))
        addProperty("mrchName", m.text("mercName"))
        addProperty("mrchStatus", m.text("mrchStatus"))
        addProperty("mrchIdName", m.text("crpName"))
        addProperty("mrchIdCardNo", m.text("crpIdCardNo"))
        addProperty("mrchIdCardStart", m.text("crpIdCardStart"))
        addProperty("mrchIdCardExpire", m.text("crpIdCardExpire"))
        addProperty("mrchPhoneNo", m.text("crpPhoneNo"))
        addProperty("busLicName", m.text("mercRegisterName"))
        addProperty("busLicNo", m.text("busLicNo"))
        addProperty("busLicSat", m.text("busLicStart"))
        addProperty("busLicExp", m.text("busLicExpire"))
        addProperty("settBankAccNo", m.text("settleCard"))
        addProperty("settAccBankName", m.text("settleAccount"))
        addProperty("bankName", m.text("settleBankName"))
        listOf("storeName", "storeArea", "storeAddress", "storeMcc", "settBankAccType", "isSettSameMrch", "bankArea", "bankBranchName",
            "useESign", "esignStatus", "esignUrl").forEach { f -> m.get(f)?.let { add(f, it) } }
        m.getAsJsonObject("pics")?.entrySet()?.forEach { (k, v) -> add(k, v) }
    }

    /** The merchant's takings (trades with status 1) on the days that [day] accepts. */
    private fun takings(c: Call, m: JsonObject, day: (LocalDate) -> Boolean): BigDecimal =
        c.store.filter("trades", "mercNo", m.text("mercNo")).filter { it.text("status") == "1" }
            .filter { t -> t.text("tradeTime")?.take(10)?.let { runCatching { LocalDate.parse(it) }.getOrNull() }?.let(day) == true }
            .fold(BigDecimal.ZERO) { sum, t -> sum + BigDecimal(t.text("amount") ?: "0") }

    /** The change against the previous period in percent, "0.00" when that had no takings. */
    private fun compare(now: BigDecimal, before: BigDecimal): String =
        if (before.signum() == 0) "0.00" else (now - before).multiply(BigDecimal(100)).divide(before, 2, RoundingMode.HALF_UP).toPlainString()

    private fun sendCode(c: Call, mobileNo: String, type: String) {
        c.store.table("smsCodes").removeAll { it.text("mobileNo") == mobileNo && it.text("type") == type }
        c.store.table("smsCodes").add(JsonObject().apply {
            addProperty("mobileNo", mobileNo)
            addProperty("type", type)
            addProperty("code", (1..6).map { kotlin.random.Random.nextInt(10) }.joinToString(""))
        })
    }

    private fun checkSmsCode(c: Call, mobileNo: String, type: String) {
        val code = c.body.text("verifyCode") ?: c.fail("100002", "验证码不能为空")
        val sent = c.store.table("smsCodes").firstOrNull { it.text("mobileNo") == mobileNo && it.text("type") == type }
        if (sent?.text("code") != code) c.fail("200004", "验证码错误或已失效")
        c.store.table("smsCodes").remove(sent)
    }
}
