package com.welnodor.sdk.lib.net;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.welnodor.sdk.lib.protocol.impl.ImplUtil;

import unnamed.Headers;
import unnamed.ServiceParams;
import unnamed.Params;
import unnamed.Request;
import unnamed.Response2;

@Keep
public abstract class NetManager {
    /**
     * onFailure also receives a Result, so failures can carry a partial response.
     */
    public interface ResultCallback<Result> {
        void onStart(@Nullable Context context);

        void onSuccess(@Nullable Context context, Result result);

        void onFailure(@Nullable Context context, Result result);
    }

    /**
     * 获取实例
     *
     * @return 实例
     */
    public static NetManager getInstance() {
        // Resolved through ImplUtil on every call; no instance is cached in this class.
        return ImplUtil.getInstance(NetManager.class);
    }

    /**
     * Must be called before the device ID or request methods, which use state this call sets up.
     */
    public abstract NetManager init(Context applicationContext, String productKey);

    /**
     * 设置设备ID
     *
     * @param deviceId 设备ID
     */
    public abstract NetManager setDeviceId(String deviceId);

    /**
     * 获取设备ID
     *
     * @return 设备ID
     */
    public abstract String getDeviceId();

    /**
     * 设置全局的Header
     *
     * @param header Header
     * @return NetManager
     */
    public abstract NetManager setGlobalHeader(Headers header);


    /**
     * 获取全局的Header
     *
     * @return Headers
     */
    public abstract Headers getGlobalHeader();


    /**
     * 设置全局的Params
     *
     * @param params Params
     * @return NetManager
     */
    public abstract NetManager setGlobalParams(Params params);


    /**
     * 获取全局的Params
     *
     * @return Params
     */
    public abstract Params getGlobalParams();


    /**
     * 快速请求返回String结果
     *
     * @param context       Context
     * @param host          域名
     * @param serviceParams ServiceParams
     * @param headers       Headers
     * @param params        Params
     * @return 字串
     */
    public abstract String fastRequestString(Context context, String host, ServiceParams serviceParams,
                                             Headers headers, Params params);

    /**
     * 快速请求异步返回String结果
     *
     * @param context        Context
     * @param host           域名
     * @param serviceParams  ServiceParams
     * @param headers        Headers
     * @param params         Params
     * @param resultCallback 回调
     */
    public abstract void fastRequestStringAsync(Context context, String host, ServiceParams serviceParams,
                                                Headers headers, Params params, ResultCallback<String> resultCallback);


    /**
     * 请求
     *
     * @param request Request
     * @return Response
     */
    public abstract Response2 request(@Nullable Context context, Request request);

    /**
     * 请求
     *
     * @param request Request
     */
    public abstract void requestAsync(@Nullable Context context, Request request, ResultCallback<Response2> resultCallback);
}
