/*
 * Shows one merchant's details, built from a JSON "args" string or from navigation arguments. For
 * non-operator users, it watches the merchant status from the view model and sets the reason text
 * and the toolbar's right action to match. That action may lead to the modify screen. Two child
 * pages sit in a ViewPager2 whose tabs take their titles from each page's arguments. A one-time
 * guide can point at the toolbar action. While it shows, a back callback redirects to home. When
 * arguments came from JSON, back finishes the whole activity.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.content.edit
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.alberix.huilaidian.merchant.GuideKeys
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchStatusBody
import com.alberix.huilaidian.merchant.contract.createViewModelLazy
import com.alberix.huilaidian.merchant.contract.dpInt
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.launchHome
import com.alberix.huilaidian.merchant.utils.mmkv
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.viewmodels.MrchDetailViewModel
import com.alberix.huilaidian.merchant.widget.guide.Guide
import com.alberix.huilaidian.merchant.widget.guide.GuideBackground
import net.welvenia.android.uikit.toast
import org.json.JSONObject

class MrchDetailFragment : BaseFragment() {

    /**
     * 外部接口调用标识
     */
    private var isFromUni = false

    /**
     * Scoped to this fragment's own viewModelStore, so it lives as long as this fragment does.
     */
    private val viewModel: MrchDetailViewModel by createViewModelLazy(
        MrchDetailViewModel::class,
        { viewModelStore },
        null
    )
    /**
     * Set once in onCreate and read later when building navigation arguments for the modify
     * screen, where null falls back to an empty merchant number.
     */
    var mMrchInfo: MrchInfo? = null

    //  用户是否处于新手指导过程中
    private var isGuideShowing: Boolean = false

    override fun layoutResId(): Int = R.layout.mrch_detail_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reset first so a recreated fragment only counts as JSON-launched if the "args" string is
        // present again.
        isFromUni = false

        // A non-empty "args" string becomes a bundle built from JSON. For example,
        // {"mercCode":"A","mrchNo":"B"} gives MrchInfo(mercCode="A", mercNo="B"), and either key
        // missing throws JSONException. If there are no arguments, requireArguments() throws. If
        // the string is empty, the original arguments bundle is parsed instead.
        val args = arguments?.let {
            val argsStr = it.getString("args")
            if (argsStr.isNullOrEmpty()) {
                null
            } else {
                val jsonObj = JSONObject(argsStr)
                isFromUni = true
                val mrchInfo = MrchInfo(
                    mercCode = jsonObj.getString("mercCode"),
                    mercNo = jsonObj.getString("mrchNo"),
                )
                MrchDetailFragmentArgs(mrchInfo).toBundle()
            }
        } ?: requireArguments()

        // Both paths end in a bundle with the MrchDetailFragmentArgs layout, so one fromBundle
        // call covers them.
        mMrchInfo = MrchDetailFragmentArgs.fromBundle(args).mrchInfo
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar?.init {
            setTitle("商户详情")
        }

        "merchantInfoView".trackEvent()

        mMrchInfo?.let {
            viewModel.setMrchInfo(it)
        }
        // Operators skip status handling entirely, so the reason view and right action keep
        // whatever the layout and toolbar already had.
        if (!UserManager.getUserInfoOrDefault().isOperator) {
            // Branches are checked in order: in review, then failure or rectify, then success
            // needing supplement, then success needing nothing. A status matching none leaves the
            // views unchanged.
            viewModel.getMrchStatus().observe(viewLifecycleOwner, object : Observer<MrchStatusBody> {
                override fun onChanged(body: MrchStatusBody) {
                    if (body.mrchStatusDoing()) {
                        requireView().findViewById<TextView>(R.id.tvReason)?.apply {
                            visibility = View.VISIBLE
                        }
                        requireView().findViewById<TextView>(R.id.tvReason)?.apply {
                            text = "您的商户信息正在审核中，请耐心等待。"
                        }
                        toolbar?.setRightActionText("修改信息") {
                            toast("审核中无法修改信息")
                        }
                    } else if (body.mrchStatusFailure() || body.isNeedRectify()) {
                        toolbar?.setRightActionText("修改信息") {
                            findNavController().navigate(
                                R.id.action_global_mrchModifyFragment,
                                MrchModifyFragmentArgs(
                                    "完善商户信息",
                                    mMrchInfo?.mercNo ?: ""
                                ).toBundle()
                            )
                        }
                        requireView().findViewById<TextView>(R.id.tvReason)?.apply {
                            visibility = View.VISIBLE
                            // 非运营人员，根据状态展示逻辑
                            text = if (body.isNeedRectify() && !body.mrchStatusFailure()) {
                                body.rectifyReason
                            } else if (body.isNeedSupplement() && !body.mrchStatusFailure()) {
                                "您的商户信息未通过审核，请修改：${body.mrchMsg}"
                            } else {
                                "您的商户信息未通过审核，请联系客户经理：${body.mrchMsg}"
                            }
                        }
                    } else if (body.isNeedSupplement() && body.mrchStatusSuccess()) {
                        requireView().findViewById<TextView>(R.id.tvReason)?.apply {
                            visibility = View.VISIBLE
                        }
                        requireView().findViewById<TextView>(R.id.tvReason)?.apply {
                            text = "您的商户信息待完善，点击右上角可进行信息完善。"
                        }
                        toolbar?.setRightActionText("完善信息") {
                            "merchantInfoClick".trackEvent { }

                            findNavController().navigate(
                                R.id.action_global_mrchModifyFragment,
                                MrchModifyFragmentArgs(
                                    "完善商户信息",
                                    mMrchInfo?.mercNo ?: ""
                                ).toBundle()
                            )
                        }

                        // Called after the right action text is set, because the guide anchors on
                        // that text view.
                        showMrchDetailGuide()
                    } else if (!body.isNeedSupplement() && body.mrchStatusSuccess()) {
                        // An empty right action text is this screen's way of clearing the action.
                        toolbar?.apply {
                            setRightActionText("")
                        }
                        requireView().findViewById<TextView>(R.id.tvReason)?.apply {
                            visibility = View.GONE
                        }
                    }
                }

            })
        }

        // The page instances are built once and reused. Each keeps its tab title in its own
        // arguments, which onConfigureTab reads back.
        val pageList = listOf(
            MrchInfoFragment(this).apply { arguments = bundleOf("title" to "商户信息") },
            MrchStoreInfoFragment(this).apply { arguments = bundleOf("title" to "门店信息") },
        )
        requireView().findViewById<ViewPager2>(R.id.view_pager).adapter = object : FragmentStateAdapter(this) {

            override fun getItemCount(): Int {
                return pageList.size
            }

            // Returns the prebuilt instance for the position instead of creating a new fragment,
            // so position must stay below pageList.size.
            override fun createFragment(position: Int): BaseFragment {
                return pageList[position]
            }
        }
        // With state saving off, ViewPager2 does not restore its adapter's fragments, so the page
        // list always comes fresh from this method.
        requireView().findViewById<ViewPager2>(R.id.view_pager).isSaveEnabled = false
        // 2.TabLayout与ViewPager2联动
        val tabLayoutMediator = TabLayoutMediator(
            requireView().findViewById<TabLayout>(R.id.tab_layout),
            requireView().findViewById<ViewPager2>(R.id.view_pager),
            object : TabLayoutMediator.TabConfigurationStrategy {
                override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                    val item = pageList[position]
                    // A page without a string "title" argument gets an empty tab label rather than
                    // a crash.
                    val title = item.arguments?.get("title") as? String ?: ""
                    tab.text = title
                }
            })
        // Must run after the adapter is set. TabLayoutMediator.attach throws if the ViewPager2 has
        // no adapter.
        tabLayoutMediator.attach()
    }

    fun showMrchDetailGuide() {
        // The stored flag makes the guide appear at most once per key. A missing mmkv instance
        // counts as not shown.
        if (mmkv()?.getBoolean(GuideKeys.getDetailGuideKey(), false) == true) {
            return
        }
        val targetView = toolbar?.getRightActionTextView()
        val context = requireContext()
        //创建返回键回调
        // true 拦截事件不向下分发
        isGuideShowing = true
        // While the guide is up, back goes home instead of leaving this screen. The callback is
        // tied to the view lifecycle, so it is dropped with the view.
        val onGuildBack = requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner
        ) {
            this@MrchDetailFragment.launchHome()
        }

        Guide.Builder(requireActivity())
            .guideSingelView(Guide.ViewParams(targetView).apply {
                guideRes = R.drawable.guide_mrch_detail
                gravity = Gravity.BOTTOM
                rectOffset = Rect(
                    context.dpInt(-6),
                    context.dpInt(-3),
                    context.dpInt(-6),
                    context.dpInt(3),
                )

                offX = context.dpInt(20)
                offY = context.dpInt(10)

            }
            ).outsideTouchable(false)
            .build().also {
                it.setGuideListener(object : GuideBackground.GuideListener {
                    // The order here clears the guide state, disables the back override and
                    // persists the flag. Only then does it click the target, which runs the same
                    // handler as tapping the right action.
                    override fun onFinish() {
                        isGuideShowing = false
                        onGuildBack.isEnabled = false
                        mmkv()?.edit {
                            putBoolean(GuideKeys.getDetailGuideKey(), true)
                        }
                        targetView?.performClick()
                    }

                    override fun onNext(index: Int) {

                    }

                })
            }.show()
    }

    override fun onBackPressed(): ((OnBackPressedCallback) -> Unit)? {
        // A JSON-launched screen has no back stack entry to return to here, so back closes the
        // activity. Otherwise the base class decides.
        if (isFromUni) {
            return {
                requireActivity().finish()
            }
        }
        return super.onBackPressed()
    }
}
