/*
 * Changes the merchant user's password and then logs the user out. modifyPassword builds a
 * ModifyPasswordReq, fills in the device and user fields, and signs it. It then replaces reqDetail
 * with the SHA-256 hashes of both passwords, signs again and sends the request. A successful
 * response starts a signed logout request, and dispatchApiEvent reports the result through
 * modifyState.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.user.LogoutReq
import com.alberix.huilaidian.merchant.apiservice.user.ModifyPasswordReq
import com.alberix.huilaidian.merchant.apiservice.user.ModifyPasswordReqParam
import com.alberix.huilaidian.merchant.utils.SHA256Util
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress

class ModifyPwdViewModel : BaseViewModel() {
    /**
     * Set to 1 from inside the dispatchApiEvent callback. Observers read a change to 1 as a
     * finished password change.
     */
    val modifyState: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }


    /**
     * Both passwords arrive as plain text and are hashed only when the request detail is built.
     */
    fun modifyPassword(oldPwd: String, newPwd: String) {
        apiLaunch {
            val rsp = async {
                val modifyPassword = ModifyPasswordReq()

                // The literal address is used only when getIpAddress returns null.
                modifyPassword.ipAddress = getIpAddress() ?: "192.168.1.118"
                modifyPassword.deviceType = "0"
                val userInfo = UserManager.getAppUserInfo()
                UserManager.withApplication(RequestInitializer(modifyPassword, userInfo))
                modifyPassword.version = "3.0.39".substringBefore("-debug")
                modifyPassword.deviceId = getDeviceId()
                // An existing reqBody is moved into reqDetail as JSON and then cleared, so the
                // body is not serialized a second time in the signed tree.
                if (modifyPassword.reqBody != null) {
                    modifyPassword.reqDetail = Gson().toJson(modifyPassword.reqBody)
                    modifyPassword.reqBody = null
                }
                // A null or empty detail becomes "{}", so a JSON object is always signed.
                if (modifyPassword.reqDetail.isNullOrEmpty()) {
                    modifyPassword.reqDetail = "{}"
                }
                modifyPassword.signType = "03"
                modifyPassword.signValue = null
                // signValue is nulled first, and Gson drops null fields by default, so the old
                // signature is never part of the data being signed.
                modifyPassword.signValue = RequestSigner.sign(Gson().toJsonTree(modifyPassword), null)

                // put the hashed passwords into the request and sign it again
                if (modifyPassword.reqBody != null) {
                    modifyPassword.reqDetail = Gson().toJson(modifyPassword.reqBody)
                    modifyPassword.reqBody = null
                } else {
                    // reqBody was set to null earlier in this block, so this branch supplies the
                    // detail from the hashed passwords.
                    modifyPassword.reqDetail = Gson().toJson(
                        ModifyPasswordReqParam().also {
                            it.oldPassword = SHA256Util.encode(oldPwd)
                            it.newPassword = SHA256Util.encode(newPwd)
                        }
                    )
                }
                if (modifyPassword.reqDetail.isNullOrEmpty()) {
                    modifyPassword.reqDetail = "{}"
                }
                modifyPassword.signType = "03"
                // The first signature covered "{}" rather than the passwords, so it must be
                // dropped and recomputed over the new reqDetail.
                modifyPassword.signValue = null
                modifyPassword.signValue = RequestSigner.sign(Gson().toJsonTree(modifyPassword), null)

                service.modifyPassWord(modifyPassword)

            }.await()

            // log out once the password has been changed
            if (rsp.isSuccess)
                // The logout is started but never awaited. dispatchApiEvent runs at once and does
                // not wait for the logout to finish.
                async {
                    val req = LogoutReq()
                    req.ipAddress = getIpAddress() ?: "192.168.1.118"
                    req.deviceType = "0"
                    val userInfo = UserManager.getAppUserInfo()
                    UserManager.withApplication(RequestInitializer(req, userInfo))
                    req.version = "3.0.39".substringBefore("-debug")
                    req.deviceId = getDeviceId()
                    if (req.reqBody != null) {
                        req.reqDetail = Gson().toJson(req.reqBody)
                        req.reqBody = null
                    }
                    if (req.reqDetail.isNullOrEmpty()) {
                        req.reqDetail = "{}"
                    }
                    req.signType = "03"
                    req.signValue = null
                    req.signValue = RequestSigner.sign(Gson().toJsonTree(req), null)

                    service.logout(req)
                }
            dispatchApiEvent(rsp) {
                modifyState.value = 1
            }
        }
    }

}
