// Stand-in for the pro upsell (GiftPromotion): a plain dialog that grants nothing; the app stays unpaid.
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public class GiftPromotion {

    public static GiftPromotion getInstance(Context context) {
        return new GiftPromotion();
    }

    public void show(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Weather Pro")
                .setMessage("Pro is not offered in this build.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
