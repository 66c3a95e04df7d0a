// Stand-in for the analytics service's client library: every event and its parameters are written to
// the log (tag "StatisticalManager") instead of being sent.
package com.welnodor.sdk.lib.statistical;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class StatisticalManager {
    private static final String TAG = "StatisticalManager";
    private static final StatisticalManager sInstance = new StatisticalManager();

    /** The analytics types (one bit each) that sendDefaultEvent reports to. */
    private int mDefaultType;

    public static StatisticalManager getInstance() {
        return sInstance;
    }

    public StatisticalManager addDefaultType(int type) {
        mDefaultType |= type;
        return this;
    }

    public void sendEvent(Context context, int type, String event) {
        sendEvent(context, type, event, null);
    }

    public void sendEvent(Context context, int type, String event, Map<String, String> params) {
        Log.i(TAG, "event=" + event + " type=" + type + " params=" + params);
    }

    public void sendAllEvent(Context context, String event) {
        sendAllEvent(context, event, null);
    }

    public void sendAllEvent(Context context, String event, Map<String, String> params) {
        Log.i(TAG, "event=" + event + " type=all params=" + params);
    }

    public void sendAllEvent(Context context, boolean immediately, String event) {
        Log.i(TAG, "event=" + event + " type=all immediately=" + immediately);
    }

    public void sendDefaultEvent(Context context, String event) {
        sendDefaultEvent(context, event, null);
    }

    public void sendDefaultEvent(Context context, String event, Map<String, String> params) {
        sendEvent(context, mDefaultType, event, params);
    }
}
