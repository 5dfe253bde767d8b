/*
 * Adds a current timestamp to a shared header map, builds the request from that map through
 * RequestHelper, and sends it on. It then reads the whole response body and returns a rebuilt
 * response carrying that text.
 */
package app.net.deviceinfo;

import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HeaderInterceptor implements Interceptor {

    public Map<String, Object> headers = null;

    @RequiresApi(api = 19)
    @Override
    public Response intercept(Chain chain) throws IOException {

        // The caller's map is changed in place, so reqtime stays in it and is overwritten on every
        // later request.
        headers.put("reqtime", System.currentTimeMillis()); // 每个请求带当时的时间戳
        Request request = RequestHelper.withHeaders(chain.request(), headers).build();

        System.out.println("=== " +chain.request().url());
        Response response = chain.proceed(request);

        String outputRes = "";
        if (response != null) {
            ResponseBody body = response.body();
            if (body != null) {
                // string() consumes the body stream, which is why a fresh body with the same text
                // is built below.
                outputRes = body.string();
                try {
                    // Parsed only as a check; the object is dropped, and a failure just prints a
                    // trace.
                    new JSONObject(outputRes);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        Response.Builder builder = response.newBuilder();
        builder.body(ResponseBody.create(response.body() != null ? response.body().contentType() : null, outputRes));
        return builder.build();
    }

    public HeaderInterceptor(Map<String, Object> header) {
        this.headers = header;
    }
}
