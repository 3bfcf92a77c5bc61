package com.alberix.huilaidian.merchant.apiservice.transflow

class TradeSummaryBody
