/*
 * Checks the code-to-type mapping: five codes ending in 40 or 41 give 3, "230" gives 0, and an
 * unlisted code gives -1.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AirConditionTypeMapperTest {

    @Test
    public void codesEndingIn40MapWithTheirRow() {
        for (String code : new String[]{"140", "240", "241", "340", "440"}) {
            // The code is the failure message, so a miss names the code that broke.
            assertEquals(code, 3, AirConditionTypeMapper.toAirConditionType(code));
        }
        assertEquals(0, AirConditionTypeMapper.toAirConditionType("230"));
        assertEquals(-1, AirConditionTypeMapper.toAirConditionType("999"));
    }
}
