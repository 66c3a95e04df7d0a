// Stand-in for an ad network's interstitial screen: the word "Ad" and a Close button. Opening it
// reports the ad shown; leaving it (Close or back) reports it closed.
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PlaceholderInterstitialActivity extends Activity {
    static PlaceholderInterstitialAd sAd;

    private PlaceholderInterstitialAd mAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAd = sAd;
        sAd = null;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView text = new TextView(this);
        text.setText("Ad");
        text.setTextSize(48);
        layout.addView(text);
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout.addView(close);
        setContentView(layout);
        // Reports the ad shown as soon as this screen is created; no ad content is fetched or
        // rendered.
        mAd.mAdListener.onAdShown(mAd);
        mAd.getAnalyticsAdapter().sendAdPv();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            mAd.mAdListener.onAdClosed(mAd);
        }
    }
}
