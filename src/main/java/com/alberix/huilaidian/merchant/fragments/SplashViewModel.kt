package com.alberix.huilaidian.merchant.fragments

import androidx.lifecycle.ViewModel

/**
 * The view model of the empty placeholder splash page (SplashFragment); it holds no state.
 */
class SplashViewModel : ViewModel()
