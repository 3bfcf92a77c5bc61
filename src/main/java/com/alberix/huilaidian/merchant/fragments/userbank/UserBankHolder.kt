/*
 * Holds one list row's logo, name, number and flag views, each looked up by id once when the
 * holder is created, so the adapter can bind them directly.
 */
package com.alberix.huilaidian.merchant.fragments.userbank

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R

class UserBankHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val ivBankLogo: ImageView = itemView.findViewById(R.id.ivBankLogo)
    val tvBankName: TextView = itemView.findViewById(R.id.tvBankName)
    val tvBankNo: TextView = itemView.findViewById(R.id.tvBankNo)
    val tvMrchBankFlag: TextView = itemView.findViewById(R.id.tvMrchBankFlag)
}
