/*
 * Shows a message's detail page in the shared web view screen. When a message id is passed as an
 * argument, it sends a receipt for that message and the current user through the view model. While
 * the page is open, any link that matches a deep link in the navigation graph opens the native
 * screen for that link instead of the web page.
 */
package com.alberix.huilaidian.merchant.fragments.msg

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.navigation.fragment.findNavController
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.fragments.common.WebViewFragment
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.viewmodels.MessageViewModel

class MsgDetailWebFragment: WebViewFragment() {

    companion object {
        const val KEY_USR_MSG_ID = "usrMsgId"
    }

    private val viewModel: MessageViewModel by fragmentViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val usrMsgId =  arguments?.getString(KEY_USR_MSG_ID)
        val usrNo = UserManager.getUserInfoOrDefault().usrNo

        "msgInfoView".trackEvent()

        // The receipt is sent only when the argument is present and non-empty, which is what makes
        // the `!!` below hold.
        if(usrMsgId.isNullOrEmpty().not()){
            viewModel.msgReceipt(usrNo, usrMsgId!!)
        }
    }

    override fun onNativeRequestLoading(view: WebView?, uri: Uri): Boolean {
        // 导航图中已配置的深链接交给原生页面处理
        val nav = findNavController()
        if(nav.graph.hasDeepLink(uri)){
            // Popping first means Back from the native screen skips this web page and returns to
            // the screen that opened it.
            nav.popBackStack()// 在执行跳转的时候，现将本Fragment从BackStack出栈
            nav.navigate(uri)
            return true
        }

        // Returning false reports the URI as not handled here.
        return false
    }
}
