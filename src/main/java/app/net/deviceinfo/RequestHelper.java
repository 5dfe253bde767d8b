/*
 * Turns an OkHttp request into a builder carrying extra headers from a map, each value converted
 * with toString; a null request gives null.
 */
package app.net.deviceinfo;

import android.os.Build;

import androidx.annotation.RequiresApi;

import java.util.Map;
import java.util.Objects;

import okhttp3.Request;

public class RequestHelper {

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static Request.Builder withHeaders(Request request, Map<String, Object> headers) {
        if (request == null)
            return null;

        Request.Builder builder = request.newBuilder();

        if (headers != null && headers.size() > 0) {
            for (String str : headers.keySet()) {
                // addHeader appends rather than replaces; a null value throws
                // NullPointerException.
                builder.addHeader(str, Objects.requireNonNull(headers.get(str)).toString());
            }
        }

        builder.method(request.method(), request.body());
        return builder;
    }

}
