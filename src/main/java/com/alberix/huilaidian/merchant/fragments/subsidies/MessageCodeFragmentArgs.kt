/*
 * Packs and unpacks the arguments for the message-code screen: a withdrawal request body, an
 * optional merchant bean and a withdraw type string. toBundle stores each value under its property
 * name and picks putParcelable or putSerializable by checking at runtime which interface the class
 * implements. fromBundle reads the same keys back, so the key strings in both methods must match.
 * fromBundle requires both object keys to be present and rejects a null withdrawParams. It uses
 * the default withdrawType only when that key is absent.
 */
package com.alberix.huilaidian.merchant.fragments.subsidies

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.alberix.huilaidian.merchant.apiservice.balance.WithdrawReqBody
import java.io.Serializable

data class MessageCodeFragmentArgs(
  val withdrawParams: WithdrawReqBody,
  val zombieMrchBean: ZombieMrchBean?,
  val withdrawType: String = "\"1\""
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a class that implements both interfaces is stored as
    // Parcelable.
    if (Parcelable::class.java.isAssignableFrom(WithdrawReqBody::class.java)) {
      result.putParcelable("withdrawParams", this.withdrawParams as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(WithdrawReqBody::class.java)) {
      result.putSerializable("withdrawParams", this.withdrawParams as Serializable)
    } else {
      throw UnsupportedOperationException(WithdrawReqBody::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(ZombieMrchBean::class.java)) {
      // A null bean is allowed because the property is nullable, and the key is still written, so
      // fromBundle later finds it present.
      result.putParcelable("zombieMrchBean", this.zombieMrchBean as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(ZombieMrchBean::class.java)) {
      result.putSerializable("zombieMrchBean", this.zombieMrchBean as Serializable?)
    } else {
      throw UnsupportedOperationException(ZombieMrchBean::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.putString("withdrawType", this.withdrawType)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): MessageCodeFragmentArgs {
      // Setting the class loader lets the bundle rebuild the app's own Parcelable or Serializable
      // classes when they are read back.
      bundle.setClassLoader(MessageCodeFragmentArgs::class.java.getClassLoader())
      val __withdrawParams : WithdrawReqBody?
      if (bundle.containsKey("withdrawParams")) {
        if (Parcelable::class.java.isAssignableFrom(WithdrawReqBody::class.java) ||
            Serializable::class.java.isAssignableFrom(WithdrawReqBody::class.java)) {
          // bundle.get returns whichever form was stored, and the cast throws ClassCastException
          // if a value of another type sits under this key.
          __withdrawParams = bundle.get("withdrawParams") as WithdrawReqBody?
        } else {
          throw UnsupportedOperationException(WithdrawReqBody::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__withdrawParams == null) {
          throw IllegalArgumentException("Argument \"withdrawParams\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"withdrawParams\" is missing and does not have an android:defaultValue")
      }
      val __zombieMrchBean : ZombieMrchBean?
      if (bundle.containsKey("zombieMrchBean")) {
        if (Parcelable::class.java.isAssignableFrom(ZombieMrchBean::class.java) ||
            Serializable::class.java.isAssignableFrom(ZombieMrchBean::class.java)) {
          __zombieMrchBean = bundle.get("zombieMrchBean") as ZombieMrchBean?
        } else {
          throw UnsupportedOperationException(ZombieMrchBean::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"zombieMrchBean\" is missing and does not have an android:defaultValue")
      }
      val __withdrawType : String?
      if (bundle.containsKey("withdrawType")) {
        __withdrawType = bundle.getString("withdrawType")
        // A key that is present but holds null is an error, not a reason to use the default.
        if (__withdrawType == null) {
          throw IllegalArgumentException("Argument \"withdrawType\" is marked as non-null but was passed a null value.")
        }
      } else {
        __withdrawType = "\"1\""
      }
      return MessageCodeFragmentArgs(__withdrawParams, __zombieMrchBean, __withdrawType)
    }
  }
}
