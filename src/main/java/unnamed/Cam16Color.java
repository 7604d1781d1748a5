/*
 * Converts between sRGB and CAM16. fromColor runs the forward model on an ARGB int, fromJch builds
 * a colour straight from lightness, chroma and hue, and viewed runs the model backwards under the
 * caller's viewing conditions. fromColor and fromJch always use ViewingConditions.DEFAULT. All
 * paths go through the constructor, which derives the UCS coordinates from J, hue and
 * colourfulness.
 */
package unnamed;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

/** A colour in the CAM16 model (hue, chroma, lightness J) and its CAM16-UCS coordinates, under the default viewing conditions. */
public final class Cam16Color {
    public final float hue;
    public final float chroma;
    public final float j;
    public final float jstar;
    public final float astar;
    public final float bstar;

    private Cam16Color(float hue, float chroma, float j, float colorfulness) {
        this.hue = hue;
        this.chroma = chroma;
        this.j = j;
        // CAM16-UCS lightness J* = 1.7·J / (1 + 0.007·J); for example, J = 50 gives 85 / 1.35 ≈
        // 62.96.
        this.jstar = (1.0f + 100.0f * 0.007f) * j / (1.0f + 0.007f * j);
        // Colourfulness is log-compressed into M*; at 0 it stays 0, so greys sit at the UCS origin
        // with a* = b* = 0.
        float mstar = (float) (Math.log(1.0 + 0.0228 * colorfulness) / 0.0228);
        double hueRadians = Math.toRadians(hue);
        this.astar = mstar * (float) Math.cos(hueRadians);
        this.bstar = mstar * (float) Math.sin(hueRadians);
    }

    public static Cam16Color fromColor(int argb) {
        ViewingConditions vc = ViewingConditions.DEFAULT;
        // Channels are linearized before the matrix, so XYZ comes from linear light; the alpha
        // channel is never read.
        float red = ColorMath.linearized(Color.red(argb));
        float green = ColorMath.linearized(Color.green(argb));
        float blue = ColorMath.linearized(Color.blue(argb));
        float[][] s = ColorMath.SRGB_TO_XYZ;
        float[][] m = ColorMath.XYZ_TO_CAM16RGB;
        float x = red * s[0][0] + green * s[0][1] + blue * s[0][2];
        float y = red * s[1][0] + green * s[1][1] + blue * s[1][2];
        float z = red * s[2][0] + green * s[2][1] + blue * s[2][2];
        float[] rgbA = new float[3];
        for (int i = 0; i < 3; i++) {
            // Chromatic adaptation: each CAM16 RGB channel is scaled by the conditions' rgbD
            // factor.
            float adapted = vc.rgbD[i] * (x * m[i][0] + y * m[i][1] + z * m[i][2]);
            float factor = (float) Math.pow(vc.fl * Math.abs(adapted) / 100.0, 0.42);
            // The compression keeps the sign, so negative adapted values give negative responses,
            // and the magnitude stays below 400.
            rgbA[i] = Math.signum(adapted) * 400.0f * factor / (factor + 27.13f);
        }
        // Opponent axes a and b come from the compressed responses, and hue is their angle; u and
        // p2 feed the chroma and lightness terms.
        float a = (11.0f * rgbA[0] - 12.0f * rgbA[1] + rgbA[2]) / 11.0f;
        float b = (rgbA[0] + rgbA[1] - 2.0f * rgbA[2]) / 9.0f;
        float u = (20.0f * rgbA[0] + 20.0f * rgbA[1] + 21.0f * rgbA[2]) / 20.0f;
        float p2 = (40.0f * rgbA[0] + 20.0f * rgbA[1] + rgbA[2]) / 20.0f;
        float hue = (float) Math.toDegrees(Math.atan2(b, a));
        // atan2 gives angles from -180 to 180 degrees, so negative hues are shifted into the 0 to
        // 360 range.
        if (hue < 0.0f) {
            hue += 360.0f;
        } else if (hue >= 360.0f) {
            hue -= 360.0f;
        }
        // J measures the achromatic response against white aw, raised to c·z; a response equal to
        // white's gives exactly 100.
        float j = 100.0f * (float) Math.pow(p2 * vc.nbb / vc.aw, vc.c * vc.z);
        float huePrime = hue < 20.14f ? hue + 360.0f : hue;
        float eHue = 0.25f * ((float) Math.cos(Math.toRadians(huePrime) + 2.0) + 3.8f);
        float p1 = 50000.0f / 13.0f * eHue * vc.nc * vc.ncb;
        float t = p1 * (float) Math.hypot(a, b) / (u + 0.305f);
        float alpha = (float) (Math.pow(t, 0.9) * Math.pow(1.64 - Math.pow(0.29, vc.n), 0.73));
        // Chroma scales with sqrt(J/100), so J = 0 gives chroma 0.
        float chroma = alpha * (float) Math.sqrt(j / 100.0);
        return new Cam16Color(hue, chroma, j, chroma * vc.flRoot);
    }

