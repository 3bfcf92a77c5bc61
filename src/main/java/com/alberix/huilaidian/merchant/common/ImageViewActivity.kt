/*
 * Full-screen image viewer: it loads the "url" extra into imageView with a black immersive status
 * bar. A tap on the image goes back.
 */
package com.alberix.huilaidian.merchant.common

import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.kext.loadImage
import com.newland.satrpos.starposmanager.base.BaseActivity
import kotlinx.android.synthetic.main.activity_image_view.*

class ImageViewActivity : BaseActivity() {

    companion object {
    }

    override fun setContentView(): Int {
        return R.layout.activity_image_view
    }

    override fun initViews() {
        setImmersiveStatusBar(false, R.color.black)

        val url = intent.getStringExtra("url")
        imageView.loadImage(this@ImageViewActivity, url)
        // A tap runs the same back handling as the system back button.
        imageView.setOnClickListener { onBackPressed() }
    }
}
