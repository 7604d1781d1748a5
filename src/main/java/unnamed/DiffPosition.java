/*
 * A range with a start, an end and a type code, compared by all three fields. equals also counts a
 * type 8 span of length one as equal to its mirror with start and end swapped. toString prints the
 * identity hash, a label and the bounds.
 */
package unnamed;

public final class DiffPosition {
    public int end;
    public int start;
    public int type;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (DiffPosition.class != obj.getClass()) {
            return false;
        }
        DiffPosition diffPosition = (DiffPosition) obj;
        if (this.type != diffPosition.type) {
            return false;
        }
        // Example: type 8 with start 3 and end 4 equals type 8 with start 4 and end 3, because the
        // difference is 1 and the bounds are crossed.
        if (this.type == 8 && Math.abs(this.end - this.start) == 1 && this.end == diffPosition.start && this.start == diffPosition.end) {
            return true;
        }
        if (this.end == diffPosition.end && this.start == diffPosition.start) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Example: type 1, start 2, end 3 gives ((1*31)+2)*31+3 = 1026.
        return (((this.type * 31) + this.start) * 31) + this.end;
    }

    @Override
    public final String toString() {
        // Any type other than 1, 2, 4 or 8 keeps the "??" label.
        String label = "??";
        switch (this.type) {
            case 1:
                label = "add";
                break;
            case 2:
            case 4:
            case 8:
                label = "";
                break;
        }
        return Errors2.describe(new StringBuilder().append(Integer.toHexString(System.identityHashCode(this))).append("[").append(label).append("").append(this.start).append(""), this.end, ",p:null]");
    }
}
