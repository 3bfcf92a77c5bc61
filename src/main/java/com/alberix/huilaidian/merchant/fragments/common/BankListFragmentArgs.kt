/*
 * Writes the six arguments to a Bundle under their own names and reads them back. provinceId and
 * cityId are required; the others fall back to null, and isBranch to false.
 */
package com.alberix.huilaidian.merchant.fragments.common

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The bank (isBranch false) or branch (isBranch true, of bankId) list of one city; the keys are
 * the ones MrchSettleModifyFragmentDirections.actionToBankListFragment writes.
 */
data class BankListFragmentArgs(
    val provinceId: String,
    val cityId: String,
    val bankName: String? = null,
    val isBranch: Boolean = false,
    val bankId: String? = null,
    val mrchNo: String? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("provinceId", this.provinceId)
        result.putString("cityId", this.cityId)
        result.putString("bankName", this.bankName)
        result.putBoolean("isBranch", this.isBranch)
        result.putString("bankId", this.bankId)
        result.putString("mrchNo", this.mrchNo)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BankListFragmentArgs {
            // Set so reading the Bundle uses this app's class loader.
            bundle.classLoader = BankListFragmentArgs::class.java.classLoader
            // A missing or null provinceId, and below cityId, throws IllegalArgumentException, so
            // the list can't open without both.
            val provinceId = bundle.getString("provinceId")
                ?: throw IllegalArgumentException("Required argument \"provinceId\" is missing or null")
            val cityId = bundle.getString("cityId")
                ?: throw IllegalArgumentException("Required argument \"cityId\" is missing or null")
            // Absent optional keys give null, and an absent isBranch gives false.
            return BankListFragmentArgs(
                provinceId, cityId, bundle.getString("bankName"), bundle.getBoolean("isBranch", false),
                bundle.getString("bankId"), bundle.getString("mrchNo")
            )
        }
    }
}
