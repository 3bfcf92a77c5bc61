package com.alberix.huilaidian.merchant.fragments.d0settle

/**
 * A list grouped by month, as MonthBoundsDecoration reads it: whether a row opens or closes its
 * month, and each row's view type.
 */
interface IMonthAbility {
    fun isMonthFirst(position: Int): Boolean

    fun isMonthLast(position: Int): Boolean

    fun getViewType(position: Int): Int
}
