/*
 * Lets a merchant change the settlement bank card. It loads the merchant's page info, then gathers
 * card number, bank area, bank, branch and photo uploads into one SettleCardChangeParams held in
 * mParamsLiveData, and enables the commit button only when the required fields are filled. Picks
 * made on the area and bank list screens come back through activity-scoped view models. An area
 * pick loads that area's bank list and parameter info, which can preselect a bank. Commit opens a
 * check dialog, and only its confirm sends the change; a successful result closes the graph.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.InputType
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.beans.BankInfo
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import com.alberix.huilaidian.merchant.apiservice.mrch.SettleCardChangeParams
import com.alberix.huilaidian.merchant.contract.createViewModelLazy
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.fragments.PhotoFragment
import com.alberix.huilaidian.merchant.fragments.common.AreaInfoFragmentArgs
import com.alberix.huilaidian.merchant.fragments.common.BankListFragmentArgs
import com.alberix.huilaidian.merchant.uni.module.uniBackSuccess
import com.alberix.huilaidian.merchant.utils.finishPage
import com.alberix.huilaidian.merchant.utils.cardTextChangeWatcher
import com.alberix.huilaidian.merchant.utils.getCompatColor
import com.alberix.huilaidian.merchant.utils.getLastPage
import com.alberix.huilaidian.merchant.utils.glideLoad
import com.alberix.huilaidian.merchant.utils.popConfirmDialog
import com.alberix.huilaidian.merchant.utils.show
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.viewmodels.AreaInfoViewModel
import com.alberix.huilaidian.merchant.viewmodels.BankListViewModel
import com.alberix.huilaidian.merchant.viewmodels.FileUploadViewModel
import com.alberix.huilaidian.merchant.viewmodels.MainViewModel
import com.alberix.huilaidian.merchant.viewmodels.MrchSettleModifyViewModel
import net.welvenia.android.uikit.button.UIKitCommonButton
import net.welvenia.android.uikit.form.UIKitFormItemImage
import net.welvenia.android.uikit.form.UIKitFormItemInput
import net.welvenia.android.uikit.form.UIKitFormItemText
import net.welvenia.android.uikit.toast
import org.json.JSONObject

class MrchSettleModifyFragment : BaseFragment() {

    companion object {
        /**
         * Province area codes that, when mrchAreaLimit returns one of them and the merchant has
         * isEms set, preset the bank by name in the area-limit observer.
         */
        private val LIMIT_CODES = arrayListOf("3300", "2600")
    }

    /**
     * Fragment-scoped; supplies page info, the area limit and the card change result.
     */
    internal val viewModel: MrchSettleModifyViewModel by createViewModelLazy(
        MrchSettleModifyViewModel::class, { viewModelStore }, null
    )
    /**
     * Scoped to the activity's store so the area picker screen can write its result here;
     * onDestroy clears it so the next visit starts empty.
     */
    private val areaResultVM: AreaInfoViewModel by createViewModelLazy(
        AreaInfoViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelProviderFactory }
    )
    /**
     * Activity-scoped holder of the bank and branch picked on the bank list screen; a separate
     * instance from the fragment-scoped bankListViewModel, which loads the lists.
     */
    private val bankResultVM: BankListViewModel by createViewModelLazy(
        BankListViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelProviderFactory }
    )
    private var mMrchInfo: MrchInfo? = null
    private val fileUploadViewModel: FileUploadViewModel by createViewModelLazy(
        FileUploadViewModel::class, { viewModelStore }, null
    )
    private val bankListViewModel: BankListViewModel by createViewModelLazy(
        BankListViewModel::class, { viewModelStore }, null
    )
    /**
     * Keeps areaCode only when the area-limit flag is "0", otherwise null; it is handed to the
     * area picker on each open.
     */
    private var provinceLimit: String? = null
    /**
     * Cached from bankList so the later paramInfoList result can be matched against it.
     */
    private var bankInfoList: List<BankInfo>? = null
    /**
     * Single source of form state; every change goes through updateParam so the observer in
     * initObservers re-checks the commit button.
     */
    private val mParamsLiveData by lazy { MutableLiveData(SettleCardChangeParams()) }
    private lateinit var mPhoto: PhotoFragment
    private val imagesValidMap = mutableMapOf<Int, Boolean>()

    /**
     * Mutates the current object in place, then reassigns it so LiveData dispatches even though
     * the reference is unchanged; a null value starts from a fresh params object.
     */
    private fun updateParam(block: SettleCardChangeParams.() -> Unit) {
        mParamsLiveData.value = (mParamsLiveData.value ?: SettleCardChangeParams()).apply(block)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attached in onCreate so the photo chooser exists before any image click.
        mPhoto = PhotoFragment.attach(this)
        // A JSON "args" string takes precedence over the navigation args; getString throws
        // JSONException if "mrchNo" or "mrchCode" is missing.
        val argsJson = requireArguments().getString("args")?.let { JSONObject(it) }
        mMrchInfo = if (argsJson == null) MrchSettleModifyFragmentArgs.fromBundle(requireArguments()).mrchInfo else MrchInfo(
            argsJson.getString("mrchNo"),
            mercCode = argsJson.getString("mrchCode")
        )

        // With no merchant number the request is made with an empty string.
        viewModel.getPageInfo(mMrchInfo?.mercNo.orEmpty())

        // Logged once per creation; onStart logs the same event name again with the source page on
        // every start.
        trackEvent("modifyMerchantCardView") {
            put(
                "merchant_id", mMrchInfo?.mercNo.orEmpty()
            )
        }
    }

    override fun layoutResId() = R.layout.mrch_settle_modify_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar?.setTitle("修改结算卡")

        // Seeds mercNo before observers attach, so the first commit check already sees it.
        updateParam {
            mercNo = mMrchInfo?.mercNo
        }
        initObservers()
        initViewListeners()

    }

    override fun onStart() {
        super.onStart()
        trackEvent("modifyMerchantCardView") {
            put("source_page", getLastPage())
        }
    }

    /**
     * Back leaves the card change: the page-key route closes its activity, in the app the page it came from shows.
     */
    override fun onBackPressed() = { _: OnBackPressedCallback -> finishPage(R.id.mrch_settle_graph) }

    private fun initViewListeners() {
        // Spaces are stripped before storing, so "6222 0200" is stored as "62220200"; the allowed
        // digits include a space for grouping, and the max length of 23 counts those spaces.
        requireView().findViewById<UIKitFormItemInput>(R.id.itemSettleBankNo)
            ?.addTextChangedListener(cardTextChangeWatcher { _, newText ->
                updateParam { cardNoUpdate(newText?.toString()?.replace(" ","")) }
            })
        requireView().findViewById<UIKitFormItemInput>(R.id.itemSettleBankNo)
            ?.setRawInputType(InputType.TYPE_CLASS_NUMBER)
        requireView().findViewById<UIKitFormItemInput>(R.id.itemSettleBankNo)
            ?.setDigits("0123456789 ")
        requireView().findViewById<UIKitFormItemInput>(R.id.itemSettleBankNo)
            ?.setMaxLength(23)
        requireView().findViewById<UIKitFormItemText>(R.id.itemBankArea)?.onClick {
            // Infix to binds tighter than the elvis, so with no area chosen this destructures to
            // two nulls and the picker opens without a preselection.
            val (province, city) = areaResultVM.getAreaResultInfos().value ?: null to null
            AreaInfoFragmentArgs(
                province, city, provinceLimit
            ).toBundle().run { findNavController().navigate(R.id.action_to_areaInfoFragment, this) }
        }
        // A bank can only be chosen once an area is set, because the list is queried by province
        // and city ids.
        requireView().findViewById<UIKitFormItemText>(R.id.itemBankName)?.onClick {
            val (province, city) = areaResultVM.getAreaResultInfos().value ?: run {
                toast("请选择开户银行所在地")
                return@onClick
            }
            BankListFragmentArgs(
                province.areaId.orEmpty(), city.areaId.orEmpty(),
                mrchNo = mMrchInfo?.mercNo.orEmpty()
            ).toBundle().run { findNavController().navigate(R.id.action_to_bankListFragment, this) }
        }
        // Branch lookup needs both area and bank; the true flag and bankId switch the list screen
        // to branches of that bank.
        requireView().findViewById<UIKitFormItemText>(R.id.itemBankBranch)?.onClick {
            val (province, city) = areaResultVM.getAreaResultInfos().value ?: run {
                toast("请选择开户银行所在地")
                return@onClick
            }
            val item = bankResultVM.bankSelected.value ?: run {
                toast("请选择开户银行")
                return@onClick
            }
            BankListFragmentArgs(
                province.areaId.orEmpty(),
                city.areaId.orEmpty(),
                item.bankName,
                true,
                item.bankId,
                mrchNo = mMrchInfo?.mercNo.orEmpty()
            ).toBundle().run { findNavController().navigate(R.id.action_to_bankListFragment, this) }
        }
        // Success notifies the uni SDK and closes the graph; failure is only tracked here.
        // onCodeError for "1802" also posts a failure into this result.
        viewModel.cardChangeResult.observe(viewLifecycleOwner) { (success, errMsg) ->
            trackEvent("modifyMerchantCardEvent") {
                put("status", if (success) "success" else "fail")
                put("fail_msg", errMsg)
            }
            if (success) {
                UserManager.withApplication().uniAppSdk?.uniBackSuccess()
                finishPage(R.id.mrch_settle_graph)
            }
        }
        // Snapshots params and the branch name into the check dialog; settleCardChange runs only
        // from its confirm listener.
        requireView().findViewById<UIKitCommonButton>(R.id.btnCommit)?.onClick {
            val params = mParamsLiveData.value ?: SettleCardChangeParams()
            val bankBranchName =
                bankResultVM.branchSelected.value?.bankBranchName.orEmpty()
            MrchSettleCheckDialogFragment().apply {
                arguments =
                    MrchSettleCheckDialogFragmentArgs(params, bankBranchName)
                        .toBundle()
                setInfoConfirmListener {
                    viewModel.settleCardChange(params)
                }
            }.show(this@MrchSettleModifyFragment)


        }
    }

    /**
     * Called from the storeInfoDetail observer because the image items live inside the ViewStubs,
     * which exist only after the stub is made visible and inflated.
     */
    private fun initImagesClickListener() {
        requireView().findViewById<UIKitFormItemImage>(R.id.itemSettleBankImage)
            ?.run {
                // Shows a local preview first, then uploads; the uploaded path comes back through
                // uploadFileName tagged "settleCardNoPic" and lands in params.
                setImageClickListener {
                    mPhoto.imageChooseDialog { uri, _ ->
                        uri?.run {
                            requireView().findViewById<UIKitFormItemImage>(R.id.itemSettleBankImage)
                                ?.run {
                                    glideLoadImage(this, this@MrchSettleModifyFragment, uri)
                                }
                            fileUploadViewModel.uploadImage(
                                requireContext(),
                                uri,
                                "mrchReg",
                                "settleCardNoPic"
                            )
                        }
                    }
                }

            }
        requireView().findViewById<UIKitFormItemImage>(R.id.itemSettleLicenseBook)
            ?.run {
                // Same flow as the card photo, but tagged "settleAuthorizePic", the field the
                // commit check needs while this item is visible.
                setImageClickListener {
                    mPhoto.imageChooseDialog { uri, _ ->
                        uri?.run {
                            requireView().findViewById<UIKitFormItemImage>(R.id.itemSettleLicenseBook)
                                ?.run {
                                    glideLoadImage(this, this@MrchSettleModifyFragment, uri)
                                }
                            fileUploadViewModel.uploadImage(
                                requireContext(),
                                uri,
                                "mrchReg",
                                "settleAuthorizePic"
                            )
                        }

                    }
                }

            }

    }

    private fun initObservers() {
        // Shows the account name highlighted inside a fixed sentence and copies the detail into
        // params before picking a stub.
        viewModel.storeInfoDetail.observe(viewLifecycleOwner) { detail ->
            val settleAccountText =
                "<font color=\"#333333\">上传</font><font color=\"#FF6010\">${detail.settleAccount}</font><font color=\"#333333\">本人的银行账户</font>"
            requireView().findViewById<TextView>(R.id.itemSettleAccount)
                ?.setText(Html.fromHtml(settleAccountText))

            updateParam {
                storeDetailUpdate(detail)
            }
            // Pattern "2" inflates the different-account stub; any other value, including null,
            // inflates the same-merchant stub.
            if (detail.settlePattern == "2") {
                requireView().findViewById<ViewStub>(R.id.stubDiffMrchBank)
                    ?.visibility = View.VISIBLE
            } else {
                requireView().findViewById<ViewStub>(R.id.stubSameMrch)
                    ?.visibility = View.VISIBLE
            }
            initImagesClickListener()
        }
        // The resource type tag tells uploadFileUpdate which param field receives the path.
        fileUploadViewModel.uploadFileName.observe(viewLifecycleOwner) { (filePath, resourceType) ->
            updateParam { uploadFileUpdate(filePath, resourceType) }
        }

        viewModel.mrchAreaLimit.observe(viewLifecycleOwner) { body ->
            provinceLimit = if (body.flag == "0") body.areaCode else null
            val limit = provinceLimit
            // Both presets build a BankInfo with only a name and no bankId, so changeBankInfo then
            // locks the bank field. Example: limit "3300" with isEms true presets the first name.
            if (limit != null && LIMIT_CODES.contains(limit) && mMrchInfo?.isEms == true) {
                bankResultVM.bankSelected.value =
                    BankInfo(bankName = "中国邮政储蓄银行")
            } else if (mMrchInfo?.isGuangZhouXingYe == true) {
                bankResultVM.bankSelected.value = BankInfo(bankName = "兴业银行")
            }
        }
        areaResultVM.getAreaResultInfos().observe(viewLifecycleOwner) { data ->
            data?.run {
                // Area text is province name followed by city name; the !! calls throw if either
                // picked area lacks an areaId.
                val bankArea = "${first.areaName}${second.areaName}"
                updateParam { areaNameUpdate(bankArea) }
                requireView().findViewById<UIKitFormItemText>(R.id.itemBankArea)?.text = bankArea
                requireView().findViewById<UIKitFormItemText>(R.id.itemBankArea)
                    ?.setTextColor(getCompatColor(R.color.txt_color_normal))
                bankListViewModel.loadBankList(first.areaId!!, second.areaId!!)
            }
        }
        // Param info is requested only after the bank list arrives, so bankInfoList is set when it
        // is filtered.
        bankListViewModel.bankList.observe(viewLifecycleOwner) {
            bankInfoList = it
            bankListViewModel.loadParamInfo(
                paramTypes = "P0005", internalShopCode = mMrchInfo?.mercNo.orEmpty()
            )
        }
        // An entry with code "01" and value "0" means the whole bank list is used. Otherwise banks
        // whose bankId equals any "02" entry value are collected. Either way a bank is
        // auto-selected only if exactly one remains; two "02" entries naming the same bank add it
        // twice and prevent selection.
        bankListViewModel.paramInfoList.observe(viewLifecycleOwner) { list ->
            kotlin.run {
                for (item in list) {
                    if (item.paramCode == "01" && item.paramCodeValue == "0") {
                        changeBankSelectedData(bankInfoList)
                        // Labelled return leaves only the run block, skipping the "02" filtering.
                        return@run
                    }

                }
                val result = arrayListOf<BankInfo>()
                for (item in list) {
                    bankInfoList?.forEach {
                        if (item.paramCode == "02" && item.paramCodeValue == it.bankId) {
                            result.add(it)
                        }
                    }
                }
                changeBankSelectedData(result)
            }
        }
        // Null is ignored so the reset in onDestroy does not clear the displayed name.
        bankResultVM.bankSelected.observe(viewLifecycleOwner) { item ->
            item?.run {
                changeBankInfo(this)
            }
        }
        // Only bankBranchNo goes into params; the branch name is read again at commit for the
        // dialog.
        bankResultVM.branchSelected.observe(viewLifecycleOwner) { item ->
            item?.run {
                requireView().findViewById<UIKitFormItemText>(R.id.itemBankBranch)
                    ?.text = item.bankBranchName
                requireView().findViewById<UIKitFormItemText>(R.id.itemBankBranch)
                    ?.setTextColor(getCompatColor(R.color.txt_color_normal))
                updateParam {
                    bankBranchNo = item.bankBranchNo
                }
            }
        }
        // The license photo is required only while its item is visible; visibility is read when
        // params change, not when the stub inflates.
        mParamsLiveData.observe(viewLifecycleOwner) { params ->
            val licenseLive = requireView().findViewById<UIKitFormItemImage>(R.id.itemSettleLicenseBook)
            val licenseEnable = if(licenseLive?.visibility == View.VISIBLE){
                !params?.settleAuthorizePic.isNullOrEmpty()
            }else{
                true
            }
            requireView().findViewById<UIKitCommonButton>(R.id.btnCommit)
                ?.isEnabled =
                if (params == null) false else
                    !(params.mercNo.isNullOrEmpty()
                            || params.settleName.isNullOrEmpty()
                            || params.settleCardNo.isNullOrEmpty()
                            || params.bankProv.isNullOrEmpty()
                            || params.bankName.isNullOrEmpty()
                            || params.bankBranchNo.isNullOrEmpty()
                            || params.settleCardNoPic.isNullOrEmpty()
                            || !licenseEnable
                            )
        }

    }


    /**
     * Stores and shows the bank name. A bank without bankId, as the presets create, loses its
     * arrow icon and gets a no-op click, so the user cannot change it.
     */
    private fun changeBankInfo(bankInfo: BankInfo) {
        updateParam { bankName = bankInfo.bankName }
        requireView().findViewById<UIKitFormItemText>(R.id.itemBankName)
            ?.text = bankInfo.bankName
        requireView().findViewById<UIKitFormItemText>(R.id.itemBankName)
            ?.setTextColor(getCompatColor(R.color.txt_color_normal))
        if (bankInfo.bankId.isNullOrEmpty()) {
            requireView().findViewById<UIKitFormItemText>(R.id.itemBankName)
                ?.setRightIcon(null)
            requireView().findViewById<UIKitFormItemText>(R.id.itemBankName)
                ?.onClick { }
        }
    }

    /**
     * The return exits the whole function since run is inline. With exactly one bank, it shows
     * that bank and publishes it, so changeBankInfo runs again via the bankSelected observer, with
     * the same outcome.
     */
    private fun changeBankSelectedData(bankInfoList: List<BankInfo>?) {
        kotlin.run {
            if (bankInfoList != null && bankInfoList.size == 1) {
                changeBankInfo(bankInfoList[0])
                bankResultVM.bankSelected.value = bankInfoList[0]
                return
            }
        }
    }

    /**
     * Clears the activity-scoped picks before destruction so the next visit does not reuse a stale
     * area, bank or branch.
     */
    override fun onDestroy() {
        areaResultVM.getAreaResultInfos().value = null
        bankResultVM.bankSelected.value = null
        bankResultVM.branchSelected.value = null
        super.onDestroy()

    }

    /**
     * For "1802" the dialog's confirm flags the main graph's merchant list for refresh and posts a
     * failure into cardChangeResult, which tracks it without closing the page. Other codes just
     * show the message.
     */
    override fun onCodeError(code: String, message: String) {
        if (code == "1802") {
            popConfirmDialog(message = message, onConfirmListener = {
                val mainViewModel: MainViewModel by navGraphViewModels(R.id.main_graph)
                mainViewModel.mrchInfoListRefresh.value = true
                viewModel.cardChangeResult.value = false to message
            })
        } else {
            popConfirmDialog(
                message = message
            )
        }

    }

    /**
     * Does nothing when fragment or uri is null; the placeholder defaults to the item's own holder
     * image.
     */
    private fun glideLoadImage(
        image: UIKitFormItemImage,
        fragment: Fragment?,
        uri: Uri?,
        @DrawableRes holderId: Int = image.holderImageId
    ) {
        if (fragment != null && uri != null) {
            image.imageView.glideLoad(fragment, uri, holderId)
            imagesValidMap[image.hashCode()] = true
        }
    }
}
