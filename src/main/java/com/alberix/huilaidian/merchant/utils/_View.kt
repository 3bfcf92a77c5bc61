/*
 * Extension and helper functions for common Android view tasks: text watchers that wrap or
 * reformat typed amounts and bank card numbers, touch hit tests, image loading through Glide, a
 * view-tree search and a password visibility toggle. The two reformatting watchers edit the same
 * Editable they observe, so each keeps a flag that makes the nested callback return at once. The
 * Glide helpers give up early on a null context or fragment and otherwise hand all loading to
 * Glide. The bank logo loader also checks the asset itself and paints a white circle behind the
 * view once it has been measured.
 */
package com.alberix.huilaidian.merchant.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Editable
import android.text.Selection
import android.text.Spannable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.annotation.DrawableRes
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.target.SizeReadyCallback
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.alberix.huilaidian.cos.CosParamConfig
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.contract.dp
import net.seldalix.android.cosext.loadCos

/**
 * Turns up to three lambdas into a TextWatcher, each defaulting to a no-op. The before and on
 * lambdas receive the watcher itself so a caller can remove it from inside the callback. The on
 * lambda gets start and count but not the length of the replaced text.
 */
fun textChangeWatcher(
    before: (watcher: TextWatcher, s: CharSequence?, start: Int, count: Int, after: Int) -> Unit = { _, _, _, _, _ -> },
    on: (watcher: TextWatcher, s: CharSequence?, start: Int, count: Int) -> Unit = { _, _, _, _ -> },
    after: (s: Editable?) -> Unit = {}
): TextWatcher {
    return object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            after(s)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            before(this, s, start, count, after)
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            on(this, s, start, count)
        }
    }
}

/**
 * Cleans up typed amounts after each change. Only one fix is applied per change: digits beyond two
 * decimals are cut, or the last character is removed, or the text is replaced by the formatted
 * max. inRange is reported only when none of these apply, while after is called every time.
 */
