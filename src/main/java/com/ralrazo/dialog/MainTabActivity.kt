/*
 * Hosts four tab fragments in content_frame and switches between them with hide/show rather than
 * replace, so a fragment keeps its views once added. initArguments first binds fragments that the
 * FragmentManager restored, then shows the first tab and wires each tab's click listener. Every
 * listener hides all known fragments, clears all tab highlights, adds or shows its own fragment,
 * highlights its tab and records lastPosition. lastPosition is saved with the instance state and
 * replayed as a click on the matching tab. Leaving takes two back presses within two seconds.
 */
package com.ralrazo.dialog

import android.os.Bundle
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentTransaction

import com.tj.calendar.auspicious.R
import com.elberio.nmmmj.calendar.CalendarFragment
import com.elberio.nmmmj.ffggh.MonthBillFragment
import com.elberio.nmmmj.iopjm.NoteListFragment
import com.elberio.nmmmj.wssdf.ToolsFragment
import com.elberio.nmmmj.wwdee.BaseActivity

import app.util.ext.ThemeAttrs
import com.gyf.immersionbar.ImmersionBar

/**
 * 主页面
 */
class MainTabActivity : BaseActivity(){

    override fun initViews() {
    }

    override fun getLayoutId() : Int {
        return R.layout.activity_tab_main
    }


    /**
     * Each stays null until the fragment is created or found among restored fragments;
     * hideAllFragments skips the null ones.
     */
    private var toolsFragment : ToolsFragment? = null
    private var monthBillFragment : MonthBillFragment? = null
    private var calendarFragment : CalendarFragment? = null
    private var noteListFragment : NoteListFragment? = null

    /**
     * Milliseconds of the last press that showed the exit hint; starting at 0 makes the first
     * press always show it.
     */
    private var lastBackPressTime: Long = 0
    /**
     * Index 0–3 of the selected tab, in the order ll_one to ll_four, used as a list index on
     * restore.
     */
    private var lastPosition = 0



    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        // The time is recorded only when the hint shows. Presses at 10000 and 11500 finish the
        // activity; presses at 10000 and 12500 show the hint twice.
        if (currentTime - lastBackPressTime > 2000) {
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            lastBackPressTime = currentTime
        } else {
            finish()
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyUp(keyCode, event)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // A missing key yields 0, falling back to the first tab.
        lastPosition = savedInstanceState.getInt("last_position")
        // Replaying the click lets the listener do the switch. If that tab is already selected
        // (e.g. ll_one from initDefaultTab), the listener returns at once. lastPosition must be
        // 0–3 here to index the list.
        findViewById<LinearLayout>(listOf(R.id.ll_one, R.id.ll_two, R.id.ll_three, R.id.ll_four)[lastPosition]).performClick()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored so onRestoreInstanceState can reselect the same tab.
        outState.putInt("last_position", lastPosition)
    }

    override fun initArguments(extras : Bundle?) {




        // 重建时找回已恢复的页面
        supportFragmentManager.fragments.forEach {
            // Binding the restored instances keeps the listeners from adding a second copy of a
            // tab the FragmentManager already re-added.
            when (it) {
                is ToolsFragment -> toolsFragment = it
                is MonthBillFragment -> monthBillFragment = it
                is CalendarFragment -> calendarFragment = it
                is NoteListFragment -> noteListFragment = it
            }
        }

        // Guarantees the !! in initDefaultTab finds a fragment.
        if (null == toolsFragment) {
            toolsFragment = ToolsFragment()
        }

        initDefaultTab()

        findViewById<LinearLayout>(R.id.ll_one).setOnClickListener{

            // Clicking the active tab does nothing, avoiding an empty transaction and a repeated
            // status bar setup.
            if(findViewById<LinearLayout>(R.id.ll_one).isSelected){
                return@setOnClickListener
            }
            // Hiding the others and adding or showing this one in one transaction commits the
            // switch as a single step.
            val transaction = supportFragmentManager.beginTransaction()
            hideAllFragments(transaction)
            resetTabSelection()
            val statusBarHelper = ImmersionBar.with(this)
            statusBarHelper.statusBarDarkFont(true)
            statusBarHelper.init()
            // The first visit adds the fragment; later visits only show it, keeping its state.
            if (null == toolsFragment) {
                toolsFragment = ToolsFragment()
                transaction.add(R.id.content_frame, toolsFragment!!)
            } else {
                transaction.show(toolsFragment!!)
            }

            findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.themText))
            findViewById<ImageView>(R.id.iv_one).setImageResource(R.drawable.calendar)
            findViewById<LinearLayout>(R.id.ll_one).isSelected = true
            // Must equal ll_one's index in the list used by onRestoreInstanceState; the other tabs
            // use 1, 2 and 3 the same way.
            lastPosition = 0

