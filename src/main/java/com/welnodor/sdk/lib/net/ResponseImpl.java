/*
 * Response2 filled in through setters with the originating request, caller-chosen headers and
 * params, and the OkHttp response whose body is wrapped as ResponseBodyImpl. Status queries read
 * the OkHttp response and fall back when none is set.
 */
package com.welnodor.sdk.lib.net;

import androidx.annotation.Keep;

import okhttp3.Response;

import unnamed.Headers;
import unnamed.Params;
import unnamed.Request;
import unnamed.Response2;
import unnamed.ResponseBody2;

@Keep
public class ResponseImpl extends Response2 {
    private Request request;
    private Params params;
    private Response response;
    private Headers headers;
    private ResponseBody2 responseBody;

    public void setRequest(Request request) {
        this.request = request;
    }

    public void setHeaders(Headers header) {
        this.headers = header;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    /**
     * Passing null also clears the wrapped body, so getBody then returns null.
     */
    public void setOkHttpResponse(Response response) {
        this.response = response;
        if (this.response != null) {
            responseBody = new ResponseBodyImpl(response.body());
        } else {
            responseBody = null;
        }
    }

    @Override
    public int getCode() {
        if (response == null) {
            // -1 marks a missing OkHttp response, kept apart from any real HTTP status.
            return -1;
        }
        return response.code();
    }

    @Override
    public boolean isSuccessful() {
        // False without an OkHttp response; otherwise OkHttp's test, a code from 200 to 299.
        return response != null && response.isSuccessful();
    }

    @Override
    public Request getRequest() {
        return request;
    }

    @Override
    public Headers getHeader() {
        // These are the headers given to setHeaders, not those of the OkHttp response.
        return headers;
    }

    @Override
    public Params getParams() {
        return params;
    }

    @Override
    public ResponseBody2 getBody() {
        return responseBody;
    }

    @Override
    public void close() {
        // Closes only the wrapped body; with no response set nothing happens.
        if (responseBody != null) {
            responseBody.close();
        }
    }
}
