package unnamed;

/**
 * Padding a card needs around its shadow; a corner adds the part of its radius outside a 45° cut.
 */
public class ShadowCalculator {
    private static final double COS_45 = Math.cos(Math.toRadians(45));
    private static final float SHADOW_MULTIPLIER = 1.5f;

    public static float calculateVerticalPadding(float cornerRadius, float shadowSize, boolean addPaddingForCorners) {
        if (addPaddingForCorners) {
            return (float) (shadowSize * SHADOW_MULTIPLIER + (1 - COS_45) * cornerRadius);
        }
        return shadowSize * SHADOW_MULTIPLIER;
    }

    public static float calculateHorizontalPadding(float cornerRadius, float shadowSize, boolean addPaddingForCorners) {
        if (addPaddingForCorners) {
            return (float) (shadowSize + (1 - COS_45) * cornerRadius);
        }
        return shadowSize;
    }
}