            transaction.commit()
        }


        findViewById<LinearLayout>(R.id.ll_two).setOnClickListener{
            if(findViewById<LinearLayout>(R.id.ll_two).isSelected){
                return@setOnClickListener
            }
            val transaction = supportFragmentManager.beginTransaction()
            hideAllFragments(transaction)
            resetTabSelection()
            val statusBarHelper = ImmersionBar.with(this)
            statusBarHelper.statusBarDarkFont(true)
            statusBarHelper.init()
            // Same add-once-then-show pattern as the first tab, for the bill tab.
            if (null == monthBillFragment) {
                monthBillFragment = MonthBillFragment()
                transaction.add(R.id.content_frame, monthBillFragment!!)
            } else {
                transaction.show(monthBillFragment!!)
            }
            findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.themText))
            findViewById<ImageView>(R.id.iv_two).setImageResource(R.drawable.statistics)
            findViewById<LinearLayout>(R.id.ll_two).isSelected = true
            lastPosition = 1
            transaction.commit()
        }


        findViewById<LinearLayout>(R.id.ll_three).setOnClickListener{
            if(findViewById<LinearLayout>(R.id.ll_three).isSelected){
                return@setOnClickListener
            }
            val transaction = supportFragmentManager.beginTransaction()
            hideAllFragments(transaction)
            resetTabSelection()
            val statusBarHelper = ImmersionBar.with(this)
            statusBarHelper.statusBarDarkFont(true)
            statusBarHelper.init()
            // Same add-once-then-show pattern, for the calendar tab.
            if (null == calendarFragment) {
                calendarFragment = CalendarFragment()
                transaction.add(R.id.content_frame, calendarFragment!!)
            } else {
                transaction.show(calendarFragment!!)
            }
            findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.themText))
            findViewById<ImageView>(R.id.iv_three).setImageResource(R.drawable.ranking)
            findViewById<LinearLayout>(R.id.ll_three).isSelected = true
            lastPosition = 2
            transaction.commit()
        }


        findViewById<LinearLayout>(R.id.ll_four).setOnClickListener{
            if(findViewById<LinearLayout>(R.id.ll_four).isSelected){
                return@setOnClickListener
            }
            val transaction = supportFragmentManager.beginTransaction()
            hideAllFragments(transaction)
            resetTabSelection()
            val statusBarHelper = ImmersionBar.with(this)
            statusBarHelper.statusBarDarkFont(true)
            statusBarHelper.init()
            // Same add-once-then-show pattern, for the notes tab.
            if (null == noteListFragment) {
                noteListFragment = NoteListFragment()
                transaction.add(R.id.content_frame, noteListFragment!!)
            } else {
                transaction.show(noteListFragment!!)
            }
            findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.themText))
            findViewById<ImageView>(R.id.iv_four).setImageResource(R.drawable.me_tab)
            findViewById<LinearLayout>(R.id.ll_four).isSelected = true
            lastPosition = 3
            transaction.commit()
        }






    }


    private fun initDefaultTab() {
        val statusBarHelper = ImmersionBar.with(this)
        statusBarHelper.statusBarDarkFont(true)
        statusBarHelper.init()
        // isAdded is already true when the fragment was recovered from the FragmentManager, so the
        // first tab is added only once.
        if (!toolsFragment!!.isAdded) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content_frame, toolsFragment!!)
                .commit()
        }
        // 默认选中第一个标签
        findViewById<TextView>(R.id.tv_one).setTextColor(ThemeAttrs.getColor(this))
        // Color and icon come from ThemeAttrs here, whereas the ll_one listener uses the fixed
        // themText color and calendar icon.
        findViewById<ImageView>(R.id.iv_one).setImageResource(ThemeAttrs.getIconResId(this))
        findViewById<LinearLayout>(R.id.ll_one).isSelected = true

    }


    /**
     * Only fragments that exist are hidden, so tabs never visited are left alone.
     */
    private fun hideAllFragments(transaction: FragmentTransaction) {

        toolsFragment?.let {
            transaction.hide(it)
        }

        monthBillFragment?.let {
            transaction.hide(it)
        }

        calendarFragment?.let {
            transaction.hide(it)
        }

        noteListFragment?.let {
            transaction.hide(it)
        }
    }

    /**
     * Returns every tab to the normal text color and the _un icons. Each listener calls this
     * before re-highlighting its own tab, so the order matters.
     */
    private fun resetTabSelection() {
        findViewById<LinearLayout>(R.id.ll_one).isSelected = false
        findViewById<LinearLayout>(R.id.ll_two).isSelected = false
        findViewById<LinearLayout>(R.id.ll_three).isSelected = false
        findViewById<LinearLayout>(R.id.ll_four).isSelected = false

        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.normalTextColor))
        findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.normalTextColor))
        findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.normalTextColor))
        findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.normalTextColor))

        findViewById<ImageView>(R.id.iv_one).setImageResource(R.drawable.calendar_un)
        findViewById<ImageView>(R.id.iv_two).setImageResource(R.drawable.statistics_un)
        findViewById<ImageView>(R.id.iv_three).setImageResource(R.drawable.ranking_un)
        findViewById<ImageView>(R.id.iv_four).setImageResource(R.drawable.me_tab_un)

    }


}
