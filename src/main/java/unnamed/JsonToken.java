/*
 * Enum with the single constant START_ARRAY, typed as a RequestType.
 */
package unnamed;

public enum JsonToken implements RequestType {
    START_ARRAY
}
