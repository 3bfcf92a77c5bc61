/*
 * Upload record request for CosService.fileUpload, typed with FileReqBody.
 */
package com.alberix.huilaidian.merchant.apiservice.cos

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq

class FileUpLoadCosReq : NewPublicReq<FileReqBody>()
