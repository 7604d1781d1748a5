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

    public CandidateComparator(Rational rational, Rational rational2) {
        this.mode = 1;
        Rational rational3 = rational2;
        if (rational2 == null) {
            rational3 = new Rational(4, 3);
        }
        this.context = rational3;
        this.target = this.toBounds(rational);
    }

    public CandidateComparator(ComparatorDelegate comparatorDelegate, ConnectivityManager connectivityManager) {
        this.mode = 0;
        this.target = comparatorDelegate;
        this.context = connectivityManager;
    }

    // Smaller width times smaller height of the two rectangles.
    public static float overlapArea(RectF rectF, RectF rectF2) {
        float width = rectF.width() < rectF2.width() ? rectF.width() : rectF2.width();
        float height = rectF.height() < rectF2.height() ? rectF.height() : rectF2.height();
        return width * height;
    }

    @Override
    public final int compare(Object object, Object object2) {
        switch (this.mode) {
            case 0: {
                ConnectivityManager connectivityManager = (ConnectivityManager)this.context;
                int n = ((ComparatorDelegate)this.target).compare(object, object2);
                if (n == 0) {
                    LinkProperties linkProperties = connectivityManager.getLinkProperties((Network)object);
                    String interfaceName = linkProperties == null ? null : linkProperties.getInterfaceName();
                    if (interfaceName == null) {
                        interfaceName = "";
                    }
                    LinkProperties linkProperties2 = connectivityManager.getLinkProperties((Network)object2);
                    String interfaceName2 = linkProperties2 == null ? null : linkProperties2.getInterfaceName();
                    if (interfaceName2 == null) {
                        interfaceName2 = "";
                    }
                    n = NullSafeComparator.compare(interfaceName, interfaceName2);
                }
                return n;
            }
            default: {
                Rational r1 = (Rational)object;
                Rational r2 = (Rational)object2;
                RectF rectF = (RectF)this.target;
                if (r1.equals(r2)) {
                    return 0;
                }
                RectF bounds1 = this.toBounds(r1);
                RectF bounds2 = this.toBounds(r2);
                boolean firstBigEnough = bounds1.width() >= rectF.width() && bounds1.height() >= rectF.height();
                boolean secondBigEnough = bounds2.width() >= rectF.width() && bounds2.height() >= rectF.height();
                if (firstBigEnough && secondBigEnough) {
                    return (int)Math.signum(bounds1.width() * bounds1.height() - bounds2.width() * bounds2.height());
                } else if (firstBigEnough) {
                    return -1;
                } else if (secondBigEnough) {
                    return 1;
                }
                return -((int)Math.signum(CandidateComparator.overlapArea(bounds1, rectF) - CandidateComparator.overlapArea(bounds2, rectF)));
            }
        }
    }

    public RectF toBounds(Rational ratio) {
        Rational rational;
        float f = ratio.floatValue();
        if (f == (rational = (Rational)this.context).floatValue()) {
            return new RectF(0.0f, 0.0f, rational.getNumerator(), rational.getDenominator());
        }
        if (ratio.floatValue() > rational.floatValue()) {
            float f2 = rational.getNumerator() * (float)ratio.getDenominator();
            float f3 = rational.getNumerator();
            return new RectF(0.0f, 0.0f, f3, f2 / (float)ratio.getNumerator());
        }
        float f4 = rational.getDenominator() * (float)ratio.getNumerator();
        float f5 = rational.getDenominator();
        return new RectF(0.0f, 0.0f, f4 / (float)ratio.getDenominator(), f5);
    }
}
