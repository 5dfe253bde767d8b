// Stand-in for NewbieGuide (com.github.huburt-Hu:NewbieGuide, renamed app.guide.widget.core): guide page callback.
package app.guide.widget.core.listener

interface OnPageChangedListener {
    fun onPageChanged(page: Int)
}
