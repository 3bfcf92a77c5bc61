package com.alberix.huilaidian.merchant.apiservice

import com.alberix.huilaidian.merchant.apiservice.user.LoginReq
import com.alberix.huilaidian.merchant.apiservice.user.LoginReqParam
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import server.BackendServer
import server.Store

/**
 * The request layer end to end: a call to the code's base URL reaches the backend that
 * merchant.backend names, its reqBody travels as reqDetail, and the typed respBody comes back.
 */
class RequestLayerTest {

    @After
    fun stopBackend() = BackendServer.stop()

    @Test
    fun loginReachesTheBackendAndReturnsTheTypedBody() {
        BackendServer.start()
        val service = NetManager.getInstance()
            .applyRetrofitBuilder { it.addConverterFactory(ConverterFactory.create()) }
            .buildRetrofit("https://api.example/estmadp2/")
            .create(ICoroutineService::class.java)

        val resp = runBlocking {
            service.login(LoginReq().apply { reqBody = LoginReqParam(mobileNo = "13800138000", password = Store.sha256("Abc12345")) })
        }

        assertTrue(resp.message(), resp.isSuccess())
        assertEquals("U0001", resp.respBody?.usrNo)
        assertFalse(resp.respBody?.tokenId.isNullOrEmpty())
    }
}
