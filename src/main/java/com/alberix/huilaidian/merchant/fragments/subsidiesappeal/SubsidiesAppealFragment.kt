/*
 * Lets a merchant build and submit a risk appeal. It loads the merchant's current appeal order,
 * shows the picture slots for the merchant type, uploads each picked picture or video, and sends
 * the collected files in one request. The merchant number comes either from a JSON "args" string
 * (a mini-program launch) or from navigation arguments. The query it starts feeds
 * mercAppealResp2Param, whose observer builds the form. reqParam is the shared state: fixed slots
 * (P001, P006, P007, P008, P018) are upserted as their uploads finish, while numbered extra slots
 * live in imgBeans and are copied into reqParam only when commit is pressed.
 */
package com.alberix.huilaidian.merchant.fragments.subsidiesappeal

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.adapter.AdditionalAdapter
import com.alberix.huilaidian.merchant.adapter.MediaFileInfo
import com.alberix.huilaidian.merchant.apiservice.mrch.AppealFile
import com.alberix.huilaidian.merchant.apiservice.mrch.AppealFileType
import com.alberix.huilaidian.merchant.apiservice.mrch.AppealOrder
import com.alberix.huilaidian.merchant.apiservice.mrch.FileFormat
import com.alberix.huilaidian.merchant.apiservice.mrch.FileType
import com.alberix.huilaidian.merchant.apiservice.mrch.MercAppealReq2Param
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.navGraphViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.fragments.PhotoFragment
import com.alberix.huilaidian.merchant.uni.module.uniBackSuccess
import com.alberix.huilaidian.merchant.utils.checkGraphPathLast
import com.alberix.huilaidian.merchant.utils.getFirstFrameUri
import com.alberix.huilaidian.merchant.utils.getLastPathSegment
import com.alberix.huilaidian.merchant.utils.glideLoad
import com.alberix.huilaidian.merchant.utils.glideLoadById
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.popConfirmAndCancelDialog
import com.alberix.huilaidian.merchant.utils.popConfirmDialog
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.viewmodels.FileUploadViewModel
import com.alberix.huilaidian.merchant.viewmodels.MainViewModel
import com.alberix.huilaidian.merchant.viewmodels.SubsidiesAppealViewModel
import net.welvenia.android.uikit.button.UIKitCommonButton
import net.welvenia.android.uikit.form.UIKitFormItemImage
import net.welvenia.android.uikit.toast

class SubsidiesAppealFragment : BaseFragment() {

    override fun isNavigatePage(): Boolean = false

    override fun layoutResId() = R.layout.fragment_subsidies_appeal

    /**
     * Attached in onCreate and used for the choosers of both fixed slots and extra slots.
     */
    private var photoFragment: PhotoFragment? = null

    private val viewModel: SubsidiesAppealViewModel by fragmentViewModels()

    private val fileUploadViewModel: FileUploadViewModel by fragmentViewModels()

    /**
     * Request body built up across the screen: mercNo is set in onCreate, mercType and
     * appealOrderNo come from the query result, and appealFiles comes from uploads and from
     * getAdditionFile. The list starts empty because every write to appealFiles uses a safe call,
     * which would do nothing on null.
     */
    private var reqParam = MercAppealReq2Param().apply {
        appealFiles = mutableListOf()
    }

    private val mainViewModel: MainViewModel by navGraphViewModels(R.id.main_graph)

    /**
     * Maps a fixed-slot type key to (picked local Uri, server fileId). The fileId stays empty
     * until the uploadFile observer fills it in.
     */
    private val mCaptureImages: MutableMap<String, Pair<Uri?, String>> = mutableMapOf()

    private var isFromUni = false

    /**
     * Extra-slot items shown in the grid. List position decides each fileName (A001, A002, …), and
     * the code adds slots only while the list is under 10 items.
     */
    private val imgBeans: MutableList<MediaFileInfo> by lazy { mutableListOf() }
    /**
     * Maps a server fileId to its local Uri, written when a fixed-slot upload returns.
     */
    private val mUploadedImages: MutableMap<String, Uri?> = mutableMapOf()

