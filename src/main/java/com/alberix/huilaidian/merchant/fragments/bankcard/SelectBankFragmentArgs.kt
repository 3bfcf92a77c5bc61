/*
 * Converts the five arguments of a bank-selection screen between a typed object and a Bundle.
 * toBundle writes each field under a fixed snake_case key, and fromBundle reads the same keys
 * back, so the key strings in the two methods must stay identical. Only selectBankType is
 * non-null: it falls back to BANK when its key is absent, while the four string fields fall back
 * to null.
 */
package com.alberix.huilaidian.merchant.fragments.bankcard

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class SelectBankFragmentArgs(
    val selectBankType: SelectBankType = SelectBankType.BANK,
    val bankId: String? = null,
    val bankName: String? = null,
    val provId: String? = null,
    val cityId: String? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The put method depends on which interface SelectBankType implements. If it implements
        // neither, no entry is written, and fromBundle then returns the default BANK.
        if (Parcelable::class.java.isAssignableFrom(SelectBankType::class.java)) {
            result.putParcelable("select_bank_type", this.selectBankType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SelectBankType::class.java)) {
            result.putSerializable("select_bank_type", this.selectBankType as Serializable)
        }
        // putString also stores null values, so the key is present. fromBundle reads such a key
        // back as null, the same result as an absent key.
        result.putString("bank_id", this.bankId)
        result.putString("bank_name", this.bankName)
        result.putString("prov_id", this.provId)
        result.putString("city_id", this.cityId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SelectBankFragmentArgs {
            // Setting the loader lets app-defined Parcelable or Serializable values be
            // unmarshalled from the bundle.
            bundle.setClassLoader(SelectBankFragmentArgs::class.java.classLoader)
            val __selectBankType: SelectBankType
            if (bundle.containsKey("select_bank_type")) {
                if (Parcelable::class.java.isAssignableFrom(SelectBankType::class.java) || Serializable::class.java.isAssignableFrom(SelectBankType::class.java)) {
                    // A key that is present but holds null throws. Only a missing key gets the
                    // BANK default.
                    __selectBankType = bundle.get("select_bank_type") as SelectBankType?
                        ?: throw IllegalArgumentException("Argument \"select_bank_type\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(SelectBankType::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __selectBankType = SelectBankType.BANK
            }
            // An absent key and a stored null both give null, so callers cannot tell the two cases
            // apart.
            val __bankId: String? = if (bundle.containsKey("bank_id")) {
                bundle.getString("bank_id")
            } else {
                null
            }
            val __bankName: String? = if (bundle.containsKey("bank_name")) {
                bundle.getString("bank_name")
            } else {
                null
            }
            val __provId: String? = if (bundle.containsKey("prov_id")) {
                bundle.getString("prov_id")
            } else {
                null
            }
            val __cityId: String? = if (bundle.containsKey("city_id")) {
                bundle.getString("city_id")
            } else {
                null
            }
            return SelectBankFragmentArgs(__selectBankType, __bankId, __bankName, __provId, __cityId)
        }
    }
}