fun amountTextChangeWatch(
    min: Double? = null,
    max: Double? = null,
    autoMax: Boolean? = null,
    useComma: Boolean = true,
    outRangeForceInput: Boolean = false,
    after: (s: Editable?) -> Unit = {},
    inRange: (isInRange: Boolean) -> Unit = {}
): TextWatcher {
    return object : TextWatcher {
        /**
         * Guards against re-entry, because delete, clear and append on s call afterTextChanged
         * again. The nested call returns at once, so the edited text is not rechecked in the same
         * pass.
         */
        var stopWatch = false
        override fun afterTextChanged(s: Editable?) {
            if (stopWatch) {
                return
            }
            stopWatch = true

            val text = s?.toString().orEmpty()
            val firstIndex = text.indexOf('.')
            val lastIndex = text.lastIndexOf('.')
            val behindPointCount = if (lastIndex >= 0) {
                (text.length - 1 - lastIndex)
            } else 0
            if (behindPointCount > 2) {
                // Removes every digit after the second one following the last point. For "12.3456",
                // lastIndex is 2, so index 5 onward goes and "12.34" is left.
                s?.delete(lastIndex + 3, text.length)
            } else {
                val doubleAmountYuan = text.toDoubleYuan()

                // A missing bound counts as met. With both null every amount is in range; with
                // only min set, 5.0 and min 10.0 gives false.
                val inMyRange = if (min != null && max != null) {
                    doubleAmountYuan >= min && doubleAmountYuan <= max
                } else {
                    if (min != null) doubleAmountYuan >= min else {
                        max == null || doubleAmountYuan <= max
                    }
                }
                // With max null the bound becomes 0.0. With outRangeForceInput set, any amount
                // above zero then has its last character trimmed.
                val topBoundaryYuan = max ?: 0.0
                // Cases that remove the last character: "." alone, "05" (a leading zero not
                // followed by a point, which becomes "0"), and "1.2." where the first and last
                // point differ.
                if (
                    (text.length == 1 && text[0] == '.') ||      //首字符为.
                    (text.length > 1 && text[0] == '0' && text[1] != '.') ||      //第一个字符为0而且长度大于1时，第二个字符不为.
                    firstIndex != lastIndex    //.存在且出现了多次
                            || (outRangeForceInput && doubleAmountYuan > topBoundaryYuan)    //不允许超出上限输入
                ) {
                    val len = s?.length ?: 0
                    if (len > 0) {
                        s?.delete(len - 1, len)
                    }
                } else if (autoMax == true && topBoundaryYuan >= 0 && doubleAmountYuan > topBoundaryYuan) {
                    val text = yuan2formatYuan(topBoundaryYuan, useComma)
                    s?.clear()
                    s?.append(text)
                } else {
                    inRange(inMyRange)
                }
            }
            stopWatch = false
            after(s)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }
}

/**
 * Groups card digits in fours while keeping the cursor after what was just typed. onTextChanged
 * works out the cursor position, and afterTextChanged reformats the whole text and moves the
 * cursor there.
 */
fun cardTextChangeWatcher(
    afterListener: (watcher: TextWatcher, s: Editable?) -> Unit = { _, _ -> }
): TextWatcher {
    return object : TextWatcher {
        var stopWatch = false
        /**
         * The cursor position in the formatted text, set by onTextChanged before afterTextChanged
         * uses it.
         */
        var selectIndex = 0
        override fun afterTextChanged(s: Editable?) {
            if (stopWatch) {
                return
            }
            stopWatch = true

            formatBankCardText(s)

            val len = s?.length ?: 0
            // Clamped so the selection never goes past the end, for example after a deletion
            // shortens the text.
            if (selectIndex > len) {
                selectIndex = len
            }
            Selection.setSelection((s as? Spannable), selectIndex)

            stopWatch = false
            afterListener(this, s)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (!stopWatch) {
                // Formats only the text up to the end of the inserted part. Typing "5" after
                // "1234" gives prefix "12345", formatted "1234 5", so the cursor goes to 6.
                val untilFormated = s?.subSequence(0, start + count)
                selectIndex = formatBankCardText(untilFormated ?: "").length
            }
        }
    }
}

/**
 * Rewrites the Editable in place with the grouped text. Empty text returns before clear, so no
 * further change event is raised.
 */
private fun formatBankCardText(editable: Editable?) {
    val text = editable?.toString().orEmpty()
    if (text.isEmpty()) {
        return
    }
    editable?.clear()
    editable?.append(formatBankCardText(text))
}

/**
 * Strips all spaces and adds one before every fifth, ninth and later character. "123456789"
 * becomes "1234 5678 9", and no space is left at the end.
 */
fun formatBankCardText(text: CharSequence): CharSequence {
    val noSpaceText = text.toString().filterNotTo(StringBuilder()) {
        it == ' '
    }
    if (noSpaceText.isEmpty()) {
        return ""
    }

    val formatted = StringBuilder()
    var groupLength = 0
    for (index in 0 until noSpaceText.length) {
        groupLength = if (groupLength == 4) {
            formatted.append(' ')
            0
        } else groupLength
        formatted.append(noSpaceText.getOrNull(index) ?: continue)
        ++groupLength
    }
    return formatted.toString()
}

/**
 * percent is cut toward zero before the check, so -0.7 and 0.9 both pick the zero color. Any value
 * at or below -1 picks the second color, and any value at or above 1 picks the third.
 */
fun TextView.setCompareTextColor(percent: Double) {
    setTextColor(
        Color.parseColor(
            when (percent.toInt()) {
                0 -> "#ff333333"
                in (Int.MIN_VALUE..-1) -> "#ff00b578"
                else -> "#ffff3b30"
            }

        )
    )
}

/**
 * x and y must be screen coordinates. The drawing rect starts in the view's own coordinates,
 * including scroll. Its left and top are replaced by the screen position, while right and bottom
 * are shifted by it. With zero scroll the rect is exactly the view's on-screen bounds.
 */
fun View.touchOnView(x: Int, y: Int): Boolean {
    val onTouch = Rect()
    getDrawingRect(onTouch)

    val location = IntArray(2)
    getLocationOnScreen(location)
    onTouch.left = location[0]
    onTouch.top = location[1]
    onTouch.right += location[0]
    onTouch.bottom += location[1]

    return onTouch.contains(x, y)
}

/**
 * Removes every existing decoration, last index first so the remaining indexes stay valid, then
 * adds decor. Repeated calls therefore never stack decorations.
 */
fun RecyclerView.setItemDecoration(decor: RecyclerView.ItemDecoration) {
    for (index in itemDecorationCount - 1 downTo 0) {
        removeItemDecoration(getItemDecorationAt(index))
    }
    addItemDecoration(decor)
}

/**
 * Loads a per-bank background from assets into the view through ViewBackgroundTarget, using the
 * four corner radii. A null bankId becomes "null" in the path, and a missing asset shows the
 * default drawable.
 */
fun View.glideLoadBankBg(
    context: Context?,
    bankId: String?,
    radius: Radius = Radius(context.dp(8f), context.dp(8f), context.dp(8f), context.dp(8f))
) {
    context ?: return
    Glide.with(context)
        .load("file:///android_asset/userbank_bg/bg_userbank_" + bankId + ".png")
        .error(R.drawable.bg_userbank_default)
        .placeholder(R.drawable.bg_userbank_default)
        .into(
            ViewBackgroundTarget(
                this,
                radius.topLeftRadius,
                radius.topRightRadius,
                radius.bottomLeftRadius,
                radius.bottomRightRadius
            )
        )
}

/**
 * Renamed on the JVM because it has the same static signature as the extension below, which takes
 * the ImageView as its first parameter.
 */
@JvmName("glideLoadBankOf")
fun glideLoadBank(view: ImageView, context: Context?, bankId: String?, circleBg: Boolean = true): Boolean = view.glideLoadBank(context, bankId, circleBg)

/**
 * Returns whether the logo asset exists, checked synchronously with openFd. The Glide load is
 * started either way, and the result does not wait for it.
 */
fun ImageView.glideLoadBank(context: Context?, bankId: String?, circleBg: Boolean = true): Boolean {
    context ?: return false
    val fileName = "userbank_logo/logo_userbank_" + bankId + ".png"
    val exist = try {
        context.assets.openFd(fileName).close()
        true
    } catch (e: Exception) {
        false
    }
    Glide.with(context).asBitmap().load("file:///android_asset/$fileName")
        .error(R.drawable.logo_userbank_defalut)
        .into(object : BitmapImageViewTarget(this) {
            override fun onLoadFailed(errorDrawable: Drawable?) {
                if (circleBg) {
                    // getSize waits until the view has a measured size. A white bitmap of that
                    // size is then circle-cropped and set as the background behind the logo. The
                    // same is done on success below.
                    getSize(object : SizeReadyCallback {
                        override fun onSizeReady(width: Int, height: Int) {
                            val pixels = IntArray(width * height) {
                                Color.WHITE
                            }
                            var bitmap =
                                Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
                            bitmap =
                                CircleCrop().transform(context, SimpleResource(bitmap), width, height)
                                    .get()

                            view.background = BitmapDrawable(context.resources, bitmap)
                        }
                    })

                }
                // errorDrawable here is the default logo set by error() above.
                view.setImageDrawable(errorDrawable)
            }

            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                if (circleBg) {
                    getSize(object : SizeReadyCallback {
                        override fun onSizeReady(width: Int, height: Int) {
                            val pixels = IntArray(width * height) {
                                Color.WHITE
                            }
                            var bitmap =
                                Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
                            bitmap =
                                CircleCrop().transform(context, SimpleResource(bitmap), width, height)
                                    .get()

                            view.background = BitmapDrawable(context.resources, bitmap)
                        }
                    })

                }
                view.setImageBitmap(resource)
            }
        })

    return exist
}
/**
 * Empty url or null context loads nothing, so the view keeps whatever it showed before.
 */
