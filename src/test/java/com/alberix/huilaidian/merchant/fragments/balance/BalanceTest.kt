/*
 * Drives the app under Robolectric through the Me tab's balance, incentive, bank-card and
 * withdrawal screens while BackendServer answers from its store tables. Each test starts the
 * server, then seeds or edits store rows such as bills, balances, merchants and cards. It then
 * launches the app logged in as U0001 through me() or cards(), and steps through the UI by view id
 * or visible text. It checks both what the screen shows and what the store holds afterwards. Every
 * wait is a poll for text, and the server is stopped after each test.
 */
package com.alberix.huilaidian.merchant.fragments.balance

import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import com.alberix.huilaidian.merchant.apiservice.beans.AreaInfo
import com.alberix.huilaidian.merchant.viewmodels.AreaInfoViewModel
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.testing.Accounts
import com.alberix.huilaidian.merchant.testing.AppRunner
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import net.welvenia.android.uikit.UIKitToolbar
import server.BackendServer
import server.text
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** Balance, incentives and bank cards from the Me tab, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class BalanceTest {
    /**
     * Runs before every test, so the server is up before a test body seeds its rows and launches
     * the app.
     */
    @Before
    fun backend() {
        BackendServer.start()
    }

    /**
     * JUnit runs this after each test, also when the test fails, so the server is stopped whatever
     * the outcome.
     */
    @After
    fun stop() = BackendServer.stop()

    /**
     * Accounts.loggedIn is called before launch so the app opens signed in as U0001. The 3000 ms
     * settle lets the home tab load before menuMe is tapped, and 1500 ms more lets the Me page
     * draw.
     */
    private fun me(): AppRunner {
        Accounts.loggedIn("U0001")
        return AppRunner().launch().settle(3000).click("menuMe").settle(1500)
    }

    /**
     * Polls in 250 ms steps until the text shows or the budget runs out; with the default 6000 ms
     * that is at most 24 settles. It returns the runner either way, so a timeout is only seen by
     * the assertion that follows.
     */
    private fun waitFor(app: AppRunner, text: String, ms: Long = 6000): AppRunner {
        var left = ms
        while (!app.hasText(text) && left > 0) { app.settle(250); left -= 250 }
        return app
    }

    /**
     * The totals 268.40 and 12.60 come from rows already in the store. The bill added here, 8.80,
     * shows both in the month's income line and as a +8.80 row.
     */
    @Test
    fun myBalanceShowsTotalsAndThisMonthsBillsByType() {
        // Using the current time keeps the bill inside the month the list shows, whenever the test
        // runs.
        val now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        BackendServer.store.table("balanceBills").add(JsonObject().apply {
            addProperty("cashNo", "CB-NOW"); addProperty("usrNo", "U0001"); addProperty("cashName", "活动奖励")
            addProperty("cashType", "5"); addProperty("cashStatus", "1"); addProperty("cashAmt", "8.80"); addProperty("cashTime", now)
        })
        val app = me().click("llItemSubsidies")
        waitFor(app, "活动奖励")
        assertTrue(app.dump(), app.hasText("268.40"))
        assertTrue(app.hasText("12.60"))
        assertTrue(app.dump(), app.hasText("收入 ¥8.80"))
        assertTrue(app.hasText("+8.80"))
        assertFalse("May's bills are not in this month", app.hasText("余额提现"))
    }

    /**
     * The incentive list must show entries in both states, 待领取 and 已领取. Tapping 设备激活激励 opens the
     * detail of order JL20240515001, with its condition text and the 立即领取 button.
     */
    @Test
    fun incentivesListAndDetailWithClaimButton() {
        val app = me().click("llItemDeviceBalance")
        waitFor(app, "设备激活激励")
        assertTrue(app.dump(), app.hasText("70.00"))
        assertTrue(app.hasText("待领取"))
        assertTrue(app.hasText("已领取"))
        app.click("设备激活激励")
        waitFor(app, "激励金流水号")
        assertTrue(app.dump(), app.hasText("JL20240515001"))
        assertTrue(app.hasText("设备激活满30天发放"))
        assertTrue(app.hasText("立即领取"))
    }

    /** Claims the device incentive as the owner; [afterClaim] passes what the claim shows on the way to the refusal. */
    private fun claimUntilRefused(afterClaim: (AppRunner) -> AppRunner): AppRunner {
        // btnGetBalance is tapped twice: first on the detail page, then on the 领取激励金 page it leads
        // to, after a 1500 ms settle so that page has loaded. The asserts then check which of the
        // merchant's two names the refusal lists.
        val app = me().click("llItemDeviceBalance")
        waitFor(app, "设备激活激励").click("设备激活激励")
        waitFor(app, "立即领取").click("btnGetBalance")
        waitFor(app, "领取激励金").settle(1500).click("btnGetBalance")
        // afterClaim runs before the wait for the refusal, so a test can tap through an
        // intermediate prompt first; passing { it } waits directly.
        waitFor(afterClaim(app), "无法领取激励金")
        assertTrue(app.dump(), app.hasText("无法领取激励金"))
        assertTrue(app.hasText("张记面馆"))
        assertFalse(app.hasText("杭州张记餐饮有限公司"))
        return app
    }

    /**
     * The bank-card list is reached by firing the nav action on navHostFragment's controller, not
     * by a tap. Waiting for 中国建设银行 makes sure the list has loaded before callers act on it.
     */
    private fun cards(): AppRunner {
        val app = me()
        Navigation.findNavController(app.activity, R.id.navHostFragment).navigate(R.id.action_to_userBankListFragment)
        return waitFor(app.settle(1000), "中国建设银行")
    }

    /**
     * Returns null once the row is gone, which the unbind check relies on; other callers use !!
     * because the row must exist.
     */
    private fun card(id: String) = BackendServer.store.find("bankCards", "bankCardId", id)

    @Test
    fun bankCardsListAndDetailSetCashCardAndUnbind() {
        val app = cards()
        assertTrue(app.dump(), app.hasText("中国工商银行"))
        assertTrue(app.hasText("****  ****  ****  0123"))
        app.click("中国建设银行")
        waitFor(app, "解除绑定")
        // Turning toggleBalance on the B0002 card writes cashFlag 1 to it in the store and leaves
        // B0001 at 0.
        app.click("toggleBalance").settle(1000)
        assertEquals("1", card("B0002")!!.text("cashFlag"))
        assertEquals("0", card("B0001")!!.text("cashFlag"))
        // Confirming the unbind deletes the store row, so card("B0002") returns null and the list
        // no longer shows that bank.
        app.click("解除绑定").click("确定").settle(1500)
        assertNull(card("B0002"))
        assertTrue(app.dump(), app.hasText("解绑成功"))
        assertFalse(app.hasText("中国建设银行"))
    }

    @Test
    fun bindCardLooksUpTheBankByBinThenAreaAndBranch() {
        // a shorter BIN that also starts the number, listed after the bank's own: the longer one is the card's
        BackendServer.store.table("cardBins").add(JsonObject().apply { addProperty("binValues", "6222"); addProperty("bankId", "103"); addProperty("bankName", "中国农业银行") })
        val app = cards().click("绑定银行卡")
        waitFor(app, "开户支行")
        // The number is typed with spaces every four digits. The confirm dialog and the stored
        // bankCardNo both hold it without them, 6222021202009999888.
        app.type("itemBankCardNo", "6222 0212 0200 9999 888")
        waitFor(app, "中国工商银行")
        // the area picker (AreaInfoFragment) is not in the build yet: its answer, as it hands it back
        ViewModelProvider(app.activity as FragmentActivity).get(AreaInfoViewModel::class.java).getAreaResultInfos().value =
            AreaInfo("330000", "浙江省") to AreaInfo("330100", "杭州市", "330000")
        // The 500 ms settle lets the LiveData value set above reach the form before itemBankBranch
        // is tapped.
        app.settle(500).click("itemBankBranch")
        waitFor(app, "中国工商银行杭州文三路支行").click("中国工商银行杭州文三路支行")
        app.click("commit")
        waitFor(app, "6222021202009999888").click("确定").settle(1500)
        // last() takes the newest bankCards row, the one this bind added. Its bankBranchNo is the
        // branch chosen from the list.
        val added = BackendServer.store.table("bankCards").last()
        assertEquals("6222021202009999888", added.text("bankCardNo"))
        assertEquals("102", added.text("bankId"))
        assertEquals("102331000123", added.text("bankBranchNo"))
        assertTrue(app.dump(), app.hasText("绑定成功"))
    }

    /** The last withdrawal code the backend "sent" to the user's phone. */
    private fun withdrawCode() = BackendServer.store.table("smsCodes").last { it.text("type") == "withdraw" }.text("code")!!

    /**
     * 268.40 less the 100 withdrawn leaves 167.40 in U0001's balances row, which is checked once
     * 提交申请成功 shows.
     */
    @Test
    fun withdrawBalanceWithSmsCodeShowsTheResult() {
        Accounts.user("U0001").addProperty("isWxPubBind", "1")
        val app = me().click("llItemSubsidies")
        waitFor(app, "268.40").settle(1500).click("tvWithdraw")
        waitFor(app, "同意").click("同意")
        app.type("etWithdrawAmount", "100").settle(1500)
        app.click("btnWithdraw")
        waitFor(app, "100.00").click("确定")
        // The code is read from smsCodes only after btnGetCode and a 1000 ms settle, so the
        // backend has recorded it by then.
        waitFor(app, "获取验证码").click("btnGetCode").settle(1000)
        app.type("etMsgCode", withdrawCode())
        app.click("btnCommit")
        waitFor(app, "提交申请成功")
        assertEquals("167.40", BackendServer.store.find("balances", "usrNo", "U0001")!!.text("balance"))
        assertTrue(app.dump(), app.hasText("100.00"))
    }

    @Test
    fun keypadAmountOverTheBalanceShowsTheFormattedBalance() {
        Accounts.user("U0001").addProperty("isWxPubBind", "1")
        val app = me().click("llItemSubsidies")
        waitFor(app, "268.40").settle(1500).click("tvWithdraw")
        waitFor(app, "同意").click("同意").settle(1500)
        // Three taps on 9 would make 999, above the 268.40 balance. The field then holds the
        // balance itself, formatted to two decimals.
        app.click("etWithdrawAmount").click("button9").click("button9").click("button9")
        assertEquals("268.40", (app.view("etWithdrawAmount") as EditText).text.toString())
    }

    @Test
    fun claimIncentiveNeedsTheWechatAccountThenGoesToSmsCheck() {
        Accounts.user("U0001").addProperty("isWxPubBind", "1")
        val app = me().click("llItemDeviceBalance")
        waitFor(app, "设备激活激励").click("设备激活激励")
        waitFor(app, "立即领取").click("btnGetBalance")
        waitFor(app, "领取激励金").settle(1500).click("btnGetBalance")
        waitFor(app, "获取验证码").click("btnGetCode").settle(1000)
        // The claim reuses withdrawCode, so the code sent for an incentive claim must be stored
        // with type withdraw.
        app.type("etMsgCode", withdrawCode())
        app.click("btnCommit")
        waitFor(app, "领取成功")
        assertTrue(app.dump(), app.hasText("50.00"))
        // A completed claim leaves the order's incentiveStatus at 3 in the store.
        assertEquals("3", BackendServer.store.find("incentives", "orderNo", "JL20240515001")!!.text("incentiveStatus"))
    }

    @Test
    fun withdrawalRulesShowTheLimitsAndTheAmountKeptBack() {
        Accounts.user("U0001").addProperty("isWxPubBind", "1")
        // A preserve of 20.00 on the balances row comes back in the rules text as the amount the
        // account must keep.
        BackendServer.store.find("balances", "usrNo", "U0001")!!.addProperty("preserve", "20.00")
        val app = me().click("llItemSubsidies")
        waitFor(app, "268.40").settle(1500).click("tvWithdraw")
        waitFor(app, "同意").click("同意").settle(1500)
        (app.all().last { it is UIKitToolbar && it.isShown } as UIKitToolbar).getRightActionTextView().performClick()
        waitFor(app.settle(500), "单笔最高提现金额5000元")
        assertTrue(app.dump(), app.hasText("提现业务受理时段为00:00 - 23:59"))
        assertTrue(app.hasText("账户需保留余额20.00元"))
    }

    @Test
    fun overTheSingleLimitOffersTheRulesWithTheAmountKeptBack() {
        Accounts.user("U0001").addProperty("isWxPubBind", "1")
        // A balance of 6000.00 covers the 5500 asked, so what refuses it is the single-withdrawal
        // limit of 5000. The rules reached from that refusal show the preserve of 35.00.
        BackendServer.store.find("balances", "usrNo", "U0001")!!.apply { addProperty("balance", "6000.00"); addProperty("preserve", "35.00") }
        val app = me().click("llItemSubsidies").settle(3000).click("tvWithdraw")
        waitFor(app, "同意").click("同意").settle(1500)
        app.type("etWithdrawAmount", "5500").settle(1500)
        app.click("btnWithdraw")
        waitFor(app, "查看提现说明").click("查看提现说明")
        waitFor(app.settle(500), "单笔最高提现金额5000元")
        assertTrue(app.dump(), app.hasText("账户需保留余额35.00元"))
    }

    @Test
    fun claimWithARiskMerchantListsItForAnAppeal() {
        Accounts.user("U0001").addProperty("isWxPubBind", "1")
        BackendServer.store.find("merchants", "mercNo", "M8886002")!!.addProperty("risk", "1")
        // With risk 1 on M8886002, the claim first stops at the high-risk prompt; 查看 goes on from
        // there to the refusal.
        claimUntilRefused { waitFor(it, "检测到用户存在高风险商户").click("查看") }
    }

    @Test
    fun failedWithdrawalBillShowsWhatWasDeductedAndWhy() {
        val now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        // The failed withdrawal is 50.00, but actDeductAmt is 51.00. The detail shows the 51.00
        // deducted and the remark as the failure reason.
        BackendServer.store.table("balanceBills").add(JsonObject().apply {
            addProperty("cashNo", "C-FAIL"); addProperty("usrNo", "U0001"); addProperty("cashName", "余额提现"); addProperty("cashType", "1")
            addProperty("cashStatus", "2"); addProperty("cashAmt", "50.00"); addProperty("actDeductAmt", "51.00"); addProperty("cashTime", now)
            addProperty("remark", "微信账户未实名")
        })
        val app = me().click("llItemSubsidies")
        waitFor(app, "余额提现").click("余额提现")
        waitFor(app, "失败原因")
        assertTrue(app.dump(), app.hasText("微信账户未实名"))
        assertTrue(app.hasText("提现失败"))
        assertTrue(app.hasText("51.00"))
    }

    @Test
    fun claimWithAnOverdueMerchantListsItToComplete() {
        Accounts.user("U0001").addProperty("isWxPubBind", "1")
        // An mrchStatus of 4 with a past mercLimitTime makes the refusal offer 完善信息, which opens
        // the 完善商户信息 page.
        BackendServer.store.find("merchants", "mercNo", "M8886002")!!.apply { addProperty("mercLimitTime", "2024-01-01"); addProperty("mrchStatus", "4") }
        val app = claimUntilRefused { it }
        app.click("完善信息")
        waitFor(app, "完善商户信息")
        assertTrue(app.dump(), app.hasText("完善商户信息"))
    }
}
