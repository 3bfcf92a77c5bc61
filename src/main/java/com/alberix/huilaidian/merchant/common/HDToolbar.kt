/*
 * Toolbar that can show its title centred in a TextView it creates, and host a right-hand image
 * button or text action. titleGravity decides where title calls go: setTitle,
 * setTitleTextAppearance and setTitleTextColor act on centerTitle when it equals CENTER or
 * CENTER_HORIZONTAL, and on the superclass otherwise. Child views are created lazily and added
 * only when they have no parent. Empty content removes a view but keeps it for reuse.
 * setTitleGravity only stores the value, so it has to be called before setTitle.
 */
package com.alberix.huilaidian.merchant.common

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.TintTypedArray
import androidx.appcompat.widget.Toolbar
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.alberix.huilaidian.merchant.R

/**
 * 支持居中标题和右侧操作按钮的工具栏。
 */
class HDToolbar : Toolbar {

    private var rightActionButton: ImageButton? = null
    private var rightActionText: TextView? = null
    private var centerTitle: TextView? = null
    /**
     * Zero means no appearance was set. A non-zero value is applied when centerTitle is first
     * created.
     */
    private var titleTextAppearance: Int = 0
    /**
     * Remembers the last colour so a centred view created later gets it too.
     */
    private var titleColors: ColorStateList? = null
    /**
     * Starts at START, so until setTitleGravity is called every title call behaves as in the
     * superclass.
     */
    private var titleGravity = Gravity.START
    /**
     * Shadows the superclass title so getTitle returns the text in either mode.
     */
    private var title: CharSequence? = null

    constructor(context: Context) : super(context) {
        readStyleAttributes(context, null)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        readStyleAttributes(context, attributeSet)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        readStyleAttributes(context, attributeSet)
    }

    @SuppressLint("PrivateResource", "RestrictedApi")
    private fun readStyleAttributes(context: Context?, attrs: AttributeSet?) {
        val defStyleAttr = 0
        val defStyleRes = 0
        // Both defaults are 0, so only values from the attribute set and the theme are read, with
        // no default style.
        val a = TintTypedArray.obtainStyledAttributes(getContext(), attrs, R.styleable.Toolbar, defStyleAttr, defStyleRes)
        titleTextAppearance = a.getResourceId(R.styleable.Toolbar_titleTextAppearance, 0)
        if (a.hasValue(R.styleable.Toolbar_titleTextColor)) {
            // Runs from the constructor while titleGravity is still START, so the colour goes to
            // the superclass and is also stored in titleColors.
            setTitleTextColor(a.getColor(R.styleable.Toolbar_titleTextColor, Color.BLACK))
        }
        a.recycle()
    }

    private fun isCenterTitleMode(): Boolean {
        // Exact equality only: CENTER_HORIZONTAL combined with TOP does not match and uses the
        // superclass title.
        return titleGravity == Gravity.CENTER || titleGravity == Gravity.CENTER_HORIZONTAL
    }

    private fun setCenterTitle(title: CharSequence?) {
        if (title != null && title.isNotEmpty()) {
            if (centerTitle == null) {
                val titleParams = generateDefaultLayoutParams()
                titleParams.gravity = Gravity.CENTER
                centerTitle = createTitleView(titleParams, android.R.attr.textViewStyle)
                if (titleTextAppearance != 0) {
                    centerTitle?.setTextAppearance(context, titleTextAppearance)
                }
                // Replays the stored colour. Since this path is centred, setTitleTextColor now
                // reaches the new view.
                titleColors?.let { setTitleTextColor(it.defaultColor) }
            }
            centerTitle?.let {
                // The parent check keeps a reused view from being added twice, which addView would
                // reject.
                if (it.parent == null) addView(it)
            }
        } else {
            if (centerTitle != null) {
                // The view is only detached, so a later non-empty title re-adds it with its
                // styling intact.
                centerTitle?.let { removeView(it) }
            }
        }
        // Runs in both branches, so a detached view also has its text cleared.
        centerTitle?.text = title
    }

