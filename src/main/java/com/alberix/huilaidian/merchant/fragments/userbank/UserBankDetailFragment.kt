/*
 * Shows one bank card's details and lets the user switch whether it is the cash card or unbind it.
 * Navigation arguments give the card id and an initial BankCard, which is drawn at once; the
 * detail query then feeds viewModel.bankCard, and each emission redraws the page through
 * refreshPage. Toggling the switch calls setBankCardCash, and the setCashResult observer puts the
 * switch back if the request failed. A successful unbind sets the list refresh flag on
 * refreshModel and pops back. Merchant cards show their merchant list and a help button instead of
 * the unbind button.
 */
package com.alberix.huilaidian.merchant.fragments.userbank

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.user.BankCard
import com.alberix.huilaidian.merchant.contract.activityViewModels
import com.alberix.huilaidian.merchant.contract.dp
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.Radius
import com.alberix.huilaidian.merchant.utils.RecyclerViewDivider
import com.alberix.huilaidian.merchant.utils.dp
import com.alberix.huilaidian.merchant.utils.glideLoadBank
import com.alberix.huilaidian.merchant.utils.glideLoadBankBg
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.popConfirmAndCancelDialog
import com.alberix.huilaidian.merchant.utils.popConfirmDialog
import com.alberix.huilaidian.merchant.utils.setItemDecoration
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.viewmodels.UserBankDetailViewModel
import com.alberix.huilaidian.merchant.viewmodels.UserBankListViewModel
import com.alberix.huilaidian.merchant.widget.ListenerToggleButton
import net.welvenia.android.uikit.toast

class UserBankDetailFragment : BaseFragment() {

    private val viewModel by fragmentViewModels<UserBankDetailViewModel>()
    /**
     * Obtained through activityViewModels, unlike viewModel; only its listRefreshLive flag is
     * used, and only after a successful unbind.
     */
    private val refreshModel by activityViewModels<UserBankListViewModel>()

    /**
     * Set from the navigation arguments in onViewCreated before any request or click handler reads
     * it.
     */
    private lateinit var bankCardId: String

    override fun layoutResId(): Int {
        return R.layout.user_bank_detail_fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar?.init {
            setTitle("银行卡管理")
        }
        val navArgs = UserBankDetailFragmentArgs.fromBundle(requireArguments())
        bankCardId = navArgs.bankCardId
        // Draws the passed card first so the page is filled while the query runs; refreshPage
        // ignores a null card.
        refreshPage(navArgs.bankInfo)
        viewModel.bankCard.observe(viewLifecycleOwner) {
            refreshPage(it)
        }

        viewModel.setCashResult.observe(viewLifecycleOwner){ success ->

            // revert the toggle without triggering the listener when the request failed
            if (!success) view?.findViewById<ListenerToggleButton>(R.id.toggleBalance)?.let { button ->
                button.setNoListenerChecked(!button.isChecked)
            }
            // Recorded for both outcomes, after any revert of the switch.
            trackEvent("payCardSwitchEvent") {
                put("isSuccess", success)
            }
        }

        // A false result does nothing in this observer.
        viewModel.unbindCardResult.observe(viewLifecycleOwner){ success ->
            if (success) {
                toast("解绑成功")
                // The flag is set before popping so that its value is already there when this
                // screen leaves.
                refreshModel.listRefreshLive.value = true
                findNavController().popBackStack()
                trackEvent("unbindBankCardEvent") {
                    put("isSuccess", true)
                }
            }
        }
        // Sent after all observers are attached, so its result reaches refreshPage.
        viewModel.queryBankCardDetail(bankCardId)
    }

