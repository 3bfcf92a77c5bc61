/*
 * Holds one name row of a device selector. setNameWithAlias writes either the plain name or, when
 * an alias is given, the name and alias separated by a grey bar built as legacy HTML.
 */
package com.alberix.huilaidian.merchant.dialogs.listfilter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import io.dcloud.base.R

/**
 * 设备名称viewholder
 */
class DevItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
{
    companion object {
        fun create(parent: ViewGroup) : DevItemViewHolder
        {
            return DevItemViewHolder(LayoutInflater.from(parent.context)
                .inflate(com.alberix.huilaidian.merchant.R.layout.layout_dialog_dev_selector_item, parent, false))
        }
    }

    val nameView = itemView.findViewById<TextView>(R.id.tv_name)

    /** 设置名称 包括别名 */
    fun setNameWithAlias( name : String, aliasName: String)
    {
        //控制别名展示
        val nameTxt = if (aliasName.isNotEmpty()) {
            val defColor = "818181"//展示名称时色号
            // For name "A" and alias "B" this gives A  <font color="#818181">|</font>  B, so only
            // the bar is grey.
            val sb =
                name + "  <font color=\"#$defColor\">|</font>  " + aliasName
            HtmlCompat.fromHtml(sb, HtmlCompat.FROM_HTML_MODE_LEGACY)
        } else {
            // With an empty alias the name is set as plain text, not parsed as HTML.
            name
        }
        nameView?.text = nameTxt
    }
}
