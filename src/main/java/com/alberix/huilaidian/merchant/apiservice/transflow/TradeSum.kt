package com.alberix.huilaidian.merchant.apiservice.transflow

class TradeSum
