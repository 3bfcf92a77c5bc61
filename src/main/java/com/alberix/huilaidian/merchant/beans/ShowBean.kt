package com.alberix.huilaidian.merchant.beans

/** The older screens' name for the title / value row of a detail list. */
typealias ShowBean = com.alberix.huilaidian.merchant.bean.ShowBean
