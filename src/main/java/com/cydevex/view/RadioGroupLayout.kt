/*
 * A GridLayout whose direct RadioButton children act as one radio group, so at most one of them
 * stays checked while they keep grid placement. The hierarchy handler, installed in the
 * constructor, gives each added RadioButton an id and attaches the shared check handler. When a
 * button turns on, that handler unchecks the previously checked id under the processingCheck flag,
 * then records the new id and notifies the group listener. addView also adopts a button that is
 * added already checked as the current one.
 */
package com.cydevex.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.GridLayout
import android.widget.RadioButton
import androidx.annotation.IdRes
import androidx.annotation.RequiresApi

class RadioGroupLayout : GridLayout {

    private var onCheckedListener: OnRadioCheckedListener? = null

    /**
     * Id of the checked button, or -1 when none is checked.
     */
    var mCheckedId = -1

    // Set while the previously checked button is being unchecked, so its callback is ignored
    private var processingCheck = false

    private val checkedListener = CheckedChangeHandler()
    private val hierarchyChangeHandler = HierarchyChangeHandler()

    interface OnRadioCheckedListener {
        fun onCheckedIdChanged(group: RadioGroupLayout?, @IdRes checkedId: Int)
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Calls the superclass directly because this class's own override only stores a caller's
        // listener and would never register the handler.
        super.setOnHierarchyChangeListener(hierarchyChangeHandler)
    }

    private fun setCheckedId(@IdRes id: Int) {
        mCheckedId = id
        onCheckedListener?.onCheckedIdChanged(this, mCheckedId)
    }

    /**
     * A button added already checked becomes current: the old one is unchecked while the flag is
     * set, so its callback returns early, and the button gets an id before super.addView triggers
     * onChildViewAdded.
     */
    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        if (child is RadioButton && child.isChecked) {
            processingCheck = true
            if (mCheckedId != -1) {
                setButtonChecked(mCheckedId, false)
            }
            processingCheck = false
            if (child.id == View.NO_ID) {
                child.id = View.generateViewId()
            }
            setCheckedId(child.id)
        }
        super.addView(child, index, params)
    }

    // The caller's listener is called after the group's own handler, which keeps the buttons exclusive
    override fun setOnHierarchyChangeListener(listener: OnHierarchyChangeListener?) {
        hierarchyChangeHandler.userListener = listener
    }

    fun setOnCheckedChangeListener(listener: OnRadioCheckedListener) {
        onCheckedListener = listener
    }

    fun setButtonChecked(id: Int, checked: Boolean) {
        // The lookup searches this group's whole subtree, and an id that does not belong to a
        // RadioButton is ignored.
        val checkedView = findViewById<View>(id)
        if (checkedView != null && checkedView is RadioButton) {
            checkedView.isChecked = checked
        }
    }

    inner class CheckedChangeHandler : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            // Unchecking the old button calls this method again; the flag makes that nested call
            // return, so only the new button is recorded. Example: with 5 checked, checking 7
            // silently unchecks 5, then mCheckedId becomes 7.
            if (processingCheck) return
            processingCheck = true
            if (mCheckedId != -1) {
                setButtonChecked(mCheckedId, false)
            }
            processingCheck = false
            setCheckedId(buttonView.id)
        }
    }

    inner class HierarchyChangeHandler : ViewGroup.OnHierarchyChangeListener {
        var userListener: ViewGroup.OnHierarchyChangeListener? = null

        @RequiresApi(17)
        override fun onChildViewAdded(parent: View, child: View) {
            // Only direct children are wired in, so RadioButtons nested inside child containers do
            // not join the group.
            if (parent == this@RadioGroupLayout && child is RadioButton) {
                if (child.getId() == View.NO_ID) {
                    child.id = View.generateViewId()
                }
                child.setOnCheckedChangeListener(checkedListener)
            }
            if (userListener != null) {
                userListener!!.onChildViewAdded(parent, child)
            }
        }

        override fun onChildViewRemoved(parent: View, child: View) {
            if (parent == this@RadioGroupLayout && child is RadioButton) {
                // Detaching the shared handler stops a removed button from changing the group's
                // state.
                child.setOnCheckedChangeListener(null)
            }
            if (userListener != null) {
                userListener!!.onChildViewRemoved(parent, child)
            }
        }
    }
}
