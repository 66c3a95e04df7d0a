/*
 * Turns weather-warning data into display values. A timestamp string becomes day/month/year plus a
 * time in the device's 12- or 24-hour style. A two-letter event code maps to a localized
 * description, and a one-letter color code maps to a color resource id. isValidValue checks an int
 * against the -1 unset marker. Unmatched event codes give null and unmatched color codes give -1.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WeatherUtils {

    private static String clickActionName = "notification.action.weather_warning_click";
    private static String cancelActionName = "notification.action.weather_warning_cancel";

    public static int warningLevelMedium = 2;
    public static int warningLevelHigh   = 3;
    /**
     * Marker for an unset value. getWarningColor also returns -1 for unknown codes, so its result
     * fails isValidValue in that case.
     */
    private static int unsetValue = -1;

    /**
     * Expects input in "yyyy-MM-dd HH:mm:ss" form and returns " d/M/yyyy " followed by the time.
     * For example, day 5, month field 03 and time 14:07 give " 5/3/…" with the four-digit year,
     * then "14:07" on a 24-hour device or "02:07 PM" otherwise. Unparseable input gives an empty
     * string.
     */
    public static String formatDateTime(Context context, String indate) {
        String dateTime = "";

        // Uses the default locale and time zone, and is lenient, so out-of-range fields roll over
        // instead of failing the parse.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sdf.parse(indate);
            // getDate is the unpadded day of month, and getMonth counts from 0, hence the +1. %tY
            // adds the four-digit year.
            dateTime += " " + date.getDate() + "/" + (date.getMonth() + 1) + "/"
                    + String.format("%tY", date) + " ";

            if (DateFormat.is24HourFormat(context)) {
                // %tR gives zero-padded hours and minutes on the 24-hour clock.
                dateTime += String.format("%tR", date);
            } else {
                // %tI is the zero-padded hour 01 to 12. %tp is forced to English and upper-cased,
                // so the suffix is always AM or PM whatever the device language.
                dateTime += String.format("%tI", date) + ":"
                        + String.format("%tM", date)
                        + " " + String.format(Locale.ENGLISH, "%tp", date).toUpperCase();
            }
        } catch (ParseException e) {
            // parse throws before anything is appended, so the result stays empty on failure.
            e.printStackTrace();
        }

        return dateTime;
    }

    /**
     * Codes must match exactly in upper case. Lower-case or unknown codes return null, and a null
     * event throws NullPointerException from the switch. Each result is read from resources, so it
     * follows the device locale.
     */
    public static String getWeatherDescription(Resources resources, String event) {
        String eventDescription = null;
        switch (event) {
            case "AQ":
                eventDescription = resources.getString(R.string.weather_warning_airpollution);
                break;
            case "AS":
                eventDescription = resources.getString(R.string.weather_warning_alluvial);
                break;
            case "AV":
                eventDescription = resources.getString(R.string.weather_warning_avalanche);
                break;
            case "CD":
                eventDescription = resources.getString(R.string.weather_warning_classifieddrought);
                break;
            case "CE":
                eventDescription = resources.getString(R.string.weather_warning_coastalevent);
                break;
            case "DU":
                eventDescription = resources.getString(R.string.weather_warning_dust);
                break;
            case "EA":
                eventDescription = resources.getString(R.string.weather_warning_earthquake);
                break;
            case "EV":
                eventDescription = resources.getString(R.string.weather_warning_extremeheat);
                break;
            case "FD":
                eventDescription = resources.getString(R.string.weather_warning_dense_fog);
                break;
            case "FL":
                eventDescription = resources.getString(R.string.weather_warning_flood);
                break;
            case "FO":
                eventDescription = resources.getString(R.string.weather_warning_forestfire);
                break;
            case "HM":
                eventDescription = resources.getString(R.string.weather_warning_hotspring_geyser);
                break;
            case "HW":
                eventDescription = resources.getString(R.string.weather_warning_highwind);
                break;
            case "IC":
                eventDescription = resources.getString(R.string.weather_warning_iceIce);
                break;
            case "IM":
                eventDescription = resources.getString(R.string.weather_warning_iceImpact);
                break;
            case "LW":
                eventDescription = resources.getString(R.string.weather_warning_landslideSubsidence);
                break;
            case "NA":
                eventDescription = resources.getString(R.string.weather_warning_navigation);
                break;
            case "NC":
                eventDescription = resources.getString(R.string.weather_warning_marinecurrents);
                break;
            case "OK":
                eventDescription = resources.getString(R.string.weather_warning_oceankehuates);
                break;
            case "OT":
                eventDescription = resources.getString(R.string.weather_warning_otherEvents);
                break;
            case "RA":
                eventDescription = resources.getString(R.string.weather_warning_rain);
                break;
            case "RH":
                eventDescription = resources.getString(R.string.weather_warning_relativeHumidity);
                break;
            case "SM":
                eventDescription = resources.getString(R.string.weather_warning_snowmelt);
                break;
            case "SN":
                eventDescription = resources.getString(R.string.weather_warning_snow);
                break;
            case "SP":
                eventDescription = resources.getString(R.string.weather_warning_snowprecit);
                break;
            case "TH":
                eventDescription = resources.getString(R.string.weather_warning_thunder);
                break;
            case "TL":
                eventDescription = resources.getString(R.string.weather_warning_tyhoon);
                break;
            case "TS":
                eventDescription = resources.getString(R.string.weather_warning_tsunami);
                break;
            case "TU":
                eventDescription = resources.getString(R.string.weather_warning_tornado);
                break;
            case "UV":
                eventDescription = resources.getString(R.string.weather_warning_uv);
                break;
            case "VO":
                eventDescription = resources.getString(R.string.weather_warning_volcanic);
                break;
            case "WI":
                eventDescription = resources.getString(R.string.weather_warning_wind);
                break;
            // Unmatched codes leave the description null.
            default:
                break;
        }

        return eventDescription;
    }

    /**
     * Returns a color resource id, not a color value, so callers must resolve it through
     * resources. Codes other than Y, O and R give -1.
     */
    public static int getWarningColor(String color) {
        int result = -1;
        switch (color) {
            case "Y":
                result = R.color.IColor_weatherYellow;
                break;

            case "O":
                result = R.color.IColor_weatherOrange;
                break;

            case "R":
                result = R.color.IColor_weatherRed;
                break;

            default:
                break;
        }

        return result;
    }

    public static boolean isValidValue(int value) {
        // Any value other than -1 counts as valid, including 0 and negatives.
        return value != unsetValue;
    }
}
