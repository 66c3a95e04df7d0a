package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * An ad view the ad network renders by itself; the host only gives it a place.
 */
public class AdContainer {
    private final View mAdView;

    public AdContainer(View adView) {
        mAdView = adView;
    }

    public void attachTo(RelativeLayout parent) {
        parent.addView(mAdView);
    }
}
