// Stand-in for the merchant backend: login and account endpoints, from LoginViewModel,
// ModifyPwdViewModel, SettingsViewModel and InputSmsAndPwdViewModel and the fragments reading them.
package server

import com.google.gson.JsonObject
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.Base64
import javax.imageio.ImageIO
import kotlin.random.Random

object LoginEndpoints : Endpoints.Area {
    /** Wrong passwords in a row before an account is frozen (code 300268). */
    private const val MAX_TRIES = 5

    override fun install() = with(Endpoints) {
        // LoginReqParam: mobileNo (phone, or a staff account's usrName), password (SHA-256), unionId (WeChat login)
        on("login") { c ->
            val name = c.body.text("mobileNo")
            val unionId = c.body.text("unionId")
            val user = if (name == null && unionId != null) {
                c.store.find("users", "unionId", unionId) ?: c.fail("200020", "该微信未关联账号，请先绑定")
            } else {
                val user = c.store.table("users").firstOrNull { it.text("mobileNo") == name || it.text("usrName") == name }
                    ?: c.fail("200001", "用户名不存在")
                if (user.text("status") == "1") c.fail("300268", "用户已冻结，请重置密码或次日解冻再试")
                checkPassword(c, user, c.need("password", "密码"))
                if (unionId != null) user.addProperty("unionId", unionId)
                user
            }
            if (user.text("status") == "1") c.fail("300268", "用户已冻结，请重置密码或次日解冻再试")
            userInfo(c.store, user).apply { addProperty("tokenId", c.store.login(user)) }
        }

        on("logout") { c ->
            c.store.logout(c.me.text("usrNo"))
            null
        }

        // ModifyPasswordReqParam: oldPassword, newPassword (SHA-256)
        on("modifyPassword") { c ->
            val newPassword = c.need("newPassword", "新密码")
            checkPassword(c, c.me, c.need("oldPassword", "原密码"))
            if (newPassword.equals(c.me.text("password"), true)) c.fail("300269", "新密码不能与近期使用过的密码相同")
            c.me.addProperty("password", newPassword.lowercase())
            c.me.remove("pwdExpired")
            null
        }

        // ImgCodeReqParam: mobileNo -> ImgCodeRespBody: code and its picture (PNG, Base64)
        on("imgCode") { c ->
            val code = (1..4).map { Random.nextInt(10) }.joinToString("")
            JsonObject().apply {
                addProperty("code", code)
                addProperty("imgCode", picture(code))
            }
        }

        // SmsCodeReqParam: type (SmsCodeType.code), mobileNo; the code is kept in the table smsCodes, as if sent
        on("smsCode") { c ->
            // a logged-in user's request may name no phone (cancel registration): the code goes to the user's own
            val mobileNo = c.body.text("mobileNo")?.takeIf { it.isNotEmpty() } ?: c.user?.text("mobileNo") ?: c.need("mobileNo", "手机号")
            val type = c.need("type", "验证码类型")
            val registered = c.store.find("users", "mobileNo", mobileNo) != null
            if (type == "1" && registered) c.fail("200002", "该手机号已注册，请直接登录")
            if (type == "2" && !registered) c.fail("200001", "用户名不存在")
            c.store.table("smsCodes").removeAll { it.text("mobileNo") == mobileNo && it.text("type") == type }
            c.store.table("smsCodes").add(JsonObject().apply {
                addProperty("mobileNo", mobileNo)
                addProperty("type", type)
                addProperty("code", (1..6).map { Random.nextInt(10) }.joinToString(""))
            })
            null
        }

        // RegisterReqParam: mobileNo, verifyCode, password -> the new user and its session's token (tokenId; LoginViewModel.registerNew reads token)
        on("register") { c ->
            val mobileNo = c.need("mobileNo", "手机号")
            val password = c.need("password", "密码")
            if (c.store.find("users", "mobileNo", mobileNo) != null) c.fail("200002", "该手机号已注册，请直接登录")
            checkSmsCode(c, mobileNo, "1")
            val user = JsonObject().apply {
                addProperty("usrNo", c.store.next("U"))
                addProperty("role", "1")
                addProperty("mobileNo", mobileNo)
                addProperty("usrName", mobileNo)
                addProperty("nickName", mobileNo)
                addProperty("password", password.lowercase())
                addProperty("status", "0")
                listOf("isMercBind", "isSettle", "isCardBind", "isWxBind", "isWxPubBind").forEach { addProperty(it, "0") }
                addProperty("refundPermission", "1")
            }
            c.store.table("users").add(user)
            userInfo(c.store, user).apply { c.store.login(user).let { addProperty("token", it); addProperty("tokenId", it) } }
        }

        // ResetPasswordReqParam: mobileNo, verifyCode, password; also unfreezes the account
        on("resetPassword") { c ->
            val mobileNo = c.need("mobileNo", "手机号")
            val password = c.need("password", "新密码")
            val user = c.store.find("users", "mobileNo", mobileNo) ?: c.fail("200001", "用户名不存在")
            checkSmsCode(c, mobileNo, "2")
            if (password.equals(user.text("password"), true)) c.fail("300269", "新密码不能与近期使用过的密码相同")
            user.addProperty("password", password.lowercase())
            user.addProperty("status", "0")
            user.addProperty("failCount", 0)
            c.store.logout(user.text("usrNo"))
            null
        }

        // CancelRegistrationReqParam: verifyCode, password
        on("cancelRegistration") { c ->
            val user = c.me
            checkSmsCode(c, user.text("mobileNo")!!, "8")
            checkPassword(c, user, c.need("password", "密码"))
            c.store.table("users").remove(user)
            c.store.logout(user.text("usrNo"))
            null
        }

        // WxBindReqParam: unionId, role "1" (owner: mobileNo + verifyCode) or "2" (staff: mobileNo = account + password);
        // without mobileNo the logged-in account is bound (Settings → Account binding)
        on("wxBind") { c ->
            val unionId = c.need("unionId", "微信授权")
            val name = c.body.text("mobileNo")
            val user = if (name == null) c.me else c.store.table("users").firstOrNull { (it.text("mobileNo") == name || it.text("usrName") == name) && it.text("role") == c.body.text("role") }
                ?: c.fail("200001", "用户名不存在")
            if (name == null) Unit else if (user.text("role") == "2") checkPassword(c, user, c.need("password", "密码")) else checkSmsCode(c, name, "7")
            if (user.text("unionId").let { it != null && it != unionId }) c.fail("200021", "该账号已绑定其他微信")
            c.store.table("users").filter { it.text("unionId") == unionId }.forEach { it.remove("unionId"); it.addProperty("isWxBind", "0") }
            user.addProperty("unionId", unionId)
            user.addProperty("isWxBind", "1")
            null
        }

        on("wxUnBind") { c ->
            c.me.remove("unionId")
            c.me.addProperty("isWxBind", "0")
            null
        }

        // UserInfoReqParam -> apiservice.user.UserInfo, with the merchant and store of the user; 300270 while the
        // user's password has expired (pwdExpired "1", cleared by modifyPassword)
        on("userInfo") { c ->
            if (c.me.text("pwdExpired") == "1") c.fail("300270", "由于您长时间未使用应用，登录密码已过期，请修改")
            userInfo(c.store, c.me).apply { addProperty("tokenId", c.request.text("tokenId")) } // the app rebuilds its user from this answer
        }

        // MobileModifyParams: busType "1" checks the old phone's SMS code (type 5); busType "2" moves the
        // account to the new phone mobileNo after its own SMS code, once the old phone was checked
        on("mobileModify") { c ->
            val mobileNo = c.need("mobileNo", "手机号")
            if (c.body.text("busType") == "1") {
                if (mobileNo != c.me.text("mobileNo")) c.fail("200003", "原手机号不正确")
                checkSmsCode(c, mobileNo, "5")
                c.me.addProperty("oldPhoneChecked", "1")
            } else {
                if (c.me.text("oldPhoneChecked") != "1") c.fail("200005", "请先验证原手机号")
                if (c.store.find("users", "mobileNo", mobileNo) != null) c.fail("200002", "该手机号已注册")
                checkSmsCode(c, mobileNo, "5")
                c.me.remove("oldPhoneChecked")
                if (c.me.text("usrName") == c.me.text("mobileNo")) c.me.addProperty("usrName", mobileNo)
                c.me.addProperty("mobileNo", mobileNo)
            }
            null
        }

        // WxUserReqParam: verifyCode (SMS type 11 to the user's phone) unbinds the WeChat official account
        on("v3/unBindUseWx") { c ->
            checkSmsCode(c, c.me.text("mobileNo")!!, "11")
            c.me.addProperty("isWxPubBind", "0")
            null
        }

        // -> WxInfoRespBody: the official account's nickname and subscription (200020: none bound)
        on("wxInfo") { c ->
            if (c.me.text("isWxPubBind") != "1") c.fail("200020", "未绑定微信公众号")
            JsonObject().apply {
                addProperty("nickName", c.me.text("wxNickName") ?: c.me.text("nickName"))
                addProperty("subScribe", "1")
            }
        }

        // CosService: temporary COS credentials for the logged-in user, with the bucket and region to upload to
        on("cos/tmpSecret") { c ->
            val now = System.currentTimeMillis() / 1000
            JsonObject().apply {
                add("credentials", JsonObject().apply {
                    addProperty("tmpSecretId", "tmp-" + c.me.text("usrNo"))
                    addProperty("tmpSecretKey", Store.sha256(c.me.text("usrNo") + now))
                    addProperty("sessionToken", Store.sha256("session" + c.me.text("usrNo") + now))
                })
                addProperty("startTime", now)
                addProperty("expiredTime", now + 1800)
                addProperty("region", "ap-shanghai")
                addProperty("bucketName", "merchant-1250000000")
                addProperty("isNewPlatform", true)
            }
        }

        // -> RealNameVerifiedInfo (usrName, idCardNo, status "0" none, "1" verified, "2" failed)
        on("userAuthInfo") { c ->
            JsonObject().apply {
                addProperty("status", c.me.text("authStatus") ?: "0")
                addProperty("usrName", c.me.text("realName"))
                addProperty("idCardNo", c.me.text("idCardNo"))
            }
        }
    }

