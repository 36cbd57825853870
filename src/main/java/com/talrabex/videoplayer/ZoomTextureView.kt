package com.talrabex.videoplayer

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.TextureView
import android.view.View
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import kotlin.math.max
import kotlin.math.min

/**
 * [TextureView] supporting double tap to zoom (drag to pan while zoomed, single tap callback) and pinch to zoom (drag to pan while zoomed, scale-down attracts to center on reset).
 */
class ZoomTextureView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defaultStyle: Int = 0,
) : TextureView(context, attrs, defaultStyle) {

  /**
   * Viewport width.
   */
  private var viewWidth = 0f

  /**
   * Viewport height.
   */
  private var viewHeight = 0f

  /**
   * On-screen content size, fittedWidth * currentScale.
   */
  private var scaledWidth: Float = 0f

  private var scaledHeight: Float = 0f

  /**
   * Last surface width.
   */
  private var lastWidth: Float = 0f

  /**
   * Last surface height.
   */
  private var lastHeight: Float = 0f

  /**
   * Scale-down animation center X.
   */
  private var pivotX: Float = 0f

  /**
   * Scale-down animation center Y.
   */
  private var pivotY: Float = 0f

  /**
   * Current animation scale.
   */
  private var animationStartScale: Float = 0f
  private var centerX: Float = 0f
  private var centerY: Float = 0f
  private var matrix: Matrix? = null

  /**
   * Current proportion of remaining width after filling the remaining viewport height.
   */
  private var widthFitRatio = 0f

  /**
   * Current proportion of remaining height after filling the remaining viewport width.
   */
  private var heightFitRatio = 0f

  /**
   * Maximum width when remaining viewport height is completely filled.
   */
  private var fittedWidth = 0f

  /**
   * Maximum height when remaining viewport width is completely filled.
   */
  private var fittedHeight = 0f

  private val layoutChangeListener: View.OnLayoutChangeListener =
    View.OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
      viewWidth = (right - left).toFloat()
      viewHeight = (bottom - top).toFloat()

      resizeWindow(lastWidth, lastHeight, true)
    }

  private val scaleDetector = ScaleGestureDetector(context,
    object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
      override fun onScale(detector: ScaleGestureDetector): Boolean {
        scaleBy(detector.scaleFactor, detector.focusX, detector.focusY)
        invalidate()

        return true
      }
    })
  private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

    /**
     * Last value reported by the double tap zoom animation.
     */
    var animatedValue: Float = 0f

    override fun onScroll(
      e1: MotionEvent?,
      e2: MotionEvent,
      distanceX: Float,
      distanceY: Float,
    ): Boolean {

      // GestureDetector reports distance as previous minus current position, so it is negated to
      // follow the finger.
      matrix!!.postTranslate(-distanceX, -distanceY)
      invalidate()
      return true
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
      // At scale 1, or between 1 and the fill scale, zoom to fill (1.125 in the example).
      // Otherwise return to 1.
      val f = if (currentScale == 1f) {
        1f / (min(widthFitRatio, heightFitRatio)) / currentScale
      } else {
        if (currentScale > 1f && currentScale < (1f / min(widthFitRatio,
            heightFitRatio))
        ) {
          1f / min(widthFitRatio, heightFitRatio) / currentScale
        } else {
          1f / currentScale
        }
      }
      // Reset so the first step is measured from the animator's start value of 1.
      animatedValue = 1f

      val animator = ValueAnimator.ofFloat(1f, f)
      animator.duration = ZOOM_ANIMATION_DURATION_MS.toLong()
      animator.interpolator = LinearOutSlowInInterpolator()
      animator.addUpdateListener { animation ->

        val temp = animatedValue
        animatedValue = animation.animatedValue as Float
        Log.d("animation", "animatedValue:$animatedValue")
        // Each frame applies only the ratio to the previous frame, so the steps multiply out to f
        // overall. It stops short of f if scaleBy clamps.
        val  a = animatedValue/temp
        Log.d("animation", "stepScaleFactor:$a")
        scaleBy(a, e.x, e.y)
        updateCenter()
        setTransform(matrix)
        Log.d("animation", "currentScale:$currentScale")
      }
      post { animator.start() }
      return true
    }
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
      singleTapListener?.onSingleTap()

      return true
    }
  })

  private var singleTapListener: SingleTapListener? = null

  var m = FloatArray(9)
