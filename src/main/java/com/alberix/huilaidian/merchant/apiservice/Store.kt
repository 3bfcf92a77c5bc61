package com.alberix.huilaidian.merchant.apiservice

import com.google.gson.annotations.SerializedName

/**
 * 商户服务类
 */
data class Store (
        @SerializedName("stoe_adds")
        var storeAddress:String? = null,// 门店地址
        @SerializedName("stoe_nm")
        var storeName:String? = null,// 门店名称
        @SerializedName("stoe_id")
        var storeId:String? = null,// 门店编号
        var codeUrl: String? = null, // 二维码地址
        var orgNo: String? = null, // 归属机构
        var mrchId: String? = null, // 商机号
        var mrchName: String? = null // 商机名称
)
