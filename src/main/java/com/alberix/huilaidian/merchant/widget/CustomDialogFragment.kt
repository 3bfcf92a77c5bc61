package com.alberix.huilaidian.merchant.widget

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.utils.getViewBitmap

/**
 * A dialog made of a given layout: texts, images and click handlers are set by view id before it
 * shows and applied once its view exists. The QR image (R.id.iv_qr_code) takes the long click set
 * with setWechatOnLongClickListener, and wechaImageView is that image as drawn.
 */
class CustomDialogFragment : DialogFragment() {
    private var layoutRes = 0
    private var styleRes = 0
    private var cancelTouchOut = true
    private val texts = LinkedHashMap<Int, CharSequence>()
    private val images = LinkedHashMap<Int, String>()
    private val clicks = LinkedHashMap<Int, (View) -> Unit>()
    private var wechatLongClick: ((View) -> Unit)? = null

    /** The QR image as it is drawn, null before the dialog shows or while it has no size. */
    val wechaImageView: Bitmap?
        get() = view?.findViewById<View>(R.id.iv_qr_code)?.let { getViewBitmap(it) }

    fun setResStyleTheme(style: Int) {
        styleRes = style
    }

    fun setResLayout(layout: Int) {
        layoutRes = layout
    }

    fun setCancelTouchOut(cancel: Boolean) {
        cancelTouchOut = cancel
    }

    fun setViewText(id: Int, text: CharSequence): CustomDialogFragment = apply {
        texts[id] = text
        view?.findViewById<TextView>(id)?.text = text
    }

    fun setViewImage(id: Int, url: String): CustomDialogFragment = apply {
        images[id] = url
        view?.findViewById<ImageView>(id)?.let { Glide.with(this).load(url).into(it) }
    }

    fun addViewOnclick(id: Int, listener: (View) -> Unit): CustomDialogFragment = apply {
        clicks[id] = listener
        view?.findViewById<View>(id)?.setOnClickListener(listener)
    }

    fun setWechatOnLongClickListener(listener: (View) -> Unit) {
        wechatLongClick = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (styleRes != 0) setStyle(STYLE_NO_TITLE, styleRes)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutRes, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(cancelTouchOut)
        texts.forEach { (id, text) -> view.findViewById<TextView>(id)?.text = text }
        images.forEach { (id, url) -> view.findViewById<ImageView>(id)?.let { Glide.with(this).load(url).into(it) } }
        clicks.forEach { (id, listener) -> view.findViewById<View>(id)?.setOnClickListener(listener) }
        wechatLongClick?.let { listener ->
            view.findViewById<View>(R.id.iv_qr_code)?.setOnLongClickListener { listener(it); true }
        }
    }
}
