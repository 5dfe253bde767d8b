/*
 * Configures Glide for the whole app by choosing a bitmap decode format from whether the device
 * reports low RAM, installing it as locked default request options, and registering an SVG path.
 * Glide decodes an InputStream into an SVG with SvgDecoder, then transcodes it into a
 * PictureDrawable with PictureTranscoder.
 */
package com.talvinia.dddgb

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.graphics.drawable.PictureDrawable
import com.app.svg.PictureTranscoder
import com.app.svg.SvgDecoder
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import com.caverock.androidsvg.SVG
import java.io.InputStream

@GlideModule
class GlideConfigModule : AppGlideModule() {

    /**
     * 禁用默认解析清单
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
    /**
     *
     * 配置Glide的图片Format的格式，低内存设备用RGB_565代替ARGB_8888 format
     */
    @SuppressLint("CheckResult")
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // A 1000x1000 image takes 2 MB as RGB_565 (2 bytes per pixel) and 4 MB as ARGB_8888 (4
        // bytes per pixel).
        val isLowMemoryDevice = (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isLowRamDevice
        val requestOptions = RequestOptions()
        applyFormatOptions(
            requestOptions,
            if (isLowMemoryDevice) DecodeFormat.PREFER_RGB_565 else DecodeFormat.PREFER_ARGB_8888,
            builder
        )
    }

    /**
     * 注册组件
     */
    @SuppressLint("CheckResult")
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        registry.register(
            SVG::class.java, PictureDrawable::class.java, PictureTranscoder()
        )
            .append(
                InputStream::class.java, SVG::class.java, SvgDecoder()
            )
    }

    /**
     * 设置图片格式，并作为默认的请求选项
     */
    @SuppressLint("CheckResult")
    fun applyFormatOptions(requestOptions: RequestOptions, format: DecodeFormat, builder: GlideBuilder) {
        // format mutates these options in place and also returns them, so the result can be
        // ignored here.
        requestOptions.format(format)
        // Locking comes after format, because changing locked options throws. The defaults then
        // can't be changed in place.
        requestOptions.lock()
        builder.setDefaultRequestOptions(requestOptions)
    }


}
