/*
 * Dialog fragment base that builds its presenter lazily from the subclass's createPresenter on
 * first use. Once the view exists, it registers that presenter as an observer of the fragment's
 * lifecycle.
 */
package com.alberix.huilaidian.merchant.base

import androidx.lifecycle.LifecycleObserver
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import android.view.View
import com.newland.satrpos.starposmanager.base.IBasePresenter

abstract class BaseMvpDialogFragment<IView, IPresenter : IBasePresenter<IView>> : DialogFragment(), BaseView {
    protected val presenter: IPresenter by lazy { createPresenter() }

    abstract fun createPresenter(): IPresenter

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast means every presenter used here must also implement LifecycleObserver;
        // otherwise it throws ClassCastException.
        lifecycle.addObserver(presenter as LifecycleObserver)
    }
}
