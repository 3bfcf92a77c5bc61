package com.alberix.huilaidian.merchant.balance.dialogs

/** The balance screen's month / day interval picker is the widget library's (same API). */
typealias TimeIntervalDialog = com.alberix.android.widget.dialog.time.TimeIntervalDialog
