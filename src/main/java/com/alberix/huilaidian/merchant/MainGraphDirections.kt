/*
 * Builds the NavDirections objects that a caller hands to a NavController to follow the actions of
 * the main navigation graph. Actions without arguments return an ActionOnlyNavDirections that
 * carries only the action id. Actions with arguments return one of the private data classes below.
 * Each of those holds its values and copies them into a Bundle under fixed string keys when
 * getArguments is called. The companion object's factory functions are the only way to get these
 * objects, since the outer constructor and every argument-carrying class are private.
 */
package com.alberix.huilaidian.merchant

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.apiservice.SubsidyLimit
import java.io.Serializable

class MainGraphDirections private constructor() {
  /**
   * The url is required, while title, isVoid and taEvent default to null, false and null. Because
   * this is a data class, two instances built from the same values compare equal.
   */
  private data class ActionGlobalWebViewFragment(
    public val url: String,
    public val title: String? = null,
    public val isVoid: Boolean = false,
    public val taEvent: String? = null
  ) : NavDirections {
    public override fun getActionId(): Int =
      R.id.action_global_webViewFragment

    @SuppressWarnings("CheckResult")
    public override fun getArguments(): Bundle
    {
        // Each call builds a new Bundle, so editing a returned Bundle does not change what later
        // calls produce.
        val result = Bundle()
        // A null title or taEvent is still written under its key as a null string entry rather
        // than left out of the Bundle.
        result.putString("url", this.url)
        result.putString("title", this.title)
        result.putBoolean("isVoid", this.isVoid)
        result.putString("taEvent", this.taEvent)
        return result
      }
  }

  /**
   * Unlike the other argument-carrying classes, backDestination has no default, so every caller
   * must pass it explicitly, even when the value is null.
   */
  private data class ActionGlobalModifyPasswordFragment(
    public val backDestination: String?
  ) : NavDirections {
    public override fun getActionId(): Int =
      R.id.action_global_modifyPasswordFragment

    @SuppressWarnings("CheckResult")
    public override fun getArguments(): Bundle
    {
        val result = Bundle()
        result.putString("backDestination", this.backDestination)
        return result
      }
  }

  /**
   * The hashType and path properties default to "base64" and "pages/index/index". Passing null
   * explicitly overrides those defaults and stores a null under that key instead.
   */
  private data class ActionGlobalUniFragment(
    public val appId: String? = null,
    public val version: String? = null,
    public val appName: String? = null,
    public val wgtDownloadUrlBase64: String? = null,
    public val imageUrl: String? = null,
    public val hashType: String? = "base64",
    public val path: String? = "pages/index/index"
  ) : NavDirections {
    public override fun getActionId(): Int =
      R.id.action_global_uniFragment

    @SuppressWarnings("CheckResult")
    public override fun getArguments(): Bundle
    {
        val result = Bundle()
        result.putString("appId", this.appId)
        result.putString("version", this.version)
        result.putString("appName", this.appName)
        result.putString("wgtDownloadUrlBase64", this.wgtDownloadUrlBase64)
        result.putString("imageUrl", this.imageUrl)
        result.putString("hashType", this.hashType)
        result.putString("path", this.path)
        return result
      }
  }

  /**
   * Only imageUrl is required. When pageUrl and advertId are not given, they are written into the
   * Bundle as null entries.
   */
  private data class ActionStartupAdFragment(
    public val imageUrl: String,
    public val pageUrl: String? = null,
    public val advertId: String? = null
  ) : NavDirections {
    public override fun getActionId(): Int =
      R.id.action_startupAdFragment

    @SuppressWarnings("CheckResult")
    public override fun getArguments(): Bundle
    {
        val result = Bundle()
        result.putString("imageUrl", this.imageUrl)
        result.putString("pageUrl", this.pageUrl)
        result.putString("advertId", this.advertId)
        return result
      }
  }

  private data class ActionToSubsidiesLimitDetailFragment(
    public val subsidiesLimit: SubsidyLimit? = null
  ) : NavDirections {
    public override fun getActionId(): Int =
      R.id.action_to_subsidiesLimitDetailFragment

    @SuppressWarnings("CheckResult")
    public override fun getArguments(): Bundle
    {
        val result = Bundle()
        // Store the argument as Parcelable or Serializable, whichever SubsidyLimit implements
        if (Parcelable::class.java.isAssignableFrom(SubsidyLimit::class.java)) {
          // The branch is chosen from the SubsidyLimit class, not from the value. A null
          // subsidiesLimit is therefore still stored, as a null Parcelable under the key.
          result.putParcelable("subsidiesLimit", this.subsidiesLimit as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(SubsidyLimit::class.java)) {
          result.putSerializable("subsidiesLimit", this.subsidiesLimit as Serializable?)
        }
        // If SubsidyLimit implemented neither interface, neither branch would run and this Bundle
        // would come back with no subsidiesLimit key at all.
        return result
      }
  }

  /**
   * Every factory here returns a new object on each call. For actions without arguments, the only
   * thing a destination receives is the action id.
   */
  public companion object {
    public fun actionLoginGraph(): NavDirections = ActionOnlyNavDirections(R.id.action_login_graph)

    public fun actionHomeToTransFlowGraph(): NavDirections =
        ActionOnlyNavDirections(R.id.action_home_to_trans_flow_graph)

    public fun actionHomeToTransSumGraph(): NavDirections =
        ActionOnlyNavDirections(R.id.action_home_to_trans_sum_graph)

    public fun actionHomeToPayB2CInputFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_home_to_payB2CInputFragment)

    public fun actionToDevBalanceGraph(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_dev_balance_graph)

    /**
     * The defaults here repeat those of ActionGlobalWebViewFragment, so omitting an argument gives
     * the same result as omitting it in the data class.
     */
    public fun actionGlobalWebViewFragment(
      url: String,
      title: String? = null,
      isVoid: Boolean = false,
      taEvent: String? = null
    ): NavDirections = ActionGlobalWebViewFragment(url, title, isVoid, taEvent)

    public fun actionGlobalModifyPasswordFragment(backDestination: String?): NavDirections =
        ActionGlobalModifyPasswordFragment(backDestination)

    public fun actionGlobalMsgDetailWebFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_msgDetailWebFragment)

    public fun actionGlobalUniFragment(
      appId: String? = null,
      version: String? = null,
      appName: String? = null,
      wgtDownloadUrlBase64: String? = null,
      imageUrl: String? = null,
      hashType: String? = "base64",
      path: String? = "pages/index/index"
    ): NavDirections = ActionGlobalUniFragment(appId, version, appName, wgtDownloadUrlBase64,
        imageUrl, hashType, path)

    public fun actionStartupAdFragment(
      imageUrl: String,
      pageUrl: String? = null,
      advertId: String? = null
    ): NavDirections = ActionStartupAdFragment(imageUrl, pageUrl, advertId)

    public fun actionToVoiceAndMessageSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_voiceAndMessageSettingsFragment)

    public fun actionToSubsidiesLimitListFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_subsidiesLimitListFragment)

    /**
     * Because the argument defaults to null, the detail destination can be reached without a
     * limit, and the Bundle then holds a null entry for it.
     */
    public fun actionToSubsidiesLimitDetailFragment(subsidiesLimit: SubsidyLimit? = null):
        NavDirections = ActionToSubsidiesLimitDetailFragment(subsidiesLimit)
  }
}
