/*
 * Builds a ColorStateList from an XML selector resource, resolving each item's color, alpha factor
 * and optional L* target. inflate advances the parser to the root element and hands it to
 * parseSelector. parseSelector walks the item children, turns each item's non-color attributes
 * into a state spec and collects spec and color pairs in growing arrays. A color that points at
 * another selector resource is inflated recursively and that list's default color is used. When an
 * L* is given, the item color is searched again in Cam16 space to keep its hue at that lightness,
 * and the alpha factor is applied last.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.util.Xml;

import androidx.core.math.MathUtils;

import cloud.allalia.android.R;

import java.io.IOException;
import java.lang.reflect.Array;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class ColorStateListInflater {
    /**
     * One TypedValue per thread, reused across items and nested inflations; the recursive call may
     * overwrite it, which does no harm because its type is first copied into valueType.
     */
    public static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal<>();

    public static ColorStateList inflate(Resources resources, XmlResourceParser xmlResourceParser, Resources.Theme theme) throws IOException, XmlPullParserException {
        int type;
        AttributeSet attributeSet = Xml.asAttributeSet(xmlResourceParser);
        // skip ahead to the first START_TAG (2), stopping at END_DOCUMENT (1)
        do {
            type = xmlResourceParser.next();
            if (type == 2) {
                break;
            }
        } while (type != 1);
        if (type == 2) {
            return parseSelector(resources, xmlResourceParser, attributeSet, theme);
        }
        throw new XmlPullParserException("No start tag found");
    }

    /**
     * Requires the parser to sit on the root START_TAG; any root name other than selector throws
     * with the parser position. A selector with no items yields a list with no specs and no
     * colors.
     */
    public static ColorStateList parseSelector(Resources resources, XmlPullParser xmlPullParser, AttributeSet attributeSet, Resources.Theme theme) throws IOException, XmlPullParserException {
        ColorStateList colorStateList;
        String name = xmlPullParser.getName();
        if (name.equals("selector")) {
            int innerDepth = xmlPullParser.getDepth() + 1;
            int[][] stateSpecs = new int[20][];
            int[] colors = new int[20];
            int count = 0;
            while (true) {
                int next = xmlPullParser.next();
                if (next == 1) {
                    break;
                }
                int depth = xmlPullParser.getDepth();
                // The loop ends at end of document or at the END_TAG (3) of the selector itself,
                // the only closing tag shallower than innerDepth.
                if (depth < innerDepth && next == 3) {
                    break;
                }
                // Only item start tags directly under the selector are read; deeper elements are
                // passed over.
                if (next == 2 && depth <= innerDepth && xmlPullParser.getName().equals("item")) {
                    int[] attrs = AttrIds.ATTRS_MAIN;
                    TypedArray typedArray;
                    // With a theme, attribute values that refer to theme attributes are resolved;
                    // without one, only the resources are consulted.
                    if (theme == null) {
                        typedArray = resources.obtainAttributes(attributeSet, attrs);
                    } else {
                        typedArray = theme.obtainStyledAttributes(attributeSet, attrs, 0, 0);
                    }
                    // Index 0 is the color; -1 means the value is not a resource reference, so a
                    // literal or absent color goes straight to getColor.
                    int resourceId = typedArray.getResourceId(0, -1);
                    int color;
                    if (resourceId != -1) {
                        TypedValue typedValue = typedValueCache.get();
                        if (typedValue == null) {
                            typedValue = new TypedValue();
                            typedValueCache.set(typedValue);
                        }
                        resources.getValue(resourceId, typedValue, true);
                        int valueType = typedValue.type;
                        // types 28..31 are plain color ints; anything else may be a nested color state list
                        if (valueType < 28 || valueType > 31) {
                            // The referenced resource is read as XML and treated as another
                            // selector; any exception during that falls back to plain getColor.
                            try (XmlResourceParser nested = resources.getXml(resourceId)) {
                                color = inflate(resources, nested, theme).getDefaultColor();
                            } catch (Exception e) {
                                color = typedArray.getColor(0, -65281);
                            }
                        } else {
                            color = typedArray.getColor(0, -65281);
                        }
                    } else {
                        // getColor returns -65281 when the item has no color at all.
                        color = typedArray.getColor(0, -65281);
                    }
                    float alphaMod;
                    // Index 1 wins over index 3; with neither, the factor is 1.0, which leaves
                    // alpha unchanged unless an L* is also set.
                    if (typedArray.hasValue(1)) {
                        alphaMod = typedArray.getFloat(1, 1.0f);
                    } else {
                        alphaMod = typedArray.hasValue(3) ? typedArray.getFloat(3, 1.0f) : 1.0f;
                    }
                    float lStar;
                    // Index 2 is read only from Android S on and only when present; otherwise
                    // index 4 is used, with -1 meaning no L* target.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || !typedArray.hasValue(2)) {
                        lStar = typedArray.getFloat(4, -1.0f);
                    } else {
                        lStar = typedArray.getFloat(2, -1.0f);
                    }
                    // Recycled before the state loop, which reads the raw AttributeSet rather than
                    // the TypedArray.
                    typedArray.recycle();
                    int attributeCount = attributeSet.getAttributeCount();
                    int[] stateAttrs = new int[attributeCount];
                    int stateCount = 0;
                    // Every other attribute becomes a state: a true value keeps its attribute id,
                    // any other value stores the negated id, meaning that state must be absent.
                    // For example pressed=true and enabled=false give [pressed, -enabled].
                    for (int index = 0; index < attributeCount; index++) {
                        int attributeNameResource = attributeSet.getAttributeNameResource(index);
                        if (attributeNameResource != android.R.attr.color && attributeNameResource != android.R.attr.alpha
                                && attributeNameResource != R.attr.alpha && attributeNameResource != R.attr.lStar) {
                            int nextStateCount = stateCount + 1;
                            if (!attributeSet.getAttributeBooleanValue(index, false)) {
                                attributeNameResource = -attributeNameResource;
                            }
                            stateAttrs[stateCount] = attributeNameResource;
                            stateCount = nextStateCount;
                        }
                    }
                    // Cuts stateAttrs down to stateCount entries, dropping the slots left unused
                    // by the skipped color, alpha and L* attributes.
                    int[] trimStateSet = StateSet.trimStateSet(stateAttrs, stateCount);
                    // An L* outside 0..100, including the -1 default, disables the lightness
                    // search.
                    boolean hasLStar = lStar >= 0.0f && lStar <= 100.0f;
                    if (alphaMod != 1.0f || hasLStar) {
                        // Alpha comes from the original color, before any L* change, and is
                        // rounded: alpha 255 with factor 0.5 gives (int)(127.5 + 0.5) = 128, then
                        // clamped to 0..255.
                        int alpha = MathUtils.clamp((int) (Color.alpha(color) * alphaMod + 0.5f), 0, 255);
                        // Breaking out of this block on a first-pass hit skips the rest of the
                        // search but still reaches the alpha merge below.
                        lStarSearch:
                        {
                            if (hasLStar) {
                                Cam16Color source = Cam16Color.fromColor(color);
                                float hue = source.hue;
                                float highChroma = source.chroma;
                                ViewingConditions viewingConditions = ViewingConditions.DEFAULT;
                                // Near-gray sources (chroma below 1) and targets that round to 0
                                // or 100 skip the search and take the color from intFromLStar
                                // directly.
                                if (!(highChroma < 1.0) && !(Math.round(lStar) <= 0.0) && !(Math.round(lStar) >= 100.0)) {
                                    float clampedHue;
                                    if (hue < 0.0f) {
                                        clampedHue = 0.0f;
                                    } else {
                                        clampedHue = Math.min(360.0f, hue);
                                    }
                                    // The chroma bisection runs between 0 and the source chroma
                                    // until the interval is narrower than 0.4; the first pass
                                    // tries the full source chroma on its own.
                                    float lowChroma = 0.0f;
                                    float chroma = highChroma;
                                    boolean firstPass = true;
                                    Cam16Color best = null;
                                    // binary search on chroma; each step binary-searches J for the requested L*
                                    while (Math.abs(lowChroma - highChroma) >= 0.4f) {
                                        float bestLStarDiff = 1000.0f;
                                        float highJ = 100.0f;
                                        float lowJ = 0.0f;
                                        float bestDeltaE = 1000.0f;
                                        Cam16Color candidate = null;
                                        // J is bisected over 0..100 down to a width of 0.01: a
                                        // computed L* below the target raises lowJ, otherwise
                                        // highJ drops, which relies on L* rising with J.
                                        while (Math.abs(lowJ - highJ) > 0.01f) {
                                            float midJ = (highJ - lowJ) / 2.0f + lowJ;
                                            int argb = Cam16Color.fromJch(midJ, chroma, clampedHue).viewed(ViewingConditions.DEFAULT);
                                            // Y is the second row of SRGB_TO_XYZ applied to the
                                            // linearized channels and divided by 100, then turned
                                            // into L* by the CIE piecewise formula.
                                            float red = ColorMath.linearized(Color.red(argb));
                                            float green = ColorMath.linearized(Color.green(argb));
                                            float blue = ColorMath.linearized(Color.blue(argb));
                                            float[] yRow = ColorMath.SRGB_TO_XYZ[1];
                                            float redPart = red * yRow[0];
                                            float redGreenPart = green * yRow[1] + redPart;
                                            float y = (blue * yRow[2] + redGreenPart) / 100.0f;
                                            float computedLStar;
                                            if (y <= 0.008856452f) {
                                                computedLStar = y * 903.2963f;
                                            } else {
                                                computedLStar = (float) Math.cbrt(y) * 116.0f - 16.0f;
                                            }
                                            float lStarDiff = Math.abs(lStar - computedLStar);
                                            // Within 0.2 of the target, the color is checked for
                                            // hue drift. It is converted back to Cam16 and rebuilt
                                            // at the requested hue with the same J and chroma, and
                                            // the two are compared by 1.41·d^0.63 over jstar,
                                            // astar and bstar. A distance up to 1 makes it the
                                            // candidate, and later hits replace earlier ones.
                                            if (lStarDiff < 0.2f) {
                                                Cam16Color actual = Cam16Color.fromColor(argb);
                                                Cam16Color target = Cam16Color.fromJch(actual.j, actual.chroma, clampedHue);
                                                float deltaJ = actual.jstar - target.jstar;
                                                float deltaA = actual.astar - target.astar;
                                                float deltaB = actual.bstar - target.bstar;
                                                float deltaE = (float) (Math.pow(Math.sqrt(deltaB * deltaB + (deltaA * deltaA + deltaJ * deltaJ)),
                                                        0.63) * 1.41);
                                                if (deltaE <= 1.0f) {
                                                    bestDeltaE = deltaE;
                                                    bestLStarDiff = lStarDiff;
                                                    candidate = actual;
                                                }
                                            }
                                            // The inner search stops early only when both the L*
                                            // difference and the distance are exactly zero.
                                            if (bestLStarDiff == 0.0f && bestDeltaE == 0.0f) {
                                                break;
                                            }
                                            if (computedLStar < lStar) {
                                                lowJ = midJ;
                                            } else {
                                                highJ = midJ;
                                            }
                                        }
                                        // A hit at full chroma is used as is; otherwise the search
                                        // drops to half the source chroma and starts bisecting.
                                        if (firstPass) {
                                            if (candidate != null) {
                                                color = candidate.viewed(viewingConditions);
                                                break lStarSearch;
                                            }
                                            chroma = (highChroma - lowChroma) / 2.0f + lowChroma;
                                            firstPass = false;
                                        } else {
                                            // No candidate at this chroma lowers the upper bound;
                                            // a hit is remembered and raises the lower bound, so
                                            // best ends as the highest chroma found. For example,
                                            // with source chroma 40: 40 fails, 20 hits, then 30 is
                                            // tried, and so on.
                                            if (candidate == null) {
                                                highChroma = chroma;
                                            } else {
                                                best = candidate;
                                                lowChroma = chroma;
                                            }
                                            chroma = (highChroma - lowChroma) / 2.0f + lowChroma;
                                        }
                                    }
                                    // If no chroma produced a candidate, the color falls back to
                                    // intFromLStar.
                                    if (best == null) {
                                        color = ColorMath.intFromLStar(lStar);
                                    } else {
                                        color = best.viewed(viewingConditions);
                                    }
                                } else {
                                    color = ColorMath.intFromLStar(lStar);
                                }
                            }
                        }
                        // Keeps the RGB of the resolved color and replaces its alpha with the
                        // value computed from the original color.
                        color = 0xffffff & color | alpha << 24;
                    }
                    int newCount = count + 1;
                    // Arrays start at 20 entries and double when full: the 21st item grows them
                    // from 20 to 40.
                    if (newCount > colors.length) {
                        int[] grownColors = new int[count <= 4 ? 8 : count * 2];
                        System.arraycopy(colors, 0, grownColors, 0, count);
                        colors = grownColors;
                    }
                    colors[count] = color;
                    if (newCount > stateSpecs.length) {
                        int[][] grownSpecs = (int[][]) Array.newInstance(stateSpecs.getClass().getComponentType(), count <= 4 ? 8 : count * 2);
                        System.arraycopy(stateSpecs, 0, grownSpecs, 0, count);
                        stateSpecs = grownSpecs;
                    }
                    stateSpecs[count] = trimStateSet;
                    count = newCount;
                }
            }
            // Copied into exact-size arrays because ColorStateList takes parallel specs and colors
            // of equal length.
            int[][] finalStateSpecs = new int[count][];
            int[] finalColors = new int[count];
            System.arraycopy(colors, 0, finalColors, 0, count);
            System.arraycopy(stateSpecs, 0, finalStateSpecs, 0, count);
            colorStateList = new ColorStateList(finalStateSpecs, finalColors);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(xmlPullParser.getPositionDescription());
            sb.append(": invalid color state list tag ");
            sb.append(name);
            throw new XmlPullParserException(sb.toString());
        }
        return colorStateList;
    }
}
