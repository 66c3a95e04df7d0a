/*
 * Implements NetManager by holding the application context and one NetManagerCall that is created
 * in init and carries out every request. Global headers and params are kept under the object lock
 * and handed out as clones. The fast request methods assemble a Request from host, service
 * parameters, headers and params, then send it through the same request paths as ordinary calls.
 */
package com.welnodor.sdk.lib.net;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;

import unnamed.Headers;
import unnamed.ServiceParams;
import unnamed.NetManagerCall;
import unnamed.Params;
import unnamed.Request;
import unnamed.Response2;
import unnamed.CallbackAdapter;

@Keep
class NetManagerImpl extends NetManager {
    private Context mApplicationContext;
    private Headers mGlobalHeader;
    private Params mGlobalParams;
    private NetManagerCall mNetManagerCall;

    private NetManagerImpl() {
        Log.d("AAA", "BBB");
    }

    @Override
    public synchronized NetManager init(Context applicationContext, String productKey) {
        if (mApplicationContext != null || applicationContext == null) {
            return this;
        }
        // Keeping the application context rather than an Activity keeps the manager from holding a
        // short-lived context.
        if (applicationContext instanceof Application) {
            mApplicationContext = applicationContext;
        } else {
            mApplicationContext = applicationContext.getApplicationContext();
        }
        mNetManagerCall = new NetManagerCall();
        mNetManagerCall.init(mApplicationContext);
        return this;
    }

    @Override
    public NetManager setDeviceId(String deviceId) {
        this.mNetManagerCall.setDeviceId(deviceId);
        return this;
    }

    @Override
    public String getDeviceId() {
        return this.mNetManagerCall.getDeviceId();
    }

    @Override
    public synchronized NetManager setGlobalHeader(Headers header) {
        mGlobalHeader = header;
        return this;
    }

    @Override
    public synchronized Headers getGlobalHeader() {
        // Returns a copy so callers editing the result do not change the stored header.
        return mGlobalHeader == null ? null : mGlobalHeader.clone();
    }

    @Override
    public synchronized NetManager setGlobalParams(Params params) {
        mGlobalParams = params;
        return this;
    }

    @Override
    public synchronized Params getGlobalParams() {
        return mGlobalParams == null ? null : mGlobalParams.clone();
    }

    @Override
    public String fastRequestString(Context context, String host, ServiceParams serviceParams, Headers headers, Params params) {
        final Request request = new Request();
        request.setHost(host).setServiceParams(serviceParams).setHeaders(headers).setParams(params);
        final Response2 response = request(context, request);
        // Only a non-null successful response yields its body text; otherwise the result is an
        // empty string.
        if (response != null && response.isSuccessful()) {
            return response.getBody().string();
        }
        return "";
    }

    @Override
    public void fastRequestStringAsync(Context context, String host, ServiceParams serviceParams, Headers headers, Params params, final ResultCallback<String> resultCallback) {
        final Request request = new Request();
        request.setHost(host).setServiceParams(serviceParams).setHeaders(headers).setParams(params);
        // Adapts the String callback to the Response2 callback that requestAsync takes; a null
        // callback is passed on as null.
        CallbackAdapter adapter = resultCallback == null ? null : new CallbackAdapter(resultCallback);
        requestAsync(context, request, adapter);
    }

    @Override
    public Response2 request(Context context, Request request) {
        return mNetManagerCall.request(context, request);
    }

    @Override
    public void requestAsync(Context context, Request request, ResultCallback<Response2> resultCallback) {
        mNetManagerCall.requestAsync(context, request, resultCallback);
    }
}
