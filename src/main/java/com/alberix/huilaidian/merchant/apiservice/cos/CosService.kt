package com.alberix.huilaidian.merchant.apiservice.cos

import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/** The COS secret and upload-record endpoints, on the main API host. */
interface CosService {
    @POST("cos/tmpSecret")
    fun getTmpSecret(@Body params: CosSecretReq): Observable<CosSecretRsp>

    @POST("cos/fileUpload")
    fun fileUpload(@Body params: FileUpLoadCosReq): Observable<FileUpLoadCosRsp>
}
