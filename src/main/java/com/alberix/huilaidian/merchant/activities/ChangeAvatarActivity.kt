/*
 * Lets the user pick one of a fixed set of avatar drawables from a grid and returns the choice to
 * the caller. The current choice lives in selectedAvatarId. onCreate seeds it from saved state or
 * the launching intent. Each grid click updates it, writes it to MMKV under "AVATAR_ID" and
 * redraws the grid. onBackPressed returns it as the "avatar_id" result.
 */
package com.alberix.huilaidian.merchant.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.GridView
import android.widget.ImageView
import androidx.core.content.edit
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.activities.base.HDBaseActivity
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.mmkv

class ChangeAvatarActivity : HDBaseActivity() {

    companion object {
        /**
         * Drawable ids shown in the grid, in display order; a grid position indexes straight into
         * this list.
         */
        val avatarImages = listOf(
            R.drawable.avatar_image_1,
            R.drawable.avatar_image_2,
            R.drawable.avatar_image_3,
            R.drawable.avatar_image_4
        )
    }

    /**
     * Starts as the first avatar and stays that way when neither saved state nor the intent
     * carries "avatar_id".
     */
    private var selectedAvatarId = R.drawable.avatar_image_1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_avatar)
        toolbar?.init {
            title = "头像设置"
        }
        // When a saved bundle exists its value wins, and a bundle without the key keeps the
        // current default; the intent is read only when there is no saved bundle.
        selectedAvatarId = savedInstanceState?.getInt("avatar_id", selectedAvatarId)
            ?: intent.getIntExtra("avatar_id", selectedAvatarId)
        initGrid()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("avatar_id", selectedAvatarId)
    }

    override fun onBackPressed() {
        // The result is set before the superclass call, so backing out always reports RESULT_OK
        // with the current selection, even if nothing was tapped.
        setResult(Activity.RESULT_OK, Intent().apply { putExtra("avatar_id", selectedAvatarId) })
        super.onBackPressed()
    }

    private fun initGrid(){
        val adapter = object : ArrayAdapter<Int>(this, 0) {
            override fun getCount() = avatarImages.size
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.adapter_change_avatar_item,parent,false)
                val iv = v.findViewById<ImageView>(R.id.me_changepic_item_iv)
                val ivChoose = v.findViewById<View>(R.id.iv_changepic_choose)
                val drawableId = avatarImages[position]
                iv.setImageResource(drawableId)
                // Only the cell whose drawable equals the selection shows the check mark;
                // INVISIBLE keeps every cell the same size.
                ivChoose.visibility = if(drawableId!=selectedAvatarId)View.INVISIBLE else View.VISIBLE
                return v
            }
        }
        findViewById<GridView>(R.id.gridView).let {
            it.onItemClickListener = object : AdapterView.OnItemClickListener{
                override fun onItemClick(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    selectedAvatarId = avatarImages[position]
                    // If mmkv() returns null the choice is not persisted but is still kept for the
                    // result.
                    mmkv()?.edit {
                        putInt("AVATAR_ID", selectedAvatarId)
                    }
                    // Redraws every cell so the check mark moves to the new selection.
                    adapter.notifyDataSetChanged()
                }

            }
            it.adapter = adapter
        }
    }
}
