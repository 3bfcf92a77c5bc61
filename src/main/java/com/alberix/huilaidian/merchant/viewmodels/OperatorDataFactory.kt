package com.alberix.huilaidian.merchant.viewmodels

import androidx.paging.DataSource
import com.alberix.huilaidian.merchant.apiservice.operator.Operator

/**
 * Hands the paged operator list the data source the view model built; every refresh builds a new
 * list with a new source.
 */
class OperatorDataFactory(private val source: DataSource<Int, Operator>) : DataSource.Factory<Int, Operator>() {
    override fun create(): DataSource<Int, Operator> = source
}
