/*
 * Holds a content type and builds an OkHttp RequestBody from a string, bytes, a byte range or a
 * file. Each setBody replaces the body built before, and getRealRequestBody exposes it to the
 * sending code.
 */
package com.welnodor.sdk.lib.net;

import androidx.annotation.Keep;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

import unnamed.RequestBody2;

@Keep
public class RequestBodyImpl extends RequestBody2 {
    private String mContentType;

    private RequestBody mRealRequestBody;

    RequestBodyImpl(String contentType) {
        mContentType = contentType;
    }

    @Override
    public RequestBody2 setBody(String data) {
        // The content type is parsed on every call; OkHttp's MediaType.parse returns null for a
        // malformed string, giving a body with no media type.
        mRealRequestBody = RequestBody.create(MediaType.parse(mContentType), data);
        return this;
    }

    @Override
    public RequestBody2 setBody(byte[] data) {
        mRealRequestBody = RequestBody.create(MediaType.parse(mContentType), data);
        return this;
    }

    public RequestBody2 setBody(byte[] data, int offset, int byteCount) {
        // Only the given range is used: offset 4 with byteCount 10 sends bytes 4 to 13.
        mRealRequestBody = RequestBody.create(MediaType.parse(mContentType), data, offset, byteCount);
        return this;
    }

    @Override
    public RequestBody2 setBody(File file) {
        mRealRequestBody = RequestBody.create(MediaType.parse(mContentType), file);
        return this;
    }

    /**
     * Null until one of the setBody methods has run.
     */
    public RequestBody getRealRequestBody() {
        return mRealRequestBody;
    }

    @Override
    public MediaType contentType() {
        return null;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
    }
}
