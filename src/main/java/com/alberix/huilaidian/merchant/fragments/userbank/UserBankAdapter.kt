/*
 * Shows a list of bank cards, each row sized to a fixed ratio of the list's width, with a logo,
 * background, masked number, bank name and merchant-card flag. The width is captured when a row
 * view is created and reused at bind time, and taps go to a replaceable position callback.
 */
package com.alberix.huilaidian.merchant.fragments.userbank

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.user.BankCard
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.utils.glideLoadBank
import com.alberix.huilaidian.merchant.utils.glideLoadBankBg

class UserBankAdapter : ListAdapter<BankCard, UserBankHolder>(UserBankDiff()) {
    /**
     * Measured width of the list, refreshed on every holder creation; 0 until the first holder is
     * created.
     */
    private var parentWidth = 0
    var onItemClickListener: (position: Int) -> Unit = {}

    /**
     * The JVM name avoids a clash with the setter Kotlin generates for the onItemClickListener
     * property, which has the same signature.
     */
    @JvmName("listenItemClick")
    fun setOnItemClickListener(listener: (position: Int) -> Unit) {
        onItemClickListener = listener
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserBankHolder {
        val inflater = LayoutInflater.from(parent.context)
        parentWidth = parent.measuredWidth
        return UserBankHolder(inflater.inflate(R.layout.item_user_bank_layout, parent, false))
    }

    override fun onBindViewHolder(holder: UserBankHolder, position: Int) {
        val itemView = holder.itemView
        val context = itemView.context
        val dstWidth = parentWidth
        // Keeps a 345:150 width-to-height ratio; for a 690 px list, 690 * 150 / 345 = 300 px, with
        // integer division rounding down.
        val dstHeight = parentWidth * 150 / 345
        // The position is read at click time, so it follows later moves; a tap on a row that is
        // gone is ignored.
        holder.itemView.onClick { if (holder.adapterPosition != RecyclerView.NO_POSITION) onItemClickListener.invoke(holder.adapterPosition) }
        val params = itemView.layoutParams as RecyclerView.LayoutParams
        params.width = dstWidth
        params.height = dstHeight
        itemView.layoutParams = params
        val bank = getItem(position)
        val bankId = bank.bankId
        val mrchCard = bank.isMrchCard()
        val bankName = bank.bankName
        val bankCardNo = bank.bankCardNo
        // load logo
        val ivBankLogo = holder.ivBankLogo
        // Stays false when the holder has no logo view, so the text falls back to the dark colour.
        var isBankLogoSucceed = false
        ivBankLogo?.apply {
            isBankLogoSucceed = glideLoadBank(context, bankId)
        }
        // load card bg
        itemView.glideLoadBankBg(context, bankId)
        // set card no & bank name
        holder.tvBankNo?.text = "****  ****  ****  ${bankCardNo?.replace("*", "") ?: ""}"
        holder.tvBankName?.text = bankName
        // White text only when the logo load returned true.
        val textColor = if (isBankLogoSucceed) Color.WHITE else Color.parseColor("#333333")
        holder.tvBankNo?.setTextColor(textColor)
        holder.tvBankName?.setTextColor(textColor)
        holder.tvMrchBankFlag?.setTextColor(textColor)
        // Both branches set visibility because holders are recycled, so a flag from an earlier
        // merchant card would otherwise stay shown.
        if (mrchCard) { // show merchant card flag
            holder.tvMrchBankFlag?.apply {
                visibility = View.VISIBLE
            }
        } else { // hide merchant card flag
            holder.tvMrchBankFlag?.apply {
                visibility = View.GONE
            }
        }
    }

}
