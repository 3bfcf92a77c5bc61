/*
 * Builds the navigation action from the device-selection screen to the bind result screen,
 * carrying an optional BindBean. The outer constructor is private, so callers get the action only
 * from the companion factory, typed as NavDirections.
 */
package com.alberix.huilaidian.merchant.fragments.terminal

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.bean.BindBean
import java.io.Serializable

class BindingSelectDeviceFragmentDirections private constructor() {
    private data class ActionBindingSelectDeviceToBindResultFragment(
        val bindBean: BindBean? = null
    ) : NavDirections {
        override val actionId: Int = R.id.action_bindingSelectDevice_to_bindResultFragment
        override val arguments: Bundle
            @SuppressLint("RestrictedApi", "SyntheticAccessor")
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

    companion object {
        /**
         * With the default null, the Bundle still holds a "bindBean" entry whose value is null.
         */
        fun actionBindingSelectDeviceToBindResultFragment(bindBean: BindBean? = null): NavDirections =
                ActionBindingSelectDeviceToBindResultFragment(bindBean)
    }
}
