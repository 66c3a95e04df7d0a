/*
 * Maps a numeric weather code string and a day/night flag to a drawable resource id, and loads
 * that drawable with the stored context. resolveIconId parses the code and picks an icon group
 * through a switch on code values. pickRandomIcon then chooses one id at random from the group's
 * day row (index 0) or night row (index 1). Unparseable codes and codes outside the switch fall
 * back to the clear-sky icon for the given time of day.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.util.Random;

/**
 * 天气图标解析器，根据天气代码返回对应图标
 */
public class WeatherIconResolver {

    private Context context;

    // region 图标ID映射数组
    private int[][] partlyCloudyIcons = {
        {R.drawable.ic_partly_cloudy, R.drawable.ic_cloudy},
        {R.drawable.ic_partly_cloudy, R.drawable.ic_cloudy}
    };

    /**
     * Each array holds a day row and a night row. The two rows differ only for clear sky, and
     * partly cloudy is the only group whose rows hold two ids to pick from.
     */
    private int[][] clearIcons = {
        {R.drawable.ic_clear},
        {R.drawable.ic_clear_night}
    };

    private int[][] fogIcons = {
        {R.drawable.ic_fog},
        {R.drawable.ic_fog}
    };

    private int[][] hailIcons = {
        {R.drawable.ic_hail},
        {R.drawable.ic_hail}
    };

    private int[][] rainIcons = {
        {R.drawable.ic_rain},
        {R.drawable.ic_rain}
    };

    private int[][] stormIcons = {
        {R.drawable.ic_thunder},
        {R.drawable.ic_thunder}
    };

    private int[][] sleetIcons = {
        {R.drawable.ic_thunder},
        {R.drawable.ic_thunder}
    };

    private int[][] snowIcons = {
        {R.drawable.ic_snow},
        {R.drawable.ic_snow}
    };

    private int[][] dustIcons = {
        {R.drawable.ic_dust_storm},
        {R.drawable.ic_dust_storm}
    };

    private int[][] thunderIcons = {
        {R.drawable.ic_lightening},
        {R.drawable.ic_lightening}
    };

    private int[][] hazeIcons = {
        {R.drawable.ic_haze},
        {R.drawable.ic_haze}
    };

    private int[][] sandIcons = {
        {R.drawable.ic_sand_storm},
        {R.drawable.ic_sand_storm}
    };
    //endregion

    public WeatherIconResolver(Context context) {
        this.context = context;
    }

    private Context getContext() {
        return this.context;
    }

    //region 公开方法

    /**
     * 根据天气代码获取图标Drawable
     * @param weatherCode 天气代码
     * @param isDay 是否白天
     * @return 对应的Drawable图标
     */
    public Drawable getIconDrawable(String weatherCode, boolean isDay) {
        // The id is resolved first; ContextCompat.getDrawable then loads it with the stored
        // context.
        return ContextCompat.getDrawable(getContext(), resolveIconId(weatherCode, isDay));
    }

    public Drawable getDefaultIconDrawable() {
        // Code "1" maps to clearIcons, so the default is ic_clear, the day row.
        return ContextCompat.getDrawable(getContext(), resolveIconId("1", true));
    }

    //endregion

    //region 图标解析逻辑
    public int resolveIconId(String weatherCode, boolean isDay) {
        int defaultIcon;
        int selectedIcon;
        try {
            // Integer.valueOf throws NumberFormatException for null, empty or non-numeric text,
            // and the catch turns that into the clear day or night icon.
            int code = Integer.valueOf(weatherCode);
            defaultIcon = isDay ? R.drawable.ic_clear : R.drawable.ic_clear_night;
            // -1 marks no match; codes not listed in the switch, e.g. 9, 24, 27 or 44, keep it and
            // get defaultIcon.
            selectedIcon = -1;

            switch (code) {
                case 1:
                case 33:
                    // e.g. code 33 with isDay false gives ic_clear_night.
                    selectedIcon = pickRandomIcon(isDay, clearIcons);
                    break;
                case 2:
                case 3:
                case 4:
                case 34:
                case 36:
                    // Picks ic_partly_cloudy or ic_cloudy at random, so the same code can show
                    // either icon from one call to the next.
                    selectedIcon = pickRandomIcon(isDay, partlyCloudyIcons);
                    break;
                case 5:
                case 11:
                case 37:
                    selectedIcon = pickRandomIcon(isDay, fogIcons);
                    break;
                case 6:
                case 7:
                case 8:
                case 35:
                case 38:
                    selectedIcon = pickRandomIcon(isDay, rainIcons);
                    break;
                case 12:
                case 13:
                case 15:
                case 18:
                case 39:
                case 40:
                case 41:
                case 42:
                    selectedIcon = pickRandomIcon(isDay, stormIcons);
                    break;
                case 14:
                case 32:
                    selectedIcon = pickRandomIcon(isDay, dustIcons);
                    break;
                case 16:
                case 17:
                    selectedIcon = pickRandomIcon(isDay, thunderIcons);
                    break;
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 43:
                    selectedIcon = pickRandomIcon(isDay, snowIcons);
                    break;
                case 25:
                    selectedIcon = pickRandomIcon(isDay, hailIcons);
                    break;
                case 26:
                case 29:
                    selectedIcon = pickRandomIcon(isDay, sleetIcons);
                    break;
                case 30:
                    selectedIcon = pickRandomIcon(isDay, sandIcons);
                    break;
                case 31:
                    selectedIcon = pickRandomIcon(isDay, hazeIcons);
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return isDay ? R.drawable.ic_clear : R.drawable.ic_clear_night;
        }
        // Resource ids are positive, so any picked id wins over the default; -1, from no match or
        // a failed pick, falls back.
        return selectedIcon > 0 ? selectedIcon : defaultIcon;
    }

    private int pickRandomIcon(boolean isDay, int[][] iconArray) {
        // Row 0 is day and row 1 is night, so each array must have both rows.
        int iconSet = isDay ? 0 : 1;
        try {
            // A new Random on each call picks an index in [0, row length); an empty row makes
            // nextInt throw, and the method then returns -1.
            return iconArray[iconSet][new Random().nextInt(iconArray[iconSet].length)];
        } catch (Exception e) {
            return -1;
        }
    }


    //endregion
}
