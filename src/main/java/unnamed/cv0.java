package unnamed;

/** A pair of values (first J, second K). */
public final class cv0 {
    public final Object J;
    public final Object K;

    public cv0(Object first, Object second) {
        this.J = first;
        this.K = second;
    }
}
