// Stand-in for the maker's UI kit (net.welvenia.android.uikit.form): the form rows, built in code
// from Android and AppCompat views. A row takes its label from android:title, its value from
// android:text, its hint from android:hint and its image from android:src in XML. Only the
// members the app calls.
package net.welvenia.android.uikit.form

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.text.method.TransformationMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.alberix.huilaidian.merchant.R
import net.welvenia.android.uikit.dpInt
import net.welvenia.android.uikit.toast

private const val LABEL_COLOR = 0xFF333333.toInt()
private const val VALUE_COLOR = 0xFF818181.toInt()
private const val ACTION_COLOR = 0xFF4245F3.toInt()
private const val WARN_COLOR = 0xFFF36F46.toInt()

/** The framework attributes a row reads from XML. */
private class XmlAttrs(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0, defStyleRes: Int = 0) {
    private val ids = intArrayOf(
        android.R.attr.src, android.R.attr.text, android.R.attr.hint, android.R.attr.title
    ).sortedArray()
    val title: CharSequence?
    val text: CharSequence?
    val hint: CharSequence?
    val src: Drawable?
    val srcId: Int

    init {
        val a = context.obtainStyledAttributes(attrs, ids, defStyleAttr, defStyleRes)
        title = a.getText(ids.indexOf(android.R.attr.title))
        text = a.getText(ids.indexOf(android.R.attr.text))
        hint = a.getText(ids.indexOf(android.R.attr.hint))
        src = a.getDrawable(ids.indexOf(android.R.attr.src))
        srcId = a.getResourceId(ids.indexOf(android.R.attr.src), 0)
        a.recycle()
    }
}

private fun LinearLayout.rowDefaults() {
    orientation = LinearLayout.HORIZONTAL
    gravity = Gravity.CENTER_VERTICAL
    if (minimumHeight == 0) minimumHeight = 50.dpInt
    if (paddingLeft + paddingTop + paddingRight + paddingBottom == 0) setPadding(15.dpInt, 8.dpInt, 15.dpInt, 8.dpInt)
    if (background == null) setBackgroundColor(Color.WHITE)
}

private fun textView(context: Context, color: Int, sizeSp: Float = 15f) = TextView(context).apply {
    setTextColor(color)
    setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
}

private fun LinearLayout.addWeighted(view: View) = addView(view, LinearLayout.LayoutParams(0, -2, 1f))

/** An input field that fills the rest of a row. */
private fun LinearLayout.addInput(hint: CharSequence?, text: CharSequence?) = EditText(context).also {
    it.background = null
    it.hint = hint
    it.setText(text)
    it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
    it.gravity = Gravity.CENTER_VERTICAL or Gravity.END
    it.setPadding(12.dpInt, 0, 0, 0)
    addWeighted(it)
}

/** A form row: a label with optional child labels under it, and a value text on the right. */
open class UIKitFormItemLabel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {
    private val xml = XmlAttrs(context, attrs, defStyleAttr, defStyleRes)
    private val labelView = textView(context, LABEL_COLOR).apply { text = xml.title }
    private val childLabels = LinearLayout(context).apply { orientation = VERTICAL; visibility = GONE }
    protected val valueView = textView(context, VALUE_COLOR).apply {
        gravity = Gravity.END
        text = xml.text
        hint = xml.hint
        setPadding(12.dpInt, 0, 0, 0)
    }

    /** The value shown on the right. */
    var text: CharSequence?
        get() = valueView.text
        @JvmName("putText") set(value) { valueView.text = value }

    init {
        rowDefaults()
        addView(LinearLayout(context).apply {
            orientation = VERTICAL
            addView(labelView)
            addView(childLabels)
        })
        addWeighted(valueView)
    }

    fun setLabel(label: CharSequence?) { labelView.text = label }

    fun setText(text: CharSequence?) { valueView.text = text }

    /** Shows [labels] one per line under the label; an empty list hides them. */
    fun setChildLabels(labels: List<CharSequence?>) {
        childLabels.removeAllViews()
        labels.forEach { childLabels.addView(textView(context, VALUE_COLOR, 12f).apply { text = it }) }
        childLabels.visibility = if (labels.isEmpty()) GONE else VISIBLE
    }
}

/** A label row with a value text and an optional icon at its right end (android:src). */
class UIKitFormItemText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : UIKitFormItemLabel(context, attrs, defStyleAttr, defStyleRes) {
    private val rightIcon = ImageView(context).apply { setPadding(6.dpInt, 0, 0, 0) }

