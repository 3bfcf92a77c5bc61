package com.alberix.huilaidian.merchant.apiservice.home

class AppRegisterStatus
