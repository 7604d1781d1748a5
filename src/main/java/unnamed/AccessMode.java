/*
 * Four access modes: automatic, read only, write only, or both.
 */
package unnamed;

public enum AccessMode {
    AUTO,
    READ_ONLY,
    WRITE_ONLY,
    READ_WRITE
}
