package com.alberix.huilaidian.merchant.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.mrch.FileType
import com.alberix.huilaidian.merchant.utils.glideLoad
import com.alberix.huilaidian.merchant.utils.glideLoadById
import net.welvenia.android.uikit.form.UIKitFormItemImage

/**
 * Loads only when both fragment and uri are present; the placeholder defaults to the item's own
 * holder image.
 */
private fun UIKitFormItemImage.glideLoad(fragment: Fragment?, uri: Uri?, @DrawableRes holderId: Int = holderImageId) {
    fragment?.run {
        uri?.let { imageView.glideLoad(this, it, holderId) }
    }
}

private fun UIKitFormItemImage.glideLoadByUrl(fragment: Fragment?, imgPath: String?, @DrawableRes holderId: Int = R.drawable.ic_load_placeholder) {
    fragment?.run {
        // An empty path is treated like null, so no load starts.
        imgPath?.takeUnless { it.isEmpty() }?.let { imageView.glideLoadById(this, it, holderId) }
    }
}

/**
 * Both checks always return false, so DiffUtil treats every ImageBean as removed and reinserted.
 */
private val DIFF_CALLBACK: () -> DiffUtil.ItemCallback<ImageBean> = {
    object : DiffUtil.ItemCallback<ImageBean>() {
        override fun areItemsTheSame(oldItem: ImageBean, newItem: ImageBean): Boolean {
            return false
        }

        override fun areContentsTheSame(oldItem: ImageBean, newItem: ImageBean): Boolean {
            return false
        }
    }
}

/**
 * The appeal's extra files (pictures or videos) in a grid, one slot an item: a filled slot shows its
 * picture (the video's first frame) and a "删除" action, an empty slot picks a file when tapped.
 */
class AdditionalAdapter<T : MediaFileInfo>(private val data: MutableList<T>, private val fragment: Fragment) :
    RecyclerView.Adapter<AdditionalAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val item: UIKitFormItemImage = view.findViewById(R.id.itemAdditionalFile)
        val delete: TextView = view.findViewById(R.id.tvAdditionalDelete)
    }

    private var addListener: (T) -> Unit = {}
    private var deleteListener: (T) -> Unit = {}

    /** A tap on an empty slot. */
    fun setOnAddClickListener(listener: (T) -> Unit) {
        addListener = listener
    }

    /** A tap on a filled slot's "删除". */
    fun setOnDeleteClickListener(listener: (T) -> Unit) {
        deleteListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_additional_file, parent, false))

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val file = data[position]
        // a file picked on this device has its uri; one sent with an earlier appeal only its address (name)
        val filled = file.contentUri != null || !file.name.isNullOrEmpty()
        holder.item.imageView.setImageResource(holder.item.holderImageId)
        if (file.isVideo()) {
            holder.item.glideLoad(fragment, file.shortImageFileUri)
            holder.item.glideLoadByUrl(fragment, file.title)
        } else {
            holder.item.glideLoad(fragment, file.contentUri)
            holder.item.glideLoadByUrl(fragment, file.name)
        }
        holder.item.setImageText(if (filled) FileType.getNameByCode(file.mediaType) else "添加图片或视频")
        holder.delete.visibility = if (filled) View.VISIBLE else View.GONE
        holder.delete.setOnClickListener { deleteListener(file) }
        holder.item.setImageClickListener { if (!filled) addListener(file) }
    }
}
