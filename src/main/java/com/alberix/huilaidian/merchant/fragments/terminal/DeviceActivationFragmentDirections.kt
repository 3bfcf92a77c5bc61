/*
 * Builds the three navigation requests that leave the device activation screen. The one to the
 * merchant list carries no arguments. The ones to the binding-device selection and bind-result
 * screens each carry an optional binding record under the key bindBean, the same key
 * DeviceActivationFragmentArgs reads. The two classes that carry the record differ only in
 * actionId.
 */
package com.alberix.huilaidian.merchant.fragments.terminal

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.bean.BindBean
import java.io.Serializable

public class DeviceActivationFragmentDirections private constructor() {
  private data class ActionDeviceToBindingSelectDeviceFragment(
    public val bindBean: BindBean? = null
  ) : NavDirections {
    /**
     * The action id decides which destination the navigation controller opens. The Bundle content
     * is the same in both classes.
     */
    public override val actionId: Int = R.id.action_device_to_bindingSelectDeviceFragment

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // The Bundle is built again on each read of arguments. A null bindBean is still written
        // under its key. If BindBean is neither Parcelable nor Serializable, the Bundle stays
        // empty.
        if (Parcelable::class.java.isAssignableFrom(BindBean::class.java)) {
          result.putParcelable("bindBean", this.bindBean as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(BindBean::class.java)) {
          result.putSerializable("bindBean", this.bindBean as Serializable?)
        }
        return result
      }
  }

  private data class ActionDeviceToBindResultFragment(
    public val bindBean: BindBean? = null
  ) : NavDirections {
    public override val actionId: Int = R.id.action_device_to_bindResultFragment

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(BindBean::class.java)) {
          result.putParcelable("bindBean", this.bindBean as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(BindBean::class.java)) {
          result.putSerializable("bindBean", this.bindBean as Serializable?)
        }
        return result
      }
  }

  public companion object {
    /**
     * ActionOnlyNavDirections carries only the action id, with an empty argument Bundle.
     */
    public fun actionDeviceToMrchListFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_device_to_mrchListFragment)

    /**
     * Leaving out bindBean passes null, which the destination then reads back as null.
     */
    public fun actionDeviceToBindingSelectDeviceFragment(bindBean: BindBean? = null): NavDirections
        = ActionDeviceToBindingSelectDeviceFragment(bindBean)

    public fun actionDeviceToBindResultFragment(bindBean: BindBean? = null): NavDirections =
        ActionDeviceToBindResultFragment(bindBean)
  }
}
