package com.alberix.huilaidian.merchant.apiservice.d0settle

 /**
  * Every field is nullable with an empty-string default (settleTipsStatus defaults to 0), so
  * callers still handle null. QueryExameResp reads respCode and respMsg only after retCode
  * succeeds.
  */
 data class QueryExameBody(

        //交易状态 "0":成功 "1":失败 "2":下单成功，还有后续步骤 "3":流程超时，需重新查询，后续步骤暂停（流程：下单 --> 刷脸）重新查询，可取得后续步骤 charge （流程：下单 --> 刷脸支付 --> 风控信息采集 --> 确认收款）重新查询，可取得后续步骤
        var respCode:String? = "",
        //响应详细信息
        var respMsg:String? = "",
        //结算类型。0:手工结算；1:快速结算
        var settleType:String? = "",
        //结算类型名称
        var settleName:String? = "",
        //交易类型标志 "000":支付宝传统模式 "001":支付宝巨差模式 "002":微信传统模式
        var mercFlag:String? = "",
        //交易成功标志, 查询、撤销、退货支付交易成功标志。"0":成功 "1":失败
        var tranFlag:String? = "",
        //商户流水号(交易撤销、退货、交易查询时使用)
        var logNo:String? = "",
        //0 ：弹出更改结算率提示、 1：不弹出更改结算费率提示
        var settleTipsStatus:Int? = 0,
        //变成的结算类型 0:普通结算 1:D0结算
        var tgtSettleTypeName:String? = "",
        //结算方式描述0
        var tgtSettleTypeDesc:String? = "",
        //当前结算类型 0:普通结算 1:D0结算
        var curSettleTypeName:String? = "",
        //结算方式描述1
        var curSettleTypeDesc:String? = "",
        //需要刷脸的状态
        var faceStatus:String? = ""
)
