/*
 * Each read and write calls getTabName and getTabMode again, so a subclass may pick a different
 * file per context. Writes use apply: they are visible to later reads at once and written to disk
 * in the background. The constructor ignores its context.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value settings kept in the SharedPreferences file that the subclass names with getTabName,
 * opened in the mode getTabMode gives. Whole-number reads accept a value stored as int or long.
 */
public abstract class BaseWidget {

    public BaseWidget(Context context) {
    }

    public abstract String getTabName(Context context);

    public abstract int getTabMode(Context context);

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(getTabName(context), getTabMode(context));
    }

    /**
     * A key stored with another type makes getString, and likewise getBoolean, throw
     * ClassCastException.
     */
    public String getConfig(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public boolean getConfig(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    /**
     * Reads through getAll so that a stored long is narrowed instead of throwing. A long beyond
     * int range wraps, for example 4294967297 gives 1. A string or boolean value returns defValue.
     */
    public int getConfig(Context context, String key, int defValue) {
        Object value = getPreferences(context).getAll().get(key);
        return value instanceof Number ? ((Number) value).intValue() : defValue;
    }

    public long getConfig(Context context, String key, long defValue) {
        Object value = getPreferences(context).getAll().get(key);
        return value instanceof Number ? ((Number) value).longValue() : defValue;
    }

    public void setConfig(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public void setConfig(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public void setConfig(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public void setConfig(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }
}
