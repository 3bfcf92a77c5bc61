/*
 * Converts the arguments of a bill-detail screen between a typed object and a Bundle, with the
 * camelCase property names as keys in both directions. simpleBill and billType are required:
 * fromBundle throws IllegalArgumentException when either key is missing or holds null, while
 * mrchNo and mrchName default to null. The TransBill is stored as Parcelable or Serializable
 * according to the interface its class implements. toBundle throws UnsupportedOperationException
 * if it implements neither.
 */
package com.alberix.huilaidian.merchant.fragments.bills

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.alberix.huilaidian.merchant.apiservice.bills.TransBill
import java.io.Serializable

data class BillDetailFragmentArgs(
    val simpleBill: TransBill,
    val billType: String,
    val mrchNo: String? = null,
    val mrchName: String? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a TransBill that implements both interfaces is written
        // with putParcelable.
        if (Parcelable::class.java.isAssignableFrom(TransBill::class.java)) {
            result.putParcelable("simpleBill", this.simpleBill as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TransBill::class.java)) {
            result.putSerializable("simpleBill", this.simpleBill as Serializable)
        } else {
            throw UnsupportedOperationException(TransBill::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putString("billType", this.billType)
        result.putString("mrchNo", this.mrchNo)
        result.putString("mrchName", this.mrchName)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BillDetailFragmentArgs {
            // The loader is needed so the TransBill can be unmarshalled by the app's class loader.
            bundle.setClassLoader(BillDetailFragmentArgs::class.java.classLoader)
            val __simpleBill: TransBill?
            if (bundle.containsKey("simpleBill")) {
                if ( Parcelable::class.java.isAssignableFrom(TransBill::class.java) || Serializable::class.java.isAssignableFrom(TransBill::class.java)) {
                    // bundle.get returns whatever was stored under the key. A value of another
                    // type fails this cast with ClassCastException rather than the
                    // IllegalArgumentException below.
                    __simpleBill = bundle.get("simpleBill") as TransBill?
                    if (__simpleBill == null) {
                        throw IllegalArgumentException("Argument \"simpleBill\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(TransBill::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // There is no default, so every navigation to this screen must supply a bill.
                throw IllegalArgumentException("Required argument \"simpleBill\" is missing and does not have an android:defaultValue")
            }
            val __billType: String?
            if (bundle.containsKey("billType")) {
                // getString also returns null when the stored value is not a String, so a wrongly
                // typed value ends in the null check below.
                __billType = bundle.getString("billType")
                if (__billType == null) {
                    throw IllegalArgumentException("Argument \"billType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"billType\" is missing and does not have an android:defaultValue")
            }
            val __mrchNo: String?
            __mrchNo = if (bundle.containsKey("mrchNo")) {
                bundle.getString("mrchNo")
            } else {
                null
            }
            val __mrchName: String?
            __mrchName = if (bundle.containsKey("mrchName")) {
                bundle.getString("mrchName")
            } else {
                null
            }
            return BillDetailFragmentArgs(__simpleBill, __billType, __mrchNo, __mrchName)
        }
    }
}
