// Stand-in for the maker's UI kit (net.welvenia.android.uikit.search): UIKitSearchBar, a search
// field that filters a list by the text of some of its items' fields. Only the members the app calls.
package net.welvenia.android.uikit.search

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SearchView

class UIKitSearchBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SearchView(context, attrs) {

    init {
        isIconified = false
        queryHint = "搜索"
    }

    /**
     * On each query change, hands [onFiltered] the items of [data] (read at that time) whose
     * [fields] contain the query; an empty query keeps them all.
     */
    fun <T> initSearchBar(data: List<T>, fields: List<(T) -> CharSequence?>, onFiltered: (List<T>) -> Unit) {
        setOnQueryTextListener(object : OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                clearFocus()
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                val query = newText.orEmpty().trim()
                onFiltered(data.filter { item -> query.isEmpty() || fields.any { it(item)?.contains(query) == true } })
                return true
            }
        })
    }
}
