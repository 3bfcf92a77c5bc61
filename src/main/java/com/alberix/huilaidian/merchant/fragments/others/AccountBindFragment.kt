/*
 * Shows the account's phone number and two WeChat bindings (open-platform login and public
 * account) and lets the user change them. On each resume UserViewModel is asked for fresh user
 * info. Its result is stored through UserManager, and initView then rereads the stored UserInfo
 * and rebuilds the rows. refreshWxBindItem picks each row's text and click action from isWxBind
 * and isWxPubBind. The bind and unbind callbacks write the new flag back to UserManager and
 * rebuild the rows with that same method.
 */
package com.alberix.huilaidian.merchant.fragments.others

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.elvishew.xlog.XLog
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.entities.UserInfo
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.coverPhoneNo
import com.alberix.huilaidian.merchant.utils.onceFirstObserve
import com.alberix.huilaidian.merchant.utils.onceLastObserve
import com.alberix.huilaidian.merchant.utils.popConfirmAndCancelDialog
import com.alberix.huilaidian.merchant.viewmodels.UserViewModel
import com.alberix.huilaidian.merchant.viewmodels.WeChatRelateViewModel
import com.alberix.huilaidian.merchant.wxapi.requestLogin
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.dcloud.feature.sdk.DCUniMPSDK
import net.welvenia.android.uikit.form.UIKitFormItemText
import net.welvenia.android.uikit.toast

class AccountBindFragment : BaseFragment() {

    private val weChatRelateViewModel: WeChatRelateViewModel by viewModels()
    /**
     * Starts from the stored user info at construction and is replaced in initView; the
     * wxUnbindResult observer passes this field, so it must hold the latest copy.
     */
    var userInfo = UserManager.getUserInfoOrDefault()
    private val userViewModel: UserViewModel by viewModels()
    override fun layoutResId(): Int {
        return R.layout.fragment_account_bind
    }