fun ImageView.glideLoad(context: Context?, url: String) {
    if (url.isNotEmpty() && context != null) {
        Glide.with(context).load(url).into(this)
    }
}

/**
 * A holderId of -1 means no placeholder.
 */
fun ImageView.glideLoad(
    fragment: Fragment?, url: String, @DrawableRes holderId: Int = -1
) {
    if (url.isNotEmpty() && fragment != null) {
        Glide.with(fragment).load(url).also {
            if (holderId != -1) {
                it.placeholder(holderId)
            }
        }.into(this)
    }
}

fun ImageView.glideLoad(
    fragment: Fragment?,
    uri: Uri?,
    @DrawableRes holderId: Int = -1,
    onException: (() -> Unit)? = null,
    onReady: (() -> Unit)? = null
) {
    if (fragment == null || uri == null) {
        return
    }

    Glide.with(fragment).load(uri).also {
        if (holderId != -1) {
            it.placeholder(holderId)
        }

        // The listener is attached only when a callback is given. Returning false lets Glide still
        // put the result or the error drawable into the view.
        if (onException != null || onReady != null) {
            it.listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    e?.printStackTrace()
                    onException?.invoke()
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    onReady?.invoke()
                    return false
                }

            })
        }
    }.into(this)
}
fun ImageView.glideLoadById(
    fragment: Fragment?,
    imgPath: String?,
    @DrawableRes holderId: Int = -1,
    onException: (() -> Unit)? = null,
    onReady: (() -> Unit)? = null
) {
    if (fragment == null) {
        return
    }
    if (imgPath.isNullOrEmpty()) {
        return
    }
    val isNewPlatform = mmkv()?.getBoolean("IS_NEW_PLATFORM", false) == true
    // The flag is read on every call and defaults to false, which selects the plain URL. Either
    // source gets the placeholder and the callbacks below.
    run {
        // Either a COS load from the configured bucket or a plain URL built from imgPath.
        if (isNewPlatform) Glide.with(fragment)
            .loadCos(CosParamConfig.bucket, imgPath?:"")
            .error(holderId)
        else Glide.with(fragment)
            .load("https://files.example/nagent-fds/$imgPath")
    }.also {
                if (holderId != -1) {
                    it.placeholder(holderId)
                }

                if (onException != null || onReady != null) {
                    it.listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            onException?.invoke()
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            onReady?.invoke()
                            return false
                        }

                    })
                }
            }.into(this)

}