    /**
     * Keyed by a form item's hashCode. The value is true once an image was requested into that
     * item, which is what lets getIllegalInfo accept it.
     */
    private val imagesValidMap = mutableMapOf<Int, Boolean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        photoFragment = PhotoFragment.attach(this)
        isFromUni = false
        arguments?.let {
            // A parseable "args" JSON string marks a mini-program launch. A parsed object without
            // mrchNo still queries, with an empty merchant number. If "args" is missing or
            // malformed, fromBundle returns null and the navigation arguments are used. With no
            // arguments at all, neither branch runs and no query is made.
            UniArgs.fromBundle(it)?.let { uArg ->
                isFromUni = true
                reqParam.mercNo = uArg.mrchNo
                viewModel.queryMercAppealInfo2(uArg.mrchNo ?: "")
            } ?: let {
                isFromUni = false
                val args = SubsidiesAppealFragmentArgs.fromBundle(requireArguments())
                reqParam.mercNo = args.mercNo
                viewModel.queryMercAppealInfo2(args.mercNo)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar?.let { it.init { title = "商户申诉" } }

        fileUploadViewModel.showLoading = true
        fileUploadViewModel.loadingAllowIntercept = true

        "appealMerPageView".trackEvent()
        // getIllegalImageInfo covers only the fixed slots, so extra slots are never required for a
        // commit.
        requireView().findViewById<UIKitCommonButton>(R.id.btnCommit)?.onClick {
            val (checked, hint) = getIllegalImageInfo()
            // This runs before the check, so every press refreshes the uploaded extra slots in
            // reqParam.appealFiles.
            getAdditionFile()
            if (!checked) {
                toast("请获取$hint")
                return@onClick
            }
            launch {
                showLoading(true)
                // A true result is treated as a timeout: the loading is dismissed and nothing is
                // sent. False sends reqParam with whatever files it holds at that moment.
                val waitForUploads = fileUploadViewModel.waitForUploads(10)
                if (waitForUploads) {
                    dismissLoading()
                    toast("图片上传超时")
                } else {
                    viewModel.commitMercAppealInfo2(reqParam)
                }
            }
        }

        viewModel.appealCommitResult.observe(viewLifecycleOwner) {
            if (it) {
                popConfirmDialog(message = "申诉材料提交成功，将于三个工作日内完成审核") {
                    // A mini-program launch reports success to the uni SDK and closes the whole
                    // activity instead of navigating.
                    if (isFromUni) {
                        UserManager.withApplication().uniAppSdk?.let { uni -> uni.uniBackSuccess() }
                        requireActivity().finish()
                        return@popConfirmDialog
                    }
                    // The checks run in this order and the first match wins. The three known entry
                    // points set mrchInfoListRefresh and pop back to their own screen, keeping it
                    // on the stack. Any other route pops the appeal graph itself.
                    if (isFromMerchantCenter()) {
                        mainViewModel.mrchInfoListRefresh.value = true
                        findNavController().popBackStack(R.id.mainMrchFragment, false)
                    } else if (isFromUserBalance()) {
                        mainViewModel.mrchInfoListRefresh.value = true
                        findNavController().popBackStack(R.id.subsidiesMainFragment, false)
                    } else if (isFromDevBalance()) {
                        mainViewModel.mrchInfoListRefresh.value = true
                        findNavController().popBackStack(R.id.deviceBalanceMainFragment, false)
                    } else {
                        findNavController().popBackStack(R.id.subsidies_risk_appeal_graph, true)
                    }
                }
            }
        }
        viewModel.mercAppealResp2Param.observe(viewLifecycleOwner) { mercAppealResp2Param ->
            reqParam.mercType = mercAppealResp2Param.mercType
            // Only the first appeal order is used. With no orders, appealOrderNo becomes null and
            // the tip reads just "请提供".
            val appealOrder: AppealOrder? = mercAppealResp2Param.appealOrders?.getOrNull(0)
            reqParam.appealOrderNo = appealOrder?.appealOrderNo
            if (appealOrder?.riskMrchStatus == "2" && !appealOrder.appealFailMsg.isNullOrEmpty()) { // 2为审核拒绝
                requireView().findViewById<TextView>(R.id.tvReason).apply {
                    visibility = View.VISIBLE
                }.apply { text = "您的商户信息未通过申诉：${appealOrder.appealFailMsg}" }
            }
            requireView().findViewById<TextView>(R.id.tvAdditionalTip)?.text = "请提供${appealOrder?.appealInfo ?: ""}"

            requireView().findViewById<LinearLayout>(R.id.appealContent)?.visibility = View.VISIBLE

            setPicsLabelText(mercAppealResp2Param.mercName)
            // Runs before initListener and setAppealImages. Setting a ViewStub to VISIBLE inflates
            // its layout, so any image items in that layout exist for their lookups; those lookups
            // skip items that are not found.
            updatePicsStyle(mercAppealResp2Param.mercType?.toIntOrNull())
            initListener()
            setAppealImages(appealOrder)
        }
        // Each finished upload arrives here as an AppealFile, is recorded, and is then routed to
        // its slot by updateImageView.
        fileUploadViewModel.uploadFile.observe(viewLifecycleOwner) {
            val appealFileType = it.appealFileType ?: ""
            val fileId = it.fileId ?: ""
            // Only fixed slots picked through setOnImageListener have an entry here. Extra-slot
            // keys such as A001 are not found, so this step skips them.
            mCaptureImages[appealFileType]?.let { (uri, _) ->
                if (uri != null) {
                    mCaptureImages[appealFileType] = Pair(uri, fileId)
                    mUploadedImages[fileId] = uri
                }
            }
            // Any extra slot whose fileName equals the returned fileId takes that id as its path.
            for (item in imgBeans) {
                if (item.fileName == fileId) {
                    item.path = fileId
                }
            }
            updateImageView(it)
        }
        // Gives the grid one empty slot before the appeal data arrives. setAppealImages later
        // clears and rebuilds the list.
        imgBeans.add(MediaFileInfo())
        requireView().findViewById<RecyclerView>(R.id.recyclerViewAdditional)?.layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
        // Later changes to imgBeans are followed by notifyDataSetChanged on this adapter.
        val mAdapter = AdditionalAdapter(imgBeans, this)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewAdditional).adapter = mAdapter
        setAdapterListener(mAdapter)
    }

