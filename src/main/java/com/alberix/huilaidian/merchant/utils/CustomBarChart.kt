package com.alberix.huilaidian.merchant.utils

import android.content.Context
import android.util.AttributeSet
import com.github.mikephil.charting.charts.BarChart

/**
 * The home report's bar chart: bars drawn by SuddleBarChartRenderer (rounded, with the data set's
 * gradient).
 */
class CustomBarChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BarChart(context, attrs) {
    init {
        renderer = SuddleBarChartRenderer(this, animator, viewPortHandler)
    }
}
