/*
 * Builds navigation requests that leave the device-info screen. One request goes to the device
 * graph with no arguments. The other goes to the device detail screen and carries a merchant
 * record and a device record. Callers get a NavDirections only from the companion functions,
 * because the outer constructor and the class that carries the arguments are private.
 */
package com.alberix.huilaidian.merchant.fragments.terminal

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import com.alberix.huilaidian.merchant.apiservice.csndevice.DevInfo
import java.io.Serializable

class DevInfoFragmentDirections private constructor() {
  private data class ActionDevInfoFragmentToDeviceDetailFragment(
    public val mrchInfo: MrchInfo?,
    public val devInfo: DevInfo
  ) : NavDirections {
    public override val actionId: Int = R.id.action_devInfoFragment_to_deviceDetailFragment

    /**
     * The Bundle is built again on each read of arguments. Each value goes under the key that
     * DeviceDetailFragmentArgs.fromBundle reads.
     */
    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // putParcelable is chosen when MrchInfo is Parcelable, otherwise putSerializable. A null
        // mrchInfo is still written under its key, so the receiver finds the key present.
        if (Parcelable::class.java.isAssignableFrom(MrchInfo::class.java)) {
          result.putParcelable("mrchInfo", this.mrchInfo as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(MrchInfo::class.java)) {
          result.putSerializable("mrchInfo", this.mrchInfo as Serializable?)
        } else {
          throw UnsupportedOperationException(MrchInfo::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // devInfo is non-null, so its casts carry no question mark, unlike those for mrchInfo.
        if (Parcelable::class.java.isAssignableFrom(DevInfo::class.java)) {
          result.putParcelable("devInfo", this.devInfo as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DevInfo::class.java)) {
          result.putSerializable("devInfo", this.devInfo as Serializable)
        } else {
          throw UnsupportedOperationException(DevInfo::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    /**
     * ActionOnlyNavDirections carries only the action id, with an empty argument Bundle.
     */
    public fun actionDevInfoFragmentToDeviceGraph(): NavDirections =
        ActionOnlyNavDirections(R.id.action_devInfoFragment_to_device_graph)

    /**
     * Wrapping the two values lets the arguments be turned into a Bundle when the navigation
     * controller reads them, not at this call.
     */
    public fun actionDevInfoFragmentToDeviceDetailFragment(mrchInfo: MrchInfo?, devInfo: DevInfo):
         NavDirections = ActionDevInfoFragmentToDeviceDetailFragment(mrchInfo, devInfo)
  }
}