/**
 * 1 is the fitted size. It stays within MIN_SCALE..MAX_SCALE.
 */
private var currentScale = 1f

  private fun updateCenter() {
    matrix?.getValues(m)

    // 原始的图片坐标点
    val transX = m[Matrix.MTRANS_X]
    val transY = m[Matrix.MTRANS_Y]

    val dx = clampTranslation(transX, viewWidth, scaledWidth)
    val dy = clampTranslation(transY, viewHeight, scaledHeight)
    if (dx != 0f || dy != 0f) {
      matrix?.postTranslate(dx, dy)
    }

    matrix?.getValues(m)

    val newTransX = m[Matrix.MTRANS_X]
    val newTransY = m[Matrix.MTRANS_Y]


    // Fraction of the content under the viewport center. fittedWidth / widthFitRatio is viewWidth,
    // and a positive translation means the content is centered, so the result is 0.5.
    centerX = if (newTransX > 0) {
      0.5f
    } else {

      ((-newTransX + fittedWidth / widthFitRatio / 2) / scaledWidth)
    }
    centerY = if (newTransY > 0) {
      0.5f
    } else {
      ((-newTransY + fittedHeight / heightFitRatio / 2) / scaledHeight)
    }

    Log.d("center", "centerX:$centerX,\t centerY:$centerY")

  }

  /**
   * @param viewport      可见区域
   * @param contentLength 图片长度
   */
  private fun clampTranslation(trans: Float, viewport: Float, contentLength: Float): Float {
    // Returns the shift to add to trans, not a new position. Content no larger than the viewport
    // is centered.
    if (contentLength <= viewport) {
      // Content smaller than the viewport, no flying screen
      //  内容小于可视区域无飞屏现象
      return (viewport - contentLength) / 2 - trans
    }
    val max = viewport - contentLength
    var offset = 0f
    // Example: viewport 1000, content 1500, max -500. A trans of -600 gives offset 100, which
    // moves the right edge back to the viewport's right edge.
    if (trans < max) {
      // Has been off the right side of the screen always maintain the right edge of the entire
      // picture from the right side of the viewport 0 distance allowing offset
      // 已经飞屏右边始终保持整个图片的右边缘从可视区域右边缘0距离 允许偏移
      offset += (-trans + max)
    } else if (trans > 0) {
      // Has been off the left side of the screen always maintain the right edge of the entire
      // picture from the left side of the viewport 0 distance allowing offset
      // 已经飞屏左边边始终保持整个图片的左边缘从可视区域左边缘0距离 允许偏移
      offset += -trans
    }
    return offset
  }

  init {
    initListeners()
  }

  private fun initListeners() {
    addOnLayoutChangeListener(layoutChangeListener)
    setOnTouchListener { v, event ->
      if (matrix == null) {
        return@setOnTouchListener true
      }

      scaleDetector.onTouchEvent(event)
      gestureDetector.onTouchEvent(event)
      // Gestures change the matrix first. The translation is clamped before the transform is
      // applied.
      updateCenter()
      setTransform(matrix)
      v.performClick()

      true
    }
  }

  private fun scaleBy(scaleFactor: Float,x:Float,y:Float) {
    var s= scaleFactor
    val previousScale = currentScale
    currentScale *= s
    if (currentScale > MAX_SCALE) { // too large scale?
      currentScale = MAX_SCALE
      // The step is recomputed so the matrix lands exactly on the limit. Example: scale 3 times 2
      // clamps to 4, step 4/3.
      s = MAX_SCALE / previousScale
    }else if (currentScale < MIN_SCALE) { // too small scale?
      currentScale = MIN_SCALE
      s = MIN_SCALE / previousScale
    }

    Log.d("tagg", "currentScale:$currentScale")

    scaledHeight = fittedHeight * currentScale
    scaledWidth = fittedWidth * currentScale
    matrix!!.postScale(s, s, x, y)
  }
  /**
   * register an [SingleTapListener]
   * @param listener
   */
  internal fun registerOnSingleTapListener(
    listener: SingleTapListener,
  ) {
    this.singleTapListener = listener
  }
  /**
   * Remove bindings from the current [View]
   */
  fun remove() {
    removeOnLayoutChangeListener(layoutChangeListener)
  }

  /**
   * Resize the current window
   *
   * @param width  the video width
   * @param height the video height
   * @param force  use force scale
   */
  fun resizeWindow(width: Float, height: Float, force: Boolean) {
    if (force || width != lastWidth || height != lastHeight) {
      // Nothing is sized before layout or for a 0x0 video. This also avoids dividing by zero in
      // the aspect ratios.
      if (viewWidth == 0f || viewHeight == 0f) {

        return
      }

      if (height == 0f && width == 0f) {
        return
      }

      // Only the first sizing animates. Later ones keep the current zoom.
      val first = matrix == null
      matrix = Matrix()

      lastWidth = width
      lastHeight = height
      scaledHeight = viewHeight
      scaledWidth = viewWidth
      val previousScale = currentScale

      val viewAspectRatio = scaledWidth / scaledHeight
      val videoAspectRatio = width / height
      // Example: a 1000x500 view (ratio 2) and 16:9 video (about 1.78) give widthFitRatio 0.889,
      // heightFitRatio 1, f 1.125 and fittedWidth 889.
      if (viewAspectRatio < videoAspectRatio) {
          heightFitRatio = viewAspectRatio / videoAspectRatio
          widthFitRatio = 1f
      } else {
        heightFitRatio = 1f
        widthFitRatio = videoAspectRatio / viewAspectRatio
      }
      val f = 1 / min(widthFitRatio, heightFitRatio)

      currentScale = f
      fittedHeight = viewHeight * heightFitRatio
      fittedWidth = viewWidth * widthFitRatio
      val currentHeightRatio = heightFitRatio * f
      val currentWidthRatio = widthFitRatio * f

      scaledHeight = fittedHeight * f
      scaledWidth = fittedWidth * f
      // previousScale is kept: max(currentWidthRatio, currentHeightRatio) always equals f, so
      // currentScale ends as f * (previousScale / f) = previousScale, pivoted at the last visible
      // center.
      if (!first) {
        // Keep the previous zoom level around the last visible center
        val new = previousScale / max(currentWidthRatio, currentHeightRatio)
        pivotX = viewWidth * centerX
        pivotY = viewHeight * centerY

        currentScale *= new
        this.scaledHeight = fittedHeight * currentScale
        this.scaledWidth = fittedWidth * currentScale
        matrix!!.setScale(currentWidthRatio * new, currentHeightRatio * new, pivotX, pivotY)
        updateCenter()

        post { setTransform(matrix) }

      } else {
        pivotX = viewWidth / 2
        pivotY = viewHeight / 2
        // The first sizing starts at fill scale f (x by 1, y by 1.125 in the example), then
        // animates currentScale from f down to 1, the fitted size.
        matrix!!.setScale(currentWidthRatio, currentHeightRatio, pivotX, pivotY)

        animationStartScale = currentScale
        val scaleDownAnimator = ValueAnimator.ofFloat(animationStartScale, 1f)
        scaleDownAnimator.duration = ZOOM_ANIMATION_DURATION_MS.toLong()
        scaleDownAnimator.interpolator = LinearOutSlowInInterpolator()
        scaleDownAnimator.addUpdateListener { animation ->
          val animatedValue = animation.animatedValue as Float
          val matrixScale = animatedValue / animationStartScale
          scaleBy(matrixScale, pivotX, pivotY)
          updateCenter()
          post { setTransform(matrix) }

          // The next frame's ratio is taken against this value.
          animationStartScale = animatedValue
        }
        post { scaleDownAnimator.start() }

      }
    }
  }

  companion object {

    /**
     * [ValueAnimator] timing.
     */
    const val ZOOM_ANIMATION_DURATION_MS = 750

    /**
     * Minimum [currentScale].
     */
    const val MIN_SCALE = 1f // 缩小

    /**
     * Maximum [currentScale].
     */
    const val MAX_SCALE = 4f // 放大
  }
}
