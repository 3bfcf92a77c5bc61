/*
 * Runs the face liveness check. onCreate reads the license argument and initializes JYManager with
 * it. If that succeeds, onViewCreated places a LiveFragment in R.id.container that asks for shake,
 * nod and mouth actions. When every action is done, the result bytes pass through
 * AllActionCompleteTask and the screen navigates to the loading page. faceInited links these two
 * lifecycle steps: if initialization failed, the screen shows only its toolbar. onDestroyView
 * releases LiveManager.
 */
package com.alberix.huilaidian.merchant.fragments.d0face

import android.os.Bundle
import android.view.View
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.init
import com.junyufr.sdk.live.LiveManager
import com.junyufr.sdk.live.enums.ActionDifficult
import com.junyufr.sdk.live.enums.ActionType
import com.junyufr.sdk.live.widget.bean.Action
import com.junyufr.sdk.live.widget.fragment.LiveFragment
import com.jyface.so.JYManager

class D0FaceLiveFragment : BaseFragment() {
    private var faceInited: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any exception is caught here, whether from a missing or null license argument or from
        // initialization, and it leaves faceInited false instead of crashing the screen.
        faceInited = try {
            val args = D0FaceLiveFragmentArgs.fromBundle(requireArguments())
            JYManager.initialize(requireContext(), args.license)
            true
        } catch (e: Exception) {
            false
        }
    }

    override fun layoutResId(): Int = R.layout.d0_face_live_fragment

    override fun enableCacheView(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar?.init {
            this.title = "身份认证"
        }

        if (!faceInited) return

        val actions = arrayOf(
            Action(ActionType.SHAKE, ActionDifficult.EASY),
            Action(ActionType.NOD, ActionDifficult.EASY),
            Action(ActionType.MOUTH, ActionDifficult.EASY)
        )
        val fragment = LiveFragment.newInstance(*actions)
        fragment.stopWhenWrong = false
        fragment.timeOutSecond = 0
        fragment.callback = object : LiveFragment.LiveCallback {
            override fun allActionComplete(data: ByteArray) {
                // Navigation is posted through runOnUiThread. If the fragment has no activity at
                // that moment, the result is dropped.
                activity?.runOnUiThread(AllActionCompleteTask(this, data))
            }

            override fun stopByError(errorCode: Int) {

            }

        }
        // replace removes any LiveFragment already in the container, so a recreated view holds one
        // check, not two.
        childFragmentManager.beginTransaction()
            .replace(R.id.container, fragment)
            .commit()
    }

    override fun onDestroyView() {
        // Release happens each time the view is torn down, to match the new LiveFragment that
        // every onViewCreated adds.
        LiveManager.getInstance().release()
        super.onDestroyView()
    }

    /**
     * Runs on the main thread once every action is done: the liveness data, as Base64 text, goes
     * to the loading page, which submits it and waits for the review.
     */
    inner class AllActionCompleteTask(private val callback: LiveFragment.LiveCallback, private val data: ByteArray) : Runnable {
        override fun run() {
            // NO_WRAP keeps the encoded data on one line, with no newline characters in the
            // faceData string.
            androidx.navigation.fragment.NavHostFragment.findNavController(this@D0FaceLiveFragment).navigate(
                D0FaceLiveFragmentDirections.actionToD0FaceLoadingFragment(android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP))
            )
        }
    }
}
