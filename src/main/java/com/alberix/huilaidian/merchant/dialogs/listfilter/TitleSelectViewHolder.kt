/*
 * Binds a RecyclerView row that shows a title and an optional three-way option group. When the
 * group is shown, a click on any option reports that option's child index to the caller's lambda.
 * On every bind, the option text colors are repainted so that the child whose index equals checkId
 * is highlighted.
 */
package com.alberix.huilaidian.merchant.dialogs.listfilter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.merchant.R

class TitleSelectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Inflates the row without attaching it, as RecyclerView requires.
     */
    companion object factory {
        fun create(parent: ViewGroup): TitleSelectViewHolder {
            return TitleSelectViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_settle_list_filter_select_title, parent, false)
            )
        }
    }

    /**
     * Views are looked up once per holder and are nullable, so a layout that lacks one is skipped
     * by the safe calls.
     */
    private val titleView: TextView? = itemView.findViewById(R.id.tv_text)
    private val selectGroup: LinearLayout? = itemView.findViewById(R.id.rg_select)
    private val allRadio: TextView? = itemView.findViewById(R.id.rb_all)
    private val onLineRadio: TextView? = itemView.findViewById(R.id.rb_on_line)
    private val offLineRadio: TextView? = itemView.findViewById(R.id.rb_off_line)

    fun bind(title: String, selectButton:Boolean, checkId:Int, onCheckedChangeListener: (Int) -> Unit) {
        titleView?.text = title
        // GONE also removes the group's space, so title-only rows collapse.
        selectGroup?.visibility = if (selectButton) View.VISIBLE else View.GONE
        if(selectButton) {
            // Reports the position of the clicked option within its group
            val checkedListener = View.OnClickListener { view ->
                val group = view.parent as? ViewGroup ?: return@OnClickListener
                // The reported value is a position in the option's parent, not a view id, so it
                // matches the index used by highlightSelected only while the options are direct
                // children of that parent.
                onCheckedChangeListener(group.indexOfChild(view))
            }
            allRadio?.setOnClickListener(checkedListener)
            offLineRadio?.setOnClickListener(checkedListener)
            onLineRadio?.setOnClickListener(checkedListener)
        }
        // Runs even when the group is hidden, so the colors are already correct if the row is
        // later bound with the group shown.
        highlightSelected(checkId)
    }

    private fun highlightSelected(checkedId: Int){
        selectGroup?.let {
            val rg = it.findViewById<RadioGroup>(R.id.rg)
            val count = rg.childCount
            // Every child of rg is cast to TextView, so a child of any other type would throw.
            for(index in 0 until count){
                val child = it.findViewById<RadioGroup>(R.id.rg).getChildAt(index) as TextView
                // With checkId -1 or past the last child, no option is highlighted.
                if(checkedId == index){
                    child.setTextColor(Color.parseColor("#F36F46"))
                }else{
                    child.setTextColor(Color.parseColor("#333333"))
                }
            }
        }
    }

}
