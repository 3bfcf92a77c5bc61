package com.alberix.huilaidian.merchant.fragments.common

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of MerchantListFragment: the store already chosen (key "select_mer_no", as the Directions write it). */
data class MerchantListFragmentArgs(val selectMerNo: String? = null) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putString("select_mer_no", selectMerNo) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MerchantListFragmentArgs = MerchantListFragmentArgs(bundle.getString("select_mer_no"))
    }
}
