// Stand-in for the Junyu liveness SDK (com.junyufr.sdk.live), on no registry. The check needs a
// camera and the vendor's engine, which this machine lacks: once shown, the fragment reports that
// it stopped with an error.
package com.junyufr.sdk.live.widget.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.junyufr.sdk.live.widget.bean.Action

class LiveFragment : Fragment() {

    interface LiveCallback {
        fun allActionComplete(data: ByteArray)
        fun stopByError(errorCode: Int)
    }

    var callback: LiveCallback? = null
    var stopWhenWrong: Boolean = true
    var timeOutSecond: Int = 0
    private var reported = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    override fun onResume() {
        super.onResume()
        if (!reported) {
            reported = true
            callback?.stopByError(ERROR_NO_CAMERA)
        }
    }

    companion object {
        const val ERROR_NO_CAMERA = -1

        @JvmStatic
        fun newInstance(vararg actions: Action): LiveFragment = LiveFragment().apply {
            arguments = Bundle().apply { putSerializable("actions", ArrayList(actions.asList())) }
        }
    }
}
