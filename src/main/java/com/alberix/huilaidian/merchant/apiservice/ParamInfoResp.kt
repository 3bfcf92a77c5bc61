/*
 * Typed response whose body is a ParamInfoListBody of parameter entries.
 */
package com.alberix.huilaidian.merchant.apiservice

class ParamInfoResp : NewPublicResp<ParamInfoListBody>()
