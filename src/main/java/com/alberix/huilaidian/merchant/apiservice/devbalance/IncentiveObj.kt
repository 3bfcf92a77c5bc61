package com.alberix.huilaidian.merchant.apiservice.devbalance

class IncentiveObj
