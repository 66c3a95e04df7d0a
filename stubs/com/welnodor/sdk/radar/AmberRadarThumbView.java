// Stand-in for the radar renderer library: instead of radar frames, the thumb shows the
// coordinates as text, reports each load as started and succeeded, and passes taps on.
package com.welnodor.sdk.radar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import unnamed.RadarCallback;

public class AmberRadarThumbView extends TextView {
    private RadarCallback radarCallback;
    private int loadCount;

    public AmberRadarThumbView(Context context) {
        this(context, null);
    }

    public AmberRadarThumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (radarCallback != null) {
                    radarCallback.onThumbClick();
                }
            }
        });
    }

    public void setRadarCallBack(RadarCallback radarCallback) {
        this.radarCallback = radarCallback;
    }

    public void setLocation(double lat, double lon) {
        if (radarCallback != null) {
            radarCallback.onLoadStart(0);
        }
        setText(String.format(Locale.US, "Radar %.4f, %.4f", lat, lon));
        if (radarCallback != null) {
            radarCallback.onLoadSuccess(loadCount);
        }
        loadCount++;
    }
}
