// Stand-in for the merchant backend: the endpoints of the app's start:
// update checks, agreement, phone format, adverts and theme, from AppUpgradeViewModel,
// ActivityViewModel, HomeAdvertViewModel and SplashActivity.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

object StartEndpoints : Endpoints.Area {
    override fun install() = with(Endpoints) {
        // VersionParam: clientType, platformCode -> VersionBody of the newest version of the platform
        on("version") { c ->
            val platform = c.body.text("platformCode")
            val newest = c.store.table("versions").filter { platform == null || it.text("platformCode") == platform }
                .maxByOrNull { it.text("appVer") ?: "" } ?: c.fail("300001", "未查询到版本信息")
            newest.deepCopy().apply { addProperty("appDownloadPath", served(text("appDownloadPath"))) }
        }

        // AppletsReqList: appletsIdList [{appletsId, appletsVersion}] -> AppletsRespList: the newer packages
        on("v3/applets/version") { c ->
            val asked = c.body.getAsJsonArray("appletsIdList") ?: JsonArray()
            val newer = asked.map { it.asJsonObject }.mapNotNull { a ->
                c.store.find("applets", "appletsId", a.text("appletsId"))
                    ?.takeIf { (it.text("appletsVersion") ?: "") > (a.text("appletsVersion") ?: "") }
                    ?.deepCopy()?.apply { addProperty("packageUrl", served(text("packageUrl"))) }
            }
            JsonObject().apply { add("appletsIdUpdatedList", JsonArray().apply { newer.forEach { add(it) } }) }
        }

        // AgreementReqParams -> AgreementRespParams
        on("agreement/info") { c ->
            JsonObject().apply {
                addProperty("versionNo", c.store.setting("agreementVersion"))
                addProperty("urlWithMarker", c.store.setting("agreementUrlWithMarker"))
                addProperty("urlWithLatest", c.store.setting("agreementUrlWithLatest"))
            }
        }

        // -> format: the phone number pattern (ActivityViewModel stores it as PHONE_FORMAT)
        on("mobileFormat") { c -> JsonObject().apply { addProperty("format", c.store.setting("phoneFormat")) } }

        // UserAdvertSpaceIdReqParam: userCode -> UserAdvertSpaceIdData; no space for the user: an empty body (splash falls back)
        on("v3/adsCenter/getUserAdvertSpaceId") { c ->
            c.store.find("advertSpaces", "userCode", c.body.text("userCode")) ?: JsonObject()
        }

        // AdsListReqParam: page, pageSize, adsPattern, adsPosition -> AdsList
        on("adsCenter/adsList") { c -> adsList(c) }

        // -> ThemeInfoBody of the usable theme; none: an empty body
        on("themeInfo") { c -> c.store.table("themes").lastOrNull { it.text("themeStatus") == "1" } ?: JsonObject() }
    }

    private fun adsList(c: Call): JsonObject {
        val ads = c.store.table("adverts").filter { ad ->
            listOf("adsPattern", "adsPosition").all { c.body.text(it) == null || ad.text(it) == c.body.text(it) }
        }
        return JsonObject().apply {
            addProperty("totalCount", ads.size.toString())
            add("adsList", JsonArray().apply { ads.page(c.body.text("page")?.toIntOrNull(), c.body.text("pageSize")?.toIntOrNull()).forEach { add(it) } })
            listOf("page", "pageSize", "adsPattern", "adsPosition").forEach { addProperty(it, c.body.text(it)) }
        }
    }

    /** A path of a served file ("/files/…") as the address the app can fetch. */
    private fun served(path: String?) =
        if (path != null && path.startsWith("/")) System.getProperty(BackendServer.PROPERTY) + path else path
}
