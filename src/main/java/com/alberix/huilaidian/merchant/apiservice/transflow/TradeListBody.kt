package com.alberix.huilaidian.merchant.apiservice.transflow

class TradeListBody
