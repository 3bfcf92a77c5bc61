package com.alberix.huilaidian.merchant.viewmodels

/**
 * 使用手册 ViewModel (ManualFragment): the page shows the manual text of its layout and requests nothing.
 */
class ManualViewModel : BaseViewModel()
