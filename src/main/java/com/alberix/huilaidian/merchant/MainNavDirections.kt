/*
 * Builds NavDirections objects for global and home navigation actions. Factory methods for screens
 * without parameters return an ActionOnlyNavDirections that carries just the action id. Factory
 * methods with parameters return one of the private classes, which keep the values. Each time
 * arguments is read, these classes copy the values into a fresh Bundle under string keys, and the
 * destination must read them back by the same names. Each private class compares and hashes by all
 * of its stored values, so two directions with the same action and arguments are equal.
 */
package com.alberix.huilaidian.merchant

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.apiservice.SubsidyLimit
import java.io.Serializable

class MainNavDirections {
    companion object Factory {
        /**
         * Each action id must exist in the navigation graph the NavController is using; otherwise
         * navigate throws at run time.
         */
        fun toLoginGraph(): NavDirections =
            ActionOnlyNavDirections(R.id.action_login_graph)

        fun toTransFlowGraph(): NavDirections =
            ActionOnlyNavDirections(R.id.action_home_to_trans_flow_graph)

        fun toTransSumGraph(): NavDirections =
            ActionOnlyNavDirections(R.id.action_home_to_trans_sum_graph)

        fun toPayB2CInputFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_home_to_payB2CInputFragment)

        fun toDevBalanceGraph(): NavDirections =
            ActionOnlyNavDirections(R.id.action_to_dev_balance_graph)

        /**
         * url must be non-null, while title and taEvent may be null and are then stored as null
         * under their keys.
         */
        fun toWebViewFragment(
            url: String,
            title: String?,
            isVoid: Boolean,
            taEvent: String?
        ): NavDirections =
            WebViewNavDirections(url, title, isVoid, taEvent)

        fun toModifyPasswordFragment(backDestination: String?): NavDirections =
            ModifyPasswordNavDirections(backDestination)

