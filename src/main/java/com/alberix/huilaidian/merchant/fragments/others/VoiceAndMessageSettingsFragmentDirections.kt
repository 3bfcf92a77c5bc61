/*
 * Builds the navigation actions that leave the voice and message settings screen, through factory
 * functions in the companion object. One action carries a DeviceInfo argument packed into a
 * Bundle. The other action carries no arguments.
 */
package com.alberix.huilaidian.merchant.fragments.others

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.utils.DeviceInfo
import java.io.Serializable

/**
 * The private constructor leaves the companion factories as the only entry points.
 */
class VoiceAndMessageSettingsFragmentDirections private constructor() {
  /**
   * As a data class, two instances are equal when their deviceInfo values are equal.
   */
  private data class ActionVoiceAndMessageSettingsFragmentToVoiceBroadcastOpeVideoFragment(
    val deviceInfo: DeviceInfo
  ) : NavDirections {
    override val actionId: Int
      get() = R.id.action_voiceAndMessageSettingsFragment_to_voiceBroadcastOpeVideoFragment

    /**
     * A new Bundle is built on each access. Parcelable is tested first, so a type that implements
     * both interfaces is stored as Parcelable. A type that implements neither throws here, when
     * the arguments are read, and not when the directions are created.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(DeviceInfo::class.java)) {
          result.putParcelable("deviceInfo", this.deviceInfo as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DeviceInfo::class.java)) {
          result.putSerializable("deviceInfo", this.deviceInfo as Serializable)
        } else {
          throw UnsupportedOperationException(DeviceInfo::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun actionVoiceAndMessageSettingsFragmentToVoiceBroadcastOpeVideoFragment(deviceInfo: DeviceInfo): NavDirections =
        ActionVoiceAndMessageSettingsFragmentToVoiceBroadcastOpeVideoFragment(deviceInfo)

    /**
     * The destination gets an empty argument set.
     */
    fun actionVoiceAndMessageSettingsFragmentToWeChatPushNotifySettings(): NavDirections =
        ActionOnlyNavDirections(R.id.action_voiceAndMessageSettingsFragment_to_weChatPushNotifySettings)
  }
}
