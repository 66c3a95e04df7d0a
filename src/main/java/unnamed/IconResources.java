/*
 * Turns an integer weather icon code into a drawable resource id by looking it up in a fixed
 * array, and sends codes that are missing or out of range to a single waiting drawable. The table
 * and the bounds check in getIconResId depend on each other: the bounds -60 and 125 must match the
 * first and last entries of the array. The class has only static members, and nothing in it
 * changes after loading.
 */
package unnamed;

/**
 * 图标代码 -60 到 125 对应的图片资源表，下标为代码加 60
 */
public final class IconResources {

    /**
     * The array holds 186 entries in strictly ascending code order: 60 for the negative codes m60
     * through m1 and 126 for codes 0 through 125, with no gaps and no duplicates. Position alone
     * carries the mapping, so inserting, removing or reordering a single entry shifts every later
     * code onto the wrong icon, with no error at build time. To add code 126, append its drawable
     * after code 125 and raise the upper bound in getIconResId at the same time; changing only one
     * of them leaves either an unreachable entry or an ArrayIndexOutOfBoundsException for code
     * 126.
     */
    private static final int[] iconResIds = {
            R.drawable.ic_weather_code_m60, R.drawable.ic_weather_code_m59, R.drawable.ic_weather_code_m58,
            R.drawable.ic_weather_code_m57, R.drawable.ic_weather_code_m56, R.drawable.ic_weather_code_m55,
            R.drawable.ic_weather_code_m54, R.drawable.ic_weather_code_m53, R.drawable.ic_weather_code_m52,
            R.drawable.ic_weather_code_m51, R.drawable.ic_weather_code_m50, R.drawable.ic_weather_code_m49,
            R.drawable.ic_weather_code_m48, R.drawable.ic_weather_code_m47, R.drawable.ic_weather_code_m46,
            R.drawable.ic_weather_code_m45, R.drawable.ic_weather_code_m44, R.drawable.ic_weather_code_m43,
            R.drawable.ic_weather_code_m42, R.drawable.ic_weather_code_m41, R.drawable.ic_weather_code_m40,
            R.drawable.ic_weather_code_m39, R.drawable.ic_weather_code_m38, R.drawable.ic_weather_code_m37,
            R.drawable.ic_weather_code_m36, R.drawable.ic_weather_code_m35, R.drawable.ic_weather_code_m34,
            R.drawable.ic_weather_code_m33, R.drawable.ic_weather_code_m32, R.drawable.ic_weather_code_m31,
            R.drawable.ic_weather_code_m30, R.drawable.ic_weather_code_m29, R.drawable.ic_weather_code_m28,
            R.drawable.ic_weather_code_m27, R.drawable.ic_weather_code_m26, R.drawable.ic_weather_code_m25,
            R.drawable.ic_weather_code_m24, R.drawable.ic_weather_code_m23, R.drawable.ic_weather_code_m22,
            R.drawable.ic_weather_code_m21, R.drawable.ic_weather_code_m20, R.drawable.ic_weather_code_m19,
            R.drawable.ic_weather_code_m18, R.drawable.ic_weather_code_m17, R.drawable.ic_weather_code_m16,
            R.drawable.ic_weather_code_m15, R.drawable.ic_weather_code_m14, R.drawable.ic_weather_code_m13,
            R.drawable.ic_weather_code_m12, R.drawable.ic_weather_code_m11, R.drawable.ic_weather_code_m10,
            R.drawable.ic_weather_code_m9, R.drawable.ic_weather_code_m8, R.drawable.ic_weather_code_m7,
            R.drawable.ic_weather_code_m6, R.drawable.ic_weather_code_m5, R.drawable.ic_weather_code_m4,
            R.drawable.ic_weather_code_m3, R.drawable.ic_weather_code_m2, R.drawable.ic_weather_code_m1,
            R.drawable.ic_weather_code_0, R.drawable.ic_weather_code_1, R.drawable.ic_weather_code_2,
            R.drawable.ic_weather_code_3, R.drawable.ic_weather_code_4, R.drawable.ic_weather_code_5,
            R.drawable.ic_weather_code_6, R.drawable.ic_weather_code_7, R.drawable.ic_weather_code_8,
            R.drawable.ic_weather_code_9, R.drawable.ic_weather_code_10, R.drawable.ic_weather_code_11,
            R.drawable.ic_weather_code_12, R.drawable.ic_weather_code_13, R.drawable.ic_weather_code_14,
            R.drawable.ic_weather_code_15, R.drawable.ic_weather_code_16, R.drawable.ic_weather_code_17,
            R.drawable.ic_weather_code_18, R.drawable.ic_weather_code_19, R.drawable.ic_weather_code_20,
            R.drawable.ic_weather_code_21, R.drawable.ic_weather_code_22, R.drawable.ic_weather_code_23,
            R.drawable.ic_weather_code_24, R.drawable.ic_weather_code_25, R.drawable.ic_weather_code_26,
            R.drawable.ic_weather_code_27, R.drawable.ic_weather_code_28, R.drawable.ic_weather_code_29,
            R.drawable.ic_weather_code_30, R.drawable.ic_weather_code_31, R.drawable.ic_weather_code_32,
            R.drawable.ic_weather_code_33, R.drawable.ic_weather_code_34, R.drawable.ic_weather_code_35,
            R.drawable.ic_weather_code_36, R.drawable.ic_weather_code_37, R.drawable.ic_weather_code_38,
            R.drawable.ic_weather_code_39, R.drawable.ic_weather_code_40, R.drawable.ic_weather_code_41,
            R.drawable.ic_weather_code_42, R.drawable.ic_weather_code_43, R.drawable.ic_weather_code_44,
            R.drawable.ic_weather_code_45, R.drawable.ic_weather_code_46, R.drawable.ic_weather_code_47,
            R.drawable.ic_weather_code_48, R.drawable.ic_weather_code_49, R.drawable.ic_weather_code_50,
            R.drawable.ic_weather_code_51, R.drawable.ic_weather_code_52, R.drawable.ic_weather_code_53,
            R.drawable.ic_weather_code_54, R.drawable.ic_weather_code_55, R.drawable.ic_weather_code_56,
            R.drawable.ic_weather_code_57, R.drawable.ic_weather_code_58, R.drawable.ic_weather_code_59,
            R.drawable.ic_weather_code_60, R.drawable.ic_weather_code_61, R.drawable.ic_weather_code_62,
            R.drawable.ic_weather_code_63, R.drawable.ic_weather_code_64, R.drawable.ic_weather_code_65,
            R.drawable.ic_weather_code_66, R.drawable.ic_weather_code_67, R.drawable.ic_weather_code_68,
            R.drawable.ic_weather_code_69, R.drawable.ic_weather_code_70, R.drawable.ic_weather_code_71,
            R.drawable.ic_weather_code_72, R.drawable.ic_weather_code_73, R.drawable.ic_weather_code_74,
            R.drawable.ic_weather_code_75, R.drawable.ic_weather_code_76, R.drawable.ic_weather_code_77,
            R.drawable.ic_weather_code_78, R.drawable.ic_weather_code_79, R.drawable.ic_weather_code_80,
            R.drawable.ic_weather_code_81, R.drawable.ic_weather_code_82, R.drawable.ic_weather_code_83,
            R.drawable.ic_weather_code_84, R.drawable.ic_weather_code_85, R.drawable.ic_weather_code_86,
            R.drawable.ic_weather_code_87, R.drawable.ic_weather_code_88, R.drawable.ic_weather_code_89,
            R.drawable.ic_weather_code_90, R.drawable.ic_weather_code_91, R.drawable.ic_weather_code_92,
            R.drawable.ic_weather_code_93, R.drawable.ic_weather_code_94, R.drawable.ic_weather_code_95,
            R.drawable.ic_weather_code_96, R.drawable.ic_weather_code_97, R.drawable.ic_weather_code_98,
            R.drawable.ic_weather_code_99, R.drawable.ic_weather_code_100, R.drawable.ic_weather_code_101,
            R.drawable.ic_weather_code_102, R.drawable.ic_weather_code_103, R.drawable.ic_weather_code_104,
            R.drawable.ic_weather_code_105, R.drawable.ic_weather_code_106, R.drawable.ic_weather_code_107,
            R.drawable.ic_weather_code_108, R.drawable.ic_weather_code_109, R.drawable.ic_weather_code_110,
            R.drawable.ic_weather_code_111, R.drawable.ic_weather_code_112, R.drawable.ic_weather_code_113,
            R.drawable.ic_weather_code_114, R.drawable.ic_weather_code_115, R.drawable.ic_weather_code_116,
            R.drawable.ic_weather_code_117, R.drawable.ic_weather_code_118, R.drawable.ic_weather_code_119,
            R.drawable.ic_weather_code_120, R.drawable.ic_weather_code_121, R.drawable.ic_weather_code_122,
            R.drawable.ic_weather_code_123, R.drawable.ic_weather_code_124, R.drawable.ic_weather_code_125
    };

    /**
     * Guards the array lookup so that no input can index outside the table. Every int falls into
     * exactly one branch: the missing-value constant, or any value below -60 or above 125, goes to
     * the waiting drawable, and each of the remaining 186 values maps to its own entry. A code of
     * -999 is caught by the range test as well, because it is below -60.
     */
    public static int getIconResId(int code) {

        // -999 表示没有图标
        if(code == WeatherConstants.MISSING_VALUE_INT ||
                code < -60 || code > 125) {
            // Missing data and unknown codes share this fallback, so callers cannot tell them
            // apart from the returned id; both MISSING_VALUE_INT and 300, for example, give the
            // same result.
            return R.drawable.wte_waiting;
        } else {
            // Worked offsets: code -60 reads index 0, code -1 reads index 59, code 0 reads index
            // 60, code 1 reads index 61, and code 125 reads index 185, the last slot. The guard
            // above keeps the index within 0 to 185.
            return IconResources.iconResIds[code + 60];
        }
    }
}