/**
 * Depth-first search that checks the view itself before its children in index order and returns
 * the first match. The isInstance check makes the unchecked cast hold.
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> View.traverseFindFirstChildView(findViewType: Class<T>): T? {
    if (findViewType.isInstance(this)) {
        return this as T
    }

    if (this is ViewGroup) {
        for (index in 0 until childCount) {
            val findView = get(index).traverseFindFirstChildView(findViewType)
            if (findView != null) {
                return findView
            }
        }
    }

    return null
}

fun ImageView.loadFirstFrameCover(
    url: String?,
    @DrawableRes errorResIs: Int? = null,
    @DrawableRes placeholderResId: Int? = null,
) {
    // Glide's frame option takes microseconds, so 1000000 asks for the video frame one second in.
    // Null error and placeholder ids leave those options unset.
    Glide.with(context)
        .load(url)
        .apply(
            RequestOptions().frame(1000000).also { options ->
                errorResIs?.let { options.error(it) }
                placeholderResId?.let { options.placeholder(it) }
            }
        )
        .into(this)
}

/**
 * Checked shows the password as plain text and unchecked masks it. Setting the transformation can
 * move the cursor, so the selection is saved first and restored afterwards.
 */
fun EditText.attachDisplayPWToggleButton(switchButton: ToggleButton) {
    switchButton.setOnCheckedChangeListener { buttonView, isChecked ->
        val index = selectionStart
        val index2 = selectionEnd
        if (isChecked) {
            transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            transformationMethod = PasswordTransformationMethod.getInstance()
        }
        setSelection(index, index2)
    }
}
