package com.alberix.huilaidian.merchant.apiservice.pay

class ScanPayParams
