/*
 * Has a single constant, for barcode detector creation events.
 */
package unnamed;

/** The kind of a model event. */
public enum RequestKey {
    ON_DEVICE_BARCODE_CREATE
}
