/*
 * A grid of bill-type choices where item taps and the setters all edit the adapter's checked
 * positions, with position 0 acting as an exclusive "all" entry. Every constructor wraps the same
 * items list in a BillsTypeAdapter and sends taps to selectPosition. setData refills that list in
 * place and asks the adapter to redraw.
 */
package com.alberix.huilaidian.merchant.balance.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.GridView

class BillsTypeGroup : GridView {

    /**
     * Handed to the adapter at construction; setData refills it rather than replacing it, so it
     * stays the same list object the adapter was given.
     */
    private val items = mutableListOf<Any>()
    private var adapter: BillsTypeAdapter? = null
    private var onCheckedChangeListener: OnCheckedChangeListener? = null

    constructor(context: Context?) : super(context) {
        adapter = BillsTypeAdapter(this.context, items)
        setAdapter(adapter)
        onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectPosition(position)
            }
        }
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        adapter = BillsTypeAdapter(this.context, items)
        setAdapter(adapter)
        onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectPosition(position)
            }
        }
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        adapter = BillsTypeAdapter(this.context, items)
        setAdapter(adapter)
        onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectPosition(position)
            }
        }
    }

    /**
     * 选中某一条
     */
    fun selectPosition(position: Int) {
        // Picking 0 while it is unchecked makes it the only checked entry. Any other pick, or 0
        // when it is already checked, goes to the else branch. There an already checked position
        // is ignored, so taps never uncheck anything. Otherwise 0 is dropped and the new position
        // added: checked {0}, then tap 3 gives {3}, then tap 5 gives {3, 5}.
        if (position == 0 && adapter?.checkedPositions?.contains(position) != true) {
            //全部
            adapter?.checkedPositions?.clear()
            adapter?.checkedPositions?.add(position)
            adapter?.notifyDataSetChanged()
        } else {
            if (adapter?.checkedPositions?.contains(position) == true)
                return
            adapter?.checkedPositions?.remove(0)
            adapter?.checkedPositions?.add(position)
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * 设置选中的项
     */
    fun setCheckedPositions(positions: MutableList<Int>) {
        // Any list containing 0 collapses to just 0, so [0, 2] becomes [0]; an empty list leaves
        // nothing checked.
        if (positions.contains(0)) {
            adapter?.checkedPositions?.clear()
            adapter?.checkedPositions?.add(0)
        } else {
            adapter?.checkedPositions?.clear()
            adapter?.checkedPositions?.addAll(positions)
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * 获取选中的
     */
    fun getCheckedPosition(): List<Int> {
        return adapter?.checkedPositions ?: emptyList()
    }

    /**
     * 设置数据
     */
    fun setData(data: List<Any>) {
        this.items.clear()
        this.items.addAll(data)
        adapter?.notifyDataSetChanged()
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener) {
        onCheckedChangeListener = listener
    }

    interface OnCheckedChangeListener
}
