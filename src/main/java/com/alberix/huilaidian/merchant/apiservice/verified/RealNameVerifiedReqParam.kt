/*
 * Parameter type for real-name verification; it declares no properties.
 */
package com.alberix.huilaidian.merchant.apiservice.verified

class RealNameVerifiedReqParam
