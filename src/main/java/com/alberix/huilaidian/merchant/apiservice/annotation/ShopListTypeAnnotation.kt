/*
 * Resolves a ShopListType from a code and label pair and falls back to DUO_DUO. One method returns
 * the constant and the other returns only its code.
 */
package com.alberix.huilaidian.merchant.apiservice.annotation

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD)
@MustBeDocumented
annotation class ShopListTypeAnnotation {
    companion object {

        /**
         * 根据门店列表类型及其描述获取对应的门店列表类型，未匹配时返回多商户多门店
         */
        fun getDeviceType(shopListType: String?, shopListTypeStr: String?): ShopListType {
            // Both fields must match, so ("0", "多商户多门店") or a null argument finds nothing and
            // returns DUO_DUO.
            ShopListType.values().forEach {
                if (it.shopListType == shopListType && it.shopListTypeStr == shopListTypeStr) {
                    return it
                }
            }
            return ShopListType.DUO_DUO
        }

        /**
         * 根据门店列表类型及其描述获取对应的门店列表类型编码，未匹配时返回多商户多门店的编码
         */
        fun getDeviceTypeDesc(shopListType: String?, shopListTypeStr: String?): String {
            // Example: ("1", "单商户多门店") returns "1", while any unmatched pair returns "3".
            ShopListType.values().forEach {
                if (it.shopListType == shopListType && it.shopListTypeStr == shopListTypeStr) {
                    return it.shopListType
                }
            }
            return ShopListType.DUO_DUO.shopListType
        }
    }
}
