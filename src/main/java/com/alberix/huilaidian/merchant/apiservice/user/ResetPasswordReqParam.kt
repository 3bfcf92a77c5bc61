package com.alberix.huilaidian.merchant.apiservice.user

class ResetPasswordReqParam
