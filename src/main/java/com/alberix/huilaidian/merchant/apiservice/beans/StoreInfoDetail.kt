/*
 * Carries a store's details and settlement account for JSON mapping; Gson reads the store fields
 * under the abbreviated keys given in @SerializedName, and the rest under their property names.
 */
package com.alberix.huilaidian.merchant.apiservice.beans

import com.google.gson.annotations.SerializedName
import com.alberix.huilaidian.merchant.apiservice.settle.StoreSettleInfo

/**
 * Every property defaults to null, so a key absent from the JSON leaves its field null; settleInfo
 * is parsed as a nested StoreSettleInfo object.
 */
data class StoreInfoDetail (
        /**
         * 结算账户
         */
        var settleAccount: String?=null,
        /**
         * 结算银行名称
         */
        var settleBanKName: String?=null,
        /**
         * 结算账号
         */
        var settleCardNo: String?=null,
        /**
         * 结算信息
         */
        var settleInfo: StoreSettleInfo?=null,
        /**
         * 门店号
         */
        @SerializedName("stoeNo")
        var storeNo: String?=null,
        /**
         * 门店名称
         */
        @SerializedName("stoeName")
        var storeName: String?=null,
        /**
         * 门店地址
         */
        @SerializedName("stoeAdress")
        var storeAddress: String?=null,
        /**
         * 门店MCC
         */
        @SerializedName("stoeMcc")
        var storeMcc: String?=null,
        /**
         * 门店联系人姓名
         */
        @SerializedName("stoeCntName")
        var storeCntName: String?=null,
        /**
         * 门店联系人电话
         */
        @SerializedName("stoeCntTel")
        var storeCntPhoneNo: String?=null,
        /**
         * 门店联系人身份证号
         */
        @SerializedName("stoeCntIdNo")
        var storeCntIDCardNo: String?=null,
        var settlePattern: String?=null
)
