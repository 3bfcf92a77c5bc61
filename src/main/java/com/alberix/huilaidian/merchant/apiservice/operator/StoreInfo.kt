package com.alberix.huilaidian.merchant.apiservice.operator

class StoreInfo
