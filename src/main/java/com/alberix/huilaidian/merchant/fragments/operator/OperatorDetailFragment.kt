/*
 * Shows one operator's details, fetched by the operator number passed in the navigation arguments,
 * and offers copy, delete, modify and password-reset actions. onViewCreated reads that number,
 * builds the toolbar and float menu, wires the reset button, requests the detail and then
 * subscribes to the view model's three results. The detail result fills the views and caches the
 * operator that the copy action reads. A successful delete sets a flag on a view model scoped to
 * operator_graph and pops back, and touch positions from the hosting activity decide where the
 * menu appears.
 */
package com.alberix.huilaidian.merchant.fragments.operator

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.navigation.fragment.findNavController
import com.github.jokar.floatmenu.FloatMenu
import com.github.jokar.floatmenu.OnMenuItemClickListener
import com.alberix.huilaidian.merchant.ContainerActivity
import com.alberix.huilaidian.merchant.OperatorTracker
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.operator.Operate
import com.alberix.huilaidian.merchant.apiservice.operator.Operator
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.navGraphViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.SHA256Util
import com.alberix.huilaidian.merchant.utils.formatDateString
import com.alberix.huilaidian.merchant.utils.getCurrentDestination
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.popConfirmAndCancelDialog
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.viewmodels.OperatorDetailViewModel
import com.alberix.huilaidian.merchant.viewmodels.OperatorGraphViewModel
import com.alberix.huilaidian.merchant.viewmodels.TADataShareViewModel
import kotlinx.android.synthetic.main.fragment_operator_detail.*
import net.welvenia.android.uikit.toast

class OperatorDetailFragment : BaseFragment() {
  val viewModel by fragmentViewModels<OperatorDetailViewModel>()
  private val sharedViewModel by navGraphViewModels<TADataShareViewModel>(R.id.operator_graph)
  private val refreshListViewModel by navGraphViewModels<OperatorGraphViewModel>(R.id.operator_graph)
  /**
   * Stays null when the fragment has no arguments; every request then passes an empty string
   * instead.
   */
  private var mOperatorNo: String? = null

