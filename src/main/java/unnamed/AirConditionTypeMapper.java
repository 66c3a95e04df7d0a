/*
 * Maps a three-character type code string to an int category by matching it against fixed case
 * lists, returning 0, 2, 3 or -1.
 */
package unnamed;

import com.welnodor.sdk.lib.basewidget.pop.entity.AirConditionType;

public class AirConditionTypeMapper {

    @AirConditionType
    public static int toAirConditionType(String typeCode) {
        // Switching on a null string throws NullPointerException, so callers must pass a non-null
        // code.
        switch (typeCode) {
            case "110":
            case "120":
            case "130":
            case "210":
            case "220":
            case "230":
            case "310":
            case "320":
            case "330":
            case "410":
            case "420":
            case "430":
                // First digit 1 to 4, middle digit 1 to 3 and last digit 0 lands here, e.g. "320"
                // gives 0.
                return 0;

            case "111":
            case "112":
            case "121":
            case "122":
            case "131":
            case "132":
            case "211":
            case "212":
            case "221":
            case "222":
            case "231":
            case "232":
            case "311":
            case "312":
            case "321":
            case "322":
            case "331":
            case "332":
            case "411":
            case "412":
            case "421":
            case "422":
            case "431":
            case "432":
                // Same first and middle digits with last digit 1 or 2, e.g. "231" gives 2.
                return 2;

            case "140":
            case "141":
            case "142":
            case "240":
            case "241":
            case "242":
            case "340":
            case "341":
            case "342":
            case "440":
            case "441":
            case "442":
                // Middle digit 4 with last digit 0, 1 or 2, e.g. "441" gives 3.
                return 3;

        }
        // Anything else, such as "150" or "", falls through to -1.
        return -1;
    }
}
