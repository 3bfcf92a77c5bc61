package com.alberix.huilaidian.merchant.apiservice.mrch

class MercAppealResp2Param
