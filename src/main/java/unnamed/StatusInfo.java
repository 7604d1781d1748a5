/*
 * Immutable triple of display texts with record-style accessors; StatusSource.resolve builds it,
 * and hint may be null.
 */
package unnamed;

/** How a running tunnel is described to the user. */
public final class StatusInfo {
    private final String name;
    private final String text;
    private final String hint;

    public StatusInfo(String name, String text, String hint) {
        this.name = name;
        this.text = text;
        this.hint = hint;
    }

    public String name() {
        return name;
    }

    public String text() {
        return text;
    }

    public String hint() {
        return hint;
    }
}
