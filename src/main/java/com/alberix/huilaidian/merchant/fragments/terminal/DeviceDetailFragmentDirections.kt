/*
 * Builds the navigation action from the device detail screen to the linking device selection
 * screen and packs its five arguments into a Bundle under fixed keys. Because the action class is
 * private, callers get it only through the companion factory, typed as NavDirections. The Bundle
 * is rebuilt on each getArguments call.
 */
package com.alberix.huilaidian.merchant.fragments.terminal

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.annotation.DevFormType
import java.io.Serializable

public class DeviceDetailFragmentDirections private constructor() {
  private data class ActionDeviceDetailFragmentToLinkingSelectDeviceFragment(
    public val mercNo: String?,
    public val devFormType: DevFormType,
    public val devType: String?,
    public val linkedDeviceCsnList: Array<String>?,
    public val boundDevSn: String?,
  ) : NavDirections {
    public override fun getActionId(): Int =
        R.id.action_deviceDetailFragment_to_linkingSelectDeviceFragment

    public override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("mercNo", this.mercNo)
      // The branch depends on the class of DevFormType, not on the value passed. An enum is
      // Serializable in Java, so an enum type takes the second branch. A type that implements
      // neither interface makes every call throw.
      if (Parcelable::class.java.isAssignableFrom(DevFormType::class.java)) {
        result.putParcelable("devFormType", this.devFormType as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(DevFormType::class.java)) {
        result.putSerializable("devFormType", this.devFormType as Serializable)
      } else {
        throw UnsupportedOperationException(DevFormType::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      result.putString("devType", this.devType)
      // A null array is stored under this key as a null entry.
      result.putStringArray("linkedDeviceCsnList", this.linkedDeviceCsnList)
      result.putString("boundDevSn", this.boundDevSn)
      return result
    }
  }

  public companion object {
    /**
     * Passes its arguments through unchanged; the factory is the only public way to build this
     * action.
     */
    public fun actionDeviceDetailFragmentToLinkingSelectDeviceFragment(
      mercNo: String?,
      devFormType: DevFormType,
      devType: String?,
      linkedDeviceCsnList: Array<String>?,
      boundDevSn: String?,
    ): NavDirections = ActionDeviceDetailFragmentToLinkingSelectDeviceFragment(mercNo,
        devFormType, devType, linkedDeviceCsnList, boundDevSn)
  }
}
