/*
 * Returns a new RequestBodyImpl per call, holding the content type until a body is set.
 */
package com.welnodor.sdk.lib.net;

import androidx.annotation.Keep;

import unnamed.RequestBody2;

@Keep
class RequestBodyFactoryImpl extends RequestBodyFactory {
    @Override
    public RequestBody2 createRequestBody(String contentType) {
        return new RequestBodyImpl(contentType);
    }
}