    public static Cam16Color fromJch(float j, float chroma, float hue) {
        return new Cam16Color(hue, chroma, j, chroma * ViewingConditions.DEFAULT.flRoot);
    }

    /** The sRGB colour of this one seen under the given conditions. */
    public final int viewed(ViewingConditions vc) {
        // The guard avoids dividing by sqrt(0) when J = 0; zero chroma or zero lightness means
        // there is no chromatic part.
        float alpha = (this.chroma == 0.0f || this.j == 0.0f) ? 0.0f : this.chroma / (float) Math.sqrt(this.j / 100.0);
        float t = (float) Math.pow(alpha / Math.pow(1.64 - Math.pow(0.29, vc.n), 0.73), 1.0 / 0.9);
        double hueRadians = Math.toRadians(this.hue);
        float eHue = 0.25f * ((float) Math.cos(hueRadians + 2.0) + 3.8f);
        // Inverts the J formula from fromColor to get the achromatic response for this lightness.
        float ac = vc.aw * (float) Math.pow(this.j / 100.0, 1.0 / vc.c / vc.z);
        float p1 = eHue * (50000.0f / 13.0f) * vc.nc * vc.ncb;
        float p2 = ac / vc.nbb;
        float hSin = (float) Math.sin(hueRadians);
        float hCos = (float) Math.cos(hueRadians);
        // gamma is the chroma magnitude along the hue direction, and a and b are its two
        // projections.
        float gamma = 23.0f * (p2 + 0.305f) * t / (23.0f * p1 + 11.0f * t * hCos + 108.0f * t * hSin);
        float a = gamma * hCos;
        float b = gamma * hSin;
        // Inverts the opponent-axis step, recovering the three compressed responses from p2, a and
        // b.
        float[] rgbA = {
                (460.0f * p2 + 451.0f * a + 288.0f * b) / 1403.0f,
                (460.0f * p2 - 891.0f * a - 261.0f * b) / 1403.0f,
                (460.0f * p2 - 220.0f * a - 6300.0f * b) / 1403.0f};
        float[] rgbF = new float[3];
        for (int i = 0; i < 3; i++) {
            // Inverts the compression; max(0, …) keeps a negative base out of pow, which would
            // give NaN for responses at or beyond 400.
            float base = Math.max(0.0f, 27.13f * Math.abs(rgbA[i]) / (400.0f - Math.abs(rgbA[i])));
            // Dividing by rgbD undoes the adaptation applied in fromColor.
            rgbF[i] = Math.signum(rgbA[i]) * (100.0f / vc.fl) * (float) Math.pow(base, 1.0 / 0.42) / vc.rgbD[i];
        }
        float[][] m = ColorMath.CAM16RGB_TO_XYZ;
        // ColorUtils turns the XYZ values back into an opaque sRGB int.
        return ColorUtils.XYZToColor(
                rgbF[0] * m[0][0] + rgbF[1] * m[0][1] + rgbF[2] * m[0][2],
                rgbF[0] * m[1][0] + rgbF[1] * m[1][1] + rgbF[2] * m[1][2],
                rgbF[0] * m[2][0] + rgbF[1] * m[2][1] + rgbF[2] * m[2][2]);
    }
}
