/*
 * Receives the day and ad counts, each beside its limit.
 */
package com.welnodor.sdk.lib.appuser;

public interface HighLtvListener {
    void onHighLtv(long day, long dayLimit, long adShow, long adShowLimit, long adClick, long adClickLimit);
}
