/*
 * Holds a settlement type, its name and SettleInfo entries; the list defaults to null and the
 * strings to empty.
 */
package com.alberix.huilaidian.merchant.apiservice.d0settle

import com.alberix.huilaidian.merchant.apiservice.beans.SettleInfo

 data class QueryTypeBody(
     //结算类型。0:手工结算；1:快速结算
     var settleType:String? = "",
     //结算类型名称
     var settleName:String? = "",
     //结算类型信息
     var settleInfos:List<SettleInfo>? = null
 )