    /**
     * initView runs before the observers are registered, so the rows show the stored user info
     * until queryUserInfo from onResume delivers a newer one.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar?.setTitle("账号绑定")

        initView()

        weChatRelateViewModel.wxUnbindResult.observe(viewLifecycleOwner){
            refreshWeChatPublicBindStatus(it,userInfo)
        }
        // Each delivered UserInfo is stored first, because initView reads back from UserManager
        // rather than using the observed value.
        onceLastObserve(userViewModel.userInfo, viewLifecycleOwner){
            // 更新本地保存的appUserInfo
            UserManager.withApplication().updateAppUserInfo(it)
            initView()
            Log.e("onViewCreated: ", "initView 123123")
        }
    }

    private fun initView(){
        userInfo = UserManager.getUserInfoOrDefault()
        // Operators get neither the phone row nor the public-account row; only the open-platform
        // WeChat row stays, and its unbind dialog names usrName instead of the phone number.
        if(userInfo.isOperator){
            //操作员角色
            view!!.findViewById<UIKitFormItemText>(R.id.item_user_phone).visibility = View.GONE
            view!!.findViewById<UIKitFormItemText>(R.id.item_wx_bind_public).visibility = View.GONE
        }else{
            view!!.findViewById<UIKitFormItemText>(R.id.item_user_phone).visibility = View.VISIBLE
            view!!.findViewById<UIKitFormItemText>(R.id.item_wx_bind_public).visibility = View.VISIBLE

            view!!.findViewById<UIKitFormItemText>(R.id.item_user_phone).setChildLabels(listOf(userInfo.mobileNo.coverPhoneNo()))
            view!!.findViewById<UIKitFormItemText>(R.id.item_user_phone)
                .onClick {
                    // The number is changed on a separate screen; onResume on return queries user
                    // info again so the new number shows.
                    findNavController().navigate(R.id.action_accountBindFragment_to_userPhoneModify1Fragment)
                }
        }
        //初始化，配置界面状态
        refreshWxBindItem(userInfo)
    }

    override fun onResume() {
        super.onResume()
        //getUserInfo
        userViewModel.queryUserInfo()
    }

    /**
     * Both click handlers are chosen from the flags of the given userInfo and attached only at the
     * end, so each call replaces the handlers with ones matching the current state; they capture
     * this userInfo, the object later changed in refreshWeChatBindStatus.
     */
    private fun refreshWxBindItem(userInfo: UserInfo) {
        val clickWxSetting:(view: View) -> Unit
        //开放平台微信
        if(userInfo.isWxBind){
            view!!.findViewById<UIKitFormItemText>(R.id.item_wx_bind_status).text = "解除绑定"
            clickWxSetting = fun(view: View){
                if(userInfo.isOperator) {
                    //操作员角色
                    popConfirmAndCancelDialog(
                        "确定要解绑微信？",
                        "解绑后，将无法使用微信号快捷登录，您可用账号"+userInfo.usrName+"继续登录。",
                        confirmText = "解绑"
                    ) {
                        onceFirstObserve(
                            weChatRelateViewModel.weChatUnbind(),
                            this@AccountBindFragment.viewLifecycleOwner
                        ) {
                            // Only a true unbind result is passed on, and it records the
                            // account as not bound.
                            if (it) refreshWeChatBindStatus(false, userInfo)
                        }
                    }
                }else{
                    popConfirmAndCancelDialog(
                        "确定要解绑微信？",
                        "解绑后，将无法使用微信号快捷登录，您可用手机号"+userInfo.mobileNo.coverPhoneNo()+"继续登录。",
                        confirmText = "解绑"
                    ) {
                        onceFirstObserve(
                            weChatRelateViewModel.weChatUnbind(),
                            this@AccountBindFragment.viewLifecycleOwner
                        ) {
                            // Same as the operator branch: only a true unbind result stores
                            // setWxBind(false).
                            if (it) refreshWeChatBindStatus(false, userInfo)
                        }
                    }
                }
            }
        }else{
            view!!.findViewById<UIKitFormItemText>(R.id.item_wx_bind_status).text = "去绑定"
            clickWxSetting = fun(view: View){

                // A WeChat API instance is created on each tap and handed to requestLogin, whose
                // callback receives the unionId used for binding.
                val wxApi = WXAPIFactory.createWXAPI(requireContext(), "YOUR_WECHAT_APP_ID", true)

                //第三方微信登录授权检验
                requestLogin(
                    wxApi,
                    requireContext()
                ) { unionId: String ->

                    XLog.d("unionID == " + unionId)

                    // 1秒内的重复回调直接忽略
                    if (System.currentTimeMillis() - time < 1000) {
                        return@requestLogin
                    }
                    time = System.currentTimeMillis()
                    onceFirstObserve(
                        weChatRelateViewModel.weChatBind(unionId = unionId, role = userInfo.role),
                        this@AccountBindFragment.viewLifecycleOwner) { result ->
                        if (result.first) {
                            refreshWeChatBindStatus(true, userInfo)

                        }else{
                            toast(result.third)
                        }
                    }

                }
            }
        }

        //公众号微信

        val clickWxSettingPublic:(view: View) -> Unit
        // Unbinding the public account happens on a separate screen, and binding opens a uni-app
        // mini program instead of calling the view model.
        if(userInfo.isWxPubBind){
            view!!.findViewById<UIKitFormItemText>(R.id.item_wx_bind_public).text = "解除绑定"
            clickWxSettingPublic = fun(view: View){
                findNavController().navigate(R.id.action_accountBindFragment_to_unbindWxFragment)
            }
        }else{
            view!!.findViewById<UIKitFormItemText>(R.id.item_wx_bind_public).text = "去绑定"
            clickWxSettingPublic = fun(view: View){
                DCUniMPSDK.getInstance().openUniMP(requireContext(), "__UNI__6932911")
            }
        }

        view!!.findViewById<UIKitFormItemText>(R.id.item_wx_bind_status).onClick(clickWxSetting)

        view!!.findViewById<UIKitFormItemText>(R.id.item_wx_bind_public).onClick(clickWxSettingPublic)
    }

    /**
     * Only forwards to the superclass; no permission result is acted on here.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
    /**
     * Milliseconds of the last accepted WeChat login callback, used to drop repeats within one
     * second.
     */
    var time = 0L



    /**
     * Changes the passed UserInfo, stores it as the app user info and rebuilds the rows, so the
     * row text switches between 解除绑定 and 去绑定 without a new server query.
     */
    private fun refreshWeChatBindStatus(bindStatus: Boolean,userInfo: UserInfo) {
        toast((if (bindStatus) "绑定" else "解绑") + "成功")
        //重新刷新页面显示
        userInfo.isWxBind = bindStatus
        UserManager.setAppUserInfo(userInfo)
        refreshWxBindItem(userInfo)
    }

    /**
     * Runs for every wxUnbindResult emission whatever its value: it clears isWxPubBind, stores the
     * info and rebuilds both rows.
     */
    private fun refreshWeChatPublicBindStatus(resp: Any, userInfo: UserInfo) {
        view!!.findViewById<UIKitFormItemText>(R.id.item_wx_bind_public).text = "去绑定"
        //重新刷新页面显示
        userInfo.isWxPubBind = false
        UserManager.setAppUserInfo(userInfo)
        refreshWxBindItem(userInfo)
    }



}
