package unnamed;

/**
 * A boolean setting that may also be left at its default.
 */
public enum TriState {
    TRUE,
    FALSE,
    DEFAULT
}
