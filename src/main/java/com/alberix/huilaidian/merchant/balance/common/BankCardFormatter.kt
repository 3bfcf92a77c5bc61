package com.alberix.huilaidian.merchant.balance.common

/** The withdraw screen's name for the one card formatter. */
typealias BankCardFormatter = com.alberix.huilaidian.merchant.balance.util.BankCardFormatter