    private fun checkPassword(c: Call, user: JsonObject, password: String) {
        if (password.equals(user.text("password"), true)) {
            user.addProperty("failCount", 0)
            return
        }
        val fails = (user.text("failCount")?.toInt() ?: 0) + 1
        user.addProperty("failCount", fails)
        if (fails >= MAX_TRIES) {
            user.addProperty("status", "1")
            c.fail("300268", "用户已冻结，请重置密码或次日解冻再试")
        }
        c.fail("200017", "密码错误，您还可以尝试${MAX_TRIES - fails}次")
    }

    /** The SMS code sent to the phone for this purpose (SmsCodeType.code); it is used up when right. */
    private fun checkSmsCode(c: Call, mobileNo: String, type: String) {
        val code = c.body.text("verifyCode") ?: c.body.text("smsCode") ?: c.fail("100002", "验证码不能为空")
        val sent = c.store.table("smsCodes").firstOrNull { it.text("mobileNo") == mobileNo && it.text("type") == type }
        if (sent?.text("code") != code) c.fail("200004", "验证码错误或已失效")
        c.store.table("smsCodes").remove(sent)
    }

    fun userInfo(store: Store, user: JsonObject): JsonObject {
        val merchants = store.merchantsOf(user)
        val stores = store.storesOf(user)
        return JsonObject().apply {
            listOf("usrNo", "role", "mobileNo", "usrName", "nickName", "isMercBind", "isSettle", "isCardBind", "isWxBind", "isWxPubBind",
                "refundPermission").forEach { addProperty(it, user.text(it)) }
            user.get("orgNos")?.let { add("orgNos", it) }
            addProperty("merchantCount", merchants.size.toString())
            addProperty("merchantCode", merchants.firstOrNull()?.text("mercNo") ?: "")
            addProperty("merchantName", merchants.firstOrNull()?.text("mercName") ?: "")
            addProperty("storeCount", stores.size.toString())
            addProperty("storeName", stores.firstOrNull()?.text("storeName") ?: "")
            addProperty("internalShopCode", if (stores.size == 1) stores[0].text("storeNo") else "")
        }
    }

    /** 3x5 dot shapes of the digits 0-9, drawn large into the picture of an image code. */
    private val DIGITS = listOf("111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
        "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111")

    private fun picture(code: String): String {
        val scale = 5
        val image = BufferedImage(code.length * 4 * scale + scale, 7 * scale, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = java.awt.Color(0xF2F4F7)
        g.fillRect(0, 0, image.width, image.height)
        g.color = java.awt.Color(0x1F3A93)
        code.forEachIndexed { i, ch ->
            DIGITS[ch - '0'].forEachIndexed { dot, on ->
                if (on == '1') g.fillRect((1 + i * 4 + dot % 3) * scale, (1 + dot / 3) * scale, scale, scale)
            }
        }
        g.dispose()
        val out = ByteArrayOutputStream()
        ImageIO.write(image, "png", out)
        return Base64.getEncoder().encodeToString(out.toByteArray())
    }
}
