package com.alberix.huilaidian.merchant.fragments.mrchcenter

import com.alberix.huilaidian.merchant.entities.MrchPageMenu
import org.json.JSONObject

/** The properties of a merchantCenterClick on a menu of the merchant page: the menu's name. */
class MenuClickTracker(private val menu: MrchPageMenu) : (JSONObject, JSONObject) -> Unit {
    override fun invoke(properties: JSONObject, ignored: JSONObject) {
        properties.put("button_name", menu.title)
    }
}

/** merchantCenterClick on the status banner that opens the completion of the merchant info. */
object MerchantEditTrack : (JSONObject, JSONObject) -> Unit {
    override fun invoke(properties: JSONObject, ignored: JSONObject) {
        properties.put("button_name", "完善商户信息")
    }
}

/** merchantCenterClick on the status banner that opens the merchant's detail. */
object MerchantDetailTrack : (JSONObject, JSONObject) -> Unit {
    override fun invoke(properties: JSONObject, ignored: JSONObject) {
        properties.put("button_name", "商户信息")
    }
}
