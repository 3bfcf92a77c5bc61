/*
 * Builds a file-upload request, sends it asynchronously and reports the outcome through the two
 * callbacks. Both server rejections and stream errors reach onFail.
 */
package com.alberix.huilaidian.merchant.cos

import com.alberix.huilaidian.merchant.sign
import com.alberix.huilaidian.merchant.apiservice.async
import com.alberix.huilaidian.merchant.apiservice.autoClose
import com.alberix.huilaidian.merchant.apiservice.cos.FileReqBody
import com.alberix.huilaidian.merchant.apiservice.cos.FileUpLoadCosReq

class CosFileUploadImpl : CosFileUpLoadInterface {
	//lazy 懒加载
	private val apiService by lazy(FileUploadServiceInitializer)

	override fun fileUpload(
			init: FileReqBody.() -> Unit,
			onFail: (respCode: String, respMst: String) -> Unit,
			onSuccess: () -> Unit
	) {
		val fileUpload = apiService.fileUpload(FileUpLoadCosReq().apply {
			// The caller's init lambda fills a new FileReqBody, which is attached before sign()
			// runs.
			this.reqBody = FileReqBody().apply(init)
			sign()
		})
		fileUpload.async()
				.subscribe(FileUploadResultConsumer(onFail,onSuccess),FileUploadErrorConsumer(onFail)).autoClose(this)
	}
}
