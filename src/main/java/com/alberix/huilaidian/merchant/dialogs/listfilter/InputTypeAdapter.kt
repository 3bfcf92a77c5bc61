/*
 * Two-row block: a title row (type 16, TitleViewHolder) followed by an input row (type 80,
 * InputViewHolder). When the input row is bound, the adapter keeps its EditText in editView so
 * callers can read what was typed. It then applies mInputType, refills the text from inputValue
 * and sets the hint. updateInputValue only stores the value, so it reaches the field on the next
 * bind.
 */
package com.alberix.huilaidian.merchant.dialogs.listfilter

import android.text.InputType
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper

/**
 * @param title 标题
 * @param hintTxt 输入框提示文本
 * @param mInputType 输入类型 详见[android.text.InputType]
 * */
class InputTypeAdapter(private val title: String = "输入类型",
                       private var hintTxt: String = "",
                       private var mInputType: Int = InputType.TYPE_CLASS_TEXT) :
    DelegateAdapter.Adapter<RecyclerView.ViewHolder>()
{
    /**
     * Copied from hintTxt once at construction and not changed afterwards in this class.
     */
    private var hint = hintTxt

    /** 输入框 */
    var editView: EditText? = null
        private set
    private var inputValue : CharSequence? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    {
        return when(viewType)
        {
            16 -> TitleViewHolder.factory.create(parent)
            else -> InputViewHolder.create(parent)
        }
    }

    override fun onCreateLayoutHelper(): LayoutHelper
    {
        return LinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    {
        if(holder is TitleViewHolder)
        {
            holder.bind(title)
        }else if(holder is InputViewHolder)
        {
            // Stays null until the input row is bound, and afterwards points at whichever input
            // holder was bound last.
            editView = holder.editText
            editView?.let {
                it.inputType = mInputType
                // Runs on every rebind, replacing any typed text with inputValue; a null value
                // leaves the field empty.
                it.setText(inputValue)
            }
            holder.setHint(hint)
        }
    }

    /** 设置输入框内容，绑定时填入 */
    fun updateInputValue(value: CharSequence?)
    {
        this.inputValue = value
    }

    override fun getItemCount(): Int
    {
        // One title row plus one input row.
        return 1 + 1
    }

    override fun getItemViewType(position: Int): Int
    {
        val type = when(position)
        {
            // Position 0 is the title row; position 1 maps to 80, the input row, matching the
            // branches in onCreateViewHolder.
            0 -> 16
            else -> 80
        }
        return type
    }
}
