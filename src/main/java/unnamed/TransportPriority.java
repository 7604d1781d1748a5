package unnamed;

/**
 * Two transport priorities: the normal one and a very low one.
 */
public enum TransportPriority {
    DEFAULT,
    VERY_LOW
}
