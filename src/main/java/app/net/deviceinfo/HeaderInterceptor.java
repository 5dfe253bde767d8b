package app.net.deviceinfo;

import androidx.annotation.RequiresApi;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import net.ChainInterceptor;
import net.Request;
import net.Response;
import net.ResponseBody;

public class HeaderInterceptor implements ChainInterceptor {

    public Map<String, Object> headers = null;

    @RequiresApi(api = 19)
    @Override
    public Response intercept(Chain chain) {

        Request request = RequestHelper.withHeaders(chain.request(), headers).build();

        System.out.println("=== " +chain.request().url());
        Response response = chain.proceed(request);

        String outputRes = "";
        if (response != null) {
            ResponseBody body = response.body();
            if (body != null) {
                outputRes = body.string();
                try {
                    new JSONObject(outputRes);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        Response.Builder builder = response.newBuilder();
        builder.body(ResponseBody.create(null, outputRes));
        return builder.build();
    }

    public HeaderInterceptor(Map<String, Object> header) {
        this.headers = header;
    }
}
