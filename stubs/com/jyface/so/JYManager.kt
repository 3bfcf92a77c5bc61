// Stand-in for the JY face SDK (com.jyface.so), a native vendor library on no registry. The
// licence check needs the vendor's native engine, which this machine lacks, so it always refuses.
package com.jyface.so

import android.content.Context

object JYManager {
    @JvmStatic
    fun initialize(context: Context, license: String?) {
        throw IllegalStateException("人脸识别授权校验失败")
    }
}
