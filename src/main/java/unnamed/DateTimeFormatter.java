/*
 * Formats the current time or a given epoch-millisecond timestamp, choosing a 24-hour or 12-hour
 * pattern from the SDK weather config on every call.
 */
package unnamed;

import android.content.Context;

import com.welnodor.sdk.lib.weatherdata.core.SDKContext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeFormatter {

    public static String formatCurrentTime(Context context) {
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat(SDKContext.getInstance().getWeatherConfig().isClock24Unit()?
                        "HH:mm":"hh:mm a",
                        Locale.getDefault());
        return simpleDateFormat.format(new Date());
    }

    public static String formatTimestamp(Context context, long timeMillis) {
        // The one-argument constructor uses the default locale as well; 14:05 gives "14:05" or
        // "02:05 PM" after the date part, depending on the config.
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat(SDKContext.getInstance().getWeatherConfig().isClock24Unit()?
                        "MM/dd HH:mm":"MM/dd hh:mm a");
        return simpleDateFormat.format(timeMillis);
    }


}
