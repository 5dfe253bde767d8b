package app.touch.callback

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** 列表拖动/侧滑回调：按 FlagProvider 或布局方向给出方向，移动和侧滑交给 DragTarget */
@RunWith(RobolectricTestRunner::class)
class DragCallbackTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val holder = object : RecyclerView.ViewHolder(View(context)) {}
    private val other = object : RecyclerView.ViewHolder(View(context)) {}

    private fun flags(lm: RecyclerView.LayoutManager, callback: DragCallback = DragCallback()): Pair<Int, Int> {
        val list = RecyclerView(context).apply { layoutManager = lm }
        val flags = callback.getMovementFlags(list, holder)
        return (flags shr 16 and 0xff) to (flags shr 8 and 0xff)
    }

    @Test
    fun flagsFollowProviderOrLayout() {
        val upDown = ItemTouchHelper.UP or ItemTouchHelper.DOWN
        val leftRight = ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        assertEquals(upDown to leftRight, flags(LinearLayoutManager(context)))
        assertEquals(leftRight to upDown, flags(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)))
        assertEquals((upDown or leftRight) to leftRight, flags(GridLayoutManager(context, 3)))
        val provided = DragCallback().apply {
            setFlagProvider(object : FlagProvider {
                override fun getSwipeFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) = ItemTouchHelper.START
                override fun getDragFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) = ItemTouchHelper.DOWN
            })
        }
        assertEquals(ItemTouchHelper.DOWN to ItemTouchHelper.START, flags(LinearLayoutManager(context), provided))
    }

    @Test
    fun moveAndSwipeGoToDragTarget() {
        val calls = mutableListOf<String>()
        val callback = DragCallback()
        callback.setDragTarget(object : DragTarget {
            override fun move(source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                assertSame(holder, source)
                assertSame(other, target)
                calls += "move"
                return true
            }

            override fun swipe(target: RecyclerView.ViewHolder) {
                assertSame(holder, target)
                calls += "swipe"
            }
        })
        assertTrue(callback.onMove(RecyclerView(context), holder, other))
        callback.onSwiped(holder, ItemTouchHelper.LEFT)
        assertEquals(listOf("move", "swipe"), calls)
    }
}
