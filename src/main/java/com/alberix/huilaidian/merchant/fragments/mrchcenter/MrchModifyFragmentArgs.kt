package com.alberix.huilaidian.merchant.fragments.mrchcenter

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The page title ("完善商户信息" completes, "修改商户信息" modifies) and the merchant's number;
 * fromBalance marks an entry from the balance page's prompt.
 */
data class MrchModifyFragmentArgs(
    val title: String? = null,
    val mrchNo: String? = null,
    val fromBalance: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("title", this.title)
        result.putString("mrchNo", this.mrchNo)
        result.putBoolean("fromBalance", this.fromBalance)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MrchModifyFragmentArgs {
            bundle.classLoader = MrchModifyFragmentArgs::class.java.classLoader
            return MrchModifyFragmentArgs(bundle.getString("title"), bundle.getString("mrchNo"), bundle.getBoolean("fromBalance", false))
        }
    }
}
