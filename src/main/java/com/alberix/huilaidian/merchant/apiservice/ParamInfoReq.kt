package com.alberix.huilaidian.merchant.apiservice

/**
 *查询开关
 *
 */
class ParamInfoReq : NewPublicReq<ParamInfoParams>()