    private fun createTitleView(params: LayoutParams, defStyleAttr: Int): TextView {
        return AppCompatTextView(context, null, defStyleAttr).apply {
            setSingleLine()
            // Long text keeps its start and end and loses the middle.
            ellipsize = TextUtils.TruncateAt.MIDDLE
            layoutParams = params
        }
    }

    override fun getTitle() = title

    fun setRightActionIcon(iconRes: Int,
                           styleRes: Int = R.attr.toolbarRightActionStyle,
                           action: (View) -> Unit = {}) {
        // A resource id of 0 gives a null drawable, which removes the button.
        setRightActionIcon(if (iconRes != 0) ContextCompat.getDrawable(context, iconRes) else null, styleRes, action)
    }

    fun setRightActionIcon(icon: Drawable?,
                           styleRes: Int = R.attr.toolbarRightActionStyle,
                           action: (View) -> Unit) {
        if (icon != null) {
            if (rightActionButton == null) {
                val params = generateDefaultLayoutParams()
                params.gravity = Gravity.END or Gravity.CENTER_VERTICAL
                // styleRes is passed as the default style attribute, so it must be an attribute
                // reference such as the default one.
                rightActionButton = AppCompatImageButton(context, null, styleRes)
                rightActionButton?.layoutParams = params
            }
            rightActionButton?.let {
                if (it.parent == null) addView(it)
            }
            rightActionButton?.setImageDrawable(icon)
            // Each call replaces the previous click action.
            rightActionButton?.setOnClickListener(ClickActionListener(action))
        } else if (rightActionButton != null) {
            rightActionButton?.let { removeView(it) }
        }
    }

    fun setRightActionText(rightText: CharSequence?,
                           styleRes: Int = R.attr.toolbarRightActionTextStyle,
                           action: (View) -> Unit = {}) {
        if (rightText != null && rightText.isNotEmpty()) {
            if (rightActionText == null) {
                val params = generateDefaultLayoutParams()
                params.gravity = Gravity.END or Gravity.CENTER_VERTICAL
                // Reuses createTitleView, so the action text is also single-line with middle
                // ellipsis, styled through styleRes.
                rightActionText = createTitleView(params, styleRes)
            }
            rightActionText?.let {
                if (it.parent == null) addView(it)
            }
        } else if (rightActionText != null) {
            rightActionText?.let { removeView(it) }
        }
        // Text and listener are set even after removal, so an empty value leaves the detached view
        // blank.
        rightActionText?.text = rightText
        rightActionText?.setOnClickListener(ClickActionListener(action))
    }

    override fun setTitle(title: CharSequence?) {
        this.title = title
        // Routed by the gravity current at call time; a later gravity change does not move the
        // text.
        if (isCenterTitleMode()) {
            setCenterTitle(title)
        } else {
            super.setTitle(title)
        }
    }

    fun setTitleGravity(gravity: Int) {
        titleGravity = gravity
    }

    override fun setTitleTextAppearance(context: Context?, resId: Int) {
        // Stored so that a centred view created afterwards also gets it.
        this.titleTextAppearance = resId
        if (isCenterTitleMode()) {
            centerTitle?.setTextAppearance(context, resId)
        } else {
            super.setTitleTextAppearance(context, resId)
        }
    }

    @Suppress("DEPRECATION")
    override fun setTitleTextColor(color: Int) {
        // Wrapped as a ColorStateList; only its defaultColor is read back.
        titleColors = ColorStateList.valueOf(color)
        if (isCenterTitleMode())
            centerTitle?.setTextColor(color)
        else
            super.setTitleTextColor(color)
    }

    private class ClickActionListener(private val action: (View) -> Unit) : View.OnClickListener {
        override fun onClick(view: View?) {
            action(view!!)
        }
    }
}
