/*
 * A vertical LinearLayout action bar. It pads its top by the system status bar height, inflates
 * okash_action_bar into itself, then reads styled attributes to set the title, colours, tints,
 * start icon, background and title alignment. The setters look up views by id in that inflated
 * layout on every call, so they depend on init having added it first. When the bar is inflated
 * from XML, the back button gets a default listener that calls onBackPressed on the host activity;
 * setBackNavigationListener replaces it. The right side can hold a custom inflated layout or a
 * text view with its own click listener.
 */
package team.okash.android.widget

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import team.okash.android.R
import team.okash.base.OKashBaseActivity
import unnamed.ContextUtils
import unnamed.hide
import unnamed.isLogEnabled
import unnamed.onClick
import unnamed.setVisible
import unnamed.show

class OKashActionBar @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0, defStyleRes: Int = 0) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Read again on every access; it is 0 when the platform has no status_bar_height dimension.
     */
    private val statusBarHeight: Int
        get() = getDimensionByName("status_bar_height")

    init {
        orientation = VERTICAL
        // Top padding equal to the status bar height places the inflated content below the area
        // the status bar covers.
        setPadding(0, statusBarHeight, 0, 0)
        // Inflating with this as parent but not attaching gives the view LinearLayout layout
        // params; the later cast in setRootStartMargin depends on this.
        addView(LayoutInflater.from(context).inflate(R.layout.okash_action_bar, this, false))

        // The TypedArray is recycled in finally, even if one of the setters throws.
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.OKashActionBar, defStyleAttr, defStyleRes)

        try {
            // A missing title attribute yields 0, which setTitle turns into clearing the text.
            setTitle(a.getResourceId(R.styleable.OKashActionBar_okash_ab_title, 0))
            setTitleColor(a.getColor(R.styleable.OKashActionBar_okash_ab_title_color, ResourcesCompat.getColor(a.resources, R.color.white, null)))
            // A missing tint attribute yields null, and the setter then returns without changing
            // the icon.
            setContentColor(a.getColorStateList(R.styleable.OKashActionBar_okash_ab_start_tint_color))
            setEndBtColor(a.getColorStateList(R.styleable.OKashActionBar_okash_ab_end_tint_color))
            setLeftIcon(a.getResourceId(R.styleable.OKashActionBar_okash_ab_start_icon, R.drawable.okash_ic_back))
            setBackgroundResource(a.getResourceId(R.styleable.OKashActionBar_okash_ab_bg_color, R.color.white))
            gravity = Gravity.CENTER_VERTICAL
            // 0, the default, places the title after the back button; 1 centres it; any other
            // value leaves the layout's own constraints unchanged.
            setTitleGravity(a.getInt(R.styleable.OKashActionBar_okash_ab_title_gravity, 0))
        } finally {
            a.recycle()
        }
    }

    private fun setTitleGravity(gravity: Int) {
        // Copies the current constraints of cl_root, changes only the title's, and applies them
        // back.
        val set = ConstraintSet()
        set.clone(findViewById<ConstraintLayout>(R.id.cl_root))
        when (gravity) {
            0 -> set.connect(R.id.okash_title, ConstraintSet.START, R.id.okash_fl_back, ConstraintSet.END)
            1 -> {
                // Tying both sides to the parent centres the title across the full width, whether
                // or not the back button is visible.
                set.connect(R.id.okash_title, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                set.connect(R.id.okash_title, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            }
        }
        set.applyTo(findViewById<ConstraintLayout>(R.id.cl_root))
    }

    fun getDimensionByName(name: String): Int {
        var result = 0
        // getIdentifier returns 0 when the name is not found, so the result stays 0.
        val resId = resources.getIdentifier(name, "dimen", "android")
        if (resId > 0) {
            result = resources.getDimensionPixelSize(resId)
        }
        return result
    }
    /**
     * 设置返回键显示/隐藏
     */
    fun setBackHidden(hidden :Boolean = true){
        val backBt = findViewById<FrameLayout>(R.id.okash_fl_back)
        // The default argument of true hides the back button when the method is called with no
        // arguments.
        backBt.setVisible(!hidden)
    }

    fun setRootStartMargin(isNeedMargin:Boolean){
        val backBt = findViewById<FrameLayout>(R.id.okash_fl_back)
        // The back button is hidden whatever the flag says; the flag only chooses a 16 dp start
        // margin or none.
        backBt.hide()
        val margin = if (isNeedMargin) resources.getDimensionPixelSize(R.dimen.okash_dimen_16) else 0
        val p = findViewById<ConstraintLayout>(R.id.cl_root).layoutParams as LayoutParams
        p.setMargins(margin,0,0,0)
        // Setting the layout params again makes the new margin take effect.
        findViewById<ConstraintLayout>(R.id.cl_root).layoutParams = p
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val backButton = findViewById<FrameLayout>(R.id.okash_fl_back)
        // onFinishInflate runs only for XML inflation, so a bar created in code has no default
        // back action until a listener is set.
        backButton.onClick(defaultBackNavigationListener)
    }

    fun setBackNavigationListener(listener: () -> Unit) {
        val backButton = findViewById<FrameLayout>(R.id.okash_fl_back)
        backButton.onClick(listener)
    }

    fun setRightText(@StringRes text: Int){
        findViewById<TextView>(R.id.okash_tv_right).setText(text)
    }

    fun showRightText(@StringRes text: Int,listener: () -> Unit){
        val textView = findViewById<TextView>(R.id.okash_tv_right)
        textView.show()
        textView.setText(text)
        textView.onClick { listener() }
    }

    fun setRightTextColor(@ColorInt color:Int){
        findViewById<TextView>(R.id.okash_tv_right).setTextColor(color)
    }

    fun setRightTextSize(unit: Int, size: Float){
        findViewById<TextView>(R.id.okash_tv_right).setTextSize(unit,size)
    }

    fun setBackground(@ColorRes colorId: Int) {
        setBackgroundColor(ContextCompat.getColor(context, colorId))
    }

    fun setContentColor(tintList: ColorStateList?) {
        if (tintList == null) return

        val icon = findViewById<ImageView>(R.id.okash_back_navigation_button)
        icon.imageTintList = tintList
    }

    fun setEndBtColor(tintList: ColorStateList?) {
        if (tintList == null) return

        val emptyBt = findViewById<ImageView>(R.id.actionbar_right_bt)
        val warnBt = findViewById<ImageView>(R.id.actionbar_right_remote)
        emptyBt.imageTintList = tintList
        warnBt.imageTintList = tintList
    }

    fun setLeftIcon(leftIconId: Int) {
        findViewById<ImageView>(R.id.okash_back_navigation_button).setImageResource(leftIconId)
    }

    fun setRightClickListener(clicks: () -> Unit){
        findViewById<FrameLayout>(R.id.okash_ab_fl_right_container).onClick(clicks)
    }

    fun setRightLayout(@LayoutRes layoutResId:Int){
        // Clearing the container first keeps only one custom right layout at a time.
        findViewById<FrameLayout>(R.id.okash_ab_fl_right_container).removeAllViews()
        findViewById<FrameLayout>(R.id.okash_ab_fl_right_container).addView(LayoutInflater.from(context).inflate(layoutResId,this,false))
    }

    fun getRightLayout(): View = findViewById<FrameLayout>(R.id.okash_ab_fl_right_container)

    fun setTitle(@StringRes titleId: Int) {
        // An unknown resource id throws when logging is enabled; otherwise the title is cleared.
        try {
            if (titleId != 0) {
                findViewById<TextView>(R.id.okash_title).setText(titleId)
            } else {
                setTitle(null)
            }
        } catch (e: Resources.NotFoundException) {
            val errorMessage = "incorrect resource ID for action bar title: $titleId"

            if (isLogEnabled()) {
                throw IllegalStateException(errorMessage)
            }

            setTitle(null)
        }
    }

    fun setTitleColor(@ColorInt color:Int){
        findViewById<TextView>(R.id.okash_title).setTextColor(color)
    }

    fun setTitle(titleString: String?) {
        findViewById<TextView>(R.id.okash_title).text = titleString
    }

    /**
     * Equals measuredHeight, so it is 0 until the bar has been measured.
     */
    val realHeight: Int
        get() = measuredHeight

    /**
     * Requires the unwrapped context to be an OKashBaseActivity; otherwise the cast throws when
     * the back button is pressed.
     */
    val defaultBackNavigationListener: () -> Unit = {
        (ContextUtils.unwrap(context) as OKashBaseActivity).onBackPressed()
    }
}
