/*
 * Shows the view whenever one of the three main tab fragments resumes, and hides it when a
 * BaseFragment reporting isNavigatePage resumes. Any other fragment leaves the visibility as it
 * was.
 */
package com.alberix.huilaidian.merchant

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.fragments.main.MainHomeFragment
import com.alberix.huilaidian.merchant.fragments.main.MainMeFragment
import com.alberix.huilaidian.merchant.fragments.msg.MsgCenterFragment

class NavigationWatcher(private val view: View) : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        super.onFragmentResumed(fm, f)
        when {
            isMainTabFragment(f) -> view.visibility = View.VISIBLE
            f is BaseFragment && f.isNavigatePage() -> view.visibility = View.GONE
        }
    }

    private fun isMainTabFragment(fragment: Fragment): Boolean {
        val fragmentClass = fragment::class.java
        // This is an exact class match, so a subclass of these fragments counts as neither case.
        return fragmentClass == MainMeFragment::class.java || fragmentClass == MsgCenterFragment::class.java || fragmentClass == MainHomeFragment::class.java
    }
}