    /**
     * Can run several times, once from the arguments and again on each bankCard emission, so both
     * branches set every visibility and re-attach click handlers rather than relying on the
     * layout's defaults.
     */
    private fun refreshPage(bankInfo: BankCard?) {
        bankInfo ?: return
        val context = requireContext()
        val bankId = bankInfo.bankId ?: ""
        val isMrchCard = bankInfo.isMrchCard()
        val bankName = bankInfo.bankName ?: ""
        val cardNo = bankInfo.bankCardNo ?: ""
        val isCashCard = bankInfo.isCashCard()

        // False when the view is gone or glideLoadBank reports no logo; this picks the text colour
        // below.
        val loadLogo = view?.findViewById<ImageView>(R.id.ivBankLogo)
            ?.glideLoadBank(context, bankId) ?: false

        view?.findViewById<View>(R.id.lineCardInfo)
            ?.glideLoadBankBg(context, bankId, Radius(dp(8f), dp(8f), dp(0f), dp(0f)))
        view?.findViewById<TextView>(R.id.tvBankName)?.text = bankName
        // All stars are stripped and the rest appended, so "****1234" shows as "****  ****  ****
        // 1234"; any digits that were not masked all stay.
        view?.findViewById<TextView>(R.id.tvBankNo)?.text = "****  ****  ****  " + cardNo.replace("*","")

        // White over a loaded logo and background, dark grey otherwise, applied to the texts and
        // the help icon tint.
        val textColor = if(loadLogo) Color.WHITE else Color.parseColor("#333333")
        view?.findViewById<TextView>(R.id.tvBankNo)?.setTextColor(textColor)
        view?.findViewById<TextView>(R.id.tvBankName)?.setTextColor(textColor)
        view?.findViewById<TextView>(R.id.tvMrchBankFlag)?.setTextColor(textColor)
        view?.findViewById<ImageView>(R.id.btnQa)?.backgroundTintList = ColorStateList.valueOf(textColor)

        // Set without firing the listener, so drawing the page never sends a cash-card request.
        view?.findViewById<ListenerToggleButton>(R.id.toggleBalance)
            ?.setNoListenerChecked(isCashCard)

        // onChange is the new checked state; the listener is replaced on each redraw.
        view?.findViewById<ListenerToggleButton>(R.id.toggleBalance)?.setOnCheckedChangeListener { _, onChange ->
            viewModel.setBankCardCash(bankCardId, onChange)
        }

        // Merchant cards cannot be unbound here: the unbind button is hidden and the help dialog
        // explains why.
        if (isMrchCard) {
            view?.findViewById<TextView>(R.id.tvMrchBankFlag)?.visibility = View.VISIBLE
            view?.findViewById<ImageView>(R.id.btnQa)?.let {
                it.visibility = View.VISIBLE
                it.onClick {
                    popConfirmDialog(message = """
                        用户绑定商户后，自动添加的银行卡
                        解绑后，将自动解绑。
                    """.trimIndent())
                }
            }

            view?.findViewById<LinearLayout>(R.id.lineMrchInfo)
                ?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.btnUnbindBank)?.visibility = View.GONE

            // A null merchant list gives an empty list, and a null merchant name gives an empty
            // row.
            initMrchList(bankInfo.mercList?.map { it.mercName.orEmpty() } ?: emptyList())
        } else {
            view?.findViewById<TextView>(R.id.tvMrchBankFlag)?.visibility = View.GONE
            view?.findViewById<ImageView>(R.id.btnQa)?.visibility = View.GONE
            view?.findViewById<LinearLayout>(R.id.lineMrchInfo)
                ?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.btnUnbindBank)?.visibility = View.VISIBLE

            view?.findViewById<TextView>(R.id.btnUnbindBank)?.onClick {
                // Unbinding is only requested after the user confirms.
                popConfirmAndCancelDialog(message = "是否解除当前银行卡绑定") {
                    viewModel.unbindBankCard(bankCardId)
                }
            }
        }
    }

    /**
     * Each call sets a new layout manager, decoration and adapter over the given names.
     */
    private fun initMrchList(list: List<String>) {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).let { recycler ->
            recycler.isNestedScrollingEnabled = false
            recycler.setHasFixedSize(true)
            recycler.layoutManager = LinearLayoutManager(requireContext())
            // Rows are split by a 0.5dp line in the divider colour.
            recycler.setItemDecoration(RecyclerViewDivider().apply {
                color = ContextCompat.getColor(requireContext(), R.color.uikit_dividerColor)
                height = 0.5f.dp.toInt()
            })
            recycler.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(
                    parent: ViewGroup,
                    viewType: Int
                ): RecyclerView.ViewHolder {
                    val textView = TextView(parent.context).apply {
                        // Each row is full width and 50dp tall, text at the start and centred
                        // vertically.
                        layoutParams = RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            50f.dp.toInt()
                        )
                        gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    }
                    return object : RecyclerView.ViewHolder(textView) {}
                }

                override fun getItemCount(): Int {
                    // The adapter keeps the list it was built with; new names arrive by calling
                    // initMrchList again.
                    return list.size
                }

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    (holder.itemView as? TextView)?.apply {
                        text = list[position]
                    }
                }
            }
        }
    }

    /**
     * Shows the server message and records it under the unbind event with the code and message,
     * whichever request raised it.
     */
    override fun onCodeError(code: String, message: String) {
        popConfirmDialog(message = message)
        trackEvent("unbindBankCardEvent") {
            put("isSuccess", false)
            put("errorCode", code)
            put("errorMessage", message)
        }
    }

    override fun onStart() {
        super.onStart()
        // Recorded each time the fragment starts, including on return from another screen or the
        // background.
        trackEvent("bankCardInfoView")
    }
}
