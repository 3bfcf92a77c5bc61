/*
 * Specializes NewPublicReq with type argument Any? and adds no members.
 */
package com.alberix.huilaidian.merchant.apiservice

class ThemeInfoReq : NewPublicReq<Any?>()
