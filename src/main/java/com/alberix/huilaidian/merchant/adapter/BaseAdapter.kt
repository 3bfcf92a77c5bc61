/*
 * Gives RecyclerView adapters a shared base: a subclass supplies one layout id and a convert step,
 * and every row is inflated from that layout into a BaseViewHolder. Binding goes from
 * onBindViewHolder, which casts the holder to BaseViewHolder, to bindViewHolder. That method links
 * the row click to the optional listener and then passes the holder, position and item to convert.
 */
package com.alberix.huilaidian.merchant.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter<T> constructor(private val context: Context, data: MutableList<T>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is read while the base class is being built, before any subclass property initializers
     * run, so the override must return a fixed value.
     */
    private val layoutResId: Int = getLayoutResId()
    private var itemClickListener: OnItemClickListener<T>? = null
    protected var data: MutableList<T>? = null
        private set

    init {
        // A zero id stops construction with an error, so an adapter can never exist without a row
        // layout.
        if (layoutResId == 0) throw IllegalAccessError("Layout resource ID must be valid!")
        // A null list becomes an empty mutable list, so getItemCount starts at zero rather than
        // handling null.
        this.data = data ?: mutableListOf()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    open fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.create(context, parent, layoutResId)
    }

    /**
     * 绑定布局，并为条目设置点击事件
     * @param holder  viewHolder
     * @param position   位置
     */
    open fun bindViewHolder(holder: BaseViewHolder, @SuppressLint("RecyclerView") position: Int) {
        holder.itemView.setOnClickListener {
            // The position is the one captured when this row was last bound, and the item is
            // looked up by that index at click time.
            itemClickListener?.onItemClick(data?.get(position), position)
        }
        convert(holder, position, data?.get(position))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindViewHolder(holder as BaseViewHolder, position)
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    protected abstract fun convert(holder: BaseViewHolder?, position: Int, item: T?)

    protected abstract fun getLayoutResId(): Int


    interface OnItemClickListener<T> {
        fun onItemClick(item: T?, position: Int)
    }

}
