package com.cydevex.view

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.cydevex.view.widget.CompassLayout
import com.dramenia.Ui
import com.tj.calendar.auspicious.R
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import kotlin.math.hypot

/** 量角器：画出半圆后，触摸点决定指针方向与角度（从左侧 0° 到右侧 180°）；承载它的 CompassLayout 可减半高度 */
@RunWith(RobolectricTestRunner::class)
class CompassViewTest {

    @Test
    fun touchMovesTheNeedleAndTheAngleFollows() {
        val view = CompassView(RuntimeEnvironment.getApplication())
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 400, 300)
        view.draw(Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)))
        // 圆心在 (200, 250)，半径 200
        fun touch(action: Int, x: Float, y: Float): Int {
            val now = SystemClock.uptimeMillis()
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
            return view.angle
        }
        assertEquals(45, touch(MotionEvent.ACTION_DOWN, 100f, 150f))
        assertEquals(200f, hypot(view.needle.x, view.needle.y), 0.01f)
        assertEquals(90, touch(MotionEvent.ACTION_MOVE, 200f, 60f))
        assertEquals(135, touch(MotionEvent.ACTION_MOVE, 300f, 150f))
        assertEquals(180, touch(MotionEvent.ACTION_MOVE, 390f, 290f))
        assertEquals(180, touch(MotionEvent.ACTION_UP, 100f, 150f))
    }

    /** compassHalf：第一次布局后高度减半，且只减一次 */
    @Test
    fun halfLayoutTakesHalfItsHeightOnce() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val layout = CompassLayout(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.compassHalf, "true").build())
        activity.setContentView(layout, ViewGroup.LayoutParams(400, 1000))
        Ui.idleFor(1000)
        assertEquals(500, layout.height)
        layout.requestLayout()
        Ui.idleFor(1000)
        assertEquals(500, layout.height)
    }
}
