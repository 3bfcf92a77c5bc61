/*
 * Shows a fixed list of IconMenu items as a grid or list of icon-over-text cells. The list given
 * to the constructor is kept in a private field, and getItem, getItemCount and binding all read
 * from it rather than from a list submitted to the ListAdapter. Each cell is a MenuHolder inflated
 * from layout_home_menus_item. Binding also sets a click handler that passes the tapped item to
 * the listener set with setItemClickListener.
 */
package com.alberix.huilaidian.merchant.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.entities.IconMenu
import net.welvenia.android.uikit.onClick

class MenuAdapter<M : IconMenu>(menus: List<M>) : ListAdapter<M, RecyclerView.ViewHolder>(
    @Suppress("UNCHECKED_CAST") (IconMenuDiffFactory.getItemCallbackFactory().invoke() as androidx.recyclerview.widget.DiffUtil.ItemCallback<M>)
) {

    private val menus: List<M> = menus

    private var itemClickListener: (M) -> Unit = {}

    public override fun getItem(position: Int): M = getMenu(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        createMenuHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        bindMenuHolder(holder as MenuHolder, position)

    override fun getItemCount(): Int = menus.size

    protected fun getMenu(position: Int): M = menus[position]

    fun createMenuHolder(parent: ViewGroup, viewType: Int): MenuHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.layout_home_menus_item, parent, false)
        return MenuHolder(itemView)
    }

    fun bindMenuHolder(holder: MenuHolder, position: Int) {
        holder.bindMenu(getMenu(position))
        holder.itemView.onClick {
            // The position is read again when the click happens, not taken from the bind-time
            // position, so a moved holder reports its current item. NO_POSITION means the holder
            // is no longer placed, and then the listener is skipped.
            if (holder.adapterPosition != RecyclerView.NO_POSITION) itemClickListener.invoke(getMenu(holder.adapterPosition))
        }
    }

    /**
     * The new listener replaces the previous one. Until this is called, clicks go to a no-op
     * lambda.
     */
    fun setItemClickListener(listener: (M) -> Unit): Unit {
        this.itemClickListener = listener
    }


}
