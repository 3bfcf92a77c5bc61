/*
 * Loads one merchant's registration record, shows it in an editable form and keeps a
 * MerchModifyReqParam in step with the user's uploads and OCR results. The record comes from
 * MrchModifyViewModel.mrchInfo; each emission rebuilds mModifyParams, refills every text field and
 * image item, and shows or hides sections by merchant type, settlement type and e-sign flag. Image
 * uploads return through FileUploadViewModel: each file id is written by reflection into the
 * request field named by the upload, and for three fields an OCR request follows. fileIdCache
 * joins the upload and OCR steps by file id, and imagesValidMap records which image items hold a
 * picture. Analytics event names depend on whether the toolbar title equals "完善商户信息".
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import android.net.Uri
import android.os.Bundle
import android.util.LruCache
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.CardInfo
import com.alberix.huilaidian.merchant.apiservice.OcrInfoParams
import com.alberix.huilaidian.merchant.apiservice.annotation.mrchStatusDoing
import com.alberix.huilaidian.merchant.apiservice.annotation.mrchStatusFailure
import com.alberix.huilaidian.merchant.apiservice.annotation.mrchStatusSuccess
import com.alberix.huilaidian.merchant.apiservice.beans.MrchType
import com.alberix.huilaidian.merchant.apiservice.beans.getDisplaySettleType
import com.alberix.huilaidian.merchant.apiservice.beans.isSettleSameMrch
import com.alberix.huilaidian.merchant.apiservice.mrch.MerchModifyReqParam
import com.alberix.huilaidian.merchant.apiservice.mrch.NagentMerchInfoRespBody
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.fragments.PhotoFragment
import com.alberix.huilaidian.merchant.uni.module.uniBackSuccess
import com.alberix.huilaidian.merchant.utils.getLastPage
import com.alberix.huilaidian.merchant.utils.getLastPathSegment
import com.alberix.huilaidian.merchant.utils.coverIDCard
import com.alberix.huilaidian.merchant.utils.coverPhoneNo
import com.alberix.huilaidian.merchant.utils.glideLoad
import com.alberix.huilaidian.merchant.utils.glideLoadById
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.popConfirmDialog
import com.alberix.huilaidian.merchant.utils.show
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.viewmodels.FileUploadViewModel
import com.alberix.huilaidian.merchant.viewmodels.MrchModifyViewModel
import java.lang.reflect.Field
import java.util.Calendar
import kotlinx.android.synthetic.main.fragment_mrch_modify.view.*
import net.welvenia.android.uikit.dialog.AlertDialogFragment
import net.welvenia.android.uikit.form.UIKitFormItemImage
import net.welvenia.android.uikit.form.UIKitFormItemInput
import net.welvenia.android.uikit.pickerview.RangeTimePickerDialogFragment
import net.welvenia.android.uikit.pickerview.TimePickerDialogFragment

/**
 * Form screen whose state lives in mMrchInfo, mModifyParams, fileIdCache, imagesValidMap and
 * illegalLabels; the validation helpers read the visibility that setMrchType and setSettleType
 * leave behind.
 */
class MrchModifyFragment : BaseFragment() {

    /**
     * Source of the merchant record (mrchInfo), the e-sign create result and the submit result
     * (modifyResult).
     */
    internal val viewModel: MrchModifyViewModel by fragmentViewModels()

    override fun layoutResId(): Int {
        return R.layout.fragment_mrch_modify
    }

    /**
     * Drives the upload → field id → OCR chain observed in onViewCreated.
     */
    internal val fileUploadViewModel: FileUploadViewModel by fragmentViewModels()

    /**
     * Set only inside the toolbar init block; isImprove, the back dialog text and taTrackPageInfo
     * all read it through getToolbarTitle, so it must be set before those run.
     */
    private var mTitle: String? = null

