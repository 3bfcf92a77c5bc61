package com.alberix.huilaidian.merchant.dialogs

/** AgreementRemindDialog's text segment, under the name its callers use. */
typealias TextSegment = AgreementRemindDialog.TextSegment
