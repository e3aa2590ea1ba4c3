package com.ixronor.videoplayer.tabVideo.zoom

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import kotlin.math.atan2

/**
 * Touch listener for a view that can be zoomed: a pinch scales the view (between 0.5x and 10x),
 * moves it with the fingers when translation is on and turns it when rotation is on. Single tap,
 * double tap and long press are handed to the [OnGestureControl].
 */
class MultiTouchListener(
    private val view: View,
    private val isRotateEnabled: Boolean,
    private val isTranslateEnabled: Boolean
) : View.OnTouchListener {

    interface OnGestureControl {
        fun onCustomViewSingleClick(event: MotionEvent?, view: View?)
        fun onCustomViewDoubleTap(event: MotionEvent?, view: View?)
        fun onCustomViewLongClick(event: MotionEvent?, view: View?)
    }

    /**
     * A pinch can shrink the view to half its size and enlarge it at most tenfold.
     */
    private val minimumScale = 0.5f
    private val maximumScale = 10.0f
    private var onGestureControl: OnGestureControl? = null
    private var myPercentListener: MyPercentListener? = null

    // Focus point and finger angle of the previous pinch step; the next step moves and turns the
    // view by the difference.
    private var lastFocusX = 0f
    private var lastFocusY = 0f
    private var lastAngle = 0f

    private val scaleDetector = ScaleGestureDetector(view.context,
        object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            // Seeds the focus point so the first onScale moves the view by zero, not by the
            // distance from the last gesture's focus.
            override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                lastFocusX = detector.focusX
                lastFocusY = detector.focusY
                return true
            }

            override fun onScale(detector: ScaleGestureDetector): Boolean {
                // Scale compounds: at 2.0 a factor of 1.5 gives 3.0, and at 8.0 the same factor is
                // held at 10.0. scaleY copies scaleX, so the view never stretches.
                val scale = (view.scaleX * detector.scaleFactor).coerceIn(minimumScale, maximumScale)
                view.scaleX = scale
                view.scaleY = scale
                if (isTranslateEnabled) {
                    view.translationX += detector.focusX - lastFocusX
                    view.translationY += detector.focusY - lastFocusY
                }
                lastFocusX = detector.focusX
                lastFocusY = detector.focusY
                // The listener gets the clamped scale, not the raw factor.
                myPercentListener?.onScale(scale)
                return true
            }
        })

    private val gestureDetector = GestureDetector(view.context,
        object : GestureDetector.SimpleOnGestureListener() {
            // Returning true on down lets GestureDetector go on to report taps and long press.
            override fun onDown(e: MotionEvent): Boolean {
                return true
            }

            // Fires only after the double-tap timeout passes without a second tap, so a double tap
            // never also reports a single click.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                onGestureControl?.onCustomViewSingleClick(e, view)
                return true
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                onGestureControl?.onCustomViewDoubleTap(e, view)
                return true
            }

            override fun onLongPress(e: MotionEvent) {
                onGestureControl?.onCustomViewLongClick(e, view)
            }
        })

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        event ?: return false
        // The scale detector sees every event, single-finger ones included, so it can track
        // pointers going down and up.
        scaleDetector.onTouchEvent(event)
        // With two or more fingers no taps are reported, and only the first two pointers set the
        // angle.
        if (event.pointerCount > 1) {
            if (isRotateEnabled) {
                val angle = angleOf(event)
                // Seeded when a further finger lands, so rotation starts from zero instead of
                // jumping by the previous gesture's angle.
                if (event.actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
                    lastAngle = angle
                } else if (event.actionMasked == MotionEvent.ACTION_MOVE) {
                    // Fingers at 30 degrees and then 40 turn the view by 10.
                    view.rotation += angle - lastAngle
                    lastAngle = angle
                }
            }
        } else {
            gestureDetector.onTouchEvent(event)
        }
        // Always consumes the event, so the view's own click handling does not run.
        return true
    }

    // Angle in degrees of the line from the first finger to the second.
    private fun angleOf(event: MotionEvent): Float {
        // Needs two pointers; onTouch calls it only when pointerCount > 1.
        val dx = (event.getX(1) - event.getX(0)).toDouble()
        val dy = (event.getY(1) - event.getY(0)).toDouble()
        return Math.toDegrees(atan2(dy, dx)).toFloat()
    }

    fun setOnGestureControl(onGestureControl: OnGestureControl?) {
        this.onGestureControl = onGestureControl
    }

    fun setMyPercentListener(myPercentListener: MyPercentListener?) {
        this.myPercentListener = myPercentListener
    }
}
