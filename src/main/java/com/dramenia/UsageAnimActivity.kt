/*
 * Shows this screen as a full-width panel at the bottom of the window, starts the image's frame
 * animation on creation and stops it on destruction.
 */
package com.dramenia

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.tj.calendar.auspicious.R

class UsageAnimActivity : AppCompatActivity() {
    /**
     * Kept as a field so onDestroy can stop the animation that onCreate started.
     */
    private var animationDrawable: AnimationDrawable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_usage_anim)

        window.setGravity(Gravity.BOTTOM)
        val layoutParams = window.attributes
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Writing the attributes back is what applies the changed width and height to the window.
        window.attributes = layoutParams

        val iv = findViewById<ImageView>(R.id.iv_usage_anim)

        // The cast throws unless the image's drawable is an AnimationDrawable.
        animationDrawable = iv.drawable as AnimationDrawable

        animationDrawable?.start()
    }


    override fun onDestroy() {
        super.onDestroy()
        if (null != animationDrawable ) {
            if (animationDrawable?.isRunning!!) {
                animationDrawable!!.stop()
            }
        }
    }
}
