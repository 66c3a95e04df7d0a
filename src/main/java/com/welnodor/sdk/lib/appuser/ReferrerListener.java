/*
 * Callback that receives an install referrer string.
 */
package com.welnodor.sdk.lib.appuser;

public interface ReferrerListener {
    void onReferrer(String referrer);
}
