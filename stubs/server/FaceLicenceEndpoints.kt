// Stand-in for the face SDK's licence service behind the merchant backend: the licence is never
// granted, so the face-liveness steps can't pass it.
package server

object FaceLicenceEndpoints : Endpoints.Area {
    override fun install() = with(Endpoints) {
        // D0FaceSdkLicenseReq -> always refused
        on("settle/queryFaceLicense") { c -> c.fail("300299", "人脸识别服务授权失败，请稍后再试") }
    }
}