    init {
        addView(rightIcon)
        setRightIcon(XmlAttrs(context, attrs, defStyleAttr, defStyleRes).src)
    }

    fun setTextColor(color: Int) = valueView.setTextColor(color)

    /** Shows [icon] (none when null); [listener] handles clicks on it. */
    fun setRightIcon(icon: Drawable?, listener: ((View) -> Unit)? = null) {
        rightIcon.setImageDrawable(icon)
        rightIcon.visibility = if (icon == null) GONE else VISIBLE
        rightIcon.setOnClickListener(listener)
        if (listener == null) rightIcon.isClickable = false
    }
}

/** A label row with a switch on the right. */
class UIKitFormItemToggleButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    UIKitFormItemLabel(context, attrs) {
    val toggleButton = SwitchCompat(context)

    init {
        addView(toggleButton)
    }

    /** [onCheckChanged] gets the new state when the user flips the switch (not when code sets it). */
    fun setToggleButton(onCheckChanged: (Boolean) -> Unit) =
        toggleButton.setOnClickListener { onCheckChanged(toggleButton.isChecked) }
}

/** A row with a label and a text field; the field's settings are the row's. */
open class UIKitFormItemInput @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val labelView: TextView
    protected val editText: EditText
    private var digitsValue: String? = null

    init {
        rowDefaults()
        val xml = XmlAttrs(context, attrs)
        labelView = textView(context, LABEL_COLOR).apply { text = xml.title }
        addView(labelView)
        editText = addInput(xml.hint, xml.text)
    }

    var text: CharSequence
        get() = editText.text
        @JvmName("putText") set(value) { editText.setText(value) }
    var inputType: Int
        get() = editText.inputType
        @JvmName("putInputType") set(value) { editText.inputType = value }
    var rawInputType: Int
        get() = editText.inputType
        @JvmName("putRawInputType") set(value) { editText.setRawInputType(value) }
    /** The only characters the field accepts (null: any). */
    var digits: String?
        get() = digitsValue
        @JvmName("putDigits") set(value) {
            digitsValue = value
            editText.keyListener = value?.let { DigitsKeyListener.getInstance(it) }
        }
    var transformationMethod: TransformationMethod?
        get() = editText.transformationMethod
        @JvmName("putTransformationMethod") set(value) { editText.transformationMethod = value }

    fun setLabel(label: CharSequence?) { labelView.text = label }
    fun setText(text: CharSequence?) = editText.setText(text)
    fun setHint(hint: CharSequence?) { editText.hint = hint }
    fun setInputType(type: Int) { inputType = type }
    fun setRawInputType(type: Int) { rawInputType = type }
    fun setDigits(digits: String?) { this.digits = digits }
    fun setTransformationMethod(method: TransformationMethod?) { transformationMethod = method }
    fun setMaxLength(length: Int) {
        editText.filters = editText.filters.filterNot { it is InputFilter.LengthFilter }.toTypedArray() +
            InputFilter.LengthFilter(length)
    }

    fun addTextChangedListener(watcher: TextWatcher) = editText.addTextChangedListener(watcher)

    /** Reports the focus of the text field. */
    override fun setOnFocusChangeListener(listener: OnFocusChangeListener?) {
        editText.onFocusChangeListener = listener
    }
}

/**
 * An input row that can also show a warning on either side of the field and, once
 * [initVerifyCodeButton] is called, a "获取验证码" button that counts down after a code was sent.
 */
class UIKitFormTextVerifyCode @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    UIKitFormItemInput(context, attrs) {
    private val leftWarnView = textView(context, WARN_COLOR, 12f).apply { visibility = GONE }
    private val rightWarnView = textView(context, WARN_COLOR, 12f).apply { visibility = GONE }
    private val codeButton = textView(context, ACTION_COLOR).apply {
        text = "获取验证码"
        setPadding(12.dpInt, 0, 0, 0)
        visibility = GONE
    }
    private var textWatch: TextWatcher? = null
    private var countDown: CountDownTimer? = null

    init {
        addView(leftWarnView, indexOfChild(editText))
        addView(rightWarnView)
        addView(codeButton)
    }

    /** Replaces the watcher set by the previous call. */
    fun setTextWatch(watcher: TextWatcher) {
        textWatch?.let { editText.removeTextChangedListener(it) }
        textWatch = watcher
        editText.addTextChangedListener(watcher)
    }

