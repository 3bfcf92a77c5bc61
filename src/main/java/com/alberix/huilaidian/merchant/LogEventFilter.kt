/*
 * Forwards every record at INFO or above to logEvent and always returns the record unchanged, so
 * no log line is dropped.
 */
package com.alberix.huilaidian.merchant

import com.elvishew.xlog.LogItem
import com.elvishew.xlog.LogLevel
import com.elvishew.xlog.interceptor.Interceptor
import com.alberix.huilaidian.merchant.utils.logEvent

internal object LogEventFilter : Interceptor {
    override fun intercept(record: LogItem): LogItem? {
        if (record.level >= LogLevel.INFO) {
            record.run { logEvent(level, tag, msg, stackTraceInfo) }
        }
        return record
    }
}
