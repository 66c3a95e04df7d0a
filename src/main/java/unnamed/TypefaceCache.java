/*
 * Creates each named Typeface on its first request and keeps it for later calls, through one
 * shared instance. getInstance builds that instance on the first call with the context it is given
 * and ignores the context on later calls. getTypeface switches on the exact name string. Asset
 * file names load from the stored context's assets, and "sans-serif-condensed" comes from the
 * system font family. Each result is kept in its own field so repeat requests reuse it, and
 * unknown names give null.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceCache {

    /**
     * Set once by getInstance and never replaced or cleared.
     */
    private static TypefaceCache instance = null;

    /**
     * Context from the first getInstance call, whose assets supply every file-based font; it is
     * held as long as the singleton is.
     */
    private Context context;

    /**
     * Each font field stays null until the first request for its matching name.
     */
    private Typeface clockTypeface = null;
    private Typeface helveticTypeface = null;
    private Typeface oswaldDemiBoldTypeface = null;
    private Typeface oswaldLightTypeface = null;
    private Typeface oswaldMediumTypeface = null;
    private Typeface oswaldRegularTypeface = null;
    private Typeface robotoBoldTypeface = null;
    private Typeface robotoBoldCondensedTypeface = null;
    private Typeface robotoCondensedItalicTypeface = null;
    private Typeface robotoLightTypeface = null;
    private Typeface robotoRegularTypeface = null;
    private Typeface robotoThinTypeface = null;
    private Typeface sansSerifCondensedTypeface = null;
    private Typeface universTypeface = null;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private TypefaceCache(Context context) {
        this.context = context;

    }

    public static TypefaceCache getInstance(Context context) {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each building one.
        if (instance == null) {
            synchronized (TypefaceCache.class) {
                if (instance == null) {
                    instance = new TypefaceCache(context);
                }
            }
        }

        return instance;
    }

    /**
     * Names must match a case label exactly, including case and spaces. For example, "Roboto
     * Bold.ttf" does not match "roboto bold.ttf" and returns null. A null name throws
     * NullPointerException from the string switch.
     */
    public Typeface getTypeface(String name) {
        Typeface result;
        switch (name) {
            case "Oswald-Light.ttf":
                if (oswaldLightTypeface == null) {
                    // The name is passed straight to createFromAsset, so each case label must
                    // equal the asset file name at the assets root. A missing asset throws before
                    // the field is assigned, so the field stays null and the next call tries
                    // again.
                    oswaldLightTypeface = Typeface.createFromAsset(context.getAssets(), name);
                }

                result = oswaldLightTypeface;
                break;

            case "Oswald-Medium.ttf":
                if (oswaldMediumTypeface == null) {
                    oswaldMediumTypeface = Typeface.createFromAsset(context.getAssets(), name);
                }

                result = oswaldMediumTypeface;
                break;

            case "Oswald-Regular.ttf":
                if (oswaldRegularTypeface == null) {
                    oswaldRegularTypeface = Typeface.createFromAsset(context.getAssets(), name);
                }

                result = oswaldRegularTypeface;
                break;

            case "Oswald-DemiBold.ttf":
                if (oswaldDemiBoldTypeface == null) {
                    oswaldDemiBoldTypeface = Typeface.createFromAsset(context.getAssets(), name);
                }

                result = oswaldDemiBoldTypeface;
                break;

            case "sans-serif-condensed":
                if (sansSerifCondensedTypeface == null) {
                    // Built from a system font family rather than an asset file, so no file is
                    // needed for this name.
                    sansSerifCondensedTypeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
                }

                result = sansSerifCondensedTypeface;
                break;

            case "helvetic.ttf":
                if (helveticTypeface == null) {
                    helveticTypeface = Typeface.createFromAsset(context.getAssets(), name);
                }

                result = helveticTypeface;
                break;

            case "clock text typeface.ttf":
                if (clockTypeface == null) {
                    clockTypeface = Typeface.createFromAsset(context.getAssets(), name);
                }

                result = clockTypeface;
                break;

            case "Roboto Regular.ttf":
                if (robotoRegularTypeface == null) {
                    robotoRegularTypeface = Typeface.createFromAsset(context.getAssets(), name);
                }

                result = robotoRegularTypeface;
                break;

            case "Roboto CondensedItalic.ttf":
                if (robotoCondensedItalicTypeface == null) {
                    robotoCondensedItalicTypeface = Typeface.createFromAsset(context.getAssets(), name);
                }

                result = robotoCondensedItalicTypeface;
                break;

            case "roboto_bold_condensed.ttf":
                if (robotoBoldCondensedTypeface == null) {
                    robotoBoldCondensedTypeface = Typeface.createFromAsset(context.getAssets(), name);
                }

                result = robotoBoldCondensedTypeface;
                break;

            case "roboto bold.ttf":
                if (robotoBoldTypeface == null) {
                    robotoBoldTypeface = Typeface.createFromAsset(context.getAssets(), name);
                }

                result = robotoBoldTypeface;
                break;

            case "roboto light.ttf":
                if (robotoLightTypeface == null) {
                    robotoLightTypeface = Typeface.createFromAsset(context.getAssets(), name);
                }

                result = robotoLightTypeface;
                break;

            case "roboto thin.ttf":
                if (robotoThinTypeface == null) {
                    robotoThinTypeface = Typeface.createFromAsset(context.getAssets(), name);
                }

                result = robotoThinTypeface;
                break;

            case "Univers LT Std.ttf":
                if (universTypeface == null) {
                    universTypeface = Typeface.createFromAsset(context.getAssets(), name);
                }

                result = universTypeface;
                break;

            default:
                // Names without a case give null; callers must check before applying the result.
                result = null;
        }

        return result;
    }
}
