/*
 * Shows title/value rows on the generic base adapter, which receives a copy of the given list or
 * an empty list for null. Each row can have a divider and an icon to the right of the value. The
 * bind listener fills the views from a ShowBean. The holder-init listener links the row click to
 * the bean's own clickListener, passing along the onClick argument.
 */
package com.alberix.huilaidian.merchant.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.bean.ShowBean
import com.alberix.huilaidian.merchant.contract.onClick

class DetailShowAdapter(mData: List<ShowBean>?) : BaseAbstractAdapter<ShowBean>(mData?.toList() ?: listOf()) {
    override fun getItemLayout(): Int = R.layout.item_withdraw_detail
    override var onBindItemListener: (ViewHolder, ShowBean?) -> Unit = { vh, item ->
        vh.getView<TextView>(R.id.tv_show_title)?.text = item?.title
        val tvValue = vh.getView<TextView>(R.id.tv_show_value)
        tvValue?.text = item?.value
        //分割线
        vh.getView<View>(R.id.v_divider)?.apply {
            if (item?.isShowDivider == true) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
        //右边图标
        item?.rightIcon?.let {integer ->
            with(vh.itemView.context){
                // The icon id is resolved in the row's context; a bean with no rightIcon goes to
                // the elvis branch instead, which clears any drawable a recycled row still holds.
                var rightIcon: Drawable? = ContextCompat.getDrawable(this, integer)
                rightIcon?.run {
                    // setCompoundDrawables draws using the drawable's own bounds, so they are set
                    // to its minimum size first.
                    setBounds(0, 0, minimumWidth, minimumHeight)
                }

                tvValue?.setCompoundDrawables(null, null, rightIcon, null)
            }
        } ?: tvValue?.setCompoundDrawables(null, null, null, null)
    }

    override var onViewHolderInitListener: (ViewHolder, Int, ShowBean?) -> Unit =
            { vh, position, item ->
                vh.itemView?.onClick {
                    item?.clickListener?.invoke(it)
                }
            }
}
