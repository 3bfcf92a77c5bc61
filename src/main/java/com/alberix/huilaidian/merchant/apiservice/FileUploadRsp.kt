/*
 * Upload response built on NAgentPublicRsp rather than on NewPublicResp.
 */
package com.alberix.huilaidian.merchant.apiservice

import com.alberix.huilaidian.merchant.apiservice.httploader.NAgentPublicRsp

class FileUploadRsp : NAgentPublicRsp<FileUploadResult>()
