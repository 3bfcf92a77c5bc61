/*
 * Lets the web-view screen start navigation actions, each forwarding to the same-named function on
 * MainNavDirections with its arguments in the same order. Defaults are restated here so callers
 * can omit trailing arguments. The private constructor means nothing is instantiated, and every
 * action is reached through the companion object. The returned NavDirections are meant to be
 * handed to a NavController to navigate.
 */
package com.alberix.huilaidian.merchant.fragments.common

import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.MainNavDirections
import com.alberix.huilaidian.merchant.apiservice.SubsidyLimit

class WebViewFragmentDirections private constructor() {
    companion object {
        fun actionLoginGraph(): NavDirections {
            return MainNavDirections.actionLoginGraph()
        }
        
        fun actionHomeToTransFlowGraph(): NavDirections {
            return MainNavDirections.actionHomeToTransFlowGraph()
        }
        
        fun actionHomeToTransSumGraph(): NavDirections {
            return MainNavDirections.actionHomeToTransSumGraph()
        }
        
        fun actionHomeToPayB2CInputFragment(): NavDirections {
            return MainNavDirections.actionHomeToPayB2CInputFragment()
        }
        
        fun actionToDevBalanceGraph(): NavDirections {
            return MainNavDirections.actionToDevBalanceGraph()
        }
        
        /**
         * Unlike WebViewFragmentArgs, this action takes no isService argument; only the four
         * values given here are passed on.
         */
        fun actionGlobalWebViewFragment(
            url: String,
            title: String? = null,
            isVoid: Boolean = false,
            taEvent: String? = null
        ): NavDirections {
            return MainNavDirections.actionGlobalWebViewFragment(url, title , isVoid, taEvent)
        }
        
        fun actionGlobalModifyPasswordFragment(backDestination: String?): NavDirections {
            return MainNavDirections.actionGlobalModifyPasswordFragment(backDestination)
        }
        
        fun actionGlobalMsgDetailWebFragment(): NavDirections {
            return MainNavDirections.actionGlobalMsgDetailWebFragment()
        }
        
        /**
         * Every argument is nullable. The defaults for hashType and path apply only when the
         * caller omits them, while an explicit null is forwarded as null.
         */
        fun actionGlobalUniFragment(
            appId: String? = null,
            version: String? = null,
            appName: String? = null,
            wgtDownloadUrlBase64: String? = null,
            imageUrl: String? = null,
            hashType: String? = "base64",
            path: String? = "pages/index/index"
        ): NavDirections {
            return MainNavDirections.actionGlobalUniFragment(appId, version, appName, wgtDownloadUrlBase64, imageUrl, hashType, path)
        }
        
        /**
         * imageUrl is the only required argument; pageUrl and advertId are forwarded as null when
         * omitted.
         */
        fun actionStartupAdFragment(
            imageUrl: String,
            pageUrl: String? = null,
            advertId: String? = null
        ): NavDirections {
            return MainNavDirections.actionStartupAdFragment(imageUrl, pageUrl, advertId)
        }
        
        fun actionToVoiceAndMessageSettingsFragment(): NavDirections {
            return MainNavDirections.actionToVoiceAndMessageSettingsFragment()
        }
        
        fun actionToSubsidiesLimitListFragment(): NavDirections {
            return MainNavDirections.actionToSubsidiesLimitListFragment()
        }

        /**
         * When subsidiesLimit is omitted, null is forwarded to the detail action.
         */
        fun actionToSubsidiesLimitDetailFragment(subsidiesLimit: SubsidyLimit? = null): NavDirections {
            return MainNavDirections.actionToSubsidiesLimitDetailFragment(subsidiesLimit)
        }
    }
}
