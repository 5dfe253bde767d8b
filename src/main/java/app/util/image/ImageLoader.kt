package app.util.image

import android.app.Activity
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * 图片加载
 */
object ImageLoader {

    @JvmStatic
    fun loadImage(activity: Activity, uri: Uri, imageView: ImageView) {
        Glide.with(activity).load(uri).into(imageView)
    }
}
