/*
 * Orders candidates in one of two modes fixed by the constructor; the fields context and target
 * hold different types in each mode and are cast inside compare. Mode 0 compares Network objects
 * with a delegate and breaks ties by interface name looked up through a ConnectivityManager. Mode
 * 1 compares aspect ratios by mapping each to a rectangle inside a full field-of-view ratio, which
 * defaults to 4:3. It prefers ratios whose rectangle covers the target's rectangle, smallest area
 * first, and otherwise the larger overlap with the target.
 */
package unnamed;

import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.util.Rational;

import java.util.Comparator;

public final class CandidateComparator
implements Comparator {
    public final int mode;
    public final Object context;
    public final Object target;

    public CandidateComparator(Rational targetRatio, Rational requestedFullFovRatio) {
        this.mode = 1;
        Rational fullFovRatio = requestedFullFovRatio;
        if (requestedFullFovRatio == null) {
            fullFovRatio = new Rational(4, 3);
        }
        // Must be set before toBounds runs on the next line, because toBounds reads context.
        this.context = fullFovRatio;
        this.target = this.toBounds(targetRatio);
    }

    public CandidateComparator(ComparatorDelegate comparatorDelegate, ConnectivityManager connectivityManager) {
        this.mode = 0;
        this.target = comparatorDelegate;
        this.context = connectivityManager;
    }

    // Smaller width times smaller height of the two rectangles.
    public static float overlapArea(RectF first, RectF second) {
        // toBounds anchors every rectangle at the origin, so this product is the true intersection
        // area of the two.
        float width = first.width() < second.width() ? first.width() : second.width();
        float height = first.height() < second.height() ? first.height() : second.height();
        return width * height;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.mode) {
            case 0: {
                ConnectivityManager connectivityManager = (ConnectivityManager)this.context;
                int result = ((ComparatorDelegate)this.target).compare(first, second);
                // A tie from the delegate falls back to interface names; missing link properties
                // or a null name become the empty string, so compareNullable always receives two
                // non-null strings.
                if (result == 0) {
                    LinkProperties firstLink = connectivityManager.getLinkProperties((Network)first);
                    String firstInterface = firstLink == null ? null : firstLink.getInterfaceName();
                    if (firstInterface == null) {
                        firstInterface = "";
                    }
                    LinkProperties secondLink = connectivityManager.getLinkProperties((Network)second);
                    String secondInterface = secondLink == null ? null : secondLink.getInterfaceName();
                    if (secondInterface == null) {
                        secondInterface = "";
                    }
                    result = NullSafeComparator.compareNullable(firstInterface, secondInterface);
                }
                return result;
            }
            default: {
                Rational firstRatio = (Rational)first;
                Rational secondRatio = (Rational)second;
                RectF targetBounds = (RectF)this.target;
                // Equal ratios return 0 at once, before any rectangle is built.
                if (firstRatio.equals(secondRatio)) {
                    return 0;
                }
                RectF firstBounds = this.toBounds(firstRatio);
                RectF secondBounds = this.toBounds(secondRatio);
                // A candidate counts as big enough only if its rectangle is at least as wide and
                // at least as tall as the target's.
                boolean firstBigEnough = firstBounds.width() >= targetBounds.width() && firstBounds.height() >= targetBounds.height();
                boolean secondBigEnough = secondBounds.width() >= targetBounds.width() && secondBounds.height() >= targetBounds.height();
                if (firstBigEnough && secondBigEnough) {
                    // With full ratio 4:3 and target 16:9, the target bounds are 4 x 2.25 and 4:3
                    // maps to 4 x 3, which covers them. Among covering candidates the smaller area
                    // sorts first, and any covering candidate sorts before a non-covering one.
                    return (int)Math.signum(firstBounds.width() * firstBounds.height() - secondBounds.width() * secondBounds.height());
                } else if (firstBigEnough) {
                    return -1;
                } else if (secondBigEnough) {
                    return 1;
                }
                // Negated so the larger overlap sorts first. With target 4 x 2.25, 1:1 maps to 3 x
                // 3 with overlap 6.75, and 3:4 maps to 2.25 x 3 with overlap 5.0625, so 1:1 comes
                // before 3:4.
                return -((int)Math.signum(CandidateComparator.overlapArea(firstBounds, targetBounds) - CandidateComparator.overlapArea(secondBounds, targetBounds)));
            }
        }
    }

    /**
     * Fits the ratio inside the full field-of-view rectangle: an equal ratio gives the full
     * rectangle, a wider one keeps the full width and shrinks the height, and a narrower one keeps
     * the full height and shrinks the width. Example with 4:3: 16:9 gives 4 by 4*9/16 = 2.25. Only
     * valid in mode 1, since context is cast to Rational.
     */
    public RectF toBounds(Rational ratio) {
        Rational fullFovRatio;
        float ratioValue = ratio.floatValue();
        if (ratioValue == (fullFovRatio = (Rational)this.context).floatValue()) {
            return new RectF(0.0f, 0.0f, fullFovRatio.getNumerator(), fullFovRatio.getDenominator());
        }
        if (ratio.floatValue() > fullFovRatio.floatValue()) {
            float scaledHeight = fullFovRatio.getNumerator() * (float)ratio.getDenominator();
            float width = fullFovRatio.getNumerator();
            return new RectF(0.0f, 0.0f, width, scaledHeight / (float)ratio.getNumerator());
        }
        float scaledWidth = fullFovRatio.getDenominator() * (float)ratio.getNumerator();
        float height = fullFovRatio.getDenominator();
        return new RectF(0.0f, 0.0f, scaledWidth / (float)ratio.getDenominator(), height);
    }
}
