/*
 * Static colour conversions: sRGB components to linear light, L* to relative luminance, and L* to
 * a packed grey ARGB int by way of XYZ. The CAM16 matrices are kept alongside; intFromLStar uses
 * only the white point.
 */
package unnamed;

import androidx.core.graphics.ColorUtils;

/** sRGB, XYZ and L* conversions for the CAM16 colour model. */
public abstract class ColorMath {
    public static final float[][] XYZ_TO_CAM16RGB = {
            {0.401288f, 0.650173f, -0.051461f},
            {-0.250268f, 1.204414f, 0.045854f},
            {-0.002079f, 0.048952f, 0.953127f}};
    public static final float[][] CAM16RGB_TO_XYZ = {
            {1.8620678f, -1.0112547f, 0.14918678f},
            {0.38752654f, 0.62144744f, -0.00897398f},
            {-0.0158415f, -0.03412294f, 1.0499644f}};
    public static final float[] WHITE_POINT_D65 = {95.047f, 100.0f, 108.883f};
    public static final float[][] SRGB_TO_XYZ = {
            {0.41233895f, 0.35762064f, 0.18051042f},
            {0.2126f, 0.7152f, 0.0722f},
            {0.01932141f, 0.11916382f, 0.95034478f}};

    /** A 0..255 sRGB component as linear light, 0..100. */
    public static float linearized(int component) {
        float normalized = component / 255.0f;
        // At or below 0.04045 the curve is linear: component 10 gives 10/255 = 0.0392, and
        // 0.0392/12.92*100 ≈ 0.304.
        if (normalized <= 0.04045f) {
            return normalized / 12.92f * 100.0f;
        }
        // Above that threshold the power segment applies: 255 gives ((1+0.055)/1.055)^2.4*100 =
        // 100.
        return (float) Math.pow((normalized + 0.055f) / 1.055f, 2.4f) * 100.0f;
    }

    public static float yFromLStar(float lStar) {
        // Inverts L* in its cube segment: 50 gives ((50+16)/116)^3*100 = 0.5690^3*100 ≈ 18.42.
        if (lStar > 8.0f) {
            return (float) Math.pow((lStar + 16.0) / 116.0, 3.0) * 100.0f;
        }
        // Linear segment for dark values, where kappa = 24389/27 ≈ 903.3: an L* of 8 gives
        // 8/903.3*100 ≈ 0.886.
        return lStar / (24389.0f / 27.0f) * 100.0f;
    }

    /** The grey of the given L*. */
    public static int intFromLStar(float lStar) {
        // Clamps to pure black below 1 and pure white above 99, so the end values skip the
        // conversion.
        if (lStar < 1.0f) {
            return 0xff000000;
        } else if (lStar > 99.0f) {
            return 0xffffffff;
        }
        float fy = (lStar + 16.0f) / 116.0f;
        float kappa = 24389.0f / 27.0f;
        float y = lStar > 8.0f ? fy * fy * fy : lStar / kappa;
        // X and Z share one factor because a grey has the white point's chromaticity, so each axis
        // is then scaled by its D65 value.
        float xz = fy * fy * fy > 216.0f / 24389.0f ? fy * fy * fy : lStar / kappa;
        // Y is scaled by 100 like X and Z, which puts the luminance on the 0..100 scale that
        // XYZToColor takes.
        return ColorUtils.XYZToColor(xz * WHITE_POINT_D65[0], y * WHITE_POINT_D65[1], xz * WHITE_POINT_D65[2]);
    }
}