    /**
     * Routes an upload result to its slot. Fixed types show the picture in their form item and are
     * upserted into reqParam. Every other type is matched against extra slots by fileName.
     */
    private fun updateImageView(file: AppealFile) {
        when (file.appealFileType) {
            AppealFileType.P001.type -> {
                requireView().findViewById<UIKitFormItemImage>(R.id.itemImageLicense)?.let { glideLoad(it, this, file.fileUri) }
                setReqParamsFile(file)
            }

            AppealFileType.P006.type -> {
                requireView().findViewById<UIKitFormItemImage>(R.id.itemStoreFrontImage)?.let { glideLoad(it, this, file.fileUri) }
                setReqParamsFile(file)
            }

            AppealFileType.P008.type -> {
                requireView().findViewById<UIKitFormItemImage>(R.id.itemCashierImage)?.let { glideLoad(it, this, file.fileUri) }
                setReqParamsFile(file)
            }

            AppealFileType.P007.type -> {
                requireView().findViewById<UIKitFormItemImage>(R.id.itemStoreInHouseImage)?.let { glideLoad(it, this, file.fileUri) }
                setReqParamsFile(file)
            }

            AppealFileType.P018.type -> {
                requireView().findViewById<UIKitFormItemImage>(R.id.itemImageOrgCerPic)?.let { glideLoad(it, this, file.fileUri) }
                setReqParamsFile(file)
            }

            else -> {
                for (item in imgBeans) {
                    if (item.fileName == file.appealFileType) {
                        // A video result fills the slot and then uploads the first-frame image
                        // that the add listener saved. It uses the same slot name and is flagged
                        // as a short image.
                        if (file.fileType == FileType.VIDEO.type) {
                            item.contentUri = file.fileUri
                            item.path = file.fileId
                            item.remark = file.filePath
                            item.mediaType = file.fileType
                            fileUploadViewModel.uploadImage(requireContext(), item.shortImageFileUri ?: Uri.EMPTY, "mrchReg", item.fileName ?: "", isShortImage = true)
                        } else if (item.isVideo()) {
                            item.shortImageFileUri = file.fileUri
                            item.description = file.shortImageFileId
                        } else {
                            item.mediaType = file.fileType
                            item.path = file.fileId
                            item.remark = file.filePath
                            item.contentUri = file.fileUri
                            item.description = null
                        }
                    }
                }

                // Only IMG results grow the list and refresh the grid. A new empty slot is
                // appended when the last item is filled and there are fewer than 10 items: 4
                // filled items gain a fifth, empty one, while 10 filled items stay at 10.
                if (file.fileType == FileType.IMG.type) {
                    val size = imgBeans.size
                    val tmp = imgBeans.last()
                    if (tmp.contentUri != null || tmp.name.isNullOrEmpty().not()) {
                        if (size < 10) {
                            imgBeans.add(MediaFileInfo())
                        }
                    }

                    updateAdditionalFilName()
                    requireView().findViewById<RecyclerView>(R.id.recyclerViewAdditional)?.adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Upserts by appealFileType, so each fixed type appears once in appealFiles. If the incoming
     * file carries a short image id, a matching entry gets only that id and keeps its main file
     * fields. Otherwise those main fields are overwritten. With no match, the incoming object
     * itself is added.
     */
    private fun setReqParamsFile(appealFile: AppealFile) {
        var hasExist = false
        reqParam.appealFiles?.forEach { file ->
            if (file.appealFileType == appealFile.appealFileType) {
                hasExist = true
                file.appealFileType = appealFile.appealFileType
                if (appealFile.hasShortImageFileId()) {
                    file.shortImageFileId = appealFile.shortImageFileId
                } else {
                    file.fileId = appealFile.fileId
                    file.filePath = appealFile.filePath
                    file.fileType = appealFile.fileType
                    file.fileFormat = appealFile.fileFormat
                }
            }
        }
        if (!hasExist) {
            reqParam.appealFiles?.add(appealFile)
        }
    }

    /**
     * Rebuilds the extra-slot entries of appealFiles from imgBeans. First, every entry whose type
     * equals a current slot name is dropped. Then one new AppealFile is added for each slot that
     * has a path. Slots without a path, such as the trailing empty one, add nothing. Fixed-type
     * entries stay unless a slot carries the same name.
     */
    private fun getAdditionFile() {
        //Additional data
        val slotNames = imgBeans.map { it.fileName }
        reqParam.appealFiles?.removeAll { it.appealFileType in slotNames }
        for (item in imgBeans) {
            if (item.path != null) {
                val file = AppealFile()
                file.appealFileType = item.fileName
                file.fileUri = item.contentUri
                file.fileId = item.path
                file.fileFormat = item.extension
                file.shortImageFileId = item.description
                file.filePath = item.remark
                file.fileType = item.mediaType
                reqParam.appealFiles?.add(file)
            }
        }
    }

    private fun setAdapterListener(mAdapter: AdditionalAdapter<MediaFileInfo>) {
        // Extra slots accept either a picture or a video.
        mAdapter.setOnAddClickListener { item ->
            photoFragment?.imageChooseDialog(isVideo = true) { uri, type ->
                if (uri != null) {
                    // The type string is upper-cased and checked for the MP4 format. For a video,
                    // the first frame is saved as shortImageFileUri so that updateImageView can
                    // upload it once the video result arrives.
                    if (type.toUpperCase().contains(FileFormat.MP4.type)) {
                        // 调用上传接口
                        fileUploadViewModel.uploadVideo(requireContext(), uri, "mrchReg", item.fileName ?: "")
                        item.shortImageFileUri = getFirstFrameUri(requireContext(), uri)
                    } else {
                        // 调用上传接口
                        fileUploadViewModel.uploadImage(requireContext(), uri, "mrchReg", item.fileName ?: "")
                    }
                    // Stored as chosen and later sent as fileFormat by getAdditionFile.
                    item.extension = type
                }
            }
        }
        // Removes the slot. It then re-adds a trailing empty slot when the remaining last item is
        // filled: 10 filled, delete one, leaves 9 filled plus a new empty one. Finally it drops
        // the matching entry from appealFiles before renumbering, while the removed item still
        // carries its old name.
        mAdapter.setOnDeleteClickListener { item ->
            imgBeans.remove(item)
            val size = imgBeans.size
            val ids = imgBeans.last()
            if (ids.contentUri != null || ids.name.isNullOrEmpty().not()) {
                if (size < 10) {
                    imgBeans.add(MediaFileInfo())
                }
            }
            // forEach keeps the last entry whose type equals the slot name. If none matches, the
            // fresh AppealFile is what gets passed to remove.
            var file = AppealFile()
            reqParam.appealFiles?.forEach { value ->
                if (value.appealFileType == item.fileName) {
                    file = value
                }
            }
            reqParam.appealFiles?.remove(file)
            updateAdditionalFilName()
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Names slots by position, padded to three digits: index 0 becomes A001, index 8 becomes A009,
     * and index 9 (the tenth slot) becomes A010. Any name that came from the server or from an
     * earlier order is overwritten.
     */
    private fun updateAdditionalFilName() {
        imgBeans.forEachIndexed { index, invoiceItem ->
            if (index + 1 > 9) {
                invoiceItem.fileName = "A0${index + 1}"
            } else {
                invoiceItem.fileName = "A00${index + 1}"
            }
        }
    }

    /**
     * Leaving asks for confirmation first, since nothing entered here is kept.
     */
    override fun onBackPressed(): OnBackPressedCallback.() -> Unit = {
        popConfirmAndCancelDialog(
            message = "退出页面将不会进行信息保存，是否放弃申诉？",
            confirmText = "退出"
        ) {
            subsidiesAppealBackPressedExit()
        }
    }

    private fun isFromMerchantCenter(): Boolean {
        return checkGraphPathLast(R.id.subsidies_risk_appeal_graph, R.id.mrch_graph)
    }

    private fun isFromDevBalance(): Boolean {
        return checkGraphPathLast(R.id.subsidies_risk_appeal_graph, R.id.risk_mrch_fail_graph, R.id.dev_balance_graph)
    }

    private fun isFromUserBalance(): Boolean {
        return checkGraphPathLast(R.id.subsidies_risk_appeal_graph, R.id.risk_mrch_fail_graph, R.id.subsidies_graph)
    }

    /**
     * Rebuilds the form from the saved files of the first appeal order, replacing all extra slots.
     */
    private fun setAppealImages(info: AppealOrder?) {
        imgBeans.clear()
        val files = info?.appealFiles ?: mutableListOf()
        files.forEach { file ->
            when (file.appealFileType) {
                AppealFileType.P001.type -> {
                    // The full fileId loads the picture and is then cut to its last path segment,
                    // so reqParam holds only that segment.
                    requireView().findViewById<UIKitFormItemImage>(R.id.itemImageLicense)?.let { glideLoadByUrl(it, this, file.fileId) }
                    file.fileId = file.fileId.getLastPathSegment()
                    setReqParamsFile(file)
                }

                AppealFileType.P006.type -> {
                    requireView().findViewById<UIKitFormItemImage>(R.id.itemStoreFrontImage)?.let { glideLoadByUrl(it, this, file.fileId) }
                    file.fileId = file.fileId.getLastPathSegment()
                    setReqParamsFile(file)
                }

                AppealFileType.P008.type -> {
                    requireView().findViewById<UIKitFormItemImage>(R.id.itemCashierImage)?.let { glideLoadByUrl(it, this, file.fileId) }
                    file.fileId = file.fileId.getLastPathSegment()
                    setReqParamsFile(file)
                }

                AppealFileType.P007.type -> {
                    requireView().findViewById<UIKitFormItemImage>(R.id.itemStoreInHouseImage)?.let { glideLoadByUrl(it, this, file.fileId) }
                    file.fileId = file.fileId.getLastPathSegment()
                    setReqParamsFile(file)
                }

                AppealFileType.P018.type -> {
                    requireView().findViewById<UIKitFormItemImage>(R.id.itemImageOrgCerPic)?.let { glideLoadByUrl(it, this, file.fileId) }
                    file.fileId = file.fileId.getLastPathSegment()
                    setReqParamsFile(file)
                }

                else -> {
                    // A saved extra file becomes a filled slot. name and title keep the full ids,
                    // while path and description hold the last segments, and the AppealFile's own
                    // fields are cut too. Such a slot reaches reqParam only through
                    // getAdditionFile at commit.
                    val pictureBean = MediaFileInfo().apply {
                        name = file.fileId
                        fileName = file.appealFileType
                        extension = file.fileFormat
                        path = file.fileId.getLastPathSegment()

                        file.fileId = file.fileId.getLastPathSegment()

                        title = file.shortImageFileId
                        description = file.shortImageFileId.getLastPathSegment()

                        file.shortImageFileId = file.shortImageFileId.getLastPathSegment()

                        remark = file.filePath
                        mediaType = file.fileType
                    }
                    imgBeans.add(pictureBean)
                }
            }
        }
        // Adds one empty slot unless 10 saved files already fill the grid. With no saved files,
        // the list is just that empty slot.
        if (imgBeans.size < 10) {
            imgBeans.add(MediaFileInfo())
        }
        updateAdditionalFilName()
        requireView().findViewById<RecyclerView>(R.id.recyclerViewAdditional).adapter?.notifyDataSetChanged()
    }

    private fun initListener() {
        // Binds each fixed form item to the type key its upload is filed under.
        requireView().findViewById<UIKitFormItemImage>(R.id.itemImageLicense)?.let { setOnImageListener(it, AppealFileType.P001.type) }
        requireView().findViewById<UIKitFormItemImage>(R.id.itemStoreFrontImage)?.let { setOnImageListener(it, AppealFileType.P006.type) }
        requireView().findViewById<UIKitFormItemImage>(R.id.itemCashierImage)?.let { setOnImageListener(it, AppealFileType.P008.type) }
        requireView().findViewById<UIKitFormItemImage>(R.id.itemStoreInHouseImage)?.let { setOnImageListener(it, AppealFileType.P007.type) }
        requireView().findViewById<UIKitFormItemImage>(R.id.itemImageOrgCerPic)?.let { setOnImageListener(it, AppealFileType.P018.type) }
    }

    /**
     * Shows one stub group per merchant type: 1 is small, 2 or 3 is company, 4 is public sector,
     * and anything else is other. A mercType of "3" picks company; a non-numeric or missing value
     * arrives as null and picks other.
     */
    private fun updatePicsStyle(mercType: Int?) {
        when (mercType) {
            1 -> {
                requireView().findViewById<ViewStub>(R.id.stubSmallPics).visibility = View.VISIBLE
                requireView().findViewById<ViewStub>(R.id.stubCompanyPics).visibility = View.GONE
                requireView().findViewById<ViewStub>(R.id.stubPublicsectorPics).visibility = View.GONE
                requireView().findViewById<ViewStub>(R.id.stubOtherPics).visibility = View.GONE
            }

            2, 3 -> {
                requireView().findViewById<ViewStub>(R.id.stubSmallPics).visibility = View.GONE
                requireView().findViewById<ViewStub>(R.id.stubCompanyPics).visibility = View.VISIBLE
                requireView().findViewById<ViewStub>(R.id.stubPublicsectorPics).visibility = View.GONE
                requireView().findViewById<ViewStub>(R.id.stubOtherPics).visibility = View.GONE
            }

            4 -> {
                requireView().findViewById<ViewStub>(R.id.stubSmallPics).visibility = View.GONE
                requireView().findViewById<ViewStub>(R.id.stubCompanyPics).visibility = View.GONE
                requireView().findViewById<ViewStub>(R.id.stubPublicsectorPics).visibility = View.VISIBLE
                requireView().findViewById<ViewStub>(R.id.stubOtherPics).visibility = View.GONE
            }

            else -> {
                requireView().findViewById<ViewStub>(R.id.stubSmallPics).visibility = View.GONE
                requireView().findViewById<ViewStub>(R.id.stubCompanyPics).visibility = View.GONE
                requireView().findViewById<ViewStub>(R.id.stubPublicsectorPics).visibility = View.GONE
                requireView().findViewById<ViewStub>(R.id.stubOtherPics).visibility = View.VISIBLE
            }
        }
    }

    /**
     * A null or empty name leaves the label text as the layout sets it.
     */
    private fun setPicsLabelText(mercName: String? = "") {
        if (mercName.isNullOrEmpty()) {
            return
        }
        requireView().findViewById<TextView>(R.id.tvPicsLabel)?.text = "正在进行${mercName}风险申诉，请提供以下商户材料"
    }

    /**
     * Fixed slots open an image-only chooser, and the upload is filed under the slot's type key.
     */
    private fun setOnImageListener(imageView: UIKitFormItemImage, keyName: String) {
        imageView.setImageClickListener {
            photoFragment?.imageChooseDialog { uri, _ ->
                if (uri != null) {
                    // Recorded before the upload starts so the uploadFile observer can attach the
                    // returned fileId to this key.
                    mCaptureImages[keyName] = Pair(uri, "")
                    // 调用上传接口
                    fileUploadViewModel.uploadImage(requireContext(), uri, "mrchReg", keyName)
                }
            }
        }
    }

    /**
     * Loads only when both the fragment and the Uri are non-null, and only then marks the item
     * valid. The flag is set when the load is requested, not when it finishes.
     */
    private fun glideLoad(
        defaultImage: UIKitFormItemImage,
        fragment: Fragment?,
        imgUri: Uri?,
        imgResId: Int = defaultImage.holderImageId
    ) {
        fragment?.let {
            imgUri?.let {
                defaultImage.imageView.glideLoad(fragment, imgUri, imgResId)
                imagesValidMap[defaultImage.hashCode()] = true
            }
        }
    }

    /**
     * Works like glideLoad but takes a saved path or id. An empty path leaves the item unloaded
     * and not marked valid.
     */
    private fun glideLoadByUrl(
        defaultImage: UIKitFormItemImage,
        fragment: Fragment?,
        imgPath: String?,
        imgResId: Int = R.drawable.ic_load_placeholder
    ) {
        fragment?.let {
            if (!imgPath.isNullOrEmpty()) {
                defaultImage.imageView.glideLoadById(fragment, imgPath, imgResId)
                imagesValidMap[defaultImage.hashCode()] = true
            }
        }
    }

    /**
     * Unlike the two loaders above, this does not mark the item in imagesValidMap.
     */
    private fun glideLoadHolderImage(
        defaultImage: UIKitFormItemImage,
        fragment: Fragment?,
        imgResId: Int = defaultImage.holderImageId
    ) {
        fragment?.let { Glide.with(it).load(imgResId).into(defaultImage.imageView) }
    }

    /**
     * Checks the fixed slots in this order and returns (false, that item's imageText) for the
     * first missing one, so the toast names only the first gap. Returns (true, "") when none is
     * missing.
     */
    private fun getIllegalImageInfo(): Pair<Boolean, String> {
        getIllegalInfo(requireView().findViewById(R.id.itemImageLicense))?.let { return it }
        getIllegalInfo(requireView().findViewById(R.id.itemImageOrgCerPic))?.let { return it }
        getIllegalInfo(requireView().findViewById(R.id.itemStoreFrontImage))?.let { return it }
        getIllegalInfo(requireView().findViewById(R.id.itemCashierImage))?.let { return it }
        getIllegalInfo(requireView().findViewById(R.id.itemStoreInHouseImage))?.let { return it }
        return Pair(true, "")
    }

    /**
     * Items that are not found or are GONE are not required, and an item counts as done once
     * imagesValidMap marks it. Returns null when the item needs nothing more.
     */
    private fun getIllegalInfo(imageItem: UIKitFormItemImage?): Pair<Boolean, String>? {
        if (imageItem == null || imageItem.visibility == View.GONE) return null
        if (imagesValidMap[imageItem.hashCode()] == true) return null
        return Pair(false, imageItem.imageText)
    }

    /**
     * Shape of the JSON carried in the "args" string of a mini-program launch.
     */
    private data class UniArgs(
        val mrchNo: String? = null,
    ) {
        companion object {
            /**
             * Returns null when the bundle is null, has no "args" string, or Gson throws while
             * parsing it.
             */
            fun fromBundle(arguments: Bundle?): UniArgs? {
                return arguments?.let {
                    it.getString("args")?.let { json ->
                        try {
                            Gson().fromJson(json, UniArgs::class.java)
                        } catch (e: Exception) {
                            null
                        }
                    }
                }
            }
        }
    }
}

/** Leaves the appeal without saving: a mini-program's page closes its activity, otherwise the screen is popped. */
private fun SubsidiesAppealFragment.subsidiesAppealBackPressedExit() {
    // Unlike isFromUni, this tests only that an "args" string exists, not that it parsed.
    if (arguments?.getString("args") != null) requireActivity().finish() else findNavController().popBackStack()
}