    /** Shows [warn] left of the field; null or empty hides it. */
    fun setLeftWarnText(warn: CharSequence?) = leftWarnView.show(warn)

    /** Shows [warn] right of the field; null or empty hides it. */
    fun setRightWarnText(warn: CharSequence?) = rightWarnView.show(warn)

    private fun TextView.show(warn: CharSequence?) {
        text = warn
        visibility = if (warn.isNullOrEmpty()) GONE else VISIBLE
    }

    /**
     * Shows the code button. When [needCheckMobilePhone], a click first checks that the field holds
     * a mobile number; see the other form for [checkInputUseToast]. With [autoCountDown] the countdown
     * starts on the click itself rather than when [onSendCode] calls [startCountDown].
     */
    fun initVerifyCodeButton(
        needCheckMobilePhone: Boolean = false,
        checkInputUseToast: Boolean = true,
        autoCountDown: Boolean = false,
        onSendCode: (UIKitFormTextVerifyCode) -> Unit
    ) {
        val check: (() -> Boolean)? = if (needCheckMobilePhone) ({ MOBILE.matches(text.toString().trim()) }) else null
        initVerifyCodeButton(check, checkInputUseToast) { onSendCode(it); if (autoCountDown) it.startCountDown() }
    }

    /**
     * Shows the code button. A click runs [check] (when given) and, if it passes, [onSendCode],
     * which calls [startCountDown] once the code is sent. A failed check shows a toast when
     * [checkInputUseToast].
     */
    fun initVerifyCodeButton(
        check: (() -> Boolean)?,
        checkInputUseToast: Boolean,
        onSendCode: (UIKitFormTextVerifyCode) -> Unit
    ) {
        codeButton.visibility = VISIBLE
        codeButton.setOnClickListener {
            when {
                check == null || check() -> onSendCode(this)
                checkInputUseToast -> context.toast("请输入正确的手机号")
            }
        }
    }

    /** Disables the code button for 60 seconds, showing the seconds left. */
    fun startCountDown() {
        countDown?.cancel()
        codeButton.isEnabled = false
        countDown = object : CountDownTimer(60_000, 1_000) {
            override fun onTick(left: Long) {
                codeButton.text = "${(left + 999) / 1000}s后重新获取"
            }

            override fun onFinish() {
                codeButton.text = "重新获取"
                codeButton.isEnabled = true
            }
        }.start()
    }

    override fun onDetachedFromWindow() {
        countDown?.cancel()
        super.onDetachedFromWindow()
    }

    private companion object {
        val MOBILE = Regex("1\\d{10}")
    }
}

/**
 * An image row: an image (placeholder from android:src) with a caption (android:title) under it;
 * the caption's id is R.id.text.
 */
class UIKitFormItemImage @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val captionView = textView(context, VALUE_COLOR, 13f).apply { id = R.id.text }
    /** The placeholder drawable id (android:src), or 0. */
    val holderImageId: Int
    val imageText: String get() = captionView.text.toString()

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        setPadding(15.dpInt, 10.dpInt, 15.dpInt, 10.dpInt)
        val xml = XmlAttrs(context, attrs)
        holderImageId = xml.srcId
        imageView.setImageDrawable(xml.src)
        captionView.text = xml.title
        addView(imageView, LayoutParams(160.dpInt, 100.dpInt))
        addView(captionView)
    }

    fun setImageText(text: CharSequence?) { captionView.text = text }

    fun setImageClickListener(listener: (View) -> Unit) = imageView.setOnClickListener(listener)
}

/** A vertical group of form rows. */
class UIKitFormGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
    }
}

/** A group header: a title (android:title) and an action text at the right end. */
class UIKitFormHeaderActionText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val actionView = textView(context, ACTION_COLOR, 13f).apply { gravity = Gravity.END }

    init {
        rowDefaults()
        val xml = XmlAttrs(context, attrs)
        addWeighted(textView(context, VALUE_COLOR, 13f).apply { text = xml.title })
        addView(actionView)
        actionView.text = xml.text
    }

    fun setText(text: CharSequence?) { actionView.text = text }

    fun setText(text: CharSequence?, listener: ((View) -> Unit)?) {
        actionView.text = text
        actionView.setOnClickListener(listener)
    }

    fun setTextAction(listener: (View) -> Unit) = actionView.setOnClickListener(listener)
}
