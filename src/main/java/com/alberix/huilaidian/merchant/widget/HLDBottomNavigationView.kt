/*
 * Swaps bottom-tab icons so that only the selected item shows its checked drawable. The
 * constructor registers an internal wrapper listener with the base view, while the overridden
 * setter only stores the caller's listener. The wrapper asks that stored listener first and skips
 * the icon swap if it rejects the selection. Both the wrapper and applySkin go through
 * updateCheckedItem, which restores the default icons before setting the checked one.
 */
package com.alberix.huilaidian.merchant.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MenuItem
import androidx.appcompat.content.res.AppCompatResources
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.alberix.huilaidian.merchant.R

class HLDBottomNavigationView : BottomNavigationView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr) {
        // This calls super because the overridden setter would only store the wrapper instead of
        // registering it.
        super.setOnNavigationItemSelectedListener(navigationItemSelectedListener)
    }

    private val navigationItemSelectedListener: OnNavigationItemSelectedListener by lazy {
        object : OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                // Let the externally set listener decide first; only swap icons when the selection is accepted
                val handled = mSubNavigationItemReselectedListener?.onNavigationItemSelected(item) ?: true
                if (handled) {
                    updateCheckedItem(item.itemId)
                }
                return handled
            }
        }
    }
    private var mSubNavigationItemReselectedListener: OnNavigationItemSelectedListener? = null

    /**
     * A missing menu id is skipped by the null-safe let.
     */
    private fun updateDefIcons() {
        menu.findItem(R.id.nav_home_flag)?.let {
            it.icon = AppCompatResources.getDrawable(
                context,
                R.drawable.activity_main_tab_icon_home
            )
        }
        menu.findItem(R.id.msg_center_graph)?.let {
            it.icon = AppCompatResources.getDrawable(
                context,
                R.drawable.activity_main_tab_ic_msg
            )
        }
        menu.findItem(R.id.me_graph)?.let {
            it.icon = AppCompatResources.getDrawable(
                context,
                R.drawable.activity_main_tab_icon_me
            )
        }
    }

    /**
     * For an empty menu the range 0..-1 is empty, so the loop does nothing.
     */
    fun applySkin() {
        for (i in 0..menu.size().minus(1)) {
            val menuItem = menu.getItem(i)
            if (menuItem.isChecked) {
                updateCheckedItem(menuItem.itemId)
            }
        }
    }

    /**
     * This does not call super, so the wrapper registered in the constructor stays the view's
     * listener.
     */
    override fun setOnNavigationItemSelectedListener(listener: OnNavigationItemSelectedListener?) {
        mSubNavigationItemReselectedListener = listener
    }

    fun updateCheckedItem(itemId: Int) {
        // Resetting the defaults first leaves at most one of the three items with a checked icon.
        updateDefIcons()
        menu.findItem(itemId)?.let {
            it.icon = AppCompatResources.getDrawable(
                context,
                when (itemId) {
                    R.id.msg_center_graph -> R.drawable.activity_main_tab_ic_msg_checked
                    R.id.nav_home_flag -> R.drawable.activity_main_tab_icon_home_checked
                    else -> R.drawable.activity_main_tab_icon_me_checked
                }
            )
        }
    }
}
