/*
 * Holds the optional SubsidyLimit passed to the subsidies limit detail screen and moves it in and
 * out of a Bundle under the key subsidiesLimit. It chooses Parcelable or Serializable storage by
 * checking the SubsidyLimit class at runtime.
 */
package com.alberix.huilaidian.merchant.fragments.subsidieslimit

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.alberix.huilaidian.merchant.apiservice.SubsidyLimit
import java.io.Serializable

data class SubsidiesLimitDetailFragmentArgs(
        val subsidiesLimit: SubsidyLimit? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first. If SubsidyLimit is neither Parcelable nor Serializable,
        // nothing is written and the returned bundle stays empty.
        if (Parcelable::class.java.isAssignableFrom(SubsidyLimit::class.java)) {
            result.putParcelable("subsidiesLimit", this.subsidiesLimit as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(SubsidyLimit::class.java)) {
            result.putSerializable("subsidiesLimit", this.subsidiesLimit as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SubsidiesLimitDetailFragmentArgs {
            bundle.setClassLoader(SubsidiesLimitDetailFragmentArgs::class.java.getClassLoader())
            // An absent key yields null. A present key throws UnsupportedOperationException when
            // SubsidyLimit is neither Parcelable nor Serializable.
            return SubsidiesLimitDetailFragmentArgs(
                    if (bundle.containsKey("subsidiesLimit")) if (Parcelable::class.java.isAssignableFrom(SubsidyLimit::class.java) || Serializable::class.java.isAssignableFrom(SubsidyLimit::class.java)) bundle.get("subsidiesLimit") as SubsidyLimit? else throw UnsupportedOperationException("${SubsidyLimit::class.java.name} must implement Parcelable or Serializable or must be an Enum.") else null
            )
        }
    }
}
