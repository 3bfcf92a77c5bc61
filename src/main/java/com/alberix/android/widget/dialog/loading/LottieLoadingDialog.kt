/*
 * Shows a dialog playing a Lottie loading animation from a bundled asset, a URL or a default
 * asset. Each property stores its source and, if the animation view can already be found, loads it
 * at once without starting it. onCreate inflates the layout, then loads and plays one source:
 * asset name first, then URL, then the default file.
 */
package com.alberix.android.widget.dialog.loading

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.airbnb.lottie.LottieAnimationView
import com.alberix.android.widget.dialog.R

class LottieLoadingDialog(
    context: Context,
    themeResId: Int = R.style.jkj_dialog_common_dialog
) : Dialog(context, themeResId) {

    var lottieAssetName: String? = null
        set(value) {
            field = value
            // Null or empty values are stored without touching the view.
            if (!value.isNullOrEmpty()) {
                findViewById<LottieAnimationView>(R.id.lottieView)?.let {
                    it.setAnimation(value)
                }
            }
        }

    var lottieUrl: String? = null
        set(value) {
            field = value
            if (!value.isNullOrEmpty()) {
                findViewById<LottieAnimationView>(R.id.lottieView)?.let {
                    it.setAnimationFromUrl(value)
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jkj_dialog_loading_dialog)
        // The default asset plays only when both sources are null or empty.
        if (lottieAssetName.isNullOrEmpty() && lottieUrl.isNullOrEmpty()) {
            findViewById<LottieAnimationView>(R.id.lottieView)?.let {
                it.setAnimation(DEFAULT_LOTTIE_FILE_NAME)
            }
            findViewById<LottieAnimationView>(R.id.lottieView)?.let {
                it.playAnimation()
            }
        } else {
            val assetName = lottieAssetName
            val url = lottieUrl
            // An asset name wins over a URL when both are set.
            if (!assetName.isNullOrEmpty()) {
                findViewById<LottieAnimationView>(R.id.lottieView)?.let {
                    it.setAnimation(assetName)
                }
                findViewById<LottieAnimationView>(R.id.lottieView)?.let {
                    it.playAnimation()
                }
            } else if (url != null) {
                findViewById<LottieAnimationView>(R.id.lottieView)?.let {
                    it.setAnimationFromUrl(url)
                }
                findViewById<LottieAnimationView>(R.id.lottieView)?.let {
                    it.playAnimation()
                }
            }
        }
    }

    companion object {
        const val DEFAULT_LOTTIE_FILE_NAME = "lottie/jkj_dialog_loading.json"
    }
}