    var photoFragment: PhotoFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attached in onCreate so it exists before any view or image listener can use it.
        photoFragment = PhotoFragment.attach(this)
    }

    /**
     * Image ids are taken as the last path segment of the stored URL; a null URL is passed
     * straight to getLastPathSegment.
     */
    private fun getImageId(imageUrl: String?) = getLastPathSegment(imageUrl)

    /**
     * Builds the submit params from the loaded record, so a user who changes nothing submits the
     * same values back.
     */
    private fun createFromMrchInfo(mrchInfo: NagentMerchInfoRespBody): MerchModifyReqParam {
        // A Gson round trip copies every field whose JSON name matches between the response and
        // request classes; fields with no match stay at their defaults.
        val mrchParam = Gson().let { gson ->
            gson.fromJson(gson.toJson(mrchInfo), MerchModifyReqParam::class.java)
        }
        // The response holds image URLs but the request wants ids, so each *PicId is filled from
        // the matching URL; note storeFronPicId receives storeFrontPicUrl.
        mrchParam.busLicPicId = getImageId(mrchInfo.busLicPicUrl)
        mrchParam.storeFronPicId = getImageId(mrchInfo.storeFrontPicUrl)
        mrchParam.storeInhousePicId = getImageId(mrchInfo.storeInhousePicUrl)
        mrchParam.crpIdCardFrontPicId = getImageId(mrchInfo.crpIdCardFrontPicUrl)
        mrchParam.crpIdCardBackPicId = getImageId(mrchInfo.crpIdCardBackPicUrl)
        mrchParam.settBankAccPicId = getImageId(mrchInfo.settBankAccPicUrl)
        mrchParam.orgCerPicId = getImageId(mrchInfo.orgCerPicUrl)
        mrchParam.taxRegPicId = getImageId(mrchInfo.taxRegPicUrl)
        mrchParam.openBankAccPicId = getImageId(mrchInfo.openBankAccPicUrl)
        mrchParam.settAuthBookPicId = getImageId(mrchInfo.settAuthBookPicUrl)
        mrchParam.crpIdCardWithCrpPicId = getImageId(mrchInfo.crpIdCardWithCrpPicUrl)
        mrchParam.storeFrontWithCrpPicId = getImageId(mrchInfo.storeFrontWithCrpPicUrl)
        mrchParam.settAccWithIdCardPicId = getImageId(mrchInfo.settAccWithIdCardPicUrl)
        mrchParam.cashierPicId = getImageId(mrchInfo.cashierPicUrl)
        mrchParam.mrchProtocolPicId = getImageId(mrchInfo.mrchProtocolPicUrl)
        mrchParam.settAccIdCardFrontPicId = getImageId(mrchInfo.settAccIdCardFrontPicUrl)
        mrchParam.settAccIdCardBackPicId = getImageId(mrchInfo.settAccIdCardBackPicUrl)
        mrchParam.mrchProtocolTwoPicId = getImageId(mrchInfo.mrchProtocolTwoPicUrl)
        mrchParam.additionalPicId = getImageId(mrchInfo.additionalPicUrl)
        mrchParam.additionalTwoPicId = getImageId(mrchInfo.additionalTwoPicUrl)
        mrchParam.mrchInfoPicId = getImageId(mrchInfo.mrchInfoPicUrl)
        return mrchParam
    }

    /**
     * Both are replaced on every mrchInfo emission; mModifyParams stays null until the first one,
     * and the upload and OCR observers write into it with safe calls or reflection.
     */
    var mMrchInfo: NagentMerchInfoRespBody? = null
    var mModifyParams: MerchModifyReqParam? = null
    var args: MrchModifyFragmentArgs? = null

    /**
     * Event name for image uploads, reset in onViewCreated from isImprove; the initial value only
     * matters before that.
     */
    var mImageEventName = "improveMerchantInfoUpload"

    /**
     * Maps uploaded file id to the request field it belongs to, so an OCR result can be routed by
     * its picId. Capacity 5: after a sixth upload the least recently used id is evicted, and an
     * OCR result for it then matches no branch and is ignored.
     */
    private var fileIdCache = LruCache<String, String>(5)

    val TIME_EXP_PATTERN = "yyyyMMdd"

    /**
     * Closes this screen; used after a successful submit and after confirming error "1802".
     */
    private fun fragmentFinish() {
        findNavController().popBackStack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments, args stays null and the title, merchant number and event fields fall
        // back to defaults or empty strings.
        arguments?.let {
            args = MrchModifyFragmentArgs.fromBundle(it)
        }
        toolbar?.init {
            // The fallback title is the same literal that isImprove compares against, so a missing
            // title means improve mode.
            mTitle = args?.title ?: "完善商户信息"
            setTitle(mTitle)
        }
        trackEvent("improveMerPageView")

        // Must run after the toolbar block above, because isImprove reads mTitle.
        mImageEventName =
            if (isImprove()) "improveMerchantInfoUpload" else "modifyMerchantInfoUpload"

        // An empty merchant number is sent when args or mrchNo is null.
        viewModel.getNagentMrchInfo(args?.mrchNo ?: "")
        // Order matters: params are rebuilt before the text and image setters run, and
        // setMrchTexts calls setMrchType before setSettleType.
        viewModel.mrchInfo.observe(viewLifecycleOwner, Observer { mrchInfo ->
            mMrchInfo = mrchInfo
            mModifyParams = createFromMrchInfo(mrchInfo)
            setMrchTexts(mrchInfo)
            setMrchImages(mrchInfo)
            taTrackPageInfo(mrchInfo)
        })

        // 通过反射把上传得到的文件 id 写入同名的请求参数字段
        fileUploadViewModel.uploadFileName.observe(viewLifecycleOwner, Observer {
            // Pair of (request field name, file id). getDeclaredField throws for an unknown name;
            // the exception is swallowed, field stays null and nothing is written.
            it.let {
                val fieldName = it.first
                val fileId = it.second
                var field: Field? = null
                try {
                    field = MerchModifyReqParam::class.java.getDeclaredField(fieldName)
                } catch (e: Exception) {
                }
                // Accessibility is forced on only for the write and then put back to its previous
                // value.
                var originAccessible = false
                field?.let {
                    originAccessible = it.isAccessible
                    it.isAccessible = true
                }
                // Writes the file id into mModifyParams under that field name, e.g.
                // ("busLicPicId", id) sets mModifyParams.busLicPicId.
                field?.set(mModifyParams, fileId)
                field?.isAccessible = originAccessible
            }
        })

        // OCR results are routed by looking up their picId in fileIdCache; ids not in the cache,
        // or results with no cardInfo, change nothing.
        fileUploadViewModel.ocrInfo.observe(viewLifecycleOwner, Observer {
            val carInfo: CardInfo? = it.cardInfo
            carInfo?.let { card ->
                when (fileIdCache[it.picId]) {
                    "settAccIdCardBackPicId" -> {
                        // The back of the settlement holder's ID card fills its validity text as
                        // "begin至end" and the matching start and expiry params.
                        card.apply {
                            requireView().itemSettleAccIdCardExp.setText("$validBegin" + "至" + "$validEnd")
                            mModifyParams?.settAccIdCardStart = validBegin
                            mModifyParams?.settAccIdCardExpire = validEnd
                        }
                    }
                    "busLicPicId" -> {
                        // A business licence result fills merchant name, licence name, number and
                        // validity both on screen and in the params, so the user's earlier entries
                        // are overwritten.
                        carInfo.let { card ->
                            requireView().itemMrchName.setText(card.name)
                            requireView().itemBusLicName.setText(card.name)
                            requireView().itemBusLicNo.setText(card.cardNo)
                            requireView().itemBusLicExp.setText("${card.validBegin}至${card.validEnd}")

                            mModifyParams?.mrchName = card.name
                            mModifyParams?.busLicName = card.name
                            mModifyParams?.busLicNo = card.cardNo
                            mModifyParams?.busLicSat = card.validBegin
                            mModifyParams?.busLicExp = card.validEnd
                        }
                    }
                    "crpIdCardBackPicId" -> {
                        // The back of the legal representative's ID card fills only its validity
                        // range.
                        carInfo.let { card ->
                            requireView().itemMrchIdCardExp.setText("${card.validBegin}至${card.validEnd}")

                            mModifyParams?.mrchIdCardStart = card.validBegin
                            mModifyParams?.mrchIdCardExpire = card.validEnd
                        }
                    }
                }
            }
        })

        // Each finished upload decides whether OCR is needed from the field it was uploaded for;
        // only three field names map to an OCR type.
        fileUploadViewModel.uploadFile.observe(viewLifecycleOwner, Observer {
            val appealId = it.fileId
            val fileType = it.appealFileType
            // Example: an upload for "busLicPicId" gives ocrType "businessCard"; one for
            // "cashierPicId" gives "" and only logs.
            val ocrType: String = when (fileType) {
                "settAccIdCardBackPicId" -> "idCard"
                "busLicPicId" -> "businessCard"
                "crpIdCardBackPicId" -> "idCard"
                else -> {
                    ""
                }
            }

            // Cached before the OCR request so the ocrInfo observer can resolve the result's picId
            // back to this field.
            fileIdCache.put(it.fileId, it.appealFileType)

            when (ocrType.isEmpty()) {
                true -> XLog.i("不需要ocr识别的图片上传：${it.appealFileType}")
                // The file id goes in as the OCR picture id, which is what ties the result back to
                // the fileIdCache entry.
                false -> fileUploadViewModel.requestOcrInfo(
                    OcrInfoParams(appealId, ocrType, "1", "", "")
                )
            }

        })

        // The e-sign create result is handled by the shared observer built by observeEsignResult.
        viewModel.esignCreateResult.observe(viewLifecycleOwner, observeEsignResult(this))

        // Only a true first element is acted on: track success, notify the uni app SDK, then close
        // the screen; a false result does nothing here.
        viewModel.modifyResult.observe(viewLifecycleOwner, Observer {
            if (it.first) {
                commonImproveAndModifyMerchantInfoEvent("提交成功", failReason = "")
                UserManager.withApplication().uniAppSdk?.uniBackSuccess()
                fragmentFinish()
            }
        })

        // Shows the merchant number from the arguments before the record arrives.
        requireView().itemMrchNo.setText(args?.mrchNo ?: "")

        viewModel.getNagentMrchInfo(args?.mrchNo ?: "")

        // Submission goes through btnCommitClickListener; the validation helpers in this class
        // return (false, message) for the first problem they find.
        requireView().btnCommit?.onClick {
            btnCommitClickListener()
        }
    }

    /**
     * Tracks the outcome of a submit under the improve or modify event name. With code "E1" and
     * failReason "timeout", fail_reason becomes "E1: timeout"; with a null or empty code it is
     * just failReason.
     */
    fun commonImproveAndModifyMerchantInfoEvent(
        actionResult: String,
        code: String? = "",
        failReason: String,
    ) {
        if (isImprove()) {
            trackEvent("improveMerchantInfoEvent") {

                // comeInDuration is read at call time, so it reflects the time spent on the page
                // up to the submit result.
                put("duration", comeInDuration)
                put("action_result", actionResult)
                if (code.isNullOrEmpty()) {
                    put("fail_reason", failReason)
                } else {
                    put("fail_reason", "$code: $failReason")
                }
            }
        } else {
            trackEvent("modifyMerchantInfoEvent") {

                put("duration", comeInDuration)
                put("action_result", actionResult)
                if (code.isNullOrEmpty()) {
                    put("fail_reason", failReason)
                } else {
                    put("fail_reason", "$code: $failReason")
                }
            }
        }

    }

    /**
     * Depends on mTitle; before the toolbar block runs, or with any other title, the page counts
     * as modify mode.
     */
    private fun isImprove() = getToolbarTitle() == "完善商户信息"

    /**
     * True only when useESign is "1" and esignStatus is "0" or "2"; any other value, including
     * null, gives false.
     */
    fun needESign(mrchInfo: NagentMerchInfoRespBody): Boolean = mrchInfo.useESign == "1"
            && (mrchInfo.esignStatus == "0"
            || mrchInfo.esignStatus == "2"
            )

    /**
     * A subset of needESign: useESign "1" with status "0" gives true, while status "2" gives
     * needESign true but needCreate false.
     */
    fun needCreate(mrchInfo: NagentMerchInfoRespBody) =
        needESign(mrchInfo) && mrchInfo.esignStatus == "0"

    /**
     * A null mrchStatus counts as not in progress.
     */
    fun isMrchModifyDoing(mrchInfo: NagentMerchInfoRespBody) =
        mrchInfo.mrchStatus?.let { it.mrchStatusDoing() } ?: false

    /**
     * Refills every form item from the record; ID card and phone numbers are shown masked through
     * coverIDCard and coverPhoneNo, and a null number stays null.
     */
    private fun setMrchTexts(mrchInfo: NagentMerchInfoRespBody) {
        // Runs first so that the e-sign or non-e-sign image group is visible before images are
        // bound.
        setUseESign(mrchInfo.useESign == "1")
        // Must run before setSettleType, which decides what to show from the visibility of
        // itemSettleType that setMrchType sets.
        setMrchType(mrchInfo.mrchType?.toInt())
        requireView().itemBusLicName.setText(mrchInfo.busLicName)
        requireView().itemOutMrchNo.setText(mrchInfo.mrchNo)
        requireView().itemBusLicNo.setText(mrchInfo.busLicNo)
        setBusLicExp(mrchInfo)
        requireView().itemMrchName.setText(mrchInfo.mrchName)
        requireView().itemArea.setText(mrchInfo.storeArea)
        requireView().itemAddress.setText(mrchInfo.storeAddress)
        requireView().itemMrchIdName.setText(mrchInfo.mrchIdName)
        requireView().itemMrchIdCardNo.setText(mrchInfo.mrchIdCardNo?.let { it.coverIDCard() })
        setMrchIdCardExp(mrchInfo)
        requireView().itemMrchIdPhoneNo.setText(mrchInfo.mrchPhoneNo)
        requireView().itemIndustorName.setText(mrchInfo.storeMcc)
        requireView().itemStoreName.setText(mrchInfo.storeName)
        requireView().itemStoreIdName.setText(mrchInfo.storeIdName)
        requireView().itemStoreIdCardNo.setText(mrchInfo.storeIdCardNo?.let { it.coverIDCard() })
        requireView().itemStorePhone.setText(mrchInfo.storePhoneNo?.let { it.coverPhoneNo() })
        // Passes both the account type and whether the settlement party is the merchant, which
        // together choose the visible settlement stubs.
        setSettleType(mrchInfo.settBankAccType, mrchInfo.isSettleSameMrch())
        requireView().itemSettleAccName.setText(mrchInfo.settAccBankName)
        requireView().itemSettleAccIdCardNo.setText(mrchInfo.settAccIdCardNo?.let { it.coverIDCard() })
        setSettleAccIdCardExp(mrchInfo)
        requireView().itemSettleBankNo.setText(mrchInfo.settBankAccNo)
        setSettleOpenBankPlace(mrchInfo.bankArea)
        setSettleOpenBankName(mrchInfo.bankName)
        setSettleOpenBankBranch(mrchInfo.bankBranchName)
        // Images are also bound by the mrchInfo observer, so each emission binds them twice; the
        // listeners are simply set again.
        setMrchImages(mrchInfo)
    }

    /**
     * Configures a picker whose selectable bounds run from 100 years before to 100 years after the
     * current time. For a range picker it also turns off mode switching and applies the optional
     * preset range; a plain picker ignores rangeStart and rangeEnd.
     */
    fun TimePickerDialogFragment.setTimePickerPub(
        rangeStart: Calendar? = null,
        rangeEnd: Calendar? = null
    ) {
        // A fresh Calendar is used for each bound, so the two adds don't affect each other.
        setStartTime(Calendar.getInstance().apply {
            this.add(Calendar.YEAR, -100)
        })
        setEndTime(Calendar.getInstance().apply {
            this.add(Calendar.YEAR, 100)
        })
        (this as? RangeTimePickerDialogFragment)?.also {
            it.setEnableSwitchMode(false)
            rangeStart?.let { start ->
                it.setRangeStartTime(start)
            }
            rangeEnd?.let { end ->
                it.setRangeEndTime(end)
            }
        }
    }

    /**
     * Shows the licence validity as "start至end"; a null part is printed as "null". The checkbox
     * and the text both get listeners that receive both views, so either can update the other.
     */
    private fun setBusLicExp(mrchInfo: NagentMerchInfoRespBody) {
        requireView().itemBusLicExp.setText("${mrchInfo.busLicSat}至${mrchInfo.busLicExp}")
        val checkBusLicExp = requireView().checkBusLicExp
        val itemBusLicExp = requireView().itemBusLicExp
        checkBusLicExp?.onClick {
            busLicExpBoxClickListener(checkBusLicExp, itemBusLicExp)
        }
        itemBusLicExp?.onClick {
            busLicExpTextClickListener(checkBusLicExp, itemBusLicExp)
        }
    }

    /**
     * Same pattern as setBusLicExp for the legal representative's ID card validity.
     */
    private fun setMrchIdCardExp(mrchInfo: NagentMerchInfoRespBody) {
        requireView().itemMrchIdCardExp.setText("${mrchInfo.mrchIdCardStart}至${mrchInfo.mrchIdCardExpire}")
        val checkMrchIdCardExp = requireView().checkMrchIdCardExp
        val itemMrchIdCardExp = requireView().itemMrchIdCardExp
        checkMrchIdCardExp?.onClick {
            mrchIdCardExpBoxClickListener(checkMrchIdCardExp, itemMrchIdCardExp)
        }
        itemMrchIdCardExp?.onClick {
            mrchIdCardExpTextClickListener(checkMrchIdCardExp, itemMrchIdCardExp)
        }
    }

    /**
     * Same pattern for the settlement holder's ID card validity.
     */
    private fun setSettleAccIdCardExp(mrchInfo: NagentMerchInfoRespBody) {
        requireView().itemSettleAccIdCardExp.setText("${mrchInfo.settAccIdCardStart}至${mrchInfo.settAccIdCardExpire}")
        val checkSettleAccIdCardExp = requireView().checkSettleAccIdCardExp
        val itemSettleAccIdCardExp = requireView().itemSettleAccIdCardExp
        checkSettleAccIdCardExp?.onClick {
            settleAccIdCardExpBoxClickListener(
                checkSettleAccIdCardExp,
                itemSettleAccIdCardExp
            )
        }
        itemSettleAccIdCardExp?.onClick {
            settleAccIdCardExpTextClickListener(
                checkSettleAccIdCardExp,
                itemSettleAccIdCardExp
            )
        }
    }

    private fun getToolbarTitle() = mTitle ?: ""

    /**
     * Back press is intercepted with a confirm dialog whose message includes the current title;
     * cancel only closes the dialog, confirm runs PopBackOnConfirm and then dismisses the dialog.
     */
    override fun onBackPressed(): OnBackPressedCallback.() -> Unit = {
        AlertDialogFragment().apply {
            setTitle("温馨提示")
            setMessage("确定要退出${getToolbarTitle()}页面？")
            setNegativeButton("取消") { _, _ ->

            }
            setPositiveButton("确定") { dialog, which ->
                PopBackOnConfirm(this).invoke(dialog, which); dismiss()
            }
        }.show(this@MrchModifyFragment)

    }

    /**
     * Loads each stored image into its form item and binds its click handler with the request
     * field name the upload should fill. glideLoadById marks an item valid only when its URL is
     * non-empty, which is what getIllegalImageInfo later checks.
     */
    private fun setMrchImages(mrchInfo: NagentMerchInfoRespBody) {
        requireView().itemImageLicense?.let {
            glideLoadById(it, this, mrchInfo.busLicPicUrl)
        }
        // Here and for the next two items, the listener is set even when the view is null;
        // setOnImageListener then reads no label and sets no listener.
        setOnImageListener(requireView().itemImageLicense, "busLicPicId")

        requireView().itemImageOrgCerPic?.let {
            glideLoadById(it, this, mrchInfo.orgCerPicUrl)
        }
        setOnImageListener(requireView().itemImageOrgCerPic, "orgCerPicId")

        requireView().itemImageIdCardFront?.let {
            glideLoadById(it, this, mrchInfo.crpIdCardFrontPicUrl)
        }
        setOnImageListener(requireView().itemImageIdCardFront, "crpIdCardFrontPicId")

        requireView().itemImageIdCardBack?.also {
            glideLoadById(it, this, mrchInfo.crpIdCardBackPicUrl)
            setOnImageListener(it, "crpIdCardBackPicId")
        }

        requireView().itemSettleBankImage?.also {
            glideLoadById(it, this, mrchInfo.settBankAccPicUrl)
            setOnImageListener(it, "settBankAccPicId")
        }

        requireView().itemSettleIdCardHand?.also {
            glideLoadById(it, this, mrchInfo.settAccWithIdCardPicUrl)
            setOnImageListener(it, "settAccWithIdCardPicId")
        }

        requireView().itemOpenBankLicenseImage?.also {
            glideLoadById(it, this, mrchInfo.openBankAccPicUrl)
            setOnImageListener(it, "openBankAccPicId")
        }

        requireView().itemSettleIdCardFront?.also {
            glideLoadById(it, this, mrchInfo.settAccIdCardFrontPicUrl)
            setOnImageListener(it, "settAccIdCardFrontPicId")
        }

        requireView().itemSettleIdCardBack?.also {
            glideLoadById(it, this, mrchInfo.settAccIdCardBackPicUrl)
            setOnImageListener(it, "settAccIdCardBackPicId")
        }

        requireView().itemSettleLicenseBook?.also {
            glideLoadById(it, this, mrchInfo.settAuthBookPicUrl)
            setOnImageListener(it, "settAuthBookPicId")
        }

        requireView().itemStoreFrontImage?.also {
            glideLoadById(it, this, mrchInfo.storeFrontPicUrl)
            // The field name keeps the request class's spelling storeFronPicId so the reflective
            // write in onViewCreated finds it.
            setOnImageListener(it, "storeFronPicId")
        }

        requireView().itemCashierImage?.also {
            glideLoadById(it, this, mrchInfo.cashierPicUrl)
            setOnImageListener(it, "cashierPicId")
        }

        requireView().itemStoreInHouseImage?.also {
            glideLoadById(it, this, mrchInfo.storeInhousePicUrl)
            setOnImageListener(it, "storeInhousePicId")
        }

        requireView().itemAdditionalImage?.also {
            glideLoadById(it, this, mrchInfo.additionalPicUrl)
            setOnImageListener(it, "additionalPicId")
        }
    }

    /**
     * Maps required input ids to the label used in the "不能为空" message. It is mutable because
     * setMrchType relabels the licence number for types 4 and 5.
     */
    private val illegalLabels = mutableMapOf(
        R.id.itemBusLicName to "工商注册名称",
        R.id.itemBusLicNo to "营业执照号",
        R.id.itemMrchName to "商户经营名称",
        R.id.itemMrchIdPhoneNo to "法人手机号"
    )

    /**
     * Checks twelve image items in a fixed order and returns the first visible one with no loaded
     * picture, as (false, its imageText); returns (true, "") when all pass. Hidden (GONE) items
     * are never required.
     */
    fun getIllegalImageInfo(): Pair<Boolean, String> {
        getIllegalInfo(requireView().itemImageLicense)?.let {
            return it
        }
        getIllegalInfo(requireView().itemImageOrgCerPic)?.let {
            return it
        }
        getIllegalInfo(requireView().itemImageIdCardFront)?.let {
            return it
        }
        getIllegalInfo(requireView().itemImageIdCardBack)?.let {
            return it
        }
        getIllegalInfo(requireView().itemSettleBankImage)?.let {
            return it
        }
        getIllegalInfo(requireView().itemSettleIdCardHand)?.let {
            return it
        }
        getIllegalInfo(requireView().itemOpenBankLicenseImage)?.let {
            return it
        }
        getIllegalInfo(requireView().itemSettleIdCardBack)?.let {
            return it
        }
        getIllegalInfo(requireView().itemSettleLicenseBook)?.let {
            return it
        }
        getIllegalInfo(requireView().itemStoreFrontImage)?.let {
            return it
        }
        getIllegalInfo(requireView().itemCashierImage)?.let {
            return it
        }
        getIllegalInfo(requireView().itemStoreInHouseImage)?.let {
            return it
        }
        return true to ""
    }

    /**
     * Unlike the image check, every entry is visited and a later failure overwrites an earlier
     * one, so the message names the last empty field in map order.
     */
    fun getIllegalTextInfo(): Pair<Boolean, String> {
        var text = true to ""
        illegalLabels.forEach { item ->
            val id = item.key
            getIllegalInfo(requireView().findViewById<UIKitFormItemInput>(id))?.let {
                text = it
            }
        }
        return text
    }

    /**
     * A visible item with empty text yields (false, "<label>不能为空"); the return inside let leaves
     * the whole method. Hidden, filled or null items give null, meaning no problem.
     */
    private fun getIllegalInfo(uiInput: UIKitFormItemInput?): Pair<Boolean, String>? {
        return uiInput?.let {
            if (it.visibility != View.GONE && it.text.isNotEmpty() == false) {

                return false to "${illegalLabels[uiInput.id]}不能为空"
            }
            null
        }
    }

    /**
     * Keyed by the image item's hashCode and set true when a picture is loaded into it; missing
     * means not yet filled.
     */
    val imagesValidMap = mutableMapOf<Int, Boolean>()

    /**
     * A visible image item counts as missing until imagesValidMap holds true for it; the message
     * is the item's own imageText.
     */
    private fun getIllegalInfo(uiImage: UIKitFormItemImage?): Pair<Boolean, String>? {
        return uiImage?.let {
            if (it.visibility != View.GONE
                && imagesValidMap[it.hashCode()] != true
            ) {

                return false to uiImage.imageText
            }
            null
        }
    }

    /**
     * The label text is read once when the listener is bound and passed to imageClickListener
     * together with the request field name.
     */
    private fun setOnImageListener(
        itemImageLicense: UIKitFormItemImage?,
        fieldName: String
    ) {
        // Reads the item's child TextView with id text; empty when the item or the child is
        // missing.
        val text = itemImageLicense?.findViewById<TextView>(R.id.text)?.text ?: ""
        itemImageLicense?.setImageClickListener {
            imageClickListener(itemImageLicense, text, fieldName)
        }
    }

    /**
     * Shows the type name, then reveals the licence section that fits the code. Codes 2 and 3
     * share one stub, while 4 and 5 each have their own stub and also relabel the licence number
     * and validity. Any other code, including null, hides the licence fields and itemSettleType.
     */
    private fun setMrchType(typeCode: Int?) {
        requireView().itemType.setText(MrchType.getNameByCode(typeCode))
        when (typeCode) {
            3, 2 -> {
                requireView().stubMrchLicense?.visibility = View.VISIBLE
                requireView().itemBusLicName?.visibility = View.VISIBLE
                requireView().itemBusLicNo?.visibility = View.VISIBLE
                requireView().itemBusLicExp?.visibility = View.VISIBLE
                requireView().itemSettleType?.visibility = View.VISIBLE
            }
            4 -> {
                requireView().stubPublicSectorLic?.visibility = View.VISIBLE
                requireView().itemBusLicName?.visibility = View.VISIBLE
                requireView().itemBusLicNo?.visibility = View.VISIBLE
                requireView().itemBusLicExp?.visibility = View.VISIBLE
                requireView().itemSettleType?.visibility = View.VISIBLE

                requireView().itemBusLicNo?.apply {
                    setLabel(
                        "证书编号"
                    )
                    // Kept in step with the on-screen label so an empty-field message names the
                    // field as the user sees it.
                    illegalLabels[R.id.itemBusLicNo] =
                        "证书编号"

                }
                requireView().itemBusLicExp?.apply {
                    setLabel(
                        "登记证书有效期"
                    )
                }
            }
            5 -> {
                requireView().stubOthersMrchLic?.visibility = View.VISIBLE
                requireView().itemBusLicName?.visibility = View.VISIBLE
                requireView().itemBusLicNo?.visibility = View.VISIBLE
                requireView().itemBusLicExp?.visibility = View.VISIBLE
                requireView().itemSettleType?.visibility = View.VISIBLE

                requireView().itemBusLicNo?.apply {
                    setLabel(
                        "证书编号"
                    )
                    illegalLabels[R.id.itemBusLicNo] =
                        "证书编号"

                }
                requireView().itemBusLicExp?.apply {
                    setLabel(
                        "登记证书有效期"
                    )
                }
            }
            else -> {
                // Hidden items are skipped by getIllegalInfo, so for these types the licence
                // fields are not required.
                requireView().itemBusLicName?.visibility = View.GONE
                requireView().itemBusLicNo?.visibility = View.GONE
                requireView().itemBusLicExp?.visibility = View.GONE
                requireView().itemSettleType?.visibility = View.GONE
            }
        }
    }

    /**
     * Chooses settlement stubs, reading the itemSettleType visibility that setMrchType set just
     * before. Example: itemSettleType visible, type "1", not the same party → both different-party
     * stubs and the holder's ID fields are shown; type "0" shows the public stub and relabels the
     * account name.
     */
    private fun setSettleType(settleType: String?, isSameMrch: Boolean) {
        val settleTypeName = getDisplaySettleType(settleType ?: "", isSameMrch)
        requireView().itemSettleType?.setText(settleTypeName)


        if (requireView().itemSettleType?.visibility == View.VISIBLE) {
            when (settleType) {
                "0" -> {
                    requireView().stubPublic?.visibility = View.VISIBLE
                    requireView().itemSettleAccName?.also {
                        it.setLabel("结算户名")
                    }
                    requireView().itemSettleAccIdCardNo?.visibility = View.GONE
                    requireView().itemSettleAccIdCardExp?.visibility = View.GONE
                }
                else -> {
                    // When the settlement party is the merchant, the holder's ID number and
                    // validity are hidden because they would repeat the merchant's own.
                    if (isSameMrch) {
                        requireView().stubSameMrch?.visibility = View.VISIBLE
                        requireView().itemSettleAccIdCardNo?.visibility = View.GONE
                        requireView().itemSettleAccIdCardExp?.visibility = View.GONE
                    } else {
                        requireView().stubDiffMrch?.visibility = View.VISIBLE
                        requireView().stubDiffMrchBank?.visibility = View.VISIBLE
                        requireView().itemSettleAccIdCardNo?.visibility = View.VISIBLE
                        requireView().itemSettleAccIdCardExp?.visibility = View.VISIBLE
                    }
                }
            }
        } else {
            // When itemSettleType is hidden by setMrchType, the same-party layout is used whatever
            // the settlement type is.
            requireView().stubSameMrch?.visibility = View.VISIBLE
            requireView().itemSettleAccIdCardNo?.visibility = View.GONE
            requireView().itemSettleAccIdCardExp?.visibility = View.GONE
        }
    }

    private fun setSettleOpenBankPlace(settleOpenBankPlace: String?) {
        requireView().itemSettleOpenBankPlace.setText(settleOpenBankPlace)
    }

    private fun setSettleOpenBankName(settleOpenBankName: String?) {
        requireView().itemSettleOpenBankName.setText(settleOpenBankName)
    }

    private fun setSettleOpenBankBranch(settleOpenBankBranch: String?) {
        requireView().itemSettleOpenBankBranch.setText(settleOpenBankBranch)
    }

    /**
     * Exactly one of the two image groups is visible, so the image items checked later depend on
     * useESign.
     */
    private fun setUseESign(useESign: Boolean) {
        if (useESign) {
            requireView().stubESignImages?.visibility = View.VISIBLE
            requireView().stubNoESignImages?.visibility = View.GONE
        } else {
            requireView().stubESignImages?.visibility = View.GONE
            requireView().stubNoESignImages?.visibility = View.VISIBLE
        }
    }

    /**
     * Error "1802" closes the page after the user confirms; any other code only shows its message.
     */
    override fun onCodeError(code: String, message: String) {
        when (code) {
            "1802" -> {
                popConfirmDialog(message = message) {
                    fragmentFinish()
                }
            }
            else -> popConfirmDialog(message = message)
        }
    }

    /**
     * Same as glideLoadById but for a local Uri; marks the item valid whenever the Uri is
     * non-null.
     */
    internal fun glideLoad(
        image: UIKitFormItemImage,
        fragment: Fragment?,
        uri: Uri?,
        @DrawableRes holderId: Int = image.holderImageId
    ) {
        if (fragment != null) {
            uri?.let {
                image.imageView.glideLoad(fragment, it, holderId)
                // Marks the item valid right after the load call, without waiting for the load to
                // finish.
                imagesValidMap[image.hashCode()] = true
            }
        }
    }

    /**
     * Does nothing for a null fragment or a null or empty path, so such items stay invalid in
     * imagesValidMap.
     */
    private fun glideLoadById(
        image: UIKitFormItemImage,
        fragment: Fragment?,
        imgPath: String?,
        @DrawableRes holderId: Int = image.holderImageId
    ) {
        if (fragment != null) {
            if (!imgPath.isNullOrEmpty()) {
                image.imageView.glideLoadById(fragment, imgPath, holderId)
                imagesValidMap[image.hashCode()] = true
            }
        }
    }

    /**
     * 商户信息页面浏览埋点
     */
    private fun taTrackPageInfo(mrchInfo: NagentMerchInfoRespBody) {
        // Success is checked before failure; a null status, or any status that is neither, is
        // reported as "审核中".
        val inputStatus: String = when {
            mrchInfo.mrchStatus?.let { it.mrchStatusSuccess() } == true -> "审核成功"
            mrchInfo.mrchStatus?.let { it.mrchStatusFailure() } == true -> "审核失败"
            else -> "审核中"
        }
        val needAnxinSign = when (needESign(mrchInfo)) {
            true -> "是"
            else -> "否"
        }
        // Only the two known titles send an event; any other title tracks nothing.
        when (getToolbarTitle()) {
            "完善商户信息" -> {
                trackEvent("improveMerchantInfoView") {
                    put("source_page", getLastPage(this@MrchModifyFragment))
                    put("merchant_id", args?.mrchNo)
                    put("input_status", inputStatus)
                    put("need_anxinsign", needAnxinSign)
                }
            }
            "修改商户信息" -> {
                trackEvent("modifyMerchantInfoView") {
                    put("source_page", getLastPage(this@MrchModifyFragment))
                    put("merchant_id", args?.mrchNo)
                    put("input_status", inputStatus)
                    put("need_anxinsign", needAnxinSign)
                }
            }
        }
    }
}
