// Stand-in for NewbieGuide (com.github.huburt-Hu:NewbieGuide, renamed app.guide.widget.core): guide shown/hidden callback.
package app.guide.widget.core.listener

import app.guide.widget.core.controller.GuideController

interface OnGuideChangedListener {
    fun onGuideShow(info: GuideController?)
    fun onGuideHide(info: GuideController?)
}
