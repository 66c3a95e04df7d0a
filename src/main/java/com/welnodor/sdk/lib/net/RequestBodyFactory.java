/*
 * Provides a lazily resolved shared factory, obtained through ImplUtil on first use, whose
 * subclasses create RequestBody2 instances for a content type.
 */
package com.welnodor.sdk.lib.net;

import androidx.annotation.Keep;

import com.welnodor.sdk.lib.protocol.impl.ImplUtil;

import unnamed.RequestBody2;

@Keep
public abstract class RequestBodyFactory {
    private static RequestBodyFactory sInstance;

    /**
     * Package-private, so only classes in this package can subclass it.
     */
    RequestBodyFactory() {
    }

    public static RequestBodyFactory getInstance() {
        if (sInstance == null) {
            sInstance = ImplUtil.getInstance(RequestBodyFactory.class);
        }
        return sInstance;
    }

    public abstract RequestBody2 createRequestBody(String contentType);
}
