/*
 * Keeps a weak reference to a UIKitToolbar, taken from the content view or from
 * setSupportActionBar, and sends the Home menu item to back navigation. Each content change
 * searches the layout for R.id.toolbar. A title change makes that toolbar the support action bar
 * again before the title is applied.
 */
package com.alberix.huilaidian.merchant.contract

import com.alberix.huilaidian.merchant.R
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import java.lang.ref.WeakReference
import net.welvenia.android.uikit.UIKitToolbar

open class BaseActivity : AppCompatActivity() {


    /**
     * A weak reference, so the activity does not keep the view alive; null until a UIKitToolbar is
     * found or set.
     */
    private var toolbarRef: WeakReference<UIKitToolbar>? = null

    protected val toolbar: UIKitToolbar? get() = toolbarRef?.get()

    override fun onContentChanged() {
        super.onContentChanged()
        ensureToolbar()
    }

    override fun onTitleChanged(title: CharSequence?, color: Int) {
        // The stored toolbar is registered again on every title change, so the new title reaches
        // it.
        toolbarRef?.get()?.let { super.setSupportActionBar(it) }
        super.onTitleChanged(title, color)
    }

    override fun setSupportActionBar(toolbar: Toolbar?) {
        super.setSupportActionBar(toolbar)

        // Other Toolbar types reach the superclass but are not stored, so any earlier reference
        // stays.
        if (toolbar is UIKitToolbar) toolbarRef = WeakReference(toolbar)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when {
            // Home (the up arrow) goes to onNavigationClicked; every other item gets the default
            // handling.
            item != null && item.itemId == android.R.id.home -> onNavigationClicked()
            else -> super.onOptionsItemSelected(item)
        }
    }

    protected open fun onNavigationClicked(): Boolean {
        onBackPressed()
        return true
    }

    private fun ensureToolbar() {
        //尝试查找 toolbar
        val tb = findViewById<View>(R.id.toolbar)
        // A missing view, or one that is not a UIKitToolbar, leaves the earlier reference in
        // place.
        if (tb is UIKitToolbar) toolbarRef = WeakReference(tb)
    }
}
