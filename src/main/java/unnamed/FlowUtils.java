package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 流量互推插屏的工具类
 */
public class FlowUtils {

    public static FlowMaterial getMaterial(FlowData data) {
        return data.material;
    }

    /**
     * Opens the click address, or the package's store page when there is no address.
     */
    public static void handleClick(Activity activity, String clickUrl, String packageName) {
        String url = TextUtils.isEmpty(clickUrl) ? "market://details?id=" + packageName : clickUrl;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // No browser or store app on the device: the click opens nothing.
            e.printStackTrace();
        }
    }
}
