package com.alberix.huilaidian.merchant.apiservice.bills

class LineItem
