/*
 * Holds the immutable result of one network probe run: the restricted, validated and captive
 * flags, how many probes passed out of the total, and a text reason. The getters return the public
 * final fields unchanged.
 */
package unnamed;

/** The outcome of probing the underlying network: whether it counts as restricted, and why. */
public final class NetworkAssessment {
    public final boolean restricted;
    public final boolean validated;
    public final boolean captive;
    /**
     * Read together with total as a tally; for example, passed 3 and total 4 means one probe
     * failed.
     */
    public final int passed;
    public final int total;
    public final String reason;

    public NetworkAssessment(boolean restricted, boolean validated, boolean captive, int passed, int total, String reason) {
        this.restricted = restricted;
        this.validated = validated;
        this.captive = captive;
        this.passed = passed;
        this.total = total;
        this.reason = reason;
    }

    public boolean isValidated() {
        return this.validated;
    }

    public boolean isCaptive() {
        return this.captive;
    }

    public int passedProbes() {
        return this.passed;
    }

    public int totalProbes() {
        return this.total;
    }

    public String reason() {
        return this.reason;
    }
}
