/*
 * Shows an empty-list placeholder inside a ConstraintLayout: an image, a reason line, a
 * description line and an action button, all inflated from a layout into this view. The
 * constructor copies styled attributes into fields. onFinishInflate clones the children's
 * constraints into myConstraintSet, and initLayout then pushes each field onto its child view.
 * Every later visibility or constraint change is written into that one set and applied to the
 * whole layout again. onMeasure limits the height to the space between this view's top on screen
 * and the bottom of the root view.
 */
package com.alberix.huilaidian.merchant.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.elvishew.xlog.XLog
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.utils.dp
import com.alberix.huilaidian.merchant.utils.dpInt
import kotlin.math.max
import kotlin.math.min

/**
 * 通用列表空布局，用于重置Constraint设置LayoutGone操作
 */
@SuppressLint("CustomViewStyleable")
class CommonEmptyListLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.commonEmptyListLayoutStyle
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Zero means no image was configured, and setEmptyImageRes then falls back to the default
     * drawable.
     */
    private var emptyImageSrcId: Int = 0
    /**
     * Top margin of the image, in pixels.
     */
    private var imageSrcMarginTop = 50.dpInt
    private var emptyReasonText: CharSequence? = null
    private var emptyReasonTextColor: ColorStateList? = null
    /**
     * The three text sizes are kept in sp because the TextView textSize setter reads its value as
     * sp.
     */
    private var emptyReasonTextSize = 14F
    private var emptyDescText: CharSequence? = null
    private var emptyDescTextColor: ColorStateList? = null
    private var emptyDescTextSize = 12F
    private var emptyOperateText: CharSequence? = null
    private var emptyOperateTextColor: ColorStateList? = null
    private var emptyOperateTextSize = 13F
    /**
     * Gap in pixels placed between the bottom of the operate button and the top of the child at
     * index 4.
     */
    private var newViewMarginTopToEmptyOperate = 15.dpInt


    /**
     * Shared by connect and setConstraintVisibility, so each applyTo carries every change made so
     * far.
     */
    private var myConstraintSet = ConstraintSet()

    init {

        // Turns pixel dimensions back into sp; for example, a 16sp attribute at scaledDensity 3
        // reads as 48px, and 48 / 3 gives 16.
        val scaledDensity = context.resources.displayMetrics.scaledDensity
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.CommonEmptyListLayout, defStyleAttr, 0
        )
        typedArray.apply {
            emptyImageSrcId = getResourceId(
                R.styleable.CommonEmptyListLayout_empty_list_img_src,
                0
            )
            // getDimension returns pixels, and toInt drops the fraction.
            imageSrcMarginTop =
                getDimension(R.styleable.CommonEmptyListLayout_image_src_margin_top, 50F.dp).toInt()

            emptyReasonText =
                getString(R.styleable.CommonEmptyListLayout_empty_list_reason_text)
            emptyReasonTextColor =
                getColorStateList(R.styleable.CommonEmptyListLayout_empty_list_reason_color)
            emptyReasonTextSize =
                getDimension(
                    R.styleable.CommonEmptyListLayout_empty_list_reason_size,
                    14F * scaledDensity
                ) / scaledDensity

            emptyDescText =
                getString(R.styleable.CommonEmptyListLayout_empty_list_desc_text)
            emptyDescTextColor =
                getColorStateList(R.styleable.CommonEmptyListLayout_empty_list_desc_color)
            emptyDescTextSize =
                getDimension(
                    R.styleable.CommonEmptyListLayout_empty_list_desc_size,
                    12F * scaledDensity
                ) / scaledDensity

            emptyOperateText =
                getString(R.styleable.CommonEmptyListLayout_empty_list_operate_text)
            emptyOperateTextColor =
                getColorStateList(R.styleable.CommonEmptyListLayout_empty_list_operate_color)
            emptyOperateTextSize =
                getDimension(
                    R.styleable.CommonEmptyListLayout_empty_list_operate_size,
                    13F * scaledDensity
                ) / scaledDensity
            newViewMarginTopToEmptyOperate =
                getDimension(
                    R.styleable.CommonEmptyListLayout_margin_top_to_empty_operate,
                    15F.dp
                ).toInt()

            // All values are copied into fields before the array is recycled.
            recycle()
        }
        // Attaching to this view makes the placeholder views its direct children, which the
        // findViewById calls below rely on.
        LayoutInflater.from(context).inflate(
            R.layout.layout_common_empty_list, this, true
        )
    }

    /**
     * Reused on every measure pass instead of allocating a new array each time.
     */
    private val position = IntArray(2)

    @SuppressLint("CallSuper")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val location = position.also { getLocationOnScreen(it) }
        // Space from this view's top to the root's bottom; with a root height of 2000 and a top at
        // 500, this gives 1500.
        val computeHeight = rootView.height - location[1]
        val measureHeight = MeasureSpec.getSize(heightMeasureSpec)
        XLog.d("计算高度 == $computeHeight, 测量高度 == $measureHeight")


        // A spec size of 0 takes the computed height. Otherwise the smaller value wins, so a spec
        // of 1800 against 1500 computed gives 1500.
        maxHeight = if (measureHeight == 0)
            max(computeHeight, measureHeight)
        else
            min(computeHeight, measureHeight)


        // With EXACTLY, the size measured by super is kept as it is.
        when (MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.AT_MOST, MeasureSpec.UNSPECIFIED -> {
                setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), maxHeight)
            }

        }

    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The clone has to come before initLayout, because every setter applies myConstraintSet to
        // the layout.
        myConstraintSet.clone(this)
        initLayout()
        // A child at index 4, if one exists, is pinned below the operate button with
        // newViewMarginTopToEmptyOperate.
        var newViewId = getChildAt(4)?.id
        newViewId?.let {
            connect(myConstraintSet) {
                startID = it
                startSide = ConstraintSet.TOP
                endID = findViewById<TextView>(R.id.empty_list_operate).id
                endSide = ConstraintSet.BOTTOM
                margin = newViewMarginTopToEmptyOperate
            }
        }
    }

    /**
     * The operate button gets no action here, so taps run the empty default lambda.
     */
    private fun initLayout() {
        setEmptyImageRes(emptyImageSrcId)
        setEmptyReason(emptyReasonText)
        setEmptyDesc(emptyDescText)
        setEmptyOperate(emptyOperateText)
    }


    fun setEmptyImageRes(@DrawableRes imageResId: Int) {
        emptyImageSrcId = imageResId
        var newImageView = findViewById<ImageView>(R.id.empty_list_image_src)
        // A resource id of 0 selects icon_list_empty_content instead.
        if (emptyImageSrcId != 0)
            newImageView.setImageResource(emptyImageSrcId)
        else
            newImageView.setImageResource(R.drawable.icon_list_empty_content)
        // Place the image below the top of the parent
        connect(myConstraintSet) {
            startID = newImageView.id
            startSide = ConstraintSet.TOP
            endID = ConstraintSet.PARENT_ID
            endSide = ConstraintSet.TOP
            margin = imageSrcMarginTop
        }
    }

    /**
     * The color and size default to the stored values, so passing only text keeps the current
     * style. Null or empty text sets the view to GONE through the constraint set.
     */
    fun setEmptyReason(
        reasonText: CharSequence?,
        reasonTextColor: ColorStateList? = emptyReasonTextColor,
        reasonTextSize: Float = emptyReasonTextSize
    ) {
        emptyReasonText = reasonText
        emptyReasonTextColor = reasonTextColor
        emptyReasonTextSize = reasonTextSize
        var newTextView = findViewById<TextView>(R.id.empty_list_reason)
        if (emptyReasonText.isNullOrEmpty())
            setConstraintVisibility(findViewById(R.id.empty_list_reason), GONE)
        else
            setConstraintVisibility(findViewById(R.id.empty_list_reason), VISIBLE)
        newTextView.text = emptyReasonText
        // A null color leaves the TextView's current color in place.
        emptyReasonTextColor?.run {
            newTextView.setTextColor(this)
        }
        newTextView.textSize = emptyReasonTextSize
    }

    /**
     * The reason view is made visible even when text is null, and null text keeps the old text on
     * screen.
     */
    fun setEmptyReasonText(text: CharSequence?) {
        emptyReasonText = text
        var newTextView = findViewById<TextView>(R.id.empty_list_reason)
        // Visibility set here goes through myConstraintSet as well as the view.
        if (newTextView.visibility != View.VISIBLE) {
            setConstraintVisibility(newTextView, View.VISIBLE)
        }
        emptyReasonText?.run {
            newTextView.text = this
        }
    }

    /**
     * Works the same way as setEmptyReason, but for the description line.
     */
    fun setEmptyDesc(
        descText: CharSequence?,
        descTextColor: ColorStateList? = emptyDescTextColor,
        descTextSize: Float = emptyDescTextSize
    ) {
        emptyDescText = descText
        emptyDescTextColor = descTextColor
        emptyDescTextSize = descTextSize
        var newTextView = findViewById<TextView>(R.id.empty_list_desc)
        if (emptyDescText.isNullOrEmpty())
            setConstraintVisibility(newTextView, GONE)
        else
            setConstraintVisibility(newTextView, VISIBLE)
        newTextView.text = emptyDescText
        emptyDescTextColor?.apply {
            newTextView.setTextColor(this)
        }
        newTextView.textSize = emptyDescTextSize
    }

    /** The action under the reason: [operateStr] on its button, [operateClick] run on a tap. */
    fun setEmptyOperate(operateStr: CharSequence?, operateClick: (View) -> Unit) =
        setEmptyOperate(operateStr, operateAction = operateClick)

    /**
     * Null or empty text hides the button through the constraint set. Omitting operateAction binds
     * the default lambda, which does nothing.
     */
    fun setEmptyOperate(
        operateText: CharSequence?,
        operateTextColor: ColorStateList? = emptyOperateTextColor,
        operateTextSize: Float = emptyOperateTextSize,
        operateAction: (View) -> Unit = {}
    ) {
        emptyOperateText = operateText
        emptyOperateTextColor = operateTextColor
        emptyOperateTextSize = operateTextSize
        var newTextView = findViewById<TextView>(R.id.empty_list_operate)
        if (emptyOperateText.isNullOrEmpty())
            setConstraintVisibility(newTextView, GONE)
        else {
            setConstraintVisibility(newTextView, VISIBLE)
        }
        newTextView.text = emptyOperateText
        emptyOperateTextColor?.apply {
            newTextView.setTextColor(this)
        }
        newTextView.textSize = emptyOperateTextSize

        // The tapped view is passed on to operateAction.
        newTextView.onClick {
            operateAction(it)
        }
    }

    /**
     * The block fills a fresh ConnectOption, one connection is added to the set, and then the
     * whole set is applied again, which also reapplies the stored visibilities.
     */
    private fun connect(constraintSet: ConstraintSet, block: ConnectOption.() -> Unit) {
        val option = ConnectOption()
        option.block()
        constraintSet.connect(
            option.startID,
            option.startSide,
            option.endID,
            option.endSide,
            option.margin
        )
        // Every child's constraints and visibility are reset to what the set holds.
        constraintSet.applyTo(this)
    }


    /**
     * Visibility goes into the set and not only onto the view, because applyTo sets each child's
     * visibility from the set. A change made straight on the view would be undone by the next
     * connect or setter call.
     */
    private fun setConstraintVisibility(view: View, visibility: Int) {
        myConstraintSet.setVisibility(view.id, visibility)
        myConstraintSet.applyTo(this)
    }

    /**
     * Lists every configured field and the constraint set, for logging.
     */
    override fun toString(): String {
        return "CommonEmptyListLayout(emptyImageSrc=$emptyImageSrcId, " +
                "imageSrcMarginTop=$imageSrcMarginTop, " +
                "emptyReasonText=$emptyReasonText, " +
                "emptyReasonTextColor=$emptyReasonTextColor, " +
                "emptyReasonTextSize=$emptyReasonTextSize, " +
                "emptyDescText=$emptyDescText, " +
                "emptyDescTextColor=$emptyDescTextColor, " +
                "emptyDescTextSize=$emptyDescTextSize, " +
                "emptyOperateText=$emptyOperateText, " +
                "emptyOperateTextColor=$emptyOperateTextColor, " +
                "emptyOperateTextSize=$emptyOperateTextSize, " +
                "newViewMarginTopToEmptyOperate=$newViewMarginTopToEmptyOperate, " +
                "myConstraintSet=$myConstraintSet)"
    }

    /**
     * Passes this layout as the empty view to the top-level commonNoDataHandleListener, together
     * with the given data view and callbacks.
     */
    fun commonNoDataHandleListener(
        isNoData: Boolean,
        dataView: View,
        onDataEnable: () -> Unit = {},
        onDataDisable: () -> Unit = {}
    ) {
        commonNoDataHandleListener(isNoData, dataView, this, onDataEnable, onDataDisable)
    }

    /**
     * Every field defaults to 0, so the block in connect must set all five. The sides take
     * ConstraintSet side constants.
     */
    private data class ConnectOption(
        var startID: Int = 0,
        var startSide: Int = 0,
        var endID: Int = 0,
        var endSide: Int = 0,
        var margin: Int = 0
    )

}
