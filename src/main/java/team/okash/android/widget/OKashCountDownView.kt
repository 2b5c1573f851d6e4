/*
 * Draws a circular countdown: an inner circle, a full background ring, an arc sweeping
 * progress/max of a turn from startAngle, a top dot and the progress value in the middle.
 * Attributes are read before the paints are built. onSizeChanged creates the rect every draw
 * method uses, so drawing needs a layout pass first. startAnimation drives progress down to 0,
 * redrawing each frame and notifying the listeners.
 */
package team.okash.android.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import kotlin.math.PI
import kotlin.math.atan
import team.okash.android.R
import unnamed.ApplicationHolder
import unnamed.dpToPx
import unnamed.dpToPxInt
import unnamed.getScreenWidth
import unnamed.getScreenHeight

class OKashCountDownView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        private val DEFAULT_RING_WIDTH = dpToPx(6F, ApplicationHolder.application)
        private val DEFAULT_RING_COLOR = Color.parseColor("#58DBC2")
        private val DEFAULT_RING_BACKGROUND_COLOR = Color.parseColor("#FFFFFF")

        private val DEFAULT_PERCENT_TEXT_SIZE =
            dpToPx(20F, ApplicationHolder.application)
        private val DEFAULT_PERCENT_TEXT_COLOR = Color.parseColor("#222f3e")
    }

    var max = 100

    /**
     * Canvas angles start at 3 o'clock and grow clockwise, so -90 starts the arc at 12 o'clock.
     */
    var startAngle = -90F
    var roundCap = true

    /**
     * [0, max]
     */
    var progress = 0
        set(value) {
            // Values above max wrap through calculateProgress before the redraw.
            field = calculateProgress(value)
            invalidate()
        }

    var ringWidth = DEFAULT_RING_WIDTH
    var ringColor = DEFAULT_RING_COLOR
    /**
     * When set, the arc is painted with a sweep gradient of these colors instead of ringColor.
     */
    var rindColorArray: IntArray? = null
    var ringBackgroundColor = DEFAULT_RING_BACKGROUND_COLOR
    /**
     * Copied into mBgPaint only by initPaints, so a later assignment is not drawn unless
     * initPaints runs again; 0 is fully transparent.
     */
    var innerBackgroundColor = 0
    var pointBackgroundColor = -1
    var percentTextSize = DEFAULT_PERCENT_TEXT_SIZE
    var percentTextColor = DEFAULT_PERCENT_TEXT_COLOR
    private var onPercentListener: ((Int) -> Unit)? = null
    private var onCompletedListener: (() -> Unit)? = null

    var reverse = false

    private lateinit var mArcPaint: Paint
    private lateinit var mBgPaint: Paint
    private lateinit var mPointPaint: Paint
    private lateinit var mTextPaint: Paint
    private lateinit var mRectF: RectF

    private var viewWidth = 0
    private var viewHeight = 0

    var animator: ValueAnimator? = null

    init {

        // Attributes exist only when inflated from XML; initPaints must run after this so the
        // paints pick up the colors just read.
        attrs?.let {
            readAttributes(context, it)
        }

        initPaints()
    }

    fun setOnPercentListener(listener: ((Int) -> Unit)?) {
        onPercentListener = listener
    }

    fun setOnCompletedListener(listener: (() -> Unit)?) {
        onCompletedListener = listener
    }

    fun initPaints() {

        mArcPaint = Paint()
        mArcPaint.setAntiAlias(true)

        mBgPaint = Paint()
        mBgPaint.isAntiAlias = true
        mBgPaint.color = innerBackgroundColor

        mTextPaint = Paint()
        mTextPaint.isAntiAlias = true
        mTextPaint.textAlign = Paint.Align.CENTER

        mPointPaint = Paint()
        mPointPaint.isAntiAlias = true
        mPointPaint.color = pointBackgroundColor
    }

    fun readAttributes(context: Context, attrs: AttributeSet) {

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.OKashCountDownView)

        max = typedArray.getInt(R.styleable.OKashCountDownView_max, 100)
        // A non-positive max would feed the sweep division and the modulo in calculateProgress, so
        // it falls back to 100.
        if (max <= 0) {
            max = 100
        }

        startAngle = typedArray.getFloat(R.styleable.OKashCountDownView_startAngle, -90F)

        reverse = typedArray.getBoolean(R.styleable.OKashCountDownView_reverse, false)
        roundCap = typedArray.getBoolean(R.styleable.OKashCountDownView_roundCap, true)
        // Read after max because the progress setter wraps the value against max.
        progress = typedArray.getInt(R.styleable.OKashCountDownView_progress, 0)

        ringWidth =
            typedArray.getDimension(R.styleable.OKashCountDownView_ringWidth, DEFAULT_RING_WIDTH)
        ringColor = typedArray.getColor(R.styleable.OKashCountDownView_ringColor, DEFAULT_RING_COLOR)
        ringBackgroundColor = typedArray.getColor(
            R.styleable.OKashCountDownView_ringBackgroungColor,
            DEFAULT_RING_BACKGROUND_COLOR
        )
        innerBackgroundColor =
            typedArray.getColor(R.styleable.OKashCountDownView_innerBackgroundColor, 0)

        percentTextSize = typedArray.getDimension(
            R.styleable.OKashCountDownView_percentTextSize,
            DEFAULT_PERCENT_TEXT_SIZE
        )

        percentTextColor = typedArray.getColor(
            R.styleable.OKashCountDownView_percentTextColor,
            DEFAULT_PERCENT_TEXT_COLOR
        )

        typedArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        setMeasuredDimension(
            measureSize(widthMeasureSpec),
            measureSize(heightMeasureSpec)
        )
    }

    /**
     * EXACTLY keeps the given size, AT_MOST takes 90dp capped by the limit, and UNSPECIFIED takes
     * 90dp. Example: AT_MOST of 60dp gives 60dp. Width and height are measured independently.
     */
    fun measureSize(measureSpec: Int): Int {

        val specMode = MeasureSpec.getMode(measureSpec)

        var specSize = MeasureSpec.getSize(measureSpec)

        if (specMode != MeasureSpec.EXACTLY) {

            val defaultSize =
                dpToPxInt( 90F, context)

            specSize = if (specMode == MeasureSpec.AT_MOST) {
                defaultSize.coerceAtMost(specSize)
            } else defaultSize
        }

        return specSize
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {

        super.onSizeChanged(w, h, oldw, oldh)

        viewWidth = measuredWidth
        viewHeight = measuredHeight

        // Inset by half the ring width because strokes are centered on the path: a 90px view with
        // a 6px ring gives a rect from 3 to 87.
        mRectF = RectF(
            ringWidth / 2,
            ringWidth / 2,
            viewWidth - ringWidth / 2,
            viewHeight - ringWidth / 2
        )
    }

    override fun onDraw(canvas: Canvas?) {

        super.onDraw(canvas)

        canvas?.let {
            drawBackground(it)
            drawRing(it)
            drawPointer(it)
            drawPercentText(it)
        }
    }


    fun drawBackground(canvas: Canvas) {
        canvas.drawCircle(
            mRectF.centerX(), mRectF.centerY(),
            viewWidth / 2F, mBgPaint
        )
    }

    fun drawRing(canvas: Canvas) {

        //background
        mArcPaint.color = ringBackgroundColor
        mArcPaint.style = Paint.Style.STROKE
        mArcPaint.setStrokeWidth(ringWidth)
        // mArcPaint is shared by both passes, so any gradient left from the previous frame is
        // cleared before the plain background ring.
        mArcPaint.shader = null
        canvas.drawArc(mRectF, 0F, 360F, false, mArcPaint)

        //arc
        mArcPaint.color = ringColor
        if (roundCap) {
            mArcPaint.strokeCap = Paint.Cap.ROUND
        }

        if (rindColorArray != null) {

            mShader =
                SweepGradient(
                    mRectF.centerX(),
                    mRectF.centerY(),
                    rindColorArray!!,
                    null
                )

            val matrix = Matrix()

            // With round caps, the gradient is rotated by calculateArcAngle, which backs it up
            // past the start cap; otherwise the gradient starts at startAngle.
            val rotate = if (roundCap) calculateArcAngle() else startAngle

            matrix.setRotate(rotate, mRectF.centerX(), mRectF.centerY())

            mShader.setLocalMatrix(matrix)

            mArcPaint.setShader(mShader)
        }

        // Example: progress 25 with max 100 sweeps 90 degrees.
        var sweep = progress.toFloat() / max * 360
        if (reverse) {
            sweep = -sweep
        }

        canvas.drawArc(mRectF, startAngle, sweep, false, mArcPaint)
    }

    private lateinit var mShader: SweepGradient

    /**
     * get cover angle of mask
     */
    fun calculateArcAngle(): Float {

        // ringRatio is the fraction of a turn covered by half the ring width at the ring's radius.
        // Example: a 90px view with a 6px ring gives atan(3/42)/2π ≈ 0.011, about 4.1 degrees. At
        // progress 50 of 100, neither branch below applies, so a forward ring returns -90 - 4.1 =
        // -94.1.
        val tan = ringWidth / 2.0 / (viewWidth / 2.0 - ringWidth / 2.0)

        val ringRatio = (atan(tan) / (2 * PI)).toFloat()

        val progressRatio = progress.toFloat() / max

        if (progressRatio + ringRatio >= 1) {
            return startAngle
        }

        // Within two caps of a full turn, the offset shrinks to the remaining gap 1 -
        // progressRatio - ringRatio; reverse flips its sign.
        return if (ringRatio * 2 + progressRatio >= 1) {
            if (reverse)
                startAngle + (1 - progressRatio - ringRatio) * 360
            else startAngle - (1 - progressRatio - ringRatio) * 360
        } else {
            if (reverse)
                startAngle + ringRatio * 360
            else startAngle - ringRatio * 360
        }
    }

    fun drawPercentText(canvas: Canvas) {

        mTextPaint.color = percentTextColor
        mTextPaint.textSize = percentTextSize

        //text center offsets
        val textFontMetrics = mTextPaint.getFontMetrics()

        // Shows the raw progress value followed by "s", for example "30s", not a percentage.
        val percentText = progress.toString() + "s"
        // The baseline sits half the ascent-to-descent height below the center, less the bottom
        // metric, to center the text vertically.
        canvas.drawText(
            percentText, mRectF.centerX(), (mRectF.centerY() + (textFontMetrics.descent
                    - textFontMetrics.ascent) / 2
                    - textFontMetrics.bottom), mTextPaint
        )
    }

    fun drawPointer(canvas: Canvas) {
        // A 1.5dp dot at the top of the rect, nudged 1dp right and 0.2dp down; its place does not
        // follow startAngle or progress.
        canvas.drawCircle(
            mRectF.centerX() + dpToPx(
                1F,
                context
            ), mRectF.top + dpToPx(
                0.2F,
                context
            ), dpToPx(1.5F, context), mPointPaint
        )
    }

    fun startAnimation(currentProgress: Int, duration: Long) {

        // Counts linearly from the wrapped currentProgress to 0. Example: 60 over 60000 ms lowers
        // progress by about one per second.
        animator = ValueAnimator.ofInt(calculateProgress(currentProgress), 0)
        animator?.setDuration(duration)
        animator?.interpolator = LinearInterpolator()
        var completed = false
        animator?.addUpdateListener { animation ->

            progress = animation.animatedValue as Int
            onPercentListener?.invoke(progress)
            // Integer truncation can yield 0 on several final frames, so the completion listener
            // runs only on the first update whose value is 0.
            if (progress == 0 && !completed) {
                completed = true
                onCompletedListener?.invoke()
            }
        }
        animator?.start()
    }

    fun calculateProgress(progress: Int): Int {
        // Values above max wrap modulo max, and exact multiples map to max instead of 0; values at
        // or below max, negatives included, pass unchanged. Example with max 60: 61 gives 1, 120
        // gives 60.
        return if (progress > max) {
            if (progress % max == 0) {
                max
            } else {
                progress % max
            }
        } else {
            progress
        }
    }

    fun cancelAnimator() {
        // Cancelling before the value reaches 0 stops further updates, so the completion listener
        // does not run.
        animator?.cancel()
    }
}
