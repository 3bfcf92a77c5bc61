/*
 * Shows the detail of one incentive record, picked by a serial number from the navigation
 * arguments, and lets the user go on to claim it. onCreate reads serialNo and starts the view
 * model query before the view exists. onViewCreated sets placeholder amount and status, then
 * observes incentiveDetailBody. Each result fills in the amount, a coloured status label, a list
 * of labelled rows, the memo and failure panels, and the claim button. That button navigates to
 * the withdraw screen with the amount and the same serialNo, so serialNo must already be set by
 * onCreate when the handler runs.
 */
package com.alberix.huilaidian.merchant.fragments.devicebalance

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.adapter.DetailShowAdapter
import com.alberix.huilaidian.merchant.bean.ShowBean
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.dpInt
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.utils.yuan2formatYuan
import com.alberix.huilaidian.merchant.viewmodels.DevBalanceViewModel
import net.welvenia.android.uikit.button.UIKitCommonButton

class DevBalanceDetailFragment : BaseFragment() {
    /**
     * Set in onCreate from the arguments and read later by the claim button's navigation call.
     */
    private lateinit var serialNo: String
    private val viewModel by fragmentViewModels<DevBalanceViewModel>()
    override fun layoutResId() = R.layout.fragment_dev_balance_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // fromBundle throws IllegalArgumentException when serialNo is missing or null, so opening
        // this screen without it fails here.
        serialNo = DevBalanceDetailFragmentArgs.fromBundle(requireArguments()).serialNo
        // The query is started in onCreate, not onViewCreated, so it is issued once per fragment
        // instance rather than on each view recreation; results arrive through
        // incentiveDetailBody.
        viewModel.queryIncentiveDetail(serialNo)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar?.init {
            setTitle("激励金详情")
        }
        trackEvent("bountyInfoView")
        // Placeholders shown until the first result arrives: a formatted zero amount and an empty
        // status.
        requireView().findViewById<TextView>(R.id.tvAmount)?.text = yuan2formatYuan(0.0)
        requireView().findViewById<TextView>(R.id.tvStatus)?.text = ""
        // Observed with viewLifecycleOwner so updates stop when the view is destroyed, while the
        // fragment itself may live on.
        viewModel.incentiveDetailBody.observe(viewLifecycleOwner) {
            requireView().findViewById<RecyclerView>(R.id.lvItems)?.visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.linearLayout)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvAmount)?.text =
                yuan2formatYuan(it.incentiveAmt)
            // Each known status code sets the text colour inside its branch and yields the label;
            // an unknown code keeps the view's current colour and shows the raw code in the label.
            requireView().findViewById<TextView>(R.id.tvStatus).text = when (it.incentiveStatus) {
                "0" -> {
                    requireView().findViewById<TextView>(R.id.tvStatus)
                        .setTextColor(Color.parseColor("#5E60C7"))
                    "待领取"
                }
                "1" -> {
                    requireView().findViewById<TextView>(R.id.tvStatus)
                        .setTextColor(Color.parseColor("#818181"))
                    "已领取"
                }
                "2" -> {
                    requireView().findViewById<TextView>(R.id.tvStatus)
                        .setTextColor(Color.parseColor("#FF3B30"))
                    "领取失败"
                }
                "3" -> {
                    requireView().findViewById<TextView>(R.id.tvStatus)
                        .setTextColor(Color.parseColor("#FF6400"))
                    "受理中"
                }
                else -> "未知状态：${it.incentiveStatus}"
            }
            // Rows are added in display order, and addBean drops any row whose value is null or
            // empty, so the list can be shorter than listed here or empty.
            val bs = mutableListOf<ShowBean>().apply {
                addBean(createItemBean("活动类型", it.typeDesc))
                addBean(createItemBean("激励金流水号", it.orderNo))
                addBean(createItemBean("发放时间", it.createTime))
                // Claim time and receiving account exist only once a claim was attempted, so they
                // are skipped for status "0".
                if (it.incentiveStatus != "0") {
                    addBean(createItemBean("领取时间", it.receiveTime))
                    addBean(createItemBean("到账微信", it.nickName))
                }
                addBean(createItemBean("关联商户", it.mrchName))
                addBean(createItemBean("设备信息", it.equipInfo))
                addBean(createItemBean("设备CSN", it.equipCsn))
            }
            setMemoUi(it.memo)
            // Only status "2" touches the failure panel; for other statuses it keeps the
            // visibility from the layout or from an earlier result.
            if (it.incentiveStatus == "2") setFailUi(it.failReason)
            // Statuses "0" and "2" allow a claim; "0" labels the button as a first claim, "2" as a
            // retry.
            if (it.incentiveStatus == "0" || it.incentiveStatus == "2") {
                requireView().findViewById<UIKitCommonButton>(R.id.btnGetBalance)?.visibility =
                    View.VISIBLE
                requireView().findViewById<UIKitCommonButton>(R.id.btnGetBalance)?.text =
                    if (it.incentiveStatus == "0") "立即领取" else "重新领取"
                // The handler captures this result, so it passes the amount from this emission as
                // its toString form, not the formatted text shown in tvAmount.
                requireView().findViewById<UIKitCommonButton>(R.id.btnGetBalance)?.onClick { _ ->
                    findNavController().navigate(
                        DevBalanceDetailFragmentDirections.actionToDevBalanceWithdrawFragment(
                            it.incentiveAmt.toString(),
                            serialNo
                        )
                    )
                }
            } else {
                // Statuses "1", "3" and any unknown code hide the button.
                requireView().findViewById<UIKitCommonButton>(R.id.btnGetBalance)?.visibility =
                    View.GONE
            }
            // A new layout manager and adapter are set on every result, so the list is rebuilt
            // from bs each time.
            requireView().findViewById<RecyclerView>(R.id.lvItems).layoutManager =
                LinearLayoutManager(requireContext())
            requireView().findViewById<RecyclerView>(R.id.lvItems).adapter =
                DetailShowAdapter(bs)
            // Top padding of 15dp only when there are rows, so an empty list adds no blank space.
            requireView().findViewById<RecyclerView>(R.id.lvItems).setPadding(
                0, if (bs.isEmpty()) 0 else 15.dpInt, 0, 0
            )
        }
    }

    // Adds the bean only when both its title and value are non-empty.
    fun MutableList<ShowBean>.addBean(b: ShowBean?) = takeIf {
        // A null b makes title null, so the check fails before b!! is reached; the result is true
        // only when the bean was added.
        !(b?.title.isNullOrEmpty() || b?.value.isNullOrEmpty())
    }?.add(b!!) ?: false


    /**
     * The value may be null; addBean filters such beans out.
     */
    fun createItemBean(title: String, value: String?) = ShowBean().apply {
        this.title = title
        this.value = value
    }


    /**
     * A null or empty message hides the memo panel; otherwise the panel is shown with the text.
     */
    fun setMemoUi(msg: String? = null) {
        if (msg.isNullOrEmpty())
            requireView().findViewById<LinearLayout>(R.id.llMemoInfo).visibility = View.GONE
        else {
            requireView().findViewById<LinearLayout>(R.id.llMemoInfo).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvMemoMsg).text = msg
        }
    }

    /**
     * Called only for status "2"; an empty reason hides the panel instead of showing it blank.
     */
    fun setFailUi(msg: String? = null) {
        if (msg.isNullOrEmpty())
            requireView().findViewById<LinearLayout>(R.id.llFailInfo).visibility = View.GONE
        else {
            requireView().findViewById<LinearLayout>(R.id.llFailInfo).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvFailMsg).text = msg
        }
    }
}
