/*
 * Shows a clickable list of banks. setData swaps in a new list and redraws every row. Each row
 * shows the bank name, plus a bank icon loaded by bank id only when the select type is BANK. A
 * click passes that row's BankInfo to the listener given to setOnItemClickListener.
 */
package com.alberix.huilaidian.merchant.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.beans.BankInfo
import com.alberix.huilaidian.merchant.fragments.bankcard.SelectBankType
import com.alberix.huilaidian.merchant.utils.glideLoadBank

class SelectBankAdapter constructor(
    data: List<BankInfo>,
    private val selectBankType: SelectBankType?
) : RecyclerView.Adapter<SelectBankAdapter.ViewHolder>() {
    private val logTag = "SelectBankAdapter"
    private var bankList: List<BankInfo> = data
    /**
     * Starts as a no-op, so clicks before a listener is set do nothing.
     */
    private var onItemClickListener: ((BankInfo) -> Unit) = {}
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val bankIcon: ImageView = itemView.findViewById(R.id.bank_icon)
        val bankName: TextView = itemView.findViewById(R.id.bank_name)
    }

    fun setOnItemClickListener(listener: (BankInfo) -> Unit) {
        onItemClickListener = listener
    }

    fun setData(data: List<BankInfo>) {
        Log.d(logTag, "setData: data==$data")
        this.bankList = data
        notifyDataSetChanged()
    }



    override fun getItemCount(): Int = bankList.size

    /**
     * The second parameter is the view type, and there is only one, so every row uses
     * item_select_bank.
     */
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): ViewHolder = ViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.item_select_bank, parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bankName.text = bankList[position].bankName
        // A null selectBankType also falls to the else branch and hides the icon.
        if (selectBankType == SelectBankType.BANK){
            holder.bankIcon.visibility = View.VISIBLE
            glideLoadBank(holder.bankIcon, holder.itemView.context, bankList[position].bankId, false)
        } else {
            holder.bankIcon.visibility = View.GONE
        }
        // The click reads bankList at the position captured at bind time; setData triggers a
        // rebind so the index matches the new list.
        holder.itemView.setOnClickListener { onItemClickListener.invoke(bankList[position]) }
    }

}
