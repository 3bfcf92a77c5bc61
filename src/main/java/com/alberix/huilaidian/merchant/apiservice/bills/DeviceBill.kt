package com.alberix.huilaidian.merchant.apiservice.bills

class DeviceBill
