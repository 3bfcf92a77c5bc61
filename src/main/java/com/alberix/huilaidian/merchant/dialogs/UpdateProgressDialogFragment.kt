/*
 * Shows download progress in a dialog that neither the back key nor an outside tap can close.
 * setProgress works before or after the view exists: the value is stored and applied again in
 * onViewCreated. Each update moves the Lottie animation and slides the percentage label along with
 * it. forceUpdate must be set before the view is created. When it is false, a tap on the no-force
 * text dismisses the dialog, sets backgroundDownload and calls backgroundDownLoadListener.
 */
package com.alberix.huilaidian.merchant.dialogs

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.airbnb.lottie.LottieAnimationView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.contract.onClick

class UpdateProgressDialogFragment(val updateVersionNo: String = "") : DialogFragment() {

    var forceUpdate = false
    private var progress = 0
    fun setProgress(progress: Int) {
        // Before the view exists, the lookups return null and nothing is drawn; the stored value
        // is applied later.
        updateProgressView(progress)
        this.progress = progress
    }

    var backgroundDownload = false
        private set
    var backgroundDownLoadListener: (view: View) -> Unit = {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.dialog_update_progress, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireDialog().run {
            // Swallow the back key so the dialog cannot be dismissed with it
            setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
            setCanceledOnTouchOutside(false)
        }
        updateProgressView(progress)

        // Only no_force_update_text has a click handler, so hiding it in force mode leaves the
        // user no way out of the dialog here.
        if (forceUpdate) {
            findCachedView<TextView>(R.id.no_force_update_text)!!.visibility = View.GONE
            findCachedView<TextView>(R.id.force_update_text)!!.visibility = View.VISIBLE
        } else {
            findCachedView<TextView>(R.id.no_force_update_text)!!.visibility = View.VISIBLE
            findCachedView<TextView>(R.id.force_update_text)!!.visibility = View.GONE
        }
        findCachedView<TextView>(R.id.no_force_update_text)!!.onClick {
            dismiss()
            backgroundDownload = true
            backgroundDownLoadListener(it)
        }
    }

    private fun updateProgressView(progress: Int) {
        findCachedView<TextView>(R.id.progress_text)?.run {
            text = "$progress%"
        }
        val progressF = progress / 100f
        findCachedView<LottieAnimationView>(R.id.progress_animation)
            ?.post {
                findCachedView<TextView>(R.id.progress_text)?.translationX =
                    ((findCachedView<LottieAnimationView>(R.id.progress_animation)?.width ?: 0)
                            - (findCachedView<TextView>(R.id.progress_text)?.width ?: 0)) * progressF
            }
        // Lottie progress runs from 0 to 1, so the percentage is divided by 100.
        findCachedView<LottieAnimationView>(R.id.progress_animation)?.progress = progressF
    }

    override fun getTheme(): Int = R.style.UpdateProgressDialogStyle

    private var viewCache: HashMap<Int, View?>? = null

    // Looks up a view by id, caching it until the view is destroyed
    fun <T : View?> findCachedView(viewId: Int): T? {
        if (viewCache == null) viewCache = HashMap()
        var cachedView = viewCache?.get(viewId)
        if (cachedView == null) {
            view ?: return null
            cachedView = view!!.findViewById(viewId)
            viewCache?.set(viewId, cachedView)
        }
        return cachedView as T?
    }

    fun clearFindViewByIdCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearFindViewByIdCache()
    }

}
