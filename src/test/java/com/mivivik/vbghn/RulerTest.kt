package com.mivivik.vbghn

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.MotionEvent
import android.view.SurfaceHolder
import org.robolectric.RuntimeEnvironment
import app.util.ext.ThemeAttrs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** 尺子：拖动竖向指示线后，线画在新位置，读数跟着变 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RulerTest {

    @Test
    fun dragMovesTheLineAndItsReading() {
        val context: Context = RuntimeEnvironment.getApplication()
        val ruler = RulerView(context)
        // Robolectric 的 SurfaceView 不给画布：换成画在位图上的 holder
        val bitmap = Bitmap.createBitmap(ruler.screenWidth, ruler.screenHeight, Bitmap.Config.ARGB_8888)
        val real = ruler.surfaceHolder
        ruler.surfaceHolder = object : SurfaceHolder by real {
            override fun lockCanvas() = Canvas(bitmap)
            override fun unlockCanvasAndPost(canvas: Canvas) {}
        }
        ruler.surfaceCreated(ruler.surfaceHolder)
        val deadline = System.currentTimeMillis() + 5_000
        while (ruler.maxOffsetX == 0f && System.currentTimeMillis() < deadline) Thread.sleep(10)
        Thread.sleep(100)

        val start = ruler.offsetX
        val end = start + 25 * ruler.tickSpacingX
        val y = 100f
        val probe = { bitmap.getPixel(end.toInt(), y.toInt()) }
        assertEquals(Color.WHITE, probe())
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to start, MotionEvent.ACTION_MOVE to end, MotionEvent.ACTION_UP to end)) {
            ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        }
        assertEquals(end, ruler.offsetX, 0.01f)
        assertEquals(25, ruler.currentValueX)
        assertEquals(0, ruler.currentValueY)
        assertEquals(ThemeAttrs.getColor(context), probe())
    }
}
