// Stand-in for the Junyu liveness SDK (com.junyufr.sdk.live), a native vendor library on no
// registry. It holds no engine, so there is nothing to release.
package com.junyufr.sdk.live

class LiveManager private constructor() {
    fun release() = Unit

    companion object {
        private val instance = LiveManager()

        @JvmStatic
        fun getInstance(): LiveManager = instance
    }
}