  /**
   * Null until the detail result arrives, so the copy menu item does nothing before then.
   */
  private var mOperator: Operator? = null
  private var mFloatMenu: FloatMenu? = null
  // Last touch-down position on screen, used to anchor the float menu
  private val mPoint = Point()
  override fun layoutResId() = R.layout.fragment_operator_detail

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    mOperatorNo = arguments?.let { OperatorDetailFragmentArgs.fromBundle(it).mOperateNo }
    toolbar?.init {
      title = "员工详情"
      rightActionIcon = R.drawable.icon_operator_item_action
      // The menu opens at the last recorded touch-down point rather than beside the icon; before
      // any touch is seen, mPoint is still (0, 0).
      rightActionListener = { v ->
        mFloatMenu?.run {
          show(v, mPoint.x, mPoint.y)
        }
      }
    }
    "operatorInfoView".trackEvent()
    // Built after the toolbar, but the toolbar listener reads mFloatMenu only when clicked, so it
    // sees the finished menu.
    mFloatMenu = FloatMenu(requireContext()).apply {
      inflate(R.menu.menu_operator_detail)
      isFocusable = true
      setOnMenuItemClickListener(object : OnMenuItemClickListener {
        override fun onMenuItemClick(item: MenuItem) {
          when (item.itemId) {
            R.id.copy -> {
              mOperator?.let { o ->
                val clipboard = requireActivity().getSystemService(
                  Context.CLIPBOARD_SERVICE
                ) as ClipboardManager?
                val data =
                  ClipData.newPlainText("label", "员工姓名：${o.operateName}\n登录账号：${o.operateNo}\n初始密码：a888888")
                "copyOperatorInfo".trackEvent()
                // A null clipboard service silently skips the copy, yet the success toast below
                // still shows.
                clipboard?.setPrimaryClip(data)
                this@OperatorDetailFragment.toast("复制成功")
              }
            }
            R.id.delete -> {
              this@OperatorDetailFragment.popConfirmAndCancelDialog("温馨提示",
                HtmlCompat.fromHtml(
                  "请确认是否删除<font color=\"#F36F46\">${mOperator?.operateName}</font>信息，删除后将无法恢复该员工信息。",
                  HtmlCompat.FROM_HTML_MODE_LEGACY
                )) {
                // Runs only after the user confirms; the outcome comes back through deleteResult.
                viewModel.operatorDelete(mOperatorNo ?: "")
              }
            }
            R.id.modify -> {
              findNavController().navigate(R.id.action_detail_to_addOperatorFragment,
                OperatorAddFragmentArgs(Operate.TYPE_UPDATE, mOperatorNo ?: "").toBundle())
            }
          }
        }
      })
    }
    suction_button?.text = "重置密码"
    suction_button?.setOnClickListener {
      popConfirmAndCancelDialog("温馨提示",
        HtmlCompat.fromHtml(
          "是否将<font color=\"#F36F46\">${tvName?.text}</font>的密码重置为<br><font color=\"#F36F46\">a888888</font></br>",
          HtmlCompat.FROM_HTML_MODE_LEGACY)) {
        // The password is sent as the SHA-256 encoding of the same fixed value shown in the dialog
        // and copied with the operator info.
        viewModel.modifyPassword(
          mOperatorNo ?: "",
          SHA256Util.encode("a888888")
        )
      }
    }
    // Issued before observers are attached; LiveData hands its latest value to an observer when it
    // becomes active, so an early result is still delivered.
    viewModel.queryDetail(mOperatorNo ?: "")
    initObserve()
  }

  private fun initObserve() {
    viewModel.deleteResult.observe(viewLifecycleOwner,
      { triple: Triple<Boolean, String, String> ->
        val success = triple.first
        val errorMessage = triple.second
        val errorCode = triple.third
        // The last argument is statusCode minus one on success, with a null statusCode read as 0;
        // for example, 5 with success gives 4, and 5 with failure stays 5.
        OperatorTracker.trackDelOperator(errorMessage,
          getCurrentDestination(this)?.label?.toString().orEmpty(),
          success,
          errorCode,
          (sharedViewModel.statusCode ?: 0) - (if (success) 1 else 0))
        if (success) {
          onDeleteSuccess()
        }
      })
    viewModel.operator.observe(viewLifecycleOwner, { operator -> onDetailSuccess(operator) })
    viewModel.modifyStatus.observe(viewLifecycleOwner, { onPasswordSuccess() })
  }

  private fun onDetailSuccess(operator: Operator?) {
    // A null detail leaves every view and mOperator unchanged.
    operator ?: return
    mOperator = operator
    btn_reset_layout?.visibility = View.VISIBLE
    tvAccount?.text = operator.operateNo
    tvName?.text = operator.operateName
    // The phone row is hidden when the number is null or empty.
    if (!operator.operateMblNo.isNullOrEmpty()) {
      linePhone?.visibility = View.VISIBLE
      tvPhone?.text = operator.operateMblNo
    } else {
      linePhone?.visibility = View.GONE
    }
    operator.isRefundable.let {
      tvRefund?.text = if (it) "已开启" else "未开启"
    }
    // Reformats the time to drop the seconds; a null creation time sets the text to null.
    tvAddTime?.text =
      operator.creTime?.let { formatDateString(it, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm") }
    val mrchCounts = mrchCounts(operator)
    tvMrchCount?.text = "$mrchCounts"
    // The arrow and the click-through to the store list appear only when the operator has at least
    // one store.
    if (mrchCounts > 0) {
      ivArrow?.visibility = View.VISIBLE
      btnBindMrch?.onClick {
        val args = OperatorShowMrchFragmentArgs(this@OperatorDetailFragment.mOperatorNo ?: "")
            .toBundle()
        findNavController().navigate(R.id.action_operatorDetailFragment_to_operatorShowMrchFragment,
          args)
      }
    } else {
      ivArrow?.visibility = View.GONE
    }
    tvMrchCount?.text = "$mrchCounts"
  }

  /**
   * Returns 0 when storeInfos is null, so a missing list counts the same as an empty one.
   */
  private fun mrchCounts(operator: Operator): Int {
    return operator.storeInfos?.size ?: 0
  }

  private fun onPasswordSuccess() {
    toast("密码重置成功")
  }

  private fun onDeleteSuccess() {
    toast("删除成功")
    // Setting the flag on the view model shared across operator_graph tells other screens in that
    // graph that the list needs reloading.
    refreshListViewModel.refreshOperatorList.value = true
    findNavController().popBackStack()
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    (activity as ContainerActivity).setTouchListener(object : ContainerActivity.TouchEventListener {
      override fun onTouchEvent(ev: MotionEvent?) {
        // Only touch-down events update the point, and rawX/rawY are screen coordinates, truncated
        // to whole pixels.
        if (ev?.action == MotionEvent.ACTION_DOWN) {
          mPoint.x = ev.rawX.toInt()
          mPoint.y = ev.rawY.toInt()
        }
      }
    })
  }
}
