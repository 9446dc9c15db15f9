/*
 * A compound view that inflates a text-and-icon layout into itself. It reads its styled attributes
 * and applies them to the inner views. Setters change the views later, and a click on the inner
 * root is passed to a listener. Construction must run in the fixed order of reading attributes,
 * inflating the views, and then applying the attributes, because applying needs the inflated
 * views.
 */
package com.elrinix.app.podcast.ui.customized

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.elrinix.app.bscpodcast.R
import com.elrinix.app.podcast.utils.AppUtils

class CommonCornerBgGroup : LinearLayout {
    private var textView: TextView? = null
    private var iconView: ImageView? = null
    private var rootView: LinearLayout? = null
    private var clickListener: OnCommonClickListener? = null
    /**
     * A resource ID of 0 means no icon, and applyAttributes skips it, so the layout's own image
     * stays.
     */
    private var defaultIconResId = 0
    private var iconResId: Int? = null
    private var text: String? = null
    /**
     * This is only the fallback for getDimensionPixelSize, which runs only when the attribute is
     * present.
     */
    private var defaultTextSize = 12
    private var textSize: Int? = null
    private var textColor: Int? = null
    private var bgResId: Int? = null
    /**
     * -1 marks that no background was given, and applyAttributes skips it.
     */
    private var defaultBgResId = -1

    interface OnCommonClickListener {
        fun onClick2()
    }

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The applyAttributes step must come after initViews, because before inflation every view
     * field is null and each ?. call would do nothing.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttributes(context, attrs)
        initViews()
        applyAttributes()
    }

    private fun initAttributes(context: Context?, attrs: AttributeSet?) {
        // Indexes 0 to 4 below follow the order of entries in R.styleable.CommonCornerBgGroup:
        // icon, background, text, text color, text size.
        val typedArray = this.context.obtainStyledAttributes(attrs, R.styleable.CommonCornerBgGroup)
        iconResId = typedArray.getResourceId(0, defaultIconResId)
        text = typedArray.getString(2)
        // A dimension attribute gets converted to pixels here; without the attribute the layout's
        // own text size is kept.
        textSize = if (typedArray.hasValue(4)) typedArray.getDimensionPixelSize(4, defaultTextSize) else null
        // The default is white rather than null, so applyAttributes always sets a color, white
        // when the attribute is missing.
        textColor = typedArray.getColor(3, Color.WHITE)
        bgResId = typedArray.getResourceId(1, defaultBgResId)
        typedArray.recycle()
    }


    private fun applyAttributes() {
        if (iconResId != null && iconResId != 0) iconView?.setImageResource(iconResId!!)
        if (!text.isNullOrEmpty()) textView?.text = text
        // The stored size is already in pixels, so it is applied as PX; for example, 12sp at a
        // scale of 2 arrives as 24 and renders as 24px.
        if (textSize != null) textView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize!!.toFloat())

        if (textColor != null) textView?.setTextColor(textColor!!)

        if (bgResId != null && bgResId != -1) rootView?.setBackgroundResource(bgResId!!)
    }

    private fun initViews() {
        // With attachToRoot set to true, inflate returns this group, so the lookups below search
        // its newly added children.
        val itemView = LayoutInflater.from(context).inflate(R.layout.common_corner_bg_layout, this, true)
        textView = itemView.findViewById(R.id.tv_text)
        iconView = itemView.findViewById(R.id.iv_icon)
        rootView = itemView.findViewById(R.id.ll_root)

        // Clicks are taken on the inner root, not on this group; until a listener is set they do
        // nothing.
        rootView?.setOnClickListener {
            clickListener?.onClick2()
        }
    }

    /**
     * 设置根布局的内边距
     * @param paddingLeft 左内边距
     * @param paddingTop 上内边距
     * @param paddingRight 右内边距
     * @param paddingBottom 下内边距
     */
    fun setContentPadding(paddingLeft: Int, paddingTop: Int, paddingRight: Int, paddingBottom: Int) {
        rootView?.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
    }

    /**
     * 设置根布局高度
     * @param heightDp 高度值(px)
     */
    fun setHeight(heightDp: Int) {
        // The cast resolves to LinearLayout.LayoutParams and throws if the root's params are of
        // another type or the root is missing. The value is used as pixels.
        var layoutParams = rootView?.layoutParams as LayoutParams
        layoutParams.height = heightDp
        rootView?.layoutParams = layoutParams
    }

    /**
     * 设置图标
     * @param resourceId 图标资源ID
     */
    fun setImageSrc(resourceId: Int) {
        iconView?.setImageResource(resourceId)
    }

    /**
     * 设置图标可见性
     * @param visibility 可见性状态
     */
    fun setIvVisibility(visibility: Int) {
        iconView?.visibility = visibility
    }

    /**
     * 设置根布局最小宽度
     * @param minWidthDp 最小宽度(dp)
     */
    fun setMinWidth(minWidthDp: Int) {
        // The dp value is converted to pixels through AppUtils before it is applied.
        rootView?.minimumWidth = AppUtils.dpToPx(context, minWidthDp)
    }

    /**
     * 设置根布局点击监听器
     * @param clickListener 点击监听器
     */
    fun setOnCommonClickListener(clickListener: OnCommonClickListener) {
        this.clickListener = clickListener
    }

    /**
     * 设置根布局背景
     * @param resourceId 背景资源ID
     */
    fun setRootViewBg(resourceId: Int) {
        rootView?.setBackgroundResource(resourceId)
    }

    /**
     * 设置根布局可见性
     * @param visibility 可见性状态
     */
    fun setRootViewVisibility(visibility: Int) {
        rootView?.visibility = visibility
    }

    /**
     * 设置文本内容（资源ID）
     * @param resourceId 字符串资源ID
     */
    fun setText(resourceId: Int) {
        textView?.text = context.getString(resourceId)
    }

    /**
     * 设置文本内容（字符串）
     * @param text 文本内容
     */
    fun setText(text: String) {
        textView?.text = text
    }

    /**
     * 设置文本颜色
     * @param colorResId 颜色资源ID
     */
    fun setTextColor(colorResId: Int) {
        // The argument is resolved as a color resource ID, not as a raw color value.
        textView?.setTextColor(resources.getColor(colorResId))
    }

    /**
     * 设置文本大小
     * @param textSizeSp 文本大小(sp)
     */
    fun setTextSize(textSizeSp: Float) {
        // The TextView's textSize setter treats the value as sp, unlike the pixel size applied
        // from attributes.
        textView?.textSize = textSizeSp
    }

    /**
     * 设置文本可见性
     * @param visibility 可见性状态
     */
    fun setTvVisibility(visibility: Int) {
        textView?.visibility = visibility
    }

    /**
     * 设置根布局宽度
     * @param widthDp 宽度值(px)
     */
    fun setWidth(widthDp: Int) {
        var layoutParams = rootView?.layoutParams as LayoutParams
        layoutParams.width = widthDp
        // The width is a non-null Int, so the block always runs, and reassigning the params makes
        // the root request a new layout.
        layoutParams.width?.let { rootView?.layoutParams = layoutParams }
    }
}
