/*
 * A function object that returns the fragment it was built with on every call.
 */
package com.alberix.huilaidian.merchant.fragments.subsidies

import androidx.fragment.app.Fragment

class FragmentOwnerProducer(
    private val thisFragmentViewModels: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = thisFragmentViewModels
}
