package com.alberix.huilaidian.merchant.viewmodels

import androidx.paging.DataSource
import androidx.paging.PositionalDataSource
import com.alberix.huilaidian.merchant.apiservice.SubsidyLimit

/** Hands the paged list the quota source that SubsidyLimitViewModel.pagedSubsidyLimits builds for one query. */
class SubsidyLimitDataFactory(private val source: PositionalDataSource<SubsidyLimit>) : DataSource.Factory<Int, SubsidyLimit>() {
    override fun create(): DataSource<Int, SubsidyLimit> = source
}
