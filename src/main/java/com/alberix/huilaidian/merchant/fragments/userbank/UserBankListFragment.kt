/*
 * Shows the user's bank cards and lets the user open a card's details or start binding a new card.
 * A fragment-scoped view model supplies the card list and the real-name verification status. An
 * activity-scoped instance of the same type acts as a shared refresh signal: every emission of
 * listRefreshLive calls queryBankList. RecyclerView setup runs only after onCreate, but the
 * observers are registered on every view creation. Binding checks verifyStatus first, either at
 * once or after waiting for realNameInfo to arrive.
 */
package com.alberix.huilaidian.merchant.fragments.userbank

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.adapter.RecyclerViewPaddingDecoration
import com.alberix.huilaidian.merchant.apiservice.verified.RealNameVerifiedInfo
import com.alberix.huilaidian.merchant.contract.activityViewModels
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.fragments.bindcard.BindCardFragmentArgs
import com.alberix.huilaidian.merchant.utils.RecyclerViewDivider
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.popConfirmAndCancelDialog
import com.alberix.huilaidian.merchant.utils.popConfirmDialog
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.viewmodels.UserBankListViewModel
import kotlinx.android.synthetic.main.user_bank_list_fragment.*

/**
 * 银行卡列表页面
 */
class UserBankListFragment : BaseFragment() {
    // Owns this screen's cards and verification info, and is a separate instance from refreshModel
    // even though both are UserBankListViewModel.
    private val viewModel by fragmentViewModels<UserBankListViewModel>()
    //Activity范围的viewModel，同一Activity中的页面共享该对象
    private val refreshModel by activityViewModels<UserBankListViewModel>()
    override fun layoutResId(): Int = R.layout.user_bank_list_fragment
    private val mAdapter by lazy { UserBankAdapter() }
    // Set in onCreate and cleared by the next onViewCreated, so the setup block it guards runs
    // once per fragment instance.
    private var mFromCreate: Boolean = false

    override fun getNavigationBarColor(): Int = Color.WHITE
    //region 列表刷新的标记
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flag set below is replayed to the observer registered in onViewCreated, because
        // LiveData delivers its latest value to a new observer, so the first load needs no
        // explicit call.
        mFromCreate = true
        //告诉刷新控件需要刷新数据
        refreshModel.listRefreshLive.value = true
    }

    //endregion

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar?.init { title = "银行卡管理" }
        //region 初始化各组件
        if (mFromCreate) {
            mFromCreate = false
            //初始化recyclerView
            recyclerView.run {
                layoutManager = LinearLayoutManager(requireContext())
                addItemDecoration(RecyclerViewDivider().apply {
                    // Converts 10 dp to pixels for the gap between rows; at a display density of
                    // 3.0 this gives 30 px.
                    height = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            10f,
                            requireContext().resources.displayMetrics
                    ).toInt()
                })
                addItemDecoration(RecyclerViewPaddingDecoration(dpTop = 15f, dpBottom = 15f))
                adapter = mAdapter
            }
            mAdapter.setOnItemClickListener { position ->
                //列表点击转到详情页面
                val op = mAdapter.currentList[position]
                // A null bankCardId becomes empty and is reported in a dialog instead of
                // navigating, because the detail args require an id.
                val bankCardId = op.bankCardId ?: ""
                if (bankCardId.isNotEmpty()) {
                    findNavController().navigate(
                            R.id.action_to_userBankDetailFragment,
                            UserBankDetailFragmentArgs(bankCardId = bankCardId, bankInfo = op).toBundle()
                    )
                } else {
                    popConfirmDialog(message = "银行卡ID（bankCardId）为空")
                }
            }
        }

        //边界处理
        viewModel.bankCards.observe(viewLifecycleOwner) {
            // The empty-state toggle runs in the submitList commit callback, so it sees the list
            // after the diff has been applied.
            mAdapter.submitList(it) {
                //列表为没有数据的情况，显示空白页面
                if (mAdapter.currentList.size == 0) {
                    lineEmpty?.visibility = View.VISIBLE
                    recyclerView?.visibility = View.GONE
                } else {
                    lineEmpty?.visibility = View.GONE
                    recyclerView?.visibility = View.VISIBLE
                }
            }
        }

        //列表刷新
        refreshModel.listRefreshLive.observe(viewLifecycleOwner) {
            // Every emission reloads the cards whatever its value, so other screens in the same
            // activity can set the flag to refresh this list.
            viewModel.queryBankList()
        }
        //endregion

        //region 初始化"绑定银行卡"按钮
        suction_button?.text = "绑定银行卡"
        suction_button?.onClick {
            //绑定操作，传递进去的参数为实名认证信息
            //本页面绑定银行卡时，需要先校验当前的实名认证状态，只有在实名认证通过的情况下才可以进行绑定操作
            //如果当前的用户的实名认证未通过或者未进行实名认证，则提示当前用户进行实名认证
            //region 查询当前用户的实名认证状态
            val info = viewModel.realNameInfo.value
            //如果info为空，说明当前界面未进行实名认证信息的获取
            if (info == null) {
                // When realNameInfo has no value yet, a loading indicator is shown and a one-shot
                // observer waits for the first value. It removes itself before acting, so later
                // updates do not trigger navigation again.
                showLoading(true)
                viewModel.realNameInfo.observe(viewLifecycleOwner, object : Observer<RealNameVerifiedInfo> {
                    override fun onChanged(info: RealNameVerifiedInfo?) {
                        viewModel.realNameInfo.removeObserver(this)
                        dismissLoading()
                        //前往认证或者绑定卡
                        checkAndBindCard(info)
                    }
                })
            } else {
                //前往认证或者绑定卡
                checkAndBindCard(info)
            }
            //endregion
        }
        //endregion

    }

    /**
     * 认证并绑定卡片
     *
     * 传入的实名认证信息
     */
    fun checkAndBindCard(info: RealNameVerifiedInfo?) = when {
        // Any verifyStatus other than "1", including a null info, prompts for verification. Only
        // "1" goes on to binding with the verified realName.
        info?.verifyStatus != "1" -> {
            //未认证弹框
            popConfirmAndCancelDialog(
                    message = "当前用户未进行实名认证，请先进行认证",
                    confirmText = "前往认证"
            ) {
                //前往实名认证界面
                findNavController().navigate(R.id.action_userBankListFragment_to_real_name_auth_graph)
            }
        }
        else -> {
            //已认证则直接进行绑定操作
            findNavController().navigate(
                    R.id.action_to_bind_card_no,
                    BindCardFragmentArgs(info.realName).toBundle()
            )
        }
    }

    override fun onStart() {
        // Records a view event each time the screen starts, not only when it is first created.
        super.onStart()
        "bankCardView".trackEvent()
    }
}
