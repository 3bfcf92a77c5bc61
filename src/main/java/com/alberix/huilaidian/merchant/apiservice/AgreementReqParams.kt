/*
 * Has no fields, so Gson writes an instance as {}.
 */
package com.alberix.huilaidian.merchant.apiservice

class AgreementReqParams
