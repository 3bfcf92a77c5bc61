/*
 * Shows a titled list of options in a dialog and lets the user pick exactly one. The caller fills
 * title, checkOptions and checkListener before the view is created. The adapter reads checkOptions
 * directly and turns its keys into an array to map row positions to options. A row tap rewrites
 * every flag, redraws the list and reports the chosen key and index. Views are looked up through a
 * per-fragment cache that is cleared when the view is destroyed.
 */
package com.alberix.huilaidian.merchant.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.contract.onClick

class SingleCheckDialogFragment: DialogFragment() {

    var title = ""
    /**
     * Rows follow this HashMap's iteration order, not insertion order. Changing the flags of
     * existing keys keeps that order, so positions stay valid as long as the key set is unchanged.
     */
    var checkOptions = HashMap<String, Boolean>()
    var checkListener: (checkText: String, checkIndex: Int)->Unit = { _, _  ->}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_single_check, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireDialog().setCanceledOnTouchOutside(true)
        findCachedView<TextView>(R.id.dialog_title)!!.text = title
        findCachedView<RecyclerView>(R.id.check_recycle_view)!!.layoutManager = LinearLayoutManager(context ,RecyclerView.VERTICAL, false)
        findCachedView<RecyclerView>(R.id.check_recycle_view)!!.adapter = CheckOptionAdapter()
    }

    override fun getTheme(): Int = R.style.SingleCheckDialogStyle

    private var viewCache: HashMap<Int, View?>? = null

    // Looks up a view by id, caching it until the view is destroyed
    fun <T: View?> findCachedView(viewId: Int): T? {
        if (viewCache == null) viewCache = HashMap()
        var cachedView = viewCache?.get(viewId)
        // An id that finds no view is stored as null and looked up again on the next call. With no
        // view yet, null is returned and nothing is cached.
        if (cachedView == null) {
            view ?: return null
            cachedView = view!!.findViewById(viewId)
            viewCache?.set(viewId, cachedView)
        }
        return cachedView as T?
    }

    fun clearFindViewByIdCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here keeps views from a destroyed hierarchy from being returned after the view
        // is recreated.
        clearFindViewByIdCache()
    }

    inner class CheckOptionAdapter: RecyclerView.Adapter<CheckOptionAdapter.CheckOptionViewHolder>() {
        override fun onBindViewHolder(holder: CheckOptionViewHolder, position: Int) {
            bindItem(holder, position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckOptionViewHolder = createItemHolder(parent, viewType)

        override fun getItemCount(): Int = checkOptions.size

        /**
         * Each position gets its own view type, so each holder is created for one row only, and
         * the viewType handed to the holder is also that row's index.
         */
        override fun getItemViewType(position: Int): Int = position

        fun createItemHolder(parent: ViewGroup, viewType: Int): CheckOptionViewHolder {
            val root = layoutInflater.inflate(R.layout.item_single_check_dialog, parent, false)
            return CheckOptionViewHolder(root, viewType)
        }

        fun bindItem(holder: CheckOptionViewHolder, position: Int) {
            val keys = checkOptions.keys.toTypedArray()
            holder.optionText.text = keys[position]
            // A key with no value counts as unchecked.
            val isChecked = checkOptions[keys[position]] ?: false
            if (isChecked) {
                holder.checkIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.icon_check))
            } else {
                holder.checkIcon.setImageDrawable(null)
            }
        }

        inner class CheckOptionViewHolder(root: View, viewType: Int): RecyclerView.ViewHolder(root) {
            val optionText: TextView = root.findViewById(R.id.option)
            val checkIcon: ImageView = root.findViewById(R.id.iv_check)

            init {
                root.onClick {
                    // Example: with keys [A, B] and B checked, tapping row 0 clears both flags,
                    // sets A to true, rebinds all rows, then calls checkListener("A", 0).
                    checkOptions.keys.forEach {
                        checkOptions[it] = false
                    }
                    val keys = checkOptions.keys.toTypedArray()
                    checkOptions[keys[viewType]] = true

                    this@CheckOptionAdapter.notifyDataSetChanged()
                    checkListener(keys[viewType], viewType)
                }
            }

        }

    }


}
