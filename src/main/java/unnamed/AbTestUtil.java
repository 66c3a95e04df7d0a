package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Random;

/**
 * A/B test group of this install, drawn once and stored.
 */
public class AbTestUtil {
    public static final String KEY_GROUP_B = "ab_test_group_b";

    /**
     * True in group B.
     */
    public static boolean isGroupB(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (!preferences.contains(KEY_GROUP_B)) {
            preferences.edit().putBoolean(KEY_GROUP_B, new Random().nextBoolean()).apply();
        }
        return preferences.getBoolean(KEY_GROUP_B, false);
    }
}
