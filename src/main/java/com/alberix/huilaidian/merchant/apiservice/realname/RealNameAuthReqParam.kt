package com.alberix.huilaidian.merchant.apiservice.realname

class RealNameAuthReqParam
