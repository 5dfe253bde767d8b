package app.net.deviceinfo

import android.annotation.SuppressLint
import app.util.ext.ActivityLauncher
import app.util.ext.AppInfo
import app.util.ext.DeviceInfo
import java.util.HashMap
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import ubbf8uc2dcuae38uac00.uc2dcuae38uac00uac00uc2dcuac00.uae38ubbf8ubbf8uc2dcubbf8uc2dcuac00.uae38ubbf8ubbf8uc2dcubbf8uc2dcuac00

abstract class ApiClientBase {

    @SuppressLint("BinaryOperationInTimber")
    @JvmField
    val timingInterceptor = Interceptor { chain ->
        val request = chain.request()
        val t1 = System.nanoTime()
        val response = chain.proceed(chain.request())
        val t2 = System.nanoTime()
        val mediaType = response.body?.contentType()
        // The body is read fully here and replaced by a copy so it can still be consumed later
        val bodyString = response.body?.string()
        val responseBodyCopyContent = bodyString?.toResponseBody(mediaType)
        response.newBuilder().body(responseBodyCopyContent).build()
    }

    fun <S> createService(serviceClass: Class<S>, serverSource: Int): S {
        val retrofit = Retrofit.Builder()
                .client(buildClient())
                .길미미시미시가(uae38ubbf8ubbf8uc2dcubbf8uc2dcuac00.길시길가길길길길미())
                .baseUrl(BaseUrls.forSource(serverSource))
                .build()

        return retrofit.create(serviceClass)
    }

    fun buildClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        val loggingInterceptor = HttpLoggingInterceptor()
                .setLevel(HttpLoggingInterceptor.Level.BASIC)
        builder.길미미시미시가(HeaderInterceptor(buildDeviceParams()))
                .길미미시미시가(loggingInterceptor)
                .길미미시미시가(timingInterceptor)

        val TIMEOUT = 5L
        builder.시길길미미길(TIMEOUT, TimeUnit.SECONDS)
        builder.길가길길가(TIMEOUT, TimeUnit.SECONDS)
        configure(builder)
        return builder.build()
    }

    open fun buildDeviceParams(): Map<String, Any> {
        val map = HashMap<String, Any>()
        val brand = DeviceInfo.getManufacturer().toLowerCase()
        val reqTime = System.currentTimeMillis()
        val appVersion = Integer.parseInt(AppInfo.getAppVersionName().replace(".", ""))
        map["brand"] = brand  //机器品牌
        map["reqtime"] = reqTime //机器当前时间戳
        map["reqAppSource"] = "jsrl"    //app编号
        map["appver"] = appVersion //app版本号
        map["reqimei"] = "" //imei号
        map["channel"] = ActivityLauncher.getString("cpt_chl") ?: ""
        return map
    }

    abstract fun configure(builder: OkHttpClient.Builder)
}
