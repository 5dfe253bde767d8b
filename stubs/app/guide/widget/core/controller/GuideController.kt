// Stand-in for NewbieGuide (com.github.huburt-Hu:NewbieGuide, renamed app.guide.widget.core): a one-page guide
// overlay laid over the activity's content; onDismiss() removes it.
package app.guide.widget.core.controller

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.guide.widget.core.listener.OnGuideChangedListener
import app.guide.widget.core.listener.OnPageChangedListener

class GuideController(private val activity: Activity, private val layoutRes: Int) {
    var onGuideChangedListener: OnGuideChangedListener? = null
    var onPageChangedListener: OnPageChangedListener? = null
    var onLayoutInflated: ((View, GuideController) -> Unit)? = null
    private var guideView: View? = null

    fun show() {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val view = LayoutInflater.from(activity).inflate(layoutRes, content, false)
        content.addView(view)
        guideView = view
        onLayoutInflated?.invoke(view, this)
        onGuideChangedListener?.onGuideShow(this)
        onPageChangedListener?.onPageChanged(0)
    }

    fun onDismiss() {
        guideView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        guideView = null
        onGuideChangedListener?.onGuideHide(this)
    }
}
