/*
 * Turns a Request into an OkHttp call and fills a ResponseImpl with the outcome, either blocking
 * in request or queued in requestAsync. Both paths share toOkHttpRequest, which merges
 * NetManager's global headers and params with the request's own, and attach, which copies the
 * server's headers and keeps the OkHttp response. init must run before either path because it
 * creates the client both use, and a device id set through setDeviceId is sent only with requests
 * built after that call.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.welnodor.sdk.lib.net.NetManager;
import com.welnodor.sdk.lib.net.ResponseImpl;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Sends Requests with OkHttp. The global headers and params of NetManager come first, the request's
 * own replace them, and the device id goes along as a header.
 */
public class NetManagerCall {
    private static final String TAG = "NetManagerCall";
    private static final String HEADER_DEVICE_ID = "X-Device-Id";

    private OkHttpClient mClient;
    private String mDeviceId;

    public void init(Context context) {
        // Both timeouts are 15 seconds, and calling init again replaces the client.
        mClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    /**
     * Never null: when the server cannot be reached the response has code -1 and no body.
     */
    public Response2 request(Context context, Request request) {
        // The response is created before the call so that toOkHttpRequest can record the request
        // and merged params on it even when the call then fails.
        ResponseImpl response = new ResponseImpl();
        okhttp3.Request okRequest = toOkHttpRequest(request, response);
        try {
            // On IOException attach never runs, so the returned response holds only the request
            // and params, with no headers or OkHttp response.
            attach(response, mClient.newCall(okRequest).execute());
        } catch (IOException e) {
            Log.w(TAG, "request " + okRequest.url() + " failed: " + e);
        }
        return response;
    }

    /**
     * The callback, which may be null, runs on OkHttp's thread; a response that is not 2xx goes
     * to onFailure.
     */
    public void requestAsync(final Context context, Request request,
                             final NetManager.ResultCallback<Response2> callback) {
        final ResponseImpl response = new ResponseImpl();
        final okhttp3.Request okRequest = toOkHttpRequest(request, response);
        // onStart runs on the caller's thread, before the call is queued.
        if (callback != null) {
            callback.onStart(context);
        }
        mClient.newCall(okRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "request " + okRequest.url() + " failed: " + e);
                if (callback != null) {
                    callback.onFailure(context, response);
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response okResponse) {
                attach(response, okResponse);
                if (callback == null) {
                    // With no callback nobody else reads this response, so it is closed here to
                    // release the connection.
                    okResponse.close();
                } else if (response.isSuccessful()) {
                    callback.onSuccess(context, response);
                } else {
                    callback.onFailure(context, response);
                }
            }
        });
    }

    private okhttp3.Request toOkHttpRequest(Request request, ResponseImpl response) {
        NetManager manager = NetManager.getInstance();
        Headers headers = manager.getGlobalHeader() == null ? new Headers() : manager.getGlobalHeader();
        // The request's entries are put after the global ones, so a name present in both keeps the
        // request's value.
        if (request.getHeaders() != null) {
            headers.getAll().putAll(request.getHeaders().getAll());
        }
        Params params = manager.getGlobalParams() == null ? new Params() : manager.getGlobalParams();
        if (request.getParams() != null) {
            params.getAll().putAll(request.getParams().getAll());
        }
        response.setRequest(request);
        response.setParams(params);

        // With no service params the URL is the host alone; HttpUrl.get throws
        // IllegalArgumentException when host plus path is not a valid http or https URL.
        String path = request.getServiceParams() == null ? "" : request.getServiceParams().getPath();
        HttpUrl.Builder url = HttpUrl.get(request.getHost() + path).newBuilder();
        // Params become query parameters in map order, e.g. path "/weather" with a=1 then b=2 ends
        // in "/weather?a=1&b=2".
        for (Map.Entry<String, String> param : params.getAll().entrySet()) {
            url.addQueryParameter(param.getKey(), param.getValue());
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url.build());
        for (Map.Entry<String, String> header : headers.getAll().entrySet()) {
            // header() replaces any earlier value of the same name, so each name is sent once.
            builder.header(header.getKey(), header.getValue());
        }
        // Set after the loop, so the device id wins over a header of the same name from the maps.
        if (mDeviceId != null) {
            builder.header(HEADER_DEVICE_ID, mDeviceId);
        }
        RequestBody2 body = request.getBody();
        // OkHttp rejects a body on GET and requires one on methods such as POST, so the method and
        // body must match.
        builder.method(request.getMethod(), body == null ? null : body.getRealRequestBody());
        return builder.build();
    }

    private static void attach(ResponseImpl response, okhttp3.Response okResponse) {
        // Every name and value pair is copied in order, repeated names included; the OkHttp
        // response stays open for the caller to read the body.
        Headers headers = new Headers();
        for (int i = 0; i < okResponse.headers().size(); i++) {
            headers.add(okResponse.headers().name(i), okResponse.headers().value(i));
        }
        response.setHeaders(headers);
        response.setOkHttpResponse(okResponse);
    }
}
