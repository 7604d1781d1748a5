/*
 * Immutable holder of an int range's bounds and step.
 */
package unnamed;

/** An int range from first to last by step, written as "first..last". */
public final class MatchItem {
    public final int first;
    public final int last;
    public final int step;

    public MatchItem(int first, int last, int step) {
        this.first = first;
        this.last = last;
        this.step = step;
    }

    @Override
    public String toString() {
        // Example: (1, 10, 1) prints "1..10", and (0, 10, 2) prints "0..10 step 2".
        return this.step == 1 ? this.first + ".." + this.last : this.first + ".." + this.last + " step " + this.step;
    }
}
