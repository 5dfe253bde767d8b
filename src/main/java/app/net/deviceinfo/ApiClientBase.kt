/*
 * Creates Retrofit services on a shared OkHttp setup: createService calls buildClient, which adds
 * a header interceptor fed by buildDeviceParams, a basic logging interceptor and
 * timingInterceptor, sets five-second connect and read timeouts, and then passes the builder to
 * the subclass's configure hook before building.
 */
package app.net.deviceinfo

import android.annotation.SuppressLint
import app.util.ext.KeyValueStore
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import java.util.HashMap
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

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
        // If the response has no body, bodyString is null and the rebuilt response gets a null
        // body.
        val responseBodyCopyContent = bodyString?.toResponseBody(mediaType)
        response.newBuilder().body(responseBodyCopyContent).build()
    }

    /**
     * Each call builds a new client and Retrofit instance, so the device parameters are recomputed
     * for every service created.
     */
    fun <S> createService(serviceClass: Class<S>, serverSource: Int): S {
        val retrofit = Retrofit.Builder()
                .client(buildClient())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(BaseUrls.forSource(serverSource))
                .build()

        return retrofit.create(serviceClass)
    }

    fun buildClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        val loggingInterceptor = HttpLoggingInterceptor()
                .setLevel(HttpLoggingInterceptor.Level.BASIC)
        // buildDeviceParams runs once per client, so reqtime holds the client's creation time, not
        // the time of each request.
        builder.addInterceptor(HeaderInterceptor(buildDeviceParams()))
                .addInterceptor(loggingInterceptor)
                .addInterceptor(timingInterceptor)

        val TIMEOUT = 5L
        builder.connectTimeout(TIMEOUT, TimeUnit.SECONDS)
        builder.readTimeout(TIMEOUT, TimeUnit.SECONDS)
        // configure runs after the defaults, so a subclass can change the timeouts or add more
        // interceptors.
        configure(builder)
        return builder.build()
    }

    open fun buildDeviceParams(): Map<String, Any> {
        val map = HashMap<String, Any>()
        val brand = DeviceUtils.getManufacturer().lowercase()
        val reqTime = System.currentTimeMillis()
        // The dots are removed before parsing, so "1.2.3" becomes 123; any other non-digit
        // character makes parseInt throw.
        val appVersion = Integer.parseInt(AppUtils.getAppVersionName().replace(".", ""))
        map["brand"] = brand  //机器品牌
        map["reqtime"] = reqTime //机器当前时间戳
        map["reqAppSource"] = "jsrl"    //app编号
        map["appver"] = appVersion //app版本号
        map["reqimei"] = "" //imei号
        // A missing key falls back to an empty string, so no value in the map is null.
        map["channel"] = KeyValueStore.getString("cpt_chl") ?: ""
        return map
    }

    abstract fun configure(builder: OkHttpClient.Builder)
}
