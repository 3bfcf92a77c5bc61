/*
 * Maps a file-upload response to the callbacks: a signature error is checked first and reported as
 * -105, then success, otherwise the server's code and message.
 */
package com.alberix.huilaidian.merchant.cos

import com.alberix.huilaidian.merchant.apiservice.cos.FileUpLoadCosRsp

import io.reactivex.functions.Consumer

internal class FileUploadResultConsumer(
		val onFail: (respCode:String, respMst:String) -> Unit,
		val onSuccess: () -> Unit
) : Consumer<FileUpLoadCosRsp> {
	override fun accept(it: FileUpLoadCosRsp) {
		when{
			it.isSignError -> onFail("-105","签名错误")
			it.isSuccess -> onSuccess()
			else -> onFail(it.respCode,it.respMsg)
		}
	}
}
