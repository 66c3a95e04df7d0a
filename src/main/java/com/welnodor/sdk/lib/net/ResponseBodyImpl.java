/*
 * Adapts an OkHttp ResponseBody to ResponseBody2, mapping a missing body to an empty string or
 * null and printing, then swallowing, read errors.
 */
package com.welnodor.sdk.lib.net;

import androidx.annotation.Keep;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import okhttp3.ResponseBody;

import unnamed.ResponseBody2;

@Keep
class ResponseBodyImpl extends ResponseBody2 {
    private ResponseBody responseBody;

    ResponseBodyImpl(ResponseBody responseBody) {
        this.responseBody = responseBody;
    }

    @Override
    public String string() {
        try {
            // OkHttp reads the whole body and releases it here, so it can be read only once; an
            // IOException yields an empty string.
            return responseBody == null ? "" : responseBody.string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public byte[] bytes() {
        try {
            // Null comes back both for a missing body and for a failed read, so callers cannot
            // tell the two apart.
            return responseBody == null ? null : responseBody.bytes();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Reader charStream() {
        // Streams are returned unread; the caller must close them or call close.
        return responseBody == null ? null : responseBody.charStream();
    }

    @Override
    public InputStream byteStream() {
        return responseBody == null ? null : responseBody.byteStream();
    }

    @Override
    public void close() {
        if (responseBody != null) {
            responseBody.close();
        }
    }
}