        fun toMsgDetailWebFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_msgDetailWebFragment)

        /**
         * The defaults for hashType and path are applied here and always passed on, so
         * UniNavDirections' own defaults are never used by this factory, and an explicit null
         * reaches the Bundle as null.
         */
        fun toUniFragment(
            appId: String?,
            version: String?,
            appName: String?,
            wgtDownloadUrlBase64: String?,
            imageUrl: String?,
            hashType: String? = "base64",
            path: String? = "pages/index/index"

        ): NavDirections =
            UniNavDirections(
                appId,
                version ,
                appName,
                wgtDownloadUrlBase64,
                imageUrl,
                hashType,
                path
            )

        fun toStartupAdFragment(
            imageUrl: String,
            pageUrl: String?,
            advertId: String?
        ): NavDirections =
            StartupAdNavDirections(imageUrl, pageUrl, advertId)

        fun toVoiceAndMessageSettings(): NavDirections =
            ActionOnlyNavDirections(R.id.action_to_voiceAndMessageSettingsFragment)

        fun toSubsidiesLimitList(): NavDirections =
            ActionOnlyNavDirections(R.id.action_to_subsidiesLimitListFragment)

        /**
         * With no argument, the detail screen receives null under the subsidiesLimit key, provided
         * SubsidyLimit is Parcelable or Serializable.
         */
        fun toSubsidiesLimitDetail(subsidiesLimit: SubsidyLimit? = null): NavDirections =
            SubsidiesLimitDetailNavDirections(subsidiesLimit)
    }

    private class WebViewNavDirections(
        private val url: String,
        private val title: String?,
        private val isVoid: Boolean,
        private val taEvent: String?
    ) : NavDirections {
        override val actionId: Int = R.id.action_global_webViewFragment

        override val arguments: Bundle
            get() {
                // A new Bundle is built on every read, so changes made to a returned Bundle never
                // reach the stored fields or later reads.
                val result = Bundle()
                result.putString("url", this.url)
                result.putString("title", this.title)
                result.putBoolean("isVoid", this.isVoid)
                result.putString("taEvent", this.taEvent)
                return result
            }

        /**
         * Compares the same four fields that hashCode combines, so equal directions hash alike.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is WebViewNavDirections) return false

            if (url != other.url) return false
            if (title != other.title) return false
            if (isVoid != other.isVoid) return false
            return taEvent == other.taEvent
        }

        /**
         * Uses the usual 31-multiplier fold, where a null field adds 0 and isVoid adds 1 when
         * true. Example: with url hash h, isVoid true and both strings null, the result is
         * ((h*31+0)*31+1)*31+0.
         */
        override fun hashCode(): Int {
            var result = url.hashCode()
            result = 31 * result + (title?.hashCode() ?: 0)
            result = 31 * result + (if (isVoid) 1 else 0)
            result = 31 * result + (taEvent?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            // The label names the action rather than this class.
            return "ActionGlobalWebViewFragment(url=$url, title=$title, isVoid=$isVoid, taEvent=$taEvent)"
        }
    }

    /**
     * The default null for backDestination is never used by toModifyPasswordFragment, which always
     * passes its own argument.
     */
    private class ModifyPasswordNavDirections(
        private val backDestination: String? = null
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.action_global_modifyPasswordFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Null is stored as well, so the key is always present in the arguments.
                result.putString("backDestination", this.backDestination)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ModifyPasswordNavDirections) return false

            return backDestination == other.backDestination
        }

        override fun hashCode(): Int {
            return backDestination?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "ActionGlobalModifyPasswordFragment(backDestination=$backDestination)"
        }
    }

    /**
     * Every field is nullable and is stored in the Bundle under a key of the same name.
     */
    private class UniNavDirections(
        private val appId: String? = null,
        private val version: String? = null,
        private val appName: String? = null,
        private val wgtDownloadUrlBase64: String? = null,
        private val imageUrl: String? = null,
        private val hashType: String? = "base64",
        private val path: String? = "pages/index/index"
    ) : NavDirections {
        override val actionId: Int = R.id.action_global_uniFragment

        override val arguments: Bundle
            get() {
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

        /**
         * Compares all seven fields, the same set that hashCode folds together.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UniNavDirections) return false
            if (appId != other.appId) return false
            if (version != other.version) return false
            if (appName != other.appName) return false
            if (wgtDownloadUrlBase64 != other.wgtDownloadUrlBase64) return false
            if (imageUrl != other.imageUrl) return false
            if (hashType != other.hashType) return false
            return path == other.path
        }

        override fun hashCode(): Int {
            // Starts from appId's hash, or 0 when it is null, then folds in the other six fields
            // in declaration order; changing that order changes the hash but not equality.
            var result = appId?.hashCode() ?: 0
            result = 31 * result + (version?.hashCode() ?: 0)
            result = 31 * result + (appName?.hashCode() ?: 0)
            result = 31 * result + (wgtDownloadUrlBase64?.hashCode() ?: 0)
            result = 31 * result + (imageUrl?.hashCode() ?: 0)
            result = 31 * result + (hashType?.hashCode() ?: 0)
            result = 31 * result + (path?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ActionGlobalUniFragment(" +
                    "appId=$appId, " +
                    "version=$version, " +
                    "appName=$appName, " +
                    "wgtDownloadUrlBase64=$wgtDownloadUrlBase64, " +
                    "imageUrl=$imageUrl, " +
                    "hashType=$hashType, " +
                    "path=$path)"
        }
    }

    /**
     * imageUrl is the only non-null parameter; pageUrl and advertId may be null.
     */
    private class StartupAdNavDirections(
        private val imageUrl: String,
        private val pageUrl: String?,
        private val advertId: String?
    ) : NavDirections {
        override val actionId: Int =
            R.id.action_startupAdFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("imageUrl", this.imageUrl)
                result.putString("pageUrl", this.pageUrl)
                result.putString("advertId", this.advertId)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is StartupAdNavDirections) return false

            if (imageUrl != other.imageUrl) return false
            if (pageUrl != other.pageUrl) return false
            return advertId == other.advertId
        }

        override fun hashCode(): Int {
            // imageUrl needs no null check because its type is non-null.
            var result = imageUrl.hashCode()
            result = 31 * result + (pageUrl?.hashCode() ?: 0)
            result = 31 * result + (advertId?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ActionStartupAdFragment(" +
                    "imageUrl=$imageUrl, " +
                    "pageUrl=$pageUrl, " +
                    "advertId=$advertId)"
        }
    }

    private class SubsidiesLimitDetailNavDirections(
        private val subsidiesLimit: SubsidyLimit? = null
    ) : NavDirections {
        override val actionId: Int =
            R.id.action_to_subsidiesLimitDetailFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The check is made on the SubsidyLimit class, not on the stored value, so every
                // instance takes the same branch and a null value is still written under the key.
                if (Parcelable::class.java.isAssignableFrom(SubsidyLimit::class.java)) {
                    // Parcelable is tried first, so a class implementing both interfaces is stored
                    // as a parcelable.
                    result.putParcelable("subsidiesLimit", this.subsidiesLimit as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(SubsidyLimit::class.java)) {
                    result.putSerializable("subsidiesLimit", this.subsidiesLimit as Serializable?)
                }
                // If SubsidyLimit is neither Parcelable nor Serializable, neither branch runs and
                // the Bundle comes back empty.
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SubsidiesLimitDetailNavDirections) return false

            // Delegates to SubsidyLimit's equals, so whether two directions are equal depends on
            // how that class defines equality.
            return subsidiesLimit == other.subsidiesLimit
        }

        override fun hashCode(): Int {
            return subsidiesLimit?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "ActionToSubsidiesLimitDetailFragment(subsidiesLimit=$subsidiesLimit)"
        }
    }
}
